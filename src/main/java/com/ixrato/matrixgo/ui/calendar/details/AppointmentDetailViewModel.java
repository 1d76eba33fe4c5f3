/*
 * Holds the state for one appointment's detail screen as LiveData and loads the appointment
 * through the calendar repository's service. reloadAppointment clears error, sets loading, looks
 * up the CALENDAR action and enqueues the request with a ResponseCallback. Failures reach a
 * DetailCallback that clears loading and raises error, while session expiry sets sessionExpired.
 * onCredentialsRefreshed reruns the same load.
 */
package com.ixrato.matrixgo.ui.calendar.details;

import app.session.SessionViewModel;
import api.ActionType;
import api.ApiAction;
import api.ApiContext;
import network.ErrorListener;
import app.callback.OwnerCallback;
import app.callback.ResponseCallback;
import repositories.CalendarRepository;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixrato.matrixgo.api.calendar.AppointmentDetail;

public final class AppointmentDetailViewModel extends SessionViewModel {

    public final CalendarRepository repository;

    /**
     * Read by the activity when it finishes; set to 3 after a successful edit.
     */
    public int resultCode = 0;
    public final int appointmentId;

    public final MutableLiveData<AppointmentDetail> appointment = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> error = new MutableLiveData<>();

    /**
     * The Integer id is unboxed into an int field, so a null id throws NullPointerException.
     */
    public AppointmentDetailViewModel(Application application, Integer appointmentId) {
        super(application, new CalendarRepository(application));

        this.appointmentId = appointmentId;
        // Expects the CalendarRepository passed to super to sit at index 0 of repositories.
        repository = (CalendarRepository) repositories[0];

        // Starting both flags at false lets the activity's null-or-false checks begin a first
        // load.
        loading.setValue(Boolean.FALSE);
        error.setValue(Boolean.FALSE);
    }

    @Override
    public final void onCredentialsRefreshed() {
        reloadAppointment();
    }

    public final void reloadAppointment() {
        // Error is cleared before loading is raised, so a retry removes the failure state before
        // the loading message appears.
        error.setValue(Boolean.FALSE);
        loading.setValue(Boolean.TRUE);

        // The same object is passed to ResponseCallback in both listener positions.
        ErrorListener errorListener = new DetailCallback(this) {

            @Override
            public void onSessionExpired() {
                sessionExpired.setValue(Boolean.TRUE);
            }

            @Override
            public void onError(String message) {
                // loading details failed, trigger error condition
                loading.setValue(Boolean.FALSE);
                error.setValue(Boolean.TRUE);
            }
        };

        ApiContext api = repository;
        ApiAction action = api.actions.find(ActionType.CALENDAR);
        // A missing action takes the same onError path as a failed request, so the screen shows
        // the reload prompt.
        if (action == null) {
            errorListener.onError("Api action not found");
        } else {
            String endpoint = action.getUrl("getAppointment");
            String key = action.getKey();
            String token = api.credentials.getToken();
            api.service.getAppointment(endpoint, key, token, appointmentId)
                    .enqueue(new ResponseCallback(errorListener, errorListener, 4));
        }
    }

    /**
     * The target ResponseCallback kind 4 reports to.
     */
    public abstract static class DetailCallback extends OwnerCallback<AppointmentDetailViewModel> {
        public DetailCallback(AppointmentDetailViewModel owner) {
            super(owner);
        }
    }

    public static final class AppointmentDetailViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

        public final Application application;
        public final Integer appointmentId;

        public AppointmentDetailViewModelFactory(Application application, Integer appointmentId) {
            super(application);

            this.application = application;
            this.appointmentId = appointmentId;
        }

        @Override
        public final <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored and an AppointmentDetailViewModel is always built, so the
            // unchecked cast fits only requests for that class.
            return (T) new AppointmentDetailViewModel(application, appointmentId);
        }
    }
}
