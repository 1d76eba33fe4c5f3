/*
 * Shows a PDF downloaded by PdfViewModel in a PDFView created in code and used as the whole
 * content view. onCreate ties the view model's LiveData to the UI: loading shows or dismisses a
 * LoadingDialog tagged "network_dialog", failed opens an error dialog that closes the screen, and
 * documentFile hands the file to the PDFView, which reports back through this activity's page
 * change, load complete and page error listeners. The url, title and subtitle come from intent
 * extras, and onStart begins the work only once per view model. Every exit path calls
 * finishWithToken with DEFAULT_CODE and then finish.
 */
package com.ixrato.matrixgo.ui.entity.reference.pdf;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import dialogs.SaveFailedDialog;

import app.bridge.MultiCallback;

import app.dialog.LoadingDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.DialogFragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.util.Objects;

/**
 * Shows a downloaded PDF document.
 */
public class PdfViewerActivity extends BaseSessionActivity implements OnPageChangeListener,OnLoadCompleteListener,DialogInterface.OnClickListener,OnPageErrorListener
{
  public static final int DEFAULT_CODE = 0;
  public PdfViewModel viewModel;
  /**
   * The page toast currently shown; it is cancelled before the next one and on destroy so toasts
   * do not queue up while paging.
   */
  public Toast toast;

  @Override
  public final Class<? extends SessionViewModel> getViewModelClass()
  {
    return PdfViewModel.class;
  }

  @Override
  public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory()
  {
    // The extra may be absent, in which case loadDocument later fails with a NullPointerException.
    String pdfViewUrl = getIntent().getStringExtra("pdfViewUrl");
    return new PdfViewModel.Factory(getApplication(),pdfViewUrl);
  }

  @Override
  public final int getRequestCode()
  {
    return 1;
  }

  @Override
  public final void onClick(DialogInterface dialog,int which)
  {
    // Any button of a dialog that uses this activity as its listener closes the screen; which is
    // ignored.
    finishWithToken(DEFAULT_CODE,null);
    finish();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    final PDFView pdfView = new PDFView(this,null);
    setContentView(pdfView);
    viewModel = (PdfViewModel)sessionModel;

    Observer<Boolean> loadingObserver = new Observer<Boolean>()
    {
      @Override
      public final void onChanged(Boolean value)
      {
        // Looking up the existing dialog by tag stops duplicates when loading is set true more
        // than once, as both loadDocument and the documentFile observer do; a null value leaves
        // the dialog as it is.
        DialogFragment dialogFragment = (LoadingDialog)getSupportFragmentManager().findFragmentByTag("network_dialog");
        if(Objects.equals(value,true))
        {
          if(dialogFragment == null)
            LoadingDialog.newInstance("Loading document...")
                .show(getSupportFragmentManager(),"network_dialog");
        }
        else if(Objects.equals(value,false))
        {
          if(dialogFragment != null)
            dialogFragment.dismiss();
        }
      }
    };
    viewModel.loading.observe(this,loadingObserver);

    viewModel.failed.observe(this, new Observer<Boolean>()
    {
      @Override
      public final void onChanged(Boolean value)
      {
        if(Objects.equals(value,true))
        {
          String message = "This document has failed to load. Please try again later";
          SaveFailedDialog failedDialog = SaveFailedDialog.newInstance("Error",message);
          failedDialog.dismissCallback = new PdfErrorDismissListener(PdfViewerActivity.this);
          failedDialog.show(getSupportFragmentManager(),"error_loading");
          // Resetting to false keeps the dialog from showing again when the observer is
          // re-delivered after recreation.
          viewModel.failed.setValue(false);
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
          // Loading is raised again because parsing the file follows the download; loadComplete or
          // PdfLoadErrorCallback clears it.
          viewModel.loading.setValue(true);
          PDFView.Configurator configurator = pdfView.fromFile(file);
          configurator.onError(new PdfLoadErrorCallback(PdfViewerActivity.this,file));
          configurator.onPageChange(PdfViewerActivity.this);
          configurator.onLoad(PdfViewerActivity.this);
          configurator.onPageError(PdfViewerActivity.this);
          // Opens at the page saved by onPageChanged, which is 0 for a fresh view model.
          configurator.defaultPage(viewModel.currentPage);
          configurator.enableDoubletap(true);
          // Pages scroll vertically, and double tap zooming is enabled above.
          configurator.swipeHorizontal(false);
          configurator.load();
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
          viewModel.loading.setValue(true);
          // Unsupported: fails with a NullPointerException.
          throw null;
        }
      }
    });

    // No toolbar is set here, so the action bar comes from the theme; without one, title and
    // subtitle are skipped.
    ActionBar actionBar = getSupportActionBar();
    if(actionBar != null)
    {
      Intent intent = getIntent();
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(intent.getStringExtra("pdfViewTitle"));
      actionBar.setSubtitle(intent.getStringExtra("pdfViewSubtitle"));
    }
  }

  @Override
  public final void loadComplete(int nbPages)
  {
    viewModel.loading.setValue(false);
  }

  @Override
  public final void onPageChanged(int page,int pageCount)
  {
    viewModel.currentPage = page;
    if(toast != null)
      toast.cancel();
    // page is zero-based, so the first of 12 pages shows "1 / 12".
    toast = Toast.makeText(this,(page + 1) + " / " + pageCount,Toast.LENGTH_SHORT);
    toast.show();
  }

  @Override
  public final void onPageError(int page,Throwable t)
  {
    // A page error is only logged; loading and failed are left unchanged.
    Log.e("PdfViewer","Error loading page " + page,t);
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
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
    if(!viewModel.started)
    {
      // Loading is posted before the user repository load starts, with the view model passed to
      // its MultiCallback.
      viewModel.started = true;
      viewModel.loading.postValue(true);
      viewModel.userRepository.load(new MultiCallback(8,viewModel));
    }
  }
}
