/*
 * Loads appointments from the calendar API action page by page and publishes the running list and
 * a load state for the fragment. reload restarts from the first page and sets LOADING; loadMore
 * follows the next-page URL the last reply gave. Both go through loadPage, whose reply either
 * replaces or extends the list depending on isFirstPage. The signed-in user is fetched on reload
 * until it is known, as the default organizer.
 */
package app.calendar;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixrato.matrixgo.api.calendar.Appointment;
import com.ixrato.matrixgo.api.calendar.AppointmentsPage;

import java.util.ArrayList;

import api.ActionType;
import api.ApiAction;
import api.ApiContext;
import app.session.SessionViewModel;
import app.user.UserSummary;
import net.ApiResponse;
import network.ApiCallback;
import network.ErrorListener;
import repositories.CalendarRepository;

/**
 * The appointments of the signed-in user, or of one case when entityType and entityId are given,
 * one page after the other.
 */
public final class AppointmentsViewModel extends SessionViewModel {
    /**
     * LOADED and NO_APPOINTMENTS come from a successful page and ERROR from any failure; only
     * reload sets LOADING, so loading further pages leaves the state as it was.
     */
    public enum LoadState {
        LOADING, NO_APPOINTMENTS, ERROR, LOADED
    }

    public final CalendarRepository repository;
    public final String entityType;
    public final Integer entityId;

    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    /**
     * Every appointment loaded so far, in the server's order.
     */
    public final MutableLiveData<ArrayList<Appointment>> appointments = new MutableLiveData<>();

    /**
     * Null once the last page has arrived.
     */
    public String nextPageUrl;

    /**
     * The signed-in user, offered as the organizer of a new appointment.
     */
    public UserSummary defaultOrganizer;

    public AppointmentsViewModel(Application application, String entityType, Integer entityId) {
        super(application, new CalendarRepository(application));
        // The repository given to super is read back from repositories, so this field and the base
        // share one instance.
        this.repository = (CalendarRepository) repositories[0];
        this.entityType = entityType;
        this.entityId = entityId;
    }

    /**
     * After a session refresh the list is fetched again from the first page.
     */
    @Override
    public void onCredentialsRefreshed() {
        reload();
    }

    public void reload() {
        loadState.setValue(LoadState.LOADING);
        loadPage(true);
        // Once the organizer is known it is not requested again on later reloads.
        if (defaultOrganizer == null) {
            loadDefaultOrganizer();
        }
    }

    /**
     * Does nothing once the last page has arrived, so extra load-more events send no request.
     */
    public void loadMore() {
        if (nextPageUrl != null) {
            loadPage(false);
        }
    }

    private void loadPage(final boolean isFirstPage) {
        // Session expiry goes to the session base; other errors only set ERROR, leaving the list
        // already shown in place.
        ErrorListener listener = new ErrorListener() {
            @Override
            public void onSessionExpired() {
                sessionExpired.setValue(true);
            }

            @Override
            public void onError(String message) {
                loadState.setValue(LoadState.ERROR);
            }
        };
        ApiContext api = repository;
        ApiAction action = api.actions.find(ActionType.CALENDAR);
        // A missing calendar action is reported like any server error.
        if (action == null) {
            listener.onError("Api action not found");
            return;
        }
        // The first page uses the action's configured URL; later pages use the URL the server
        // supplied, which carries the paging.
        String url = isFirstPage ? action.getUrl("getAppointmentsList") : nextPageUrl;
        api.service.getAppointmentsList(url, action.getKey(), api.credentials.getToken(), isFirstPage, null, entityType, entityId)
                .enqueue(new ApiCallback<AppointmentsPage>(listener) {
                    @Override
                    public void onResponse(ApiResponse<AppointmentsPage> response) {
                        AppointmentsPage page = response.body;
                        // A reply without an appointments list counts as an error, not as an empty
                        // page.
                        if (page == null || page.appointments == null) {
                            listener.onError("Bad Response");
                            return;
                        }
                        // A new list is built each time so observers receive a fresh value; e.g. a
                        // second page of 20 after 20 loaded yields 40, while a first-page reply of
                        // 5 replaces everything with 5.
                        ArrayList<Appointment> all = new ArrayList<>();
                        if (!isFirstPage && appointments.getValue() != null) {
                            all.addAll(appointments.getValue());
                        }
                        all.addAll(page.appointments);
                        // A reply without urls, or without a next page, ends paging.
                        nextPageUrl = page.urls != null ? page.urls.nextPage : null;
                        appointments.setValue(all);
                        // Emptiness is judged on the whole list, so an empty later page after
                        // earlier rows still gives LOADED.
                        loadState.setValue(all.isEmpty() ? LoadState.NO_APPOINTMENTS : LoadState.LOADED);
                    }
                });
    }

    private void loadDefaultOrganizer() {
        // Failures are ignored; the organizer then stays null and is requested again on the next
        // reload.
        repository.loadCurrentUser(ErrorListener.IGNORED, entry -> {
            if (entry != null) {
                defaultOrganizer = entry.userInfo;
            }
        });
    }

    public static final class Factory extends ViewModelProvider.AndroidViewModelFactory {
        public final Application application;
        public final String entityType;
        public final Integer entityId;

        public Factory(Application application, String entityType, Integer entityId) {
            super(application);
            this.application = application;
            this.entityType = entityType;
            this.entityId = entityId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Every model built through this factory is an AppointmentsViewModel carrying the case
            // scope given to the factory.
            return (T) new AppointmentsViewModel(application, entityType, entityId);
        }
    }
}
