/*
 * Holds the navigation shell's observable state: the toolbar title, whether the bottom bar shows,
 * and the current destination. navigateTo stores the destination in both a plain field and a
 * LiveData. An AccountStore is created from the application for each view model.
 */
package com.ixrato.matrixgo.ui.nav;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import account.AccountStore;

/**
 * State of the navigation shell: the toolbar title, the bottom bar and the screen shown.
 */
public final class NavigationViewModel extends AndroidViewModel {
    public enum NavigationDestination {
        CALENDAR, NOTES, ENVELOPES, REFS
    }

    public final AccountStore accountStore;
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<NavigationDestination> destination = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bottomBarVisible = new MutableLiveData<>();
    public NavigationDestination selectedDestination;

    public NavigationViewModel(Application application) {
        super(application);
        accountStore = new AccountStore(application);
    }

    public void navigateTo(NavigationDestination destination) {
        selectedDestination = destination;
        // selectedDestination can be read directly without observing. setValue requires the main
        // thread and notifies destination observers at once.
        this.destination.setValue(destination);
    }
}
