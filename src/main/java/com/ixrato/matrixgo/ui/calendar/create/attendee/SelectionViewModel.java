/*
 * Loads candidate attendees through the CALENDAR action. loadAttendees asks getParties for the
 * selected case, and search asks searchContacts with the query and the case, if there is one.
 * Replies reach PartyCallback or ContactCallback through ResponseCallback kinds 0 and 1. query
 * keeps the last search so that onCredentialsRefreshed repeats that request instead of the party
 * list.
 */
package com.ixrato.matrixgo.ui.calendar.create.attendee;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import api.ActionType;
import api.ApiAction;
import api.ApiContext;
import app.callback.OwnerCallback;
import app.callback.ResponseCallback;
import app.session.SessionViewModel;
import model.Attendee;
import repositories.CalendarRepository;
import search.SearchEntity;

/**
 * Finds attendees to add: first the parties of the selected case, then contacts by a search.
 * title (also named message) is the line above the results.
 */
public final class SelectionViewModel extends SessionViewModel {
    public final CalendarRepository repository;
    public final SearchEntity selectedCase;

    public final MutableLiveData<ArrayList<Attendee>> results = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    /**
     * The same object as title, so writing either name updates the observers of both.
     */
    public final MutableLiveData<String> message = title;

    public boolean collapsed = true;
    public String query;
    public final String queryHint = "Search Contacts";

    public SelectionViewModel(Application application, SearchEntity selectedCase) {
        super(application, new CalendarRepository(application));
        this.repository = (CalendarRepository) repositories[0];
        this.selectedCase = selectedCase;
    }

    @Override
    public void onCredentialsRefreshed() {
        // After a token refresh the last request is retried: the search if one was made, otherwise
        // the case parties.
        if (query != null) {
            search(query);
        } else {
            loadAttendees();
        }
    }

    /**
     * Lists the parties of the selected case, once.
     */
    public void loadAttendees() {
        // Once results holds a list, even an empty one, the load is skipped.
        if (results.getValue() != null) {
            return;
        }
        // Without a case there are no parties to ask for, so the prompt is shown and no request is
        // made.
        if (selectedCase == null) {
            message.setValue("Search to find contacts.");
            return;
        }
        PartyCallback callback = new PartyCallback(this);
        ApiContext api = repository;
        ApiAction action = api.actions.find(ActionType.CALENDAR);
        if (action == null) {
            // With no CALENDAR action this shows the fixed PartyCallback text at once.
            callback.onError("Api action not found");
            return;
        }
        api.service.getParties(action.getUrl("getParties"), action.getKey(), api.credentials.getToken(), selectedCase.entityType, selectedCase.entityId)
                .enqueue(new ResponseCallback(callback, callback, 0));
    }

    public void search(String query) {
        // The query is stored before the request, so a refresh repeats it even if this call fails.
        this.query = query;
        ContactCallback callback = new ContactCallback(this, query);
        ApiContext api = repository;
        ApiAction action = api.actions.find(ActionType.CALENDAR);
        if (action == null) {
            callback.onError("Api action not found");
            return;
        }
        // Without a selected case, both the entity type and the id are passed as null.
        String entityType = selectedCase != null ? selectedCase.entityType : null;
        Integer entityId = selectedCase != null ? selectedCase.entityId : null;
        api.service.searchContacts(action.getUrl("searchContacts"), action.getKey(), api.credentials.getToken(), query, entityType, entityId)
                .enqueue(new ResponseCallback(callback, callback, 1));
    }

    /**
     * The target ResponseCallback kind 0 reports to.
     */
    public static class PartyCallback extends OwnerCallback<SelectionViewModel> {
        public PartyCallback(SelectionViewModel owner) {
            super(owner);
        }

        @Override
        public void onSessionExpired() {
            owner.sessionExpired.setValue(true);
        }

        @Override
        public void onError(String message) {
            // The given message is dropped, and the user sees this fixed text instead.
            owner.message.setValue("Unable to load attendees at this time, try again later.");
        }
    }

    /**
     * The target ResponseCallback kind 1 reports to.
     */
    public static final class ContactCallback extends PartyCallback {
        /**
         * ContactCallback inherits both handlers, so a failed search shows the same attendees text
         * as a failed party load.
         */
        public final String query;

        public ContactCallback(SelectionViewModel owner, String query) {
            super(owner);
            this.query = query;
        }
    }

    public static final class Factory extends ViewModelProvider.AndroidViewModelFactory {
        public final Application application;
        public final SearchEntity selectedCase;

        public Factory(Application application, SearchEntity selectedCase) {
            super(application);
            this.application = application;
            this.selectedCase = selectedCase;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new SelectionViewModel(application, selectedCase);
        }
    }
}
