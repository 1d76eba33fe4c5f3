package com.ixrato.matrixgo.ui.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The single sign-on page to load; loading becomes true once old cookies are cleared.
 */
public final class SamlViewModel extends AndroidViewModel {
    public final String pageUrl;
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public SamlViewModel(Application application, String pageUrl) {
        super(application);
        this.pageUrl = pageUrl;
    }

    public static final class Factory implements ViewModelProvider.Factory {
        public final Application application;
        public final String pageUrl;

        public Factory(Application application, String pageUrl) {
            this.application = application;
            this.pageUrl = pageUrl;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return modelClass.cast(new SamlViewModel(application, pageUrl));
        }
    }
}
