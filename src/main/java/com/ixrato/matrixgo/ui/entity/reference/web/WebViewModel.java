/*
 * Holds the state for one web page: its name and URL, the account store whose token goes into the
 * Authorization header, and the flags the WebView clients read and write. When credentials are
 * refreshed, authorized receives true, which triggers AuthorizedLoadObserver to load the page. The
 * nested factory passes the name and URL into the constructor.
 */
package com.ixrato.matrixgo.ui.entity.reference.web;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import account.AccountStore;
import app.session.SessionViewModel;
import stats.UserRepository;

public final class WebViewModel extends SessionViewModel {
    public boolean pageReady;
    public final MutableLiveData<Boolean> authorized = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadFailed = new MutableLiveData<>();
    public boolean pageError = false;
    public String fragmentName;
    public String pageUrl;
    public final AccountStore accountStore;
    public final UserRepository userRepository;

    public WebViewModel(@NonNull Application application, String fragmentName, String pageUrl) {
        super(application,
                new AccountStore(application),
                new UserRepository(application));
        this.fragmentName = fragmentName;
        this.pageUrl = pageUrl;

        // The indices follow the order in which the repositories are passed to the super
        // constructor.
        this.accountStore = (AccountStore) repositories[0];
        this.userRepository = (UserRepository) repositories[1];
    }

    @Override
    public final void onCredentialsRefreshed() {
        // postValue lets this be called off the main thread, and observers receive the value on
        // the main thread.
        authorized.postValue(true);
    }

    public static final class WebViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

        public final Application application;
        public final String fragmentName;
        public final String pageUrl;

        public WebViewModelFactory(Application application, String fragmentName, String pageUrl) {
            super(application);
            this.application = application;
            this.fragmentName = fragmentName;
            this.pageUrl = pageUrl;
        }

        @NonNull
        @Override
        public final <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Builds a WebViewModel whatever class is requested.
            return (T) new WebViewModel(application, fragmentName, pageUrl);
        }
    }
}
