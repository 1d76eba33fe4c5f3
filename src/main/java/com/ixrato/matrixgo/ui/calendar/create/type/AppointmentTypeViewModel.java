/*
 * Holds the appointment type picker's state across configuration changes and fetches the types.
 * loadAppointmentTypes does nothing once items has a value; otherwise it finds the CALENDAR API
 * action on the AppointmentRepository, builds the getAppointmentTypes request from its URL, key
 * and current token, and enqueues it. Failures fill the shared EmptyState with a message and a
 * Reload action that calls loadAppointmentTypes again. buildItems turns groups into the flat
 * header and type rows the adapter shows, and the activity uses it for search results as well.
 */
package com.ixrato.matrixgo.ui.calendar.create.type;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import api.ActionType;
import api.ApiAction;

import appointment.AppointmentRepository;

import appointmenttype.AppointmentTypeItem;

import app.callback.OwnerCallback;
import app.callback.ResponseCallback;

import com.ixrato.matrixgo.api.calendar.AppointmentType;
import com.ixrato.matrixgo.api.calendar.AppointmentTypeGroup;

import network.ErrorListener;

import api.ApiContext;

import app.session.SessionViewModel;

import app.state.EmptyState;

import java.util.ArrayList;

public final class AppointmentTypeViewModel extends SessionViewModel {

    public final AppointmentRepository repository;

    public final AppointmentType preselectedType;
    public final EmptyState emptyState;

    /**
     * Kept here so the search field's state survives rotation; it stays true until the user
     * expands the field.
     */
    public boolean searchCollapsed = true;
    public String searchQuery = null;

    /**
     * Unfiltered groups the search reads from, while items holds the rows on screen.
     */
    public ArrayList<AppointmentTypeGroup> allGroups;

    public final MutableLiveData<ArrayList<AppointmentTypeItem>> items =
            new MutableLiveData<>();

    public AppointmentTypeViewModel(Application application,
                                    AppointmentType preselectedType,
                                    EmptyState emptyState) {
        super(application, new AppointmentRepository(application));

        // This cast expects repositories[0] to be the AppointmentRepository handed to super.
        this.repository = (AppointmentRepository) repositories[0];
        this.preselectedType = preselectedType;
        this.emptyState = emptyState;
    }

    @Override
    public final void onCredentialsRefreshed() {
        // Because of the early return below, a refresh sends no request once items already holds a
        // list.
        loadAppointmentTypes();
    }

    public final void loadAppointmentTypes() {

        // After any list is held, even a filtered one, repeat calls from rotation, a credentials
        // refresh or Reload do nothing; only an empty items value lets a request go out.
        if (items.getValue() != null) {
            return;
        }

        emptyState.setError(null);

        ErrorListener errorListener = new TypesCallback(this) {
            @Override
            public final void onSessionExpired() {
                // Only raises the sessionExpired flag; the response to it is left to whoever
                // observes that flag.
                sessionExpired.setValue(true);
            }

            @Override
            public final void onError(String message) {
                // Reload goes through the same guard, which passes because no list was stored
                // after the failure.
                View.OnClickListener reload = v -> loadAppointmentTypes();
                // These fields feed the empty view the activity binds to emptyState, turning it
                // from loading into a message with a Reload button.
                emptyState.title.setValue("No Types");
                emptyState.message.setValue("Could not retrieve appointment types at this time, try again later.");
                emptyState.loading.setValue(Boolean.FALSE);
                emptyState.showAction.setValue(Boolean.TRUE);
                emptyState.actionText.setValue("Reload");
                emptyState.actionListener.setValue(reload);
            }
        };

        ApiContext baseRepository = this.repository;
        ApiAction action = baseRepository.actions.find(ActionType.CALENDAR);
        // Without a CALENDAR action no request is made and onError runs at once, so the Reload
        // state shows immediately.
        if (action == null) {
            errorListener.onError("Api action not found");
        } else {
            String url = action.getUrl("getAppointmentTypes");
            String key = action.getKey();
            String token = baseRepository.credentials.getToken();
            // enqueue is asynchronous, so this method returns before any response; the same
            // listener fills both listener arguments.
            baseRepository.service.getAppointmentTypes(url, key, token)
                    .enqueue(new ResponseCallback(errorListener, errorListener, 5));
        }
    }

    /**
     * Flattens groups in their order: one header row per group, then one row per type. Example:
     * group G holding types with ids 3 and 5, with preselected id 5, gives header G, type 3
     * unselected, type 5 selected. An empty group still gets its header row, an empty list gives
     * no rows, and groups must not be null.
     */
    public static ArrayList<AppointmentTypeItem> buildItems(
            ArrayList<AppointmentTypeGroup> groups, AppointmentType preselectedType) {

        ArrayList<AppointmentTypeItem> itemList = new ArrayList<>();

        for (AppointmentTypeGroup group : groups) {
            itemList.add(new AppointmentTypeItem(group.groupName));
            for (AppointmentType type : group.appointmentTypes) {
                // A null preselectedType leaves every row unselected; otherwise the match is on
                // typeId alone, so the same id under two groups is highlighted in both.
                boolean selected = preselectedType != null &&
                        preselectedType.typeId == type.typeId;

                itemList.add(new AppointmentTypeItem(type, selected));
            }
        }

        return itemList;
    }

    /**
     * The target ResponseCallback kind 5 reports to.
     */
    public abstract static class TypesCallback extends OwnerCallback<AppointmentTypeViewModel> {
        public TypesCallback(AppointmentTypeViewModel owner) {
            super(owner);
        }
    }

    public static final class AppointmentTypeViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

        public final Application application;
        public final AppointmentType preselectedType;
        public final EmptyState emptyState;

        public AppointmentTypeViewModelFactory(Application application,
                                               AppointmentType preselectedType,
                                               EmptyState emptyState) {
            super(application);
            this.application = application;
            this.preselectedType = preselectedType;
            this.emptyState = emptyState;
        }

        @Override
        public final <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored and every call builds an AppointmentTypeViewModel, so the
            // unchecked cast fits only when that class is requested.
            return (T) new AppointmentTypeViewModel(application, preselectedType, emptyState);
        }
    }
}
