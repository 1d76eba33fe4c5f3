/*
 * Holds a case picker's state. search sends a query to the server and records it in serverQuery,
 * so refresh and onCredentialsRefreshed can repeat it. Results land in entities, and every change
 * to entities turns loading off through the mediator. applyFilter narrows those results locally.
 * It keeps the unfiltered list in allEntities while a filter is active and restores it when the
 * filter is cleared.
 */
package app.attachment;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import api.ActionType;
import api.ApiAction;

import app.callback.ResponseCallback;
import app.session.SessionViewModel;

import java.util.ArrayList;

import network.ErrorListener;

import search.SearchEntity;

import services.ApplicationServices;

/**
 * Cases found by a server search, narrowed locally while the user types, and the one picked.
 */
public final class AttachmentEntitySelectionViewModel extends SessionViewModel {
    public final ApplicationServices services;
    public final MutableLiveData<ArrayList<SearchEntity>> entities = new MutableLiveData<>();
    public final MutableLiveData<SearchEntity> selectedEntity = new MutableLiveData<>();
    public final MutableLiveData<SearchEntity> selectionResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> confirmVisible = new MutableLiveData<>();
    /**
     * Set true by search and back to false by the entities source or by either error path in
     * SearchCallback.
     */
    public final MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    public final MutableLiveData<String> message = new MutableLiveData<>();
    /**
     * Read only in setSelection, so it must be set before a selection is made for the confirm
     * control to follow it.
     */
    public boolean shouldConfirmSelection;
    public boolean searchCollapsed = true;
    public String searchQuery;
    public boolean loaded;
    public String serverQuery;
    /**
     * Non-null only while a filter is active; it holds the full list so each new query filters
     * every case, not the last narrowed result.
     */
    public ArrayList<SearchEntity> allEntities;

    public AttachmentEntitySelectionViewModel(Application application) {
        super(application, new ApplicationServices(application));
        // Slot 0 is the ApplicationServices passed to super just above, cast back to reach its
        // service, actions and credentials.
        services = (ApplicationServices) repositories[0];
        loading.addSource(entities, list -> loading.setValue(false));
    }

    @Override
    public void onCredentialsRefreshed() {
        search(serverQuery);
    }

    public void load(SearchEntity preselected) {
        // An existing selection wins over preselected, so calling load again keeps what the user
        // picked.
        if (selectedEntity.getValue() == null) {
            setSelection(preselected);
        }
        search("");
    }

    public void refresh() {
        search(serverQuery);
    }

    public void setSelection(SearchEntity entity) {
        selectedEntity.setValue(entity);
        // Shown only when confirmation is enabled and something is selected; clearing the
        // selection hides it.
        confirmVisible.setValue(shouldConfirmSelection && entity != null);
    }

    public void search(String query) {
        serverQuery = query;
        loading.setValue(true);
        SearchCallback callback = new SearchCallback(this, query);
        ApiAction action = services.actions.find(ActionType.REFERENCE_LINKS);
        if (action == null) {
            // With no REFERENCE_LINKS action, no request is sent; the error path shows the message
            // and turns loading off.
            callback.showError("Api action not found");
            return;
        }
        services.service.searchEntities(action.getUrl("searchEntities"), action.getKey(), services.credentials.getToken(), query)
                .enqueue(new ResponseCallback(callback, callback, 6));
    }

    /**
     * Narrows the shown cases to those matching query; null or empty shows every case again.
     */
    public void applyFilter(String query) {
        searchQuery = query;
        // Example: with 10 cases shown, applyFilter("ab") saves the 10 and shows the matches,
        // applyFilter("abc") filters the saved 10 again, and applyFilter("") puts all 10 back.
        if (query == null || query.isEmpty()) {
            if (allEntities != null) {
                entities.setValue(allEntities);
            }
            allEntities = null;
            return;
        }
        if (allEntities == null) {
            allEntities = entities.getValue();
        }
        // No results have arrived yet, so there is nothing to filter; the query is still kept in
        // searchQuery.
        if (allEntities == null) {
            return;
        }
        ArrayList<SearchEntity> shown = new ArrayList<>();
        for (SearchEntity entity : allEntities) {
            if (entity.matchesQuery(query)) {
                shown.add(entity);
            }
        }
        entities.setValue(shown);
    }

    public static final class SearchCallback implements ErrorListener {
        public final AttachmentEntitySelectionViewModel owner;
        public final String query;

        public SearchCallback(AttachmentEntitySelectionViewModel owner, String query) {
            this.owner = owner;
            this.query = query;
        }

        public void showError(String message) {
            Log.e("EntitySelection", "Could not search cases because " + message);
            // The user sees a fixed message; the cause is only logged.
            owner.message.setValue("Unable to load cases at this time, try again later.");
            owner.loading.setValue(false);
        }

        @Override
        public void onError(String message) {
            showError(message);
        }

        @Override
        public void onSessionExpired() {
            owner.loading.setValue(false);
            // Turns loading off first so the spinner stops whatever the screen does with the
            // expired session.
            owner.sessionExpired.setValue(true);
        }
    }
}
