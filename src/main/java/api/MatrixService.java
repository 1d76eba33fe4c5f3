/*
 * Declares the app's Retrofit calls, each returning a Call that does nothing until it is enqueued,
 * as ApiContext.loadCurrentUser does. Three bootstrap calls resolve against the service's base
 * URL. Every other call takes a full URL through @Url, which replaces that base. In the list
 * calls, page is a String and isFirstPage a primitive boolean, so both are always sent. The
 * entityType and entityId filters are omitted from the query when null.
 */
package api;

import app.api.LoginResult;
import app.notes2.EntityNoteLink;
import app.notes2.NoteIdHolder;
import app.notes2.NoteList;
import app.notes2.NoteTypeCatalog;
import app.user.UserEntry;
import app.user.UserList;

import attendees.AttendeeSearchResults;

import com.ixrato.matrixgo.api.calendar.AppointmentCreateRequest;
import com.ixrato.matrixgo.api.calendar.AppointmentDefaults;
import com.ixrato.matrixgo.api.calendar.AppointmentDeleteRequest;
import com.ixrato.matrixgo.api.calendar.AppointmentDetail;
import com.ixrato.matrixgo.api.calendar.AppointmentTypesResponse;
import com.ixrato.matrixgo.api.calendar.AppointmentUpdateRequest;
import com.ixrato.matrixgo.api.calendar.AppointmentsPage;

import document.DocumentCollection;

import documents.DocumentTypeFolders;
import documents.SupportedFileExtensions;
import documents.UploadSession;

import feature.FeatureVersion;

import java.util.List;

import model.task.TaskCreateRequest;
import model.task.TaskDetail;
import model.task.TaskId;
import model.task.TaskListResponse;
import model.task.TaskTypeGroupsResponse;
import model.task.TaskUpdateRequest;

import okhttp3.RequestBody;

import reference.ReferenceLinksResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import search.SearchResults;

import timezone.TimeZoneDatabaseResponse;

/**
 * The server's API. The three bootstrap calls are relative to the server the user typed; every
 * other call goes to a URL from the server's action map (ApiAction.getUrl), with the action's key
 * (its version) and the user's token as headers.
 */
public interface MatrixService {
    /**
     * Carries ApiAction.getKey(), which is the action's version string.
     */
    String KEY = "X-Api-Version";
    /**
     * The token is sent exactly as the caller passes it, with nothing added.
     */
    String TOKEN = "Authorization";

    /**
     * Sends the app's feature versions with only the token header and no version key, and gets a
     * list of the same type back.
     */
    @POST("featureVersions")
    Call<List<FeatureVersion>> checkFeatureVersions(@Body List<FeatureVersion> versions, @Header(TOKEN) String token);

    /**
     * Sends neither token nor key: only the apiName and version query parameters, answered with
     * the offered APIs.
     */
    @GET("discovery")
    Call<LoginResult> discover(@Query("apiName") String apiName, @Query("version") String version);

    @GET("apiActions")
    Call<ApiActions> getApiActions(@Header(TOKEN) String token);

    // USER
    @GET
    Call<UserEntry> getCurrentUser(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token);

    /**
     * Needs no parameters beyond the URL and the two headers.
     */
    @GET
    Call<TimeZoneDatabaseResponse> getTimeZone(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token);

    /**
     * Same shape as getTimeZone, returning a UserList.
     */
    @GET
    Call<UserList> getUsers(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token);

    // CALENDAR
    @GET
    Call<AppointmentsPage> getAppointmentsList(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("firstPage") boolean isFirstPage, @Query("page") String page,
            @Query("entityType") String entityType, @Query("entityId") Integer entityId);

    /**
     * appointmentId is a primitive int, so it is always sent, unlike the Integer filters, which
     * are skipped when null.
     */
    @GET
    Call<AppointmentDetail> getAppointment(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("appointmentId") int appointmentId);

    /**
     * Needs only the URL and headers, like the other type lookups.
     */
    @GET
    Call<AppointmentTypesResponse> getAppointmentTypes(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token);

    /**
     * With both filters null, neither query parameter is sent and the defaults are unscoped.
     */
    @GET
    Call<AppointmentDefaults> getAppointmentDefaults(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("entityType") String entityType, @Query("entityId") Integer entityId);

    /**
     * Void calls carry no body to read, so callers can only act on success or failure.
     */
    @POST
    Call<Void> createAppointment(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Body AppointmentCreateRequest request);

    /**
     * Sends the whole update request as the body of a PUT.
     */
    @PUT
    Call<Void> updateAppointment(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Body AppointmentUpdateRequest request);

    @HTTP(method = "DELETE", hasBody = true)
    Call<Void> deleteAppointment(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Body AppointmentDeleteRequest request);

    /**
     * Shares its result type with searchContacts, so both fill the same attendee list.
     */
    @GET
    Call<AttendeeSearchResults> getParties(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("entityType") String entityType, @Query("entityId") Integer entityId);

    /**
     * Adds a free-text query to the same optional entity filters as getParties.
     */
    @GET
    Call<AttendeeSearchResults> searchContacts(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("query") String query, @Query("entityType") String entityType, @Query("entityId") Integer entityId);

    // TASKS
    @GET
    Call<TaskListResponse> fetchTasks(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("firstPage") boolean isFirstPage, @Query("page") String page,
            @Query("entityType") String entityType, @Query("entityId") Integer entityId);

    /**
     * taskId is a primitive int and is always sent.
     */
    @GET
    Call<TaskDetail> getTask(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("taskId") int taskId);

    /**
     * Returns task types grouped, with no parameters besides the headers.
     */
    @GET
    Call<TaskTypeGroupsResponse> getTaskTypes(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token);

    /**
     * Create and update for tasks mirror the appointment pair: a POST to create, a PUT to update,
     * both with no reply body.
     */
    @POST
    Call<Void> createTask(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Body TaskCreateRequest request);

    @PUT
    Call<Void> updateTask(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Body TaskUpdateRequest request);

    /**
     * Same DELETE-with-body form as deleteAppointment, with the TaskId as the body.
     */
    @HTTP(method = "DELETE", hasBody = true)
    Call<Void> deleteTask(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Body TaskId request);

    // REFERENCE_LINKS
    @GET
    Call<ReferenceLinksResponse> getReferenceLinks(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("entityType") String entityType, @Query("entityId") int entityId);

    /**
     * AttachmentEntitySelectionViewModel calls this with the REFERENCE_LINKS action's
     * searchEntities URL, passing an empty query on its first load.
     */
    @GET
    Call<SearchResults> searchEntities(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("query") String query);

    // NOTE_REFERENCE
    @GET
    Call<NoteList> getNotesList(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("entityType") String entityType, @Query("entityId") Integer entityId);

    /**
     * Fetches the note types with no parameters besides the headers.
     */
    @GET
    Call<NoteTypeCatalog> getNoteTypes(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token);

    /**
     * The only create call here that returns a body, a NoteIdHolder, instead of Void.
     */
    @POST
    Call<NoteIdHolder> createNote(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Body EntityNoteLink request);

    // DOCUMENTS_EXPLORER
    @GET
    Call<DocumentCollection> getDocumentsList(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token,
            @Query("entityType") String entityType, @Query("entityId") Integer entityId,
            @Query("documentTypeId") Integer documentTypeId);

    /**
     * Document types come back as DocumentTypeFolders.
     */
    @GET
    Call<DocumentTypeFolders> getDocumentTypes(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token);

    // DOCUMENTS
    @GET
    Call<SupportedFileExtensions> getSupportedFileExtensions(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token);

    /**
     * A POST with no body, answered with an UploadSession.
     */
    @POST
    Call<UploadSession> requestUploadEndpoint(@Url String url, @Header(KEY) String key, @Header(TOKEN) String token);

    @PUT
    Call<Void> uploadFile(@Url String url, @Header(TOKEN) String token, @Query("fileName") String fileName,
            @Query("documentTypeId") Integer documentTypeId, @Query("entityType") String entityType,
            @Query("entityId") Integer entityId, @Body RequestBody content);
}
