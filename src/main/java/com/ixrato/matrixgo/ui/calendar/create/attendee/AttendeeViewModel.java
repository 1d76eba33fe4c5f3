package com.ixrato.matrixgo.ui.calendar.create.attendee;

import app.session.SessionViewModel;
import model.Attendee;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory;

import java.util.ArrayList;

/**
 * Holds the attendee list being edited and a flag for whether it started empty.
 */
public final class AttendeeViewModel extends SessionViewModel {
    public final MutableLiveData<ArrayList<Attendee>> attendees = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isEmpty = new MutableLiveData<>();

    public AttendeeViewModel(Application application, ArrayList<Attendee> attendees) {
        super(application);
        this.attendees.setValue(attendees);
        // A null or empty list sets isEmpty to true. That makes AttendeeListActivity open the
        // selection screen at once.
        isEmpty.setValue(attendees == null || attendees.size() == 0);
    }

    @Override
    public final void onCredentialsRefreshed() {
        // no-op
    }

    /**
     * Carries the intent's attendee list into the view model.
     */
    public static final class Factory extends AndroidViewModelFactory {
        public final Application application;
        public final ArrayList<Attendee> attendees;
        public Factory(Application application, ArrayList<Attendee> attendees) {
            super(application);
            this.application = application;
            this.attendees = attendees;
        }

        @NonNull
        @Override
        public final <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds an AttendeeViewModel.
            return (T) new AttendeeViewModel(application, attendees);
        }
    }
}
