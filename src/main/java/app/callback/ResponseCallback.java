/*
 * Routes the three outcomes of an API call (a parsed response, an HTTP error response, or a
 * transport failure) to the screen-state object that issued it. The integer kind, fixed at
 * construction, chooses which one. Each of the three methods switches on kind, casts target to the
 * owner type that kind expects, and either writes results into that owner's LiveData fields or
 * calls its showError. Kinds 0 through 16 have their own cases, and every other value, including
 * negatives, falls to the default branch, which treats target as an organizer users callback. A
 * kind paired with the wrong target type fails with a ClassCastException only when a result
 * arrives. Kinds 7, 15 and 16 can start follow-up work: a background note or file upload, or a
 * further endpoint request.
 */
package app.callback;

import app.attachment.AttachmentEntitySelectionViewModel;

import app.notes.CaseNotesViewModel;

import model.Attendee;
import attendees.AttendeeSearchResults;

import status.StatusViewModel;

import app.notes2.Note;
import app.notes2.NoteIdHolder;
import app.notes2.NoteList;
import app.notes2.NoteType;

import model.task.TaskDetail;
import model.task.TaskTypeGroup;
import model.task.TaskTypeGroupsResponse;

import app.bridge.MultiCallback;

import documents.SupportedFileExtensions;
import documents.UploadSession;

import app.user.UserList;
import app.user.UserSummary;

import app.search.model.StringUtils;

import search.SearchEntity;
import search.SearchResults;

import organizer.OrganizerItem;
import appointmenttype.AppointmentTypeItem;
import sections.TaskTypeListItem;

import app.reference.ReferenceLink;
import reference.ReferenceLinksResponse;

import timezone.TimeZoneDatabaseResponse;

import settings.TimeZoneSettings;

import app.presenter.LoginPresenter;

import upload.UploadRunnable;
import upload.UploadService;

import transfer.UploadResponseCallback;

import api.ApiContext;

import api.ActionType;
import api.ApiAction;
import api.ApiError;

import network.ApiCallback;
import network.ErrorListener;

import androidx.lifecycle.MutableLiveData;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixrato.matrixgo.api.calendar.AppointmentDefaults;
import com.ixrato.matrixgo.api.calendar.AppointmentDetail;
import com.ixrato.matrixgo.api.calendar.AppointmentTypeGroup;
import com.ixrato.matrixgo.api.calendar.AppointmentTypesResponse;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorViewModel;
import com.ixrato.matrixgo.ui.calendar.create.attendee.SelectionViewModel;
import com.ixrato.matrixgo.ui.calendar.create.organizer.OrganizerViewModel;
import com.ixrato.matrixgo.ui.calendar.create.type.AppointmentTypeViewModel;
import com.ixrato.matrixgo.ui.calendar.details.AppointmentDetailViewModel;
import com.ixrato.matrixgo.ui.documents.upload.FileUploadViewModel;
import com.ixrato.matrixgo.ui.documents.upload.UploadCompletionHandler;
import com.ixrato.matrixgo.ui.documents.upload.UploadTaskCallback;
import com.ixrato.matrixgo.ui.documents.upload.UploadTaskHolder;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsViewModel;
import com.ixrato.matrixgo.ui.notes.detail.NoteDetailState;
import com.ixrato.matrixgo.ui.notes.detail.UploadCapturedNoteTask;
import com.ixrato.matrixgo.ui.tasks.create.TaskEditorViewModel.TaskSaveHandler;
import com.ixrato.matrixgo.ui.tasks.create.type.TaskTypeViewModel;
import com.ixrato.matrixgo.ui.tasks.details.TaskDetailViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.ApiResponse;

// Shared API callback; kind selects which request's owner receives the result.
public final class ResponseCallback extends ApiCallback {
    /**
     * Selects the switch branch in all three delivery methods, so it must agree with the concrete
     * type of target; 0 to 16 are distinct cases and any other value means organizer users.
     */
    public final int kind;
    /**
     * Owner of the request, cast to a kind-specific type on every delivery; it is also where every
     * error message for this call ends up.
     */
    public final ErrorListener target;

    /**
     * listener goes to the superclass; target is kept and cast per kind when a response, error or
     * failure is delivered.
     */
    public ResponseCallback(ErrorListener listener, ErrorListener target, int kind) {
        super(listener);
        this.kind = kind;
        this.target = target;
    }

    /**
     * LiveData.setValue is only legal on the main thread, so every success branch here relies on
     * responses being delivered there. A null body is treated as a bad response in every case
     * except 2, 11 and 13, which never read the body.
     */
    @Override
    public final void onResponse(ApiResponse response) {
        switch (kind) {
            case 0: {
                // Parties search: the whole list is published together with a fixed hint, because
                // results here are scoped to the selected case rather than a typed query.
                final AttendeeSearchResults body = (AttendeeSearchResults) response.body;
                final SelectionViewModel.PartyCallback t = (SelectionViewModel.PartyCallback) target;
                if (body == null) {
                    t.showError("Bad Response");
                } else {
                    final ArrayList<Attendee> partiesList = body.attendeeResults;
                    final SelectionViewModel vm = t.owner;
                    vm.results.setValue(partiesList);
                    vm.message.setValue("Showing parties for selected case. Search to find contacts.");
                }
                break;
            }
            case 1: {
                final AttendeeSearchResults body = (AttendeeSearchResults) response.body;
                final SelectionViewModel.ContactCallback t = (SelectionViewModel.ContactCallback) target;
                if (body == null) {
                    t.showError("Bad Response");
                } else {
                    final ArrayList<Attendee> contactList = body.attendeeResults;
                    final SelectionViewModel vm = t.owner;
                    // Message priority: an empty list wins, then a selected case widens the
                    // wording to parties, otherwise contacts only. The message is set before the
                    // list so observers of results already see the matching text.
                    if (contactList.size() == 0) {
                        vm.message.setValue("Your search yielded no results. Please enter a new keyword and try again.");
                    } else if (vm.selectedCase != null) {
                        vm.message.setValue("All contacts and parties matching: \"" + t.query + "\"");
                    } else {
                        vm.message.setValue("All contacts matching: \"" + t.query + "\"");
                    }
                    vm.results.setValue(contactList);
                }
                break;
            }
            // Save acknowledgement carries no body to inspect, so any success response is taken as
            // the appointment being saved.
            case 2: {
                final AppointmentEditorViewModel.SaveCallback t = (AppointmentEditorViewModel.SaveCallback) target;
                t.owner.saved.setValue(true);
                break;
            }
            case 3: {
                final AppointmentDefaults body = (AppointmentDefaults) response.body;
                final AppointmentEditorViewModel.DefaultsCallback t = (AppointmentEditorViewModel.DefaultsCallback) target;
                if (body == null) {
                    t.showError("Bad Response");
                } else {
                    final String defaultSubject = body.defaultSubject;
                    final String defaultLocation = body.defaultLocation;
                    final Integer defaultOrganizerId = body.defaultOrganizerId;
                    final AppointmentEditorViewModel vm = t.owner;
                    // A field is overwritten only if it is empty or still equals the previous
                    // default, so user edits survive. For example, with the old default "Meeting"
                    // and a new default "Call", an untouched "Meeting" becomes "Call", while a
                    // typed "Review" stays.
                    String subject = vm.subject.getValue();
                    if (TextUtils.isEmpty(subject)
                            || Objects.equals(subject, vm.defaultSubject)) {
                        vm.subject.setValue(defaultSubject);
                    }
                    String location = vm.location.getValue();
                    if (TextUtils.isEmpty(location)
                            || Objects.equals(location, vm.defaultLocation)) {
                        vm.location.setValue(defaultLocation);
                    }
                    // Defaults are stored only after both comparisons above; storing them first
                    // would compare the current text against the new defaults and stop replacing
                    // stale ones.
                    vm.defaultSubject = defaultSubject;
                    vm.defaultLocation = defaultLocation;
                    vm.defaultOrganizerId = defaultOrganizerId;
                    // Loading is cleared only on a non-null body; the null path leaves the loading
                    // flag as it was and relies on showError.
                    vm.loading.setValue(false);
                }
                break;
            }
            case 4: {
                final AppointmentDetail body = (AppointmentDetail) response.body;
                final AppointmentDetailViewModel.DetailCallback t = (AppointmentDetailViewModel.DetailCallback) target;
                if (body == null) {
                    t.showError("Bad Response");
                } else {
                    final AppointmentDetailViewModel vm = t.owner;
                    // Loading is turned off before the appointment is published, so observers of
                    // appointment never see a still-loading state.
                    vm.loading.setValue(false);
                    vm.appointment.setValue(body);
                }
                break;
            }
            case 5: {
                final AppointmentTypesResponse body = (AppointmentTypesResponse) response.body;
                final AppointmentTypeViewModel.TypesCallback t = (AppointmentTypeViewModel.TypesCallback) target;
                if (body == null) {
                    t.showError("Bad Response");
                } else {
                    final ArrayList<AppointmentTypeGroup> groups = body.appointmentTypeGroups;
                    final AppointmentTypeViewModel vm = t.owner;
                    // The raw groups are kept on the owner as well as the flattened rows, with the
                    // preselected type passed in so the matching row can be marked while building.
                    vm.allGroups = groups;
                    ArrayList<AppointmentTypeItem> items
                            = AppointmentTypeViewModel.buildItems(groups, vm.preselectedType);
                    vm.items.setValue(items);
                    // The empty-state helper is refreshed after items is set, so it evaluates the
                    // new list.
                    vm.emptyState.update();
                }
                break;
            }
            case 6: {
                final SearchResults body = (SearchResults) response.body;
                final AttachmentEntitySelectionViewModel.SearchCallback t = (AttachmentEntitySelectionViewModel.SearchCallback) target;
                if (body == null) {
                    t.showError("Bad Response");
                } else {
                    final ArrayList<SearchEntity> entities = body.entities;
                    AttachmentEntitySelectionViewModel vm = t.owner;
                    // loaded is set before the message and list, and the filter is cleared before
                    // entities is published, so the new results appear unfiltered.
                    vm.loaded = true;
                    // Non-empty results produce a message quoting the query, for example a query
                    // of smith gives All cases matching: "smith"; an empty list gives the retry
                    // hint instead.
                    vm.message.setValue(entities.size() > 0
                            ? StringUtils.concat(new StringBuilder("All cases matching: \""), t.query, "\"")
                            : "Your search yielded no results. Please enter a new keyword and try again.");
                    vm.applyFilter(null);
                    vm.entities.setValue(entities);
                }
                break;
            }
            case 7: {
                final NoteIdHolder body = (NoteIdHolder) response.body;
                final NoteDetailState.CreateCallback t = (NoteDetailState.CreateCallback) target;
                if (body == null) {
                    t.showError("api error");
                } else {
                    final NoteDetailState vm = t.owner;
                    // With a related case the note is complete once created, so the event is
                    // logged and saved is raised. Otherwise the created note still needs its
                    // captured content uploaded, which runs on AsyncTask's default executor off
                    // the main thread.
                    if (vm.hasRelatedCase) {
                        MultiCallback.analytics.logEvent("create_matter_note", null);
                        vm.saved.setValue(true);
                    } else {
                        AsyncTask.execute(new UploadCapturedNoteTask(t));
                    }
                }
                break;
            }
            case 8: {
                final NoteList noteList = (NoteList) response.body;
                final CaseNotesViewModel.LoadCallback t = (CaseNotesViewModel.LoadCallback) target;
                if (noteList != null) {
                    final List<Note> notes = noteList.notes;
                    final CaseNotesViewModel vm = t.owner;
                    // Each note's plainText is overwritten with its type's name looked up by
                    // typeId, and each type seen is collected into filterTypes.
                    for (Note note : notes) {
                        NoteType type = vm.noteTypesById.get(note.typeId);
                        note.plainText = type.typeName;
                        vm.filterTypes.add(type);
                    }
                    // Filtering is offered only when more than one entry is in filterTypes. notes
                    // and allNotes receive the same list, so later filtering can rebuild notes
                    // from allNotes.
                    vm.filterAvailable.setValue(vm.filterTypes.size() > 1);
                    vm.notes.setValue(notes);
                    vm.allNotes = notes;
                    // The no-notes state is set only for an empty list; a non-empty result leaves
                    // noteListState unchanged.
                    if (notes.isEmpty()) {
                        vm.noteListState.setValue(CaseNotesViewModel.NoteListState.NO_NOTES);
                    }
                } else {
                    t.showError("Bad response");
                }
                break;
            }
            case 9: {
                final ReferenceLinksResponse body = (ReferenceLinksResponse) response.body;
                final CaseDetailsViewModel.ReferenceCallback t = (CaseDetailsViewModel.ReferenceCallback) target;
                if (body == null) {
                    t.showError("Bad response");
                } else {
                    List<ReferenceLink> links = body.referenceActionItems;
                    final String number = body.matterNumber;
                    final String title = body.matterTitle;
                    ReferenceLink glance = null;
                    // The loop does not stop at the first match, so when several links are named
                    // "Glance" the last one wins; with none, glance stays null.
                    for (ReferenceLink link : links) {
                        if (link.name.equals("Glance")) {
                            glance = link;
                        }
                    }
                    CaseDetailsViewModel vm = t.owner;
                    vm.links.setValue(links);
                    // The screen shows the matter title as its title and the matter number as its subtitle.
                    vm.matterNumber.setValue(number);
                    vm.matterTitle.setValue(title);
                    MutableLiveData<ReferenceLink> pageLink = vm.pageLink;
                    // The explicit link is applied after the Glance link, so when both apply the
                    // caller's link is the final pageLink value. With showGlance and no Glance
                    // entry, pageLink is set to null.
                    if (t.showGlance) {
                        pageLink.setValue(glance);
                    }
                    if (t.link != null) {
                        pageLink.setValue(t.link);
                    }
                }
                break;
            }
            case 10: {
                final TimeZoneDatabaseResponse timeZone = (TimeZoneDatabaseResponse) response.body;
                final LoginPresenter t = (LoginPresenter) target;
                if (timeZone == null) {
                    t.showError("Bad response");
                } else {
                    // The time zone id is stored in static settings before login success is
                    // signalled, so anything reacting to loginSucceeded already sees the id.
                    TimeZoneSettings.tzDatabaseId = timeZone.tzDatabaseId;
                    t.viewModel.loginSucceeded.setValue(true);
                }
                break;
            }
            case 11: {
                // Like case 2, the body is ignored and any success response counts as a saved
                // task.
                final TaskSaveHandler t = (TaskSaveHandler) target;
                t.owner.saveSucceeded.setValue(true);
                Log.i("TaskEditorActivity", "Task saved successfully");
                break;
            }
            case 12: {
                TaskDetail body = (TaskDetail) response.body;
                Log.d("TaskDetailActivity", "Response");
                TaskDetailViewModel.DetailCallback t = (TaskDetailViewModel.DetailCallback) target;
                if (body == null) {
                    t.showError("Bad Response");
                } else {
                    TaskDetailViewModel vm = t.owner;
                    // Loading is cleared before the task is published, in the same order as the
                    // appointment detail case.
                    vm.loading.setValue(false);
                    vm.task.setValue(body);
                }
                break;
            }
            // Status responses need no handling on success; only errors and failures report
            // through the status listener.
            case 13:
                break;
            case 14: {
                final TaskTypeGroupsResponse body = (TaskTypeGroupsResponse) response.body;
                final TaskTypeViewModel.TypesCallback t = (TaskTypeViewModel.TypesCallback) target;
                if (body == null) {
                    t.showError("Bad Response");
                } else {
                    ArrayList<TaskTypeGroup> groups = body.taskTypeGroups;
                    TaskTypeViewModel vm = t.owner;
                    // The groups are kept alongside the built rows, and the rows are built with
                    // the preselected task type so it can be marked.
                    vm.groups = groups;
                    ArrayList<TaskTypeListItem> items
                            = TaskTypeViewModel.buildRows(groups, vm.preselected);
                    vm.items.setValue(items);
                    vm.screenState.update();
                }
                break;
            }
            case 15: {
                final SupportedFileExtensions extensions = (SupportedFileExtensions) response.body;
                final FileUploadViewModel.UploadTask t = (FileUploadViewModel.UploadTask) target;
                if (extensions != null) {
                    final ArrayList<String> supportedExtensions = extensions.supportedFileExtensions;
                    FileUploadViewModel vm = t.owner;
                    // Every selected file is checked before any upload starts, and the first
                    // unreadable or unsupported file aborts the whole batch with one message.
                    for (Uri uri : vm.uris) {
                        String ext = vm.uploadService.getExtension(uri);
                        if (ext == null) {
                            // The wording depends on how many files were picked: more than one
                            // gives "one of the selected files", a single file gives "the selected
                            // file".
                            vm.errorMessage.setValue(vm.uris.size() > 1
                                    ? "Unable to read one of the selected files"
                                    : "Unable to read the selected file");
                            return;
                        }
                        // substring(1) drops the first character, then the rest is lower-cased
                        // with the US locale, so ".PDF" becomes "pdf". contains compares with
                        // equals, so the supported list must hold that exact lower-case form.
                        ext = ext.substring(1).toLowerCase(Locale.US);
                        if (!supportedExtensions.contains(ext)) {
                            // The extension is shown upper-cased with its dot, for example "pdf"
                            // is reported as ".PDF".
                            vm.errorMessage.setValue("Contoso does not support uploading ." + ext.toUpperCase(Locale.US) + " files");
                            return;
                        }
                    }
                    // The holder wraps this upload task so the follow-up endpoint callback can
                    // reach the same owner.
                    UploadTaskHolder holder = new UploadTaskHolder(t);
                    ApiContext apiContext = vm.apiContext;
                    ApiAction action = apiContext.actions.find(ActionType.DOCUMENTS);
                    // Without a documents action there is no endpoint URL or key to call, so the
                    // method returns quietly and no upload is requested.
                    if (action == null) {
                        return;
                    }
                    String url = action.getUrl("getUploadEndpoint");
                    String key = action.getKey();
                    String token = apiContext.credentials.getToken();
                    // The endpoint request is built from the documents action's URL and key plus
                    // the current credential token, and it completes asynchronously through
                    // UploadResponseCallback.
                    apiContext.service.requestUploadEndpoint(url, key, token)
                            .enqueue(new UploadResponseCallback(holder));
                } else {
                    t.showError("Bad Response");
                }
                break;
            }
            case 16: {
                final UploadSession body = (UploadSession) response.body;
                final UploadTaskCallback t = (UploadTaskCallback) target;
                if (body == null) {
                    t.showError("getUploadEndpointResponse was null");
                } else {
                    // The session's URL map is read under the "upload" entry; that URL, the file's
                    // uri and its display name go to the upload runnable.
                    final String url = body.urls.get("upload").url;
                    final UploadService service = t.viewModel.uploadService;
                    UploadCompletionHandler callback = new UploadCompletionHandler(t);
                    // The transfer itself runs on AsyncTask's default executor, and the completion
                    // handler wrapping this callback receives its result.
                    AsyncTask.execute(new UploadRunnable(service,
                            t.uri, t.displayName, url, callback));
                }
                break;
            }
            default: {
                final UserList body = (UserList) response.body;
                final OrganizerViewModel.UsersCallback t = (OrganizerViewModel.UsersCallback) target;
                if (body != null) {
                    ArrayList<UserSummary> users = body.users;
                    // Recommended users are held back from the list during the loop, and then the
                    // recommended item is inserted at index 0. For example, users A, B
                    // (recommended) and C give the order B, A, C.
                    ArrayList<OrganizerItem> items = new ArrayList<>(users.size());
                    OrganizerItem recommendedItem = null;
                    OrganizerViewModel vm = t.owner;
                    for (UserSummary user : users) {
                        // checked marks the preselected organizer and recommended marks the id
                        // suggested by the appointment defaults; both are false whenever their
                        // reference value is null.
                        boolean checked = vm.preselectedOrganizer != null
                                && vm.preselectedOrganizer.userId == user.userId;
                        boolean recommended = vm.recommendedOrganizerId != null
                                && vm.recommendedOrganizerId == user.userId;
                        OrganizerItem item = new OrganizerItem(user, checked, recommended);
                        if (recommended) {
                            recommendedItem = item;
                        } else {
                            items.add(item);
                        }
                    }
                    if (recommendedItem != null) {
                        items.add(0, recommendedItem);
                    }
                    // The full list is kept in allOrganizers as well as published, and the empty
                    // state is refreshed after the publish so it evaluates the new list.
                    vm.allOrganizers = items;
                    vm.organizers.setValue(items);
                    vm.emptyState.update();
                } else {
                    t.showError("Bad Response");
                }
            }
        }

    }

    /**
     * Called when the server answered with an error. Most kinds show a fixed message, and only
     * kinds 13 and 15 surface details from the ApiError.
     */
    @Override
    public final void onErrorResponse(ApiResponse response, ApiError error) {
        switch (kind) {
            case 0: {
                SelectionViewModel.PartyCallback t = (SelectionViewModel.PartyCallback) target;
                t.showError("Bad Response");
                break;
            }
            case 1: {
                SelectionViewModel.ContactCallback t = (SelectionViewModel.ContactCallback) target;
                t.showError("Bad Response");
                break;
            }
            case 2: {
                final AppointmentEditorViewModel.SaveCallback t = (AppointmentEditorViewModel.SaveCallback) target;
                // The save-type kinds 2 and 11 use wording that distinguishes a rejected save from
                // a failed load.
                t.showError("API call succeeded but did not persist appointment");
                break;
            }
            case 3: {
                final AppointmentEditorViewModel.DefaultsCallback t = (AppointmentEditorViewModel.DefaultsCallback) target;
                t.showError("Bad Response");
                break;
            }
            case 4: {
                final AppointmentDetailViewModel.DetailCallback t = (AppointmentDetailViewModel.DetailCallback) target;
                t.showError("Bad Response");
                break;
            }
            case 5: {
                final AppointmentTypeViewModel.TypesCallback t = (AppointmentTypeViewModel.TypesCallback) target;
                t.showError("Bad Response");
                break;
            }
            case 6: {
                final AttachmentEntitySelectionViewModel.SearchCallback t = (AttachmentEntitySelectionViewModel.SearchCallback) target;
                t.showError("Bad Response");
                break;
            }
            case 7: {
                final NoteDetailState.CreateCallback t = (NoteDetailState.CreateCallback) target;
                t.showError("Bad Response");
                break;
            }
            case 8: {
                final CaseNotesViewModel.LoadCallback t = (CaseNotesViewModel.LoadCallback) target;
                t.showError("Bad response");
                break;
            }
            case 9: {
                final CaseDetailsViewModel.ReferenceCallback t = (CaseDetailsViewModel.ReferenceCallback) target;
                t.showError("Bad response");
                break;
            }
            case 10: {
                final LoginPresenter t = (LoginPresenter) target;
                t.showError("Bad response");
                break;
            }
            case 11: {
                final TaskSaveHandler t = (TaskSaveHandler) target;
                t.showError("Request sent but task did not persist");
                break;
            }
            case 12: {
                TaskDetailViewModel.DetailCallback t = (TaskDetailViewModel.DetailCallback) target;
                t.showError("Bad Response");
                break;
            }
            case 13: {
                // Combines the HTTP status with the server's friendly text, for example a 503
                // gives "HTTP Error code: 503 because " followed by that text.
                final String msg = "HTTP Error code: " + response.httpResponse.code() + " because " + error.friendlyErrorMessage;
                final StatusViewModel.StatusListener t = (StatusViewModel.StatusListener) target;
                t.showError(msg);
                break;
            }
            case 14: {
                final TaskTypeViewModel.TypesCallback t = (TaskTypeViewModel.TypesCallback) target;
                t.showError("Bad Response");
                break;
            }
            case 15: {
                final FileUploadViewModel.UploadTask t = (FileUploadViewModel.UploadTask) target;
                // File validation passes the server's friendly message through unchanged instead
                // of a fixed string.
                t.showError(error.friendlyErrorMessage);
                break;
            }
            case 16: {
                UploadTaskCallback t = (UploadTaskCallback) target;
                t.showError("Bad response");
                break;
            }
            default: {
                final OrganizerViewModel.UsersCallback t = (OrganizerViewModel.UsersCallback) target;
                t.showError("Bad Response");
            }
        }

    }

    /**
     * Called for transport failures where no HTTP response exists, so the throwable is not
     * inspected. Every kind maps to a network error message, with only the letter case differing
     * for kinds 7 and 16.
     */
    @Override
    public final void onFailure(Throwable throwable) {
        switch (kind) {
            case 0: {
                final SelectionViewModel.PartyCallback t = (SelectionViewModel.PartyCallback) target;
                t.showError("Network error");
                break;
            }
            case 1: {
                final SelectionViewModel.ContactCallback t = (SelectionViewModel.ContactCallback) target;
                t.showError("Network error");
                break;
            }
            case 2: {
                final AppointmentEditorViewModel.SaveCallback t = (AppointmentEditorViewModel.SaveCallback) target;
                t.showError("Network error");
                break;
            }
            case 3: {
                final AppointmentEditorViewModel.DefaultsCallback t = (AppointmentEditorViewModel.DefaultsCallback) target;
                t.showError("Network error");
                break;
            }
            case 4: {
                final AppointmentDetailViewModel.DetailCallback t = (AppointmentDetailViewModel.DetailCallback) target;
                t.showError("Network error");
                break;
            }
            case 5: {
                final AppointmentTypeViewModel.TypesCallback t = (AppointmentTypeViewModel.TypesCallback) target;
                t.showError("Network error");
                break;
            }
            case 6: {
                final AttachmentEntitySelectionViewModel.SearchCallback t = (AttachmentEntitySelectionViewModel.SearchCallback) target;
                t.showError("Network error");
                break;
            }
            case 7: {
                final NoteDetailState.CreateCallback t = (NoteDetailState.CreateCallback) target;
                t.showError("network error");
                break;
            }
            case 8: {
                final CaseNotesViewModel.LoadCallback t = (CaseNotesViewModel.LoadCallback) target;
                t.showError("Network error");
                break;
            }
            case 9: {
                final CaseDetailsViewModel.ReferenceCallback t = (CaseDetailsViewModel.ReferenceCallback) target;
                t.showError("Network error");
                break;
            }
            case 10: {
                final LoginPresenter t = (LoginPresenter) target;
                t.showError("Network error");
                break;
            }
            case 11: {
                final TaskSaveHandler t = (TaskSaveHandler) target;
                t.showError("Network error");
                break;
            }
            case 12: {
                final TaskDetailViewModel.DetailCallback t = (TaskDetailViewModel.DetailCallback) target;
                t.showError("Network error");
                break;
            }
            case 13: {
                final StatusViewModel.StatusListener t = (StatusViewModel.StatusListener) target;
                t.showError("Network error");
                break;
            }
            case 14: {
                final TaskTypeViewModel.TypesCallback t = (TaskTypeViewModel.TypesCallback) target;
                t.showError("Network error");
                break;
            }
            case 15: {
                final FileUploadViewModel.UploadTask t = (FileUploadViewModel.UploadTask) target;
                t.showError("Network error");
                break;
            }
            case 16: {
                final UploadTaskCallback t = (UploadTaskCallback) target;
                t.showError("network error");
                break;
            }
            default: {
                final OrganizerViewModel.UsersCallback t = (OrganizerViewModel.UsersCallback) target;
                t.showError("Network error");
            }
        }

    }
}
