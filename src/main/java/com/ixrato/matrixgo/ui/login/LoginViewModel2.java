package com.ixrato.matrixgo.ui.login;

import android.app.Application;

import androidx.lifecycle.L_2;
import androidx.lifecycle.M_2;
import androidx.lifecycle.u_2;

public final class LoginViewModel2
        extends androidx.lifecycle.a_2 {

    // MARK: instance data
    public final String username;
    /**
     * Starts with no value, so observers get nothing until one is set.
     */
    public final u_2<Boolean> loading = new u_2<>();


    // MARK: construction
    public LoginViewModel2(Application application, String username) {
        super(application);

        this.username = username;
    }


    // MARK: `ViewModel Factory` class
    public static final class LoginViewModelFactory
            extends M_2.a_2 {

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
        public <T extends L_2> T a(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new LoginViewModel2(this.application, this.username);
        }

    }

}
