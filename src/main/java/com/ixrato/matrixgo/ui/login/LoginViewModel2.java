package com.ixrato.matrixgo.ui.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class LoginViewModel2
        extends AndroidViewModel {

    // MARK: instance data
    public final String username;
    /**
     * Starts with no value, so observers get nothing until one is set.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();


    // MARK: construction
    public LoginViewModel2(Application application, String username) {
        super(application);

        this.username = username;
    }


    // MARK: `ViewModel Factory` class
    public static final class LoginViewModelFactory
            extends ViewModelProvider.AndroidViewModelFactory {

        public final Application application;
        public final String username;

        public LoginViewModelFactory(Application application, String username) {
            super(application);

            this.application = application;
            this.username = username;
        }

        /**
         * Every requested class gets a LoginViewModel2. The cast is unchecked, so a request for
         * another type fails only where the result is used.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new LoginViewModel2(this.application, this.username);
        }

    }

}
