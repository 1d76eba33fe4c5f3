package com.ixrato.matrixgo.ui.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The single sign-on page to load; loading becomes true once old cookies are cleared.
 */
public final class SamlViewModel
        extends AndroidViewModel {

    // MARK: instance data
    public final String pageUrl;
    /**
     * Starts with no value, so observers get nothing until one is set.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();


    // MARK: construction
    public SamlViewModel(Application application, String pageUrl) {
        super(application);

        this.pageUrl = pageUrl;
    }


    // MARK: `ViewModel Factory` class
    public static final class Factory
            extends ViewModelProvider.AndroidViewModelFactory {

        public final Application application;
        public final String pageUrl;

        public Factory(Application application, String pageUrl) {
            super(application);

            this.application = application;
            this.pageUrl = pageUrl;
        }

        /**
         * Every requested class gets a SamlViewModel. The cast is unchecked, so a request for
         * another type fails only where the result is used.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new SamlViewModel(this.application, this.pageUrl);
        }

    }

}
