package com.ixrato.matrixgo.ui.nav;

import account.Account;

import appointments.AppointmentsViewModel;

import app.calendar.LayoutProvider;

import app.ui.casedetails.ReferenceListFragment;

import fragments.BaseFragment;

import app.notes.CapturedNotesFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.M_2;
import androidx.lifecycle.N_2;
import androidx.lifecycle.v_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.legal.LegalNoticesActivity;

import f0.D_2;

import j0.c_2;

public class NavigationActivity extends g.f_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492901);

        // connect the view model:
        N_2 store = this.o();
        M_2.b_2 factory = this.z();
        j0.b_2 extras = this.a();
        c_2 provider = new c_2(store, factory, extras);
        e4.c_2 modelClass = e4.h.a(NavigationViewModel.class);
        String modelName = modelClass.b();
        // A local or anonymous class has no name to build the store key from, so it cannot be
        // stored.
        if (modelName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key uses the default key format, so any other default lookup of NavigationViewModel
        // in this store gets this same instance.
        this.viewModel = (NavigationViewModel) provider.a(modelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName));

        // connect the toolbar:
        Toolbar toolbar = this.findViewById(2131296801);
        this.H(toolbar);

        // subscribe to the title:
        this.viewModel.title.e(this, new v_2() {

            @Override
            public void o(Object o) {
                String title = (String)o;
                // A null or empty title leaves the current toolbar title in place.
                if (!TextUtils.isEmpty(title)) {
                    g.a_2 support = NavigationActivity.this.E();
                    if (null != support) {
                        support.t(title);
                    }
                }
            }

        });

        // subscribe to nav requests:
        this.viewModel.destination.e(this, new v_2() {

            @Override
            public void o(Object o) {
                NavigationViewModel.NavigationDestination destination = (NavigationViewModel.NavigationDestination)o;
                if (destination != null) {
                    NavigationActivity activity = NavigationActivity.this;
                    // The cases follow the declaration order of NavigationDestination; reordering
                    // the enum changes which screen each value shows. Any other ordinal shows
                    // nothing but is still cleared below.
                    switch (destination.ordinal()) {
                        case 0:
                            NavigationActivity.showFragment(activity, new LayoutProvider());
                            break;

                        case 1:
                            NavigationActivity.showFragment(activity, new CapturedNotesFragment());
                            break;

                        case 2:
                            NavigationActivity.showFragment(activity, new AppointmentsViewModel());
                            break;

                        case 3:
                            NavigationActivity.showFragment(activity, new ReferenceListFragment());
                            break;
                    }

                    // the destination is a one-time event; clear it once it has been displayed:
                    activity.viewModel.destination.i(null);
                }
            }

        });

        // configure the bottom bar:
        final BottomNavigationView navigationView = this.findViewById(2131296610);
        this.viewModel.bottomBarVisible.e(this, new v_2() {

            @Override
            public void o(Object o) {
                Boolean isShow = (Boolean)o;
                // A null value changes nothing.
                if (null != isShow) {
                    if (isShow) {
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
        // Runs only while selectedDestination is null, so a view model that already has a
        // destination keeps it.
        if (null == viewModel.selectedDestination) {
            // figure out notes vs calendar:
            Account account = viewModel.accountStore.getAccount();
            // A missing account is treated like a notes-only account.
            boolean showCaptureNotes = (null == account) || account.isNotesOnly();

            // the bottom bar is only shown with the calendar:
            viewModel.bottomBarVisible.i(!showCaptureNotes);

            // display the initial screen:
            viewModel.navigateTo(showCaptureNotes ? NavigationViewModel.NavigationDestination.NOTES : NavigationViewModel.NavigationDestination.CALENDAR);
        }
    }


    // MARK: menu
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(2131558400, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.legal_menu_item) {
            Intent notices = new Intent(NavigationActivity.this, LegalNoticesActivity.class);
            this.startActivity(notices);
            return true;
        }
        // Unhandled items return false so other handlers may process them.
        return false;
    }


    // MARK: push fragments
    public static void showFragment(NavigationActivity activity, BaseFragment fragment) {
        D_2 cook = activity.B();

        f0.a_2 book = new f0.a_2(cook);
        // Each call replaces whatever fragment is currently in mainArea.
        book.d(R.id.mainArea, fragment);
        book.f(false);
    }


    // MARK: fields
    public NavigationViewModel viewModel;

    // user taps a screen within the bottom bar:
    public final BottomNavigationView.b_2 navigationListener = new BottomNavigationView.b_2() {

        @Override
        public boolean onNavigationItemSelected(final MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            // Any id other than calendar, notes or envelopes falls through to REFS.
            NavigationViewModel.NavigationDestination destination = (itemId == R.id.view_calendar) ? NavigationViewModel.NavigationDestination.CALENDAR
                    : (itemId == R.id.view_notes) ? NavigationViewModel.NavigationDestination.NOTES
                    : (itemId == R.id.view_envelopes) ? NavigationViewModel.NavigationDestination.ENVELOPES
                    : NavigationViewModel.NavigationDestination.REFS;
            NavigationActivity.this.viewModel.navigateTo(destination);
            // Returning true shows the tapped item as selected.
            return true;
        }

    };

}
