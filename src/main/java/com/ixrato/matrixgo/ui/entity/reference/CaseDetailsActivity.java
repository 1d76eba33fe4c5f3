/*
 * Shows the reference links of an attached entity in a navigation drawer, driven by the LiveData
 * fields of CaseDetailsViewModel. getViewModelFactory builds that view model from the
 * "attachable_entity" intent extra. onCreate binds the drawer, navigation menu, action bar titles
 * and link state to observers, shows a loading dialog, and watches glanceError to offer a failure
 * dialog that closes the screen. onStart asks for the links only on the first start of a view
 * model, so a recreated activity keeps its loaded state. Drawer open and close requests go through
 * drawerOpen rather than straight to the DrawerLayout.
 */
package com.ixrato.matrixgo.ui.entity.reference;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import app.ui.casedetails.CaseDetailsDrawerListener;
import app.ui.casedetails.CaseDetailsObserver;
import app.ui.casedetails.CaseDetailsTitleObserver;
import app.ui.casedetails.MenuPopulateObserver;

import app.bridge.MultiCallback;

import dialogs.SaveFailedDialog;

import app.dialog.LoadingDialog;

import search.SearchEntity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.ixrato.matrixgo.R;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import java.util.Objects;

/**
 * Shows the reference links of an attached entity in a navigation drawer.
 */
public class CaseDetailsActivity extends BaseSessionActivity
{
  /**
   * Result code handed to finishWithToken when the screen closes after the load failure dialog.
   */
  public static final int DEFAULT_CODE = 0;
  /**
   * Typed view of sessionModel, assigned in onCreate just after super.onCreate, so callbacks that
   * read it must run after that point.
   */
  public CaseDetailsViewModel viewModel;
  /**
   * Created in onCreate and synced in onPostCreate, which relies on onCreate having run first.
   */
  public ActionBarDrawerToggle drawerToggle;

  @Override
  public final Class<? extends SessionViewModel> getViewModelClass()
  {
    return CaseDetailsViewModel.class;
  }

  @Override
  public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory()
  {
    // requireNonNull makes a missing "attachable_entity" extra fail here with a
    // NullPointerException instead of later inside the view model.
    SearchEntity entity = Objects.requireNonNull(getIntent().getParcelableExtra("attachable_entity"));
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
    Boolean value = viewModel.drawerOpen.getValue();
    // Objects.equals treats a never-set (null) drawerOpen like false, so back keeps its default
    // behaviour until the drawer has been opened once.
    if(Objects.equals(value,true))
      viewModel.drawerOpen.setValue(false);
    else
      super.onBackPressed();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The cast holds because getViewModelClass and getViewModelFactory both name
    // CaseDetailsViewModel.
    viewModel = (CaseDetailsViewModel) sessionModel;
    setContentView(R.layout.activity_case_refs);
    DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
    // Drawer state written by onBackPressed and onOptionsItemSelected reaches the DrawerLayout
    // through this observer, which is bound to the activity lifecycle.
    viewModel.drawerOpen.observe(this,new MultiCallback(6,drawerLayout));

    CaseDetailsDrawerListener drawerListener = new CaseDetailsDrawerListener(this);
    drawerLayout.addDrawerListener(drawerListener);
    drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,R.string.drawer_open,R.string.drawer_close);

    // Tints the drawer arrow.
    DrawerArrowDrawable arrowDrawable = drawerToggle.getDrawerArrowDrawable();
    int color = getResources().getColor(R.color.standardWhite);
    Paint paint = arrowDrawable.getPaint();
    // The paint is changed and the drawable invalidated only when the colour actually differs.
    if(color != paint.getColor())
    {
      paint.setColor(color);
      arrowDrawable.invalidateSelf();
    }

    NavigationView navigationView = findViewById(R.id.navigation_view);
    Menu menu = navigationView.getMenu();
    // The drawer menu is filled from links each time the list changes.
    viewModel.links.observe(this,new MenuPopulateObserver(this,menu));

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    // Without an action bar the title observers are never registered, so matterTitle and
    // matterNumber then have no visible effect.
    if(actionBar != null)
    {
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      // Title and number share one observer class, told apart by the second argument.
      viewModel.matterTitle.observe(this,new CaseDetailsTitleObserver(actionBar,0));
      viewModel.matterNumber.observe(this,new CaseDetailsTitleObserver(actionBar,1));
    }

    // The same observer class handles three fields, told apart by the second argument.
    viewModel.selectedLink.observe(this, new CaseDetailsObserver(this,0));
    viewModel.pageLink.observe(this, new CaseDetailsObserver(this,1));
    viewModel.loading.observe(this,new CaseDetailsObserver(this,2));
    // The dialog is added under this tag on every call to onCreate.
    LoadingDialog.newInstance("Loading Case Glance").show(getSupportFragmentManager(),"network_dialog_case_reference");
    viewModel.glanceError.observe(this, new Observer<Boolean>()
    {
      @Override
      public final void onChanged(Boolean failed)
      {
        // A null value means no pending error; the reset below writes null after handling one.
        if(failed != null)
        {
          // glanceError carries the refresh flag of the failed request: a failed
          // loadReferenceLinks(true, null) from onStart sets true and shows this dialog, while a
          // failed non-refresh request sets false and is only cleared.
          if(failed)
          {
            SaveFailedDialog failedDialog = SaveFailedDialog.newInstance("Could not load case glance","Please try again later");
            failedDialog.dismissCallback = new CaseDetailsDismissListener(CaseDetailsActivity.this);
            failedDialog.show(getSupportFragmentManager(),"dummy_tag");
          }
          // Writing null makes the error a one-shot event, so an observer registered again after
          // recreation does not show the dialog a second time.
          viewModel.glanceError.postValue(null);
        }
      }
    });
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    // The home button opens the drawer through drawerOpen, which back closes again.
    if(item.getItemId() == android.R.id.home)
    {
      // postValue delivers the change on the main thread later, through the drawerOpen observer
      // set up in onCreate.
      viewModel.drawerOpen.postValue(true);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    // Syncs the drawer indicator with the current drawer state.
    drawerToggle.syncState();
  }

  @Override
  public final void onStart()
  {
    super.onStart();
    // started lives in the view model and survives configuration changes, so this first request
    // runs once per view model; passing true makes its failure show the error dialog.
    if(!viewModel.started)
    {
      viewModel.started = true;
      viewModel.loadReferenceLinks(true,null);
    }
  }
}
