/*
 * Hosts the main screens in one content area, below a toolbar and above an optional bottom bar,
 * driven by a shared navigation view model. Observers on the view model's title, destination and
 * bottom-bar LiveData update the toolbar, swap fragments and configure the bar. Bottom-bar taps
 * call navigateTo, and the resulting destination comes back through the destination observer. On a
 * first run the starting screen is chosen from the stored account, and the options menu opens the
 * legal notices.
 */
package com.ixrato.matrixgo.ui.nav;

import account.Account;

import app.calendar.AppointmentsFragment;

import app.ui.casedetails.ReferenceListFragment;

import app.base.BaseFragment;

import app.notes.CapturedNotesFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.Observer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.legal.LegalNoticesActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.lifecycle.ViewModelProvider;

public class NavigationActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_navigation);

        // connect the view model:
        ViewModelStore store = this.getViewModelStore();
        // The key and lookup match what ViewModelProvider.get(Class) does with its default key.
        // Anything else that asks this activity's store for NavigationViewModel by class therefore
        // gets the same instance, and it survives re-creation.
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        ViewModelProvider provider = new ViewModelProvider(store, factory);
        Class<NavigationViewModel> modelClass = NavigationViewModel.class;
        String modelName = modelClass.getCanonicalName();
        if (modelName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        this.viewModel = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName), modelClass);

        // connect the toolbar:
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // subscribe to the title:
        this.viewModel.title.observe(this, new Observer() {

            @Override
            public void onChanged(Object o) {
                String title = (String)o;
                // A null or empty title is ignored, so the bar keeps its previous title.
                if (!TextUtils.isEmpty(title)) {
                    ActionBar support = NavigationActivity.this.getSupportActionBar();
                    if (null != support) {
                        support.setTitle(title);
                    }
                }
            }

        });

        // subscribe to nav requests:
        this.viewModel.destination.observe(this, new Observer() {

            @Override
            public void onChanged(Object o) {
                NavigationViewModel.NavigationDestination destination = (NavigationViewModel.NavigationDestination)o;
                // Setting the value to null below calls this observer again with null, which is
                // skipped. The cleared value also stops a re-created activity from replaying the
                // last destination.
                if (destination != null) {
                    NavigationActivity activity = NavigationActivity.this;
                    // The cases follow the declaration order of NavigationDestination, so
                    // reordering that enum changes which fragment each destination shows.
                    switch (destination.ordinal()) {
                        case 0:
                            NavigationActivity.showFragment(activity, new AppointmentsFragment());
                            break;

                        case 1:
                            NavigationActivity.showFragment(activity, new CapturedNotesFragment());
                            break;

                        case 2:
                            NavigationActivity.showFragment(activity, new AppointmentsFragment());
                            break;

                        case 3:
                            NavigationActivity.showFragment(activity, new ReferenceListFragment());
                            break;
                    }

                    // the destination is a one-time event; clear it once it has been displayed:
                    activity.viewModel.destination.setValue(null);
                }
            }

        });

        // configure the bottom bar:
        final BottomNavigationView navigationView = this.findViewById(R.id.navigation);
        this.viewModel.bottomBarVisible.observe(this, new Observer() {

            @Override
            public void onChanged(Object o) {
                Boolean visible = (Boolean)o;
                // A null value is skipped. True attaches the tap listener, and false removes the
                // bar from the layout with GONE.
                if (null != visible) {
                    if (visible) {
                        navigationView.setOnNavigationItemSelectedListener(NavigationActivity.this.navigationListener);
                    }
                    else {
                        navigationView.setVisibility(View.GONE);
                    }
                }
            }

        });

        // change to initial screen (if this is first run):
        NavigationViewModel viewModel = this.viewModel;
        // The starting screen is picked only while selectedDestination is still null. Because the
        // view model outlives re-creation, a non-null value skips this block.
        if (null == viewModel.selectedDestination) {
            // figure out notes vs calendar:
            Account account = viewModel.accountStore.getAccount();
            // A null account or a notes-only account opens the notes screen without the bar;
            // otherwise the calendar opens with the bar. For example, a null account gives
            // showCaptureNotes true, bottomBarVisible false and the destination NOTES.
            boolean showCaptureNotes = (null == account) || account.isNotesOnly();

            // the bottom bar is only shown with the calendar:
            viewModel.bottomBarVisible.setValue(!showCaptureNotes);

            // display the initial screen:
            viewModel.navigateTo(showCaptureNotes ? NavigationViewModel.NavigationDestination.NOTES : NavigationViewModel.NavigationDestination.CALENDAR);
        }
    }


    // MARK: menu
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.legal_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.legal_menu_item) {
            Intent notices = new Intent(NavigationActivity.this, LegalNoticesActivity.class);
            this.startActivity(notices);
            return true;
        }
        // Returning false leaves any other item unhandled.
        return false;
    }


    // MARK: push fragments
    public static void showFragment(NavigationActivity activity, BaseFragment fragment) {
        // The replace removes whatever fragment is in mainArea and adds the new one. The
        // transaction is not added to the back stack, so Back does not return to the previous
        // screen.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.mainArea, fragment);
        // commit throws if it is called after the activity's state has been saved.
        transaction.commit();
    }


    // MARK: fields
    public NavigationViewModel viewModel;

    // user taps a screen within the bottom bar:
    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(final MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            // Any item id other than calendar, notes or envelopes maps to REFS, so a new menu item
            // needs its own branch here.
            NavigationViewModel.NavigationDestination destination = (itemId == R.id.view_calendar) ? NavigationViewModel.NavigationDestination.CALENDAR
                    : (itemId == R.id.view_notes) ? NavigationViewModel.NavigationDestination.NOTES
                    : (itemId == R.id.view_envelopes) ? NavigationViewModel.NavigationDestination.ENVELOPES
                    : NavigationViewModel.NavigationDestination.REFS;
            NavigationActivity.this.viewModel.navigateTo(destination);
            // Returning true marks the tapped item as selected in the bar.
            return true;
        }

    };

}
