package com.ixrato.matrixgo.ui.entity.reference.pdf;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import dialogs.SaveFailedDialog;

import app.bridge.MultiCallback;

import loading.LoadingDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import f0.j_2;
import f0.p_2;

import java.io.File;

/**
 * Shows a downloaded PDF document.
 */
public class PdfViewerActivity extends BaseSessionActivity implements D0.d_2,D0.c_2,DialogInterface.OnClickListener,D0.f_2
{
  public static final int DEFAULT_CODE = 0;
  public PdfViewModel viewModel;
  public Toast toast;

  @Override
  public final Class<? extends SessionViewModel> getViewModelClass()
  {
    return PdfViewModel.class;
  }

  @Override
  public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory()
  {
    // The url may be null. loadDocument then throws a NullPointerException.
    String pdfViewUrl = getIntent().getStringExtra("pdfViewUrl");
    return new PdfViewModel.Factory(getApplication(),pdfViewUrl);
  }

  @Override
  public final int getRequestCode()
  {
    return 1;
  }

  /**
   * Any button of the dialog closes the screen with DEFAULT_CODE.
   */
  @Override
  public final void onClick(DialogInterface dialog,int which)
  {
    finishWithToken(DEFAULT_CODE,null);
    finish();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    final B0.f_2 pdfView = new B0.f_2(this);
    setContentView(pdfView);
    viewModel = (PdfViewModel)sessionModel;

    Observer<Boolean> isLoading = new Observer<Boolean>()
    {
      @Override
      public final void onChanged(Boolean value)
      {
        p_2 fragmentHost = PdfViewerActivity.this;
        // The dialog is looked up by tag so at most one loading dialog exists. It is shown only
        // when absent and dismissed only when present.
        j_2 dialogFragment = (LoadingDialog)fragmentHost.B().B("network_dialog");
        if(k1.a_2.i(value,true))
        {
          if(dialogFragment == null)
            LoadingDialog.newInstance("Loading document...")
                .Y(fragmentHost.B(),"network_dialog");
        }
        else if(k1.a_2.i(value,false))
        {
          if(dialogFragment != null)
            dialogFragment.W(false,false);
        }
      }
    };
    viewModel.loading.observe(this,isLoading);

    viewModel.failed.observe(this, new Observer<Boolean>()
    {
      @Override
      public final void onChanged(Boolean value)
      {
        if(k1.a_2.i(value,true))
        {
          String message = "This document has failed to load. Please try again later";
          SaveFailedDialog failedDialog = SaveFailedDialog.newInstance("Error",message);
          failedDialog.dismissCallback = new PdfErrorDismissListener(PdfViewerActivity.this);
          failedDialog.Y(B(),"error_loading");
          // Reset after showing, so a re-delivered value does not open a second error dialog.
          viewModel.failed.i(false);
        }
      }
    });

    viewModel.documentFile.observe(this, new Observer<File>()
    {
      @Override
      public final void onChanged(File file)
      {
        if(file != null)
        {
          // Loading is raised before the view is configured. PdfLoadErrorCallback lowers it again
          // if the file fails to open.
          viewModel.loading.i(true);
          G0.a_2 pdfFileSource = new G0.a_2();
          pdfFileSource.a = file;
          B0.f_2.a_2 builder = pdfView.new a_2(pdfFileSource);
          builder.b = new PdfLoadErrorCallback(PdfViewerActivity.this,file);
          builder.e = PdfViewerActivity.this;
          builder.c = PdfViewerActivity.this;
          builder.d = PdfViewerActivity.this;
          // Opens at currentPage, which the view model keeps across recreation.
          builder.f = viewModel.currentPage;
          pdfView.s();
          B0.f_2.a(pdfView);
          B0.f_2.d(pdfView);
          B0.f_2.e(pdfView,builder.c);
          B0.f_2.f(pdfView);
          B0.f_2.g(pdfView,builder.d);
          B0.f_2.h(pdfView);
          B0.f_2.i(pdfView,builder.e);
          B0.d_2 gestureHandler = pdfView.g;
          gestureHandler.e = true;
          gestureHandler.c.setOnDoubleTapListener(gestureHandler);
          B0.f_2.j(pdfView,builder.f);
          pdfView.setSwipeVertical(true);
          B0.f_2.k(pdfView);
          pdfView.I = true;
          B0.f_2.b(pdfView);
          B0.f_2.c(pdfView);
          // Starts the load only after all options are set, posted to the view's queue.
          pdfView.post(new B0.e_2(builder));
        }
      }
    });

    viewModel.pdfState.observe(this, new Observer<PdfViewModel.PdfState>()
    {
      @Override
      public final void onChanged(PdfViewModel.PdfState pdfState)
      {
        if(pdfState != null)
        {
          viewModel.loading.i(true);
          int currentPage = viewModel.currentPage;
          // Unsupported: fails with a NullPointerException.
          throw null;
        }
      }
    });

    g.a_2 actionBar = E();
    if(actionBar != null)
    {
      Intent intent = getIntent();
      actionBar.n();
      actionBar.m(true);
      // Title and subtitle come from the intent extras and may be null.
      actionBar.t(intent.getStringExtra("pdfViewTitle"));
      actionBar.s(intent.getStringExtra("pdfViewSubtitle"));
    }
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // Cancels any toast still showing so it does not outlive the screen.
    if(toast != null)
      toast.cancel();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    if(item.getItemId() == android.R.id.home)
    {
      finishWithToken(DEFAULT_CODE,null);
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Starts loading on the first start of this view model only.
   */
  @Override
  public final void onStart()
  {
    super.onStart();
    // Work starts only on the first start of this view model. Loading is raised before the stats
    // load begins.
    if(!viewModel.started)
    {
      viewModel.started = true;
      viewModel.loading.k(true);
      MultiCallback multiCallback = new MultiCallback(8,viewModel);
      viewModel.statsRepository.load(multiCallback);
    }
  }
}
