/*
 * Holds the organizer picker's state across configuration changes and fetches users. loadUsers
 * finds the USER API action on the UserRepository, builds the getUsers request from its URL, key
 * and the current token, and enqueues it. Failures reach an error listener that fills the shared
 * EmptyState with a message and a Reload action that calls loadUsers again. The activity writes
 * the search fields and filters allOrganizers into the organizers LiveData it observes, and the
 * nested factory carries the intent values into the constructor.
 */
package com.ixrato.matrixgo.ui.calendar.create.organizer;

import android.app.Application;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import api.ActionType;
import api.ApiAction;

import app.callback.OwnerCallback;
import app.callback.ResponseCallback;

import network.ErrorListener;

import organizer.OrganizerItem;

import api.ApiContext;

import app.session.SessionViewModel;

import app.state.EmptyState;

import stats.UserRepository;

import app.user.UserSummary;

import java.util.ArrayList;

public final class OrganizerViewModel extends SessionViewModel {

    public final UserRepository repository;

    public final UserSummary preselectedOrganizer;
    public final Integer recommendedOrganizerId;
    public final EmptyState emptyState;

    /**
     * Kept here so the search field's state survives rotation; it stays true until the user
     * expands the field.
     */
    public boolean searchCollapsed = true;
    public String searchQuery = null;

    /**
     * Unfiltered list the search reads from, while organizers holds what the screen shows.
     */
    public ArrayList<OrganizerItem> allOrganizers;

    public final MutableLiveData<ArrayList<OrganizerItem>> organizers =
            new MutableLiveData<>();

    public OrganizerViewModel(Application application, UserSummary preselectedOrganizer,
                              Integer recommendedOrganizerId, EmptyState emptyState) {
        super(application, new UserRepository(application));

        // This cast expects repositories[0] to be the UserRepository handed to super.
        this.repository = (UserRepository) repositories[0];
        this.preselectedOrganizer = preselectedOrganizer;
        this.recommendedOrganizerId = recommendedOrganizerId;
        this.emptyState = emptyState;
    }

    @Override
    public final void onCredentialsRefreshed() {
        // The token is read inside loadUsers, so the repeated request uses the refreshed
        // credentials.
        loadUsers();
    }

    public final void loadUsers() {

        // Runs before every request, including a retry started from the Reload action.
        emptyState.setError(null);

        ErrorListener errorListener = new UsersCallback(this) {
            @Override
            public final void onSessionExpired() {
                // Only raises the sessionExpired flag; the response to it is left to whoever
                // observes that flag.
                sessionExpired.setValue(true);
            }

            @Override
            public final void onError(String message) {
                Log.e("USER", "Failed: " + message);
                // Reload calls loadUsers again, which builds a fresh listener and request.
                View.OnClickListener reload = v -> loadUsers();
                // These fields feed the empty view the activity binds to emptyState, turning it
                // from loading into a message with a Reload button.
                emptyState.title.setValue("No Users");
                emptyState.message.setValue("Could not retrieve users at this time, try again later.");
                emptyState.loading.setValue(Boolean.FALSE);
                emptyState.showAction.setValue(Boolean.TRUE);
                emptyState.actionText.setValue("Reload");
                emptyState.actionListener.setValue(reload);
            }
        };

        ApiContext baseRepository = this.repository;
        ApiAction action = baseRepository.actions.find(ActionType.USER);
        // Without a USER action no request is made and onError runs at once on this thread, so the
        // Reload state shows immediately.
        if (action == null) {
            errorListener.onError("Api action not found");
        } else {
            String url = action.getUrl("getUsers");
            String key = action.getKey();
            String token = baseRepository.credentials.getToken();
            // enqueue is asynchronous, so loadUsers returns before any response; the same listener
            // fills both listener arguments.
            baseRepository.service.getUsers(url, key, token)
                    .enqueue(new ResponseCallback(errorListener, errorListener, 17));
        }
    }

    /**
     * The target ResponseCallback kind 17 reports to.
     */
    public abstract static class UsersCallback extends OwnerCallback<OrganizerViewModel> {
        public UsersCallback(OrganizerViewModel owner) {
            super(owner);
        }
    }

    public static final class OrganizerViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

        public final Application application;
        public final UserSummary preselectedOrganizer;
        public final Integer recommendedOrganizerId;
        public final EmptyState emptyState;

        public OrganizerViewModelFactory(Application application,
                                         UserSummary preselectedOrganizer,
                                         Integer recommendedOrganizerId,
                                         EmptyState emptyState) {

            super(application);
            this.application = application;
            this.preselectedOrganizer = preselectedOrganizer;
            this.recommendedOrganizerId = recommendedOrganizerId;
            this.emptyState = emptyState;
        }

        @Override
        public final <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored and every call builds an OrganizerViewModel, so the unchecked
            // cast fits only when that class is requested.
            return (T) new OrganizerViewModel(application, preselectedOrganizer, recommendedOrganizerId, emptyState);
        }
    }
}
