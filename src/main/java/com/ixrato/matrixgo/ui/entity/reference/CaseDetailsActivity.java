package com.ixrato.matrixgo.ui.entity.reference;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import app.ui.casedetails.CaseDetailsDrawerListener;
import app.ui.casedetails.CaseDetailsObserver;
import app.ui.casedetails.CaseDetailsTitleObserver;
import app.ui.casedetails.MenuPopulateObserver;

import app.bridge.MultiCallback;

import dialogs.SaveFailedDialog;

import loading.LoadingDialog;

import search.SearchEntity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.ixrato.matrixgo.R;

import i.d_2;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Shows the reference links of an attached entity in a navigation drawer.
 */
public class CaseDetailsActivity extends BaseSessionActivity
{
  /**
   * Result code passed to finishWithToken when this screen closes from the error dialog.
   */
  public static final int DEFAULT_CODE = 0;
  public CaseDetailsViewModel viewModel;
  public g.b_2 drawerToggle;

  @Override
  public final Class<? extends SessionViewModel> getViewModelClass()
  {
    return CaseDetailsViewModel.class;
  }

  @Override
  public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory()
  {
    // The activity cannot start without the "attachable_entity" extra. When it is missing,
    // requireNonNull throws as soon as the view model factory is requested.
    Parcelable parcelable = getIntent().getParcelableExtra("attachable_entity");
    SearchEntity entity = Objects.requireNonNull((SearchEntity) parcelable);
    return new CaseDetailsViewModel.Factory(getApplication(), entity);
  }

  @Override
  public final int getRequestCode()
  {
    return 1;
  }

  @Override
  public final void onBackPressed()
  {
    Boolean value = viewModel.navigateBack.getValue();
    if(k1.a_2.i(value,false))
      viewModel.navigateBack.k(true);
    else
      super.onBackPressed();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    viewModel = (CaseDetailsViewModel) sessionModel;
    setContentView(R.layout.activity_case_refs);
    DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
    viewModel.navigateBack.observe(this,new MultiCallback(6,drawerLayout));

    // The drawer's listener list may not exist yet, so it is created before the first listener is
    // added.
    CaseDetailsDrawerListener drawerListener = new CaseDetailsDrawerListener(this);
    if(drawerLayout.s == null)
      drawerLayout.s = new ArrayList<>();
    drawerLayout.s.add(drawerListener);
    drawerToggle = new g.b_2(this,drawerLayout);

    // Tints the drawer arrow.
    d_2 arrowDrawable = drawerToggle.c;
    int color = getResources().getColor(R.color.standardWhite);
    Paint paint = arrowDrawable.a;
    // The arrow is repainted only when its colour actually changes.
    if(color != paint.getColor())
    {
      paint.setColor(color);
      arrowDrawable.invalidateSelf();
    }

    NavigationView navigationView = findViewById(R.id.navigation_view);
    Menu menu = navigationView.getMenu();
    viewModel.links.observe(this,new MenuPopulateObserver(this,menu));

    Toolbar toolbar = findViewById(R.id.toolbar);
    H(toolbar);
    g.a_2 actionBar = E();
    if(actionBar != null)
    {
      actionBar.n();
      actionBar.m(true);
      viewModel.subtitle.observe(this,new CaseDetailsTitleObserver(actionBar,0));
      viewModel.title.observe(this,new CaseDetailsTitleObserver(actionBar,1));
    }

    viewModel.referenceLinkLive.observe(this, new CaseDetailsObserver(this,0));
    viewModel.selectedLinkAction.observe(this, new CaseDetailsObserver(this,1));
    viewModel.loading.observe(this,new CaseDetailsObserver(this,2));
    // The loading dialog is shown on every create under its own tag.
    LoadingDialog.newInstance("Loading Case Glance").Y(B(),"network_dialog_case_reference");
    viewModel.glanceError.observe(this, new Observer<Boolean>()
    {
      @Override
      public final void onChanged(Boolean failed)
      {
        // Both true and false are cleared back to null once handled. Without this, the value would
        // be delivered again to a new observer after recreation and show the error dialog twice.
        if(failed != null)
        {
          if(failed)
          {
            SaveFailedDialog failedDialog = SaveFailedDialog.newInstance("Could not load case glance","Please try again later");
            failedDialog.dismissCallback = new CaseDetailsDismissListener(CaseDetailsActivity.this);
            failedDialog.Y(B(),"dummy_tag");
          }
          viewModel.glanceError.k(null);
        }
      }
    });
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    // The home button goes through navigateBack, the same path back uses.
    if(item.getItemId() == android.R.id.home)
    {
      viewModel.navigateBack.k(true);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    // Syncs the drawer indicator with the current drawer state.
    g.b_2 toggle = drawerToggle;
    DrawerLayout drawerLayout = toggle.b;
    // The indicator gets 1.0 while the start drawer is open and 0.0 otherwise. The second lookup
    // picks the matching content description.
    View drawer = drawerLayout.d(8388611);
    if(drawer != null ? DrawerLayout.k(drawer) : false)
      toggle.d(1.0F);
    else
      toggle.d(0.0F);
    View startDrawer = drawerLayout.d(8388611);
    int description = (startDrawer != null ? DrawerLayout.k(startDrawer) : false) ? toggle.e : toggle.d;
    d_2 arrowDrawable = toggle.c;
    boolean warned = toggle.f;
    g.b_2.a_2 delegate = toggle.a;
    // The warning is logged at most once per toggle, because the flag is set right after logging.
    if(!warned && !delegate.d())
    {
      Log.w("ActionBarDrawerToggle",
          "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
      toggle.f = true;
    }
    delegate.b(arrowDrawable,description);
  }

  @Override
  public final void onStart()
  {
    super.onStart();
    // Links load only on the first start of this view model. Restarts and recreation do not reload
    // them. The first load is a refresh with no pending link.
    if(!viewModel.started)
    {
      viewModel.started = true;
      viewModel.loadReferenceLinks(true,null);
    }
  }
}
