/*
 * Calls the app's service interfaces directly against a fresh Backend at its base URL and checks
 * the replies. ApiClientFactory builds both MatrixService and DomainService. A feature-version
 * check and discovery lead to an auth config whose named URLs give the strategy and login
 * endpoints. A token then fetches the action list, and each action supplies its own endpoint URLs
 * and key for later calls. The tests also cover single sign-on redirects, error bodies parsed into
 * ApiError, paging, task create-read-delete, uploads and session expiry. signIn and await support
 * the tests that go through app classes, which read preferences and deliver replies on the main
 * looper.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import api.ActionType;
import api.ApiAction;
import api.ApiActions;
import api.ApiError;
import api.MatrixService;
import app.api.ApiInfo;
import app.api.AuthConfig;
import app.auth.AuthStrategy;
import app.auth.LoginRequest;
import app.auth.StrategyRequest;
import app.service.DomainService;
import app.tasks.TaskListCallback;
import app.tasks.TaskListRepository;
import app.user.UserEntry;
import app.user.UserList;
import client.ApiClientFactory;
import com.ixrato.matrixgo.api.calendar.AppointmentsPage;
import document.DocumentCollection;
import documents.UploadSession;
import feature.Feature;
import feature.FeatureVersion;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import model.task.Task;
import model.task.TaskCreateRequest;
import model.task.TaskDetail;
import model.task.TaskId;
import model.task.TaskListResponse;
import net.ApiResponse;
import network.ApiCallback;
import network.ErrorListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Response;

/** The app's services against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppServicesTest {
    private Backend backend;
    private MatrixService service;
    private DomainService domain;

    @Before
    public void start() throws IOException {
        // Each test gets its own backend, so data changed by one test such as created tasks or
        // expired tokens does not reach another; stop() shuts it down.
        backend = new Backend().start();
        service = ApiClientFactory.forDomain(backend.baseUrl());
        // The domain service is built from an ApiClientFactory that holds the application context,
        // unlike the static forDomain used for the main service.
        domain = new ApiClientFactory(RuntimeEnvironment.getApplication()).domainService(backend.baseUrl());
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void discoveryConfigAndAuthStrategyLeadToTheUser() throws IOException {
        // The reply lists the feature versions the backend accepts, and LOGIN comes back here
        // while backend.acceptLogin is left at its default.
        List<FeatureVersion> accepted = service.checkFeatureVersions(
                Collections.singletonList(new FeatureVersion(Feature.LOGIN, "1.0")), null).execute().body();
        assertEquals(1, accepted.size());
        assertEquals(Feature.LOGIN, accepted.get(0).feature);

        // The first discovered API's rootUrl and requestedVersion lead to the config, whose urls
        // map gives each endpoint by name, so no login URL is hard-coded.
        ApiInfo api = service.discover("LOGIN", "1.0").execute().body().apis.get(0);
        AuthConfig config = domain.getConfig(api.rootUrl, api.requestedVersion, null).execute().body();
        String strategyUrl = config.urls.get("getAuthStrategy").url;
        // The strategy depends on the user name: this user gets PASSWORD, and the SSO test's user
        // gets SSO.
        AuthStrategy password = domain.getAuthStrategy(strategyUrl, api.requestedVersion, new StrategyRequest("alice", "SHORT")).execute().body();
        assertEquals("PASSWORD", password.strategy);

        String token = domain.login(config.urls.get("login").url, api.requestedVersion,
                new LoginRequest("alice", "secret", "SHORT")).execute().body().accessToken;
        // The token unlocks the action list; find picks an action by type, and that action
        // supplies both the named URL and the key for the next call.
        ApiAction user = service.getApiActions(token).execute().body().find(ActionType.USER);
        UserEntry me = service.getCurrentUser(user.getUrl("getCurrentUser"), user.getKey(), token).execute().body();
        assertEquals("alice", me.userName);
        assertEquals(1, me.userInfo.userId);
        assertEquals("Alice Walker", me.userInfo.informalDisplayName);
    }

    @Test
    public void singleSignOnPageRedirectsToTheToken() throws IOException {
        AuthConfig config = config();
        AuthStrategy sso = domain.getAuthStrategy(config.urls.get("getAuthStrategy").url, "1.0", new StrategyRequest("dave", "LONG")).execute().body();
        assertEquals("SSO", sso.strategy);

        // Redirects are disabled so that the redirect reply can be inspected, including a Location
        // that uses the custom matrix-token scheme.
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        String page = http.newCall(new Request.Builder().url(sso.pageUrl).build()).execute().body().string();
        // Takes the link target between href=" (6 characters, hence +6) and the closing quote
        // before Continue, so a page containing href="X">Continue gives X.
        String next = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">Continue"));
        String location = http.newCall(new Request.Builder().url(next).build()).execute().header("Location");
        assertTrue(location, location.startsWith("matrix-token://"));

        // The token is everything after the scheme prefix and is used exactly as a password-login
        // token would be.
        String token = location.substring("matrix-token://".length());
        ApiAction user = service.getApiActions(token).execute().body().find(ActionType.USER);
        assertEquals("dave", service.getCurrentUser(user.getUrl("getCurrentUser"), user.getKey(), token).execute().body().userName);
    }

    @Test
    public void wrongPasswordAndRefusedLoginVersion() throws IOException {
        // A wrong password gives HTTP 400 with a JSON error body whose errorKey names the reason;
        // errorBody can be read only once, so it is parsed directly.
        Response<?> wrong = domain.login(config().urls.get("login").url, "1.0", new LoginRequest("alice", "nope", "SHORT")).execute();
        assertEquals(400, wrong.code());
        assertEquals("InvalidCredentials", ApiClientFactory.GSON.fromJson(wrong.errorBody().string(), ApiError.class).errorKey);

        // With login refused, the feature check returns an empty list instead of an error.
        backend.acceptLogin = false;
        assertTrue(service.checkFeatureVersions(Collections.singletonList(new FeatureVersion(Feature.LOGIN, "1.0")), null)
                .execute().body().isEmpty());
    }

    @Test
    public void notesOnlyAccountHasNoCalendar() throws IOException {
        // backend.login returns a token directly and skips the HTTP login flow; for an account
        // without a calendar, find returns null.
        ApiActions actions = service.getApiActions(backend.login("carol")).execute().body();
        assertNotNull(actions.find(ActionType.NOTE_REFERENCE));
        assertNull(actions.find(ActionType.CALENDAR));
    }

    @Test
    public void appointmentsComeInPages() throws IOException {
        String token = backend.login("alice");
        ApiAction calendar = service.getApiActions(token).execute().body().find(ActionType.CALENDAR);
        String url = calendar.getUrl("getAppointmentsList");

        // The first page holds 5 appointments and a nextPage URL; the second request follows that
        // URL, returns the last 2, and ends paging with a null nextPage.
        AppointmentsPage first = service.getAppointmentsList(url, calendar.getKey(), token, true, null, null, null).execute().body();
        assertEquals(5, first.appointments.size());
        assertEquals(1001, first.appointments.get(0).appointmentId);
        assertNotNull(first.urls.nextPage);

        AppointmentsPage second = service.getAppointmentsList(first.urls.nextPage, calendar.getKey(), token, false, null, null, null).execute().body();
        assertEquals(2, second.appointments.size());
        assertEquals(1008, second.appointments.get(1).appointmentId);
        assertNull(second.urls.nextPage);
    }

    @Test
    public void taskListRepositoryLoadsACaseTasksPageByPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The repository takes its domain, actions and token from preferences, so signIn must run
        // before it is built.
        signIn(app, "alice");
        TaskListRepository repository = new TaskListRepository(app);
        Map<String, Object> matter = new HashMap<>();
        matter.put("entityType", "Matter");
        matter.put("entityId", 101.0);
        List<ArrayList<Task>> pages = new ArrayList<>();
        // Pages are collected in arrival order, and any error fails the test.
        TaskListCallback callback = new TaskListCallback() {
            @Override
            public void onTasksLoaded(ArrayList<Task> tasks) {
                pages.add(tasks);
            }

            @Override
            public void onSessionExpired() {
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        };

        // true starts from the first page and stores nextPageUrl, and false continues from it;
        // here the case's 6 tasks arrive as 5 and then 1, after which nextPageUrl is null.
        repository.loadTasks(callback, true, matter);
        await(() -> pages.size() == 1);
        assertEquals(5, pages.get(0).size());
        assertEquals("Call Tom Lee", pages.get(0).get(0).name);
        assertNotNull(repository.nextPageUrl);

        repository.loadTasks(callback, false, matter);
        await(() -> pages.size() == 2);
        assertEquals(1, pages.get(1).size());
        assertNull(repository.nextPageUrl);
    }

    @Test
    public void createdTaskCanBeReadAndDeleted() throws IOException {
        String token = backend.login("alice");
        ApiAction tasks = service.getApiActions(token).execute().body().find(ActionType.TASKS);
        // A fixed instant gives an exact value, so the equality check later shows the due date
        // survives the round trip.
        Date due = new Date(1900000000000L);

        Response<Void> created = service.createTask(tasks.getUrl("createTask"), tasks.getKey(), token,
                new TaskCreateRequest(2, "Review the reply", 2, "High", due, null, "Before filing", "Matter", 102)).execute();
        // Create answers 201 with no body, so the new task's id is found by listing the case's
        // tasks and matching the name; the loop keeps the last match.
        assertEquals(201, created.code());
        TaskListResponse list = service.fetchTasks(tasks.getUrl("getTasksList"), tasks.getKey(), token, true, null, "Matter", 102).execute().body();
        Task task = null;
        for (Task t : list.tasks) {
            task = "Review the reply".equals(t.name) ? t : task;
        }
        assertNotNull(task);
        assertEquals(due, task.dueDate);

        TaskDetail detail = service.getTask(tasks.getUrl("getTask"), tasks.getKey(), token, task.taskId).execute().body();
        assertEquals(2, detail.assignee.userId);
        assertEquals("Review Document", detail.taskType.typeName);

        // Delete answers 204, and a later read of the same id gets 404 with errorKey TaskNotFound.
        assertEquals(204, service.deleteTask(tasks.getUrl("deleteTask"), tasks.getKey(), token, new TaskId(task.taskId)).execute().code());
        Response<TaskDetail> gone = service.getTask(tasks.getUrl("getTask"), tasks.getKey(), token, task.taskId).execute();
        assertEquals(404, gone.code());
        assertEquals("TaskNotFound", ApiClientFactory.GSON.fromJson(gone.errorBody().string(), ApiError.class).errorKey);
    }

    @Test
    public void uploadedFileBecomesACaseDocument() throws IOException {
        String token = backend.login("alice");
        ApiActions actions = service.getApiActions(token).execute().body();
        ApiAction upload = actions.find(ActionType.DOCUMENTS);
        assertTrue(service.getSupportedFileExtensions(upload.getUrl("getSupportedFileExtensions"), upload.getKey(), token)
                .execute().body().supportedFileExtensions.contains("txt"));

        // Uploading takes two steps: request a session, then send the file to its "upload" URL;
        // type id 12 is what the listing later reports as Correspondence - Email.
        UploadSession session = service.requestUploadEndpoint(upload.getUrl("getUploadEndpoint"), upload.getKey(), token).execute().body();
        RequestBody file = RequestBody.create(MediaType.parse("text/plain"), "minutes of the call");
        assertEquals(201, service.uploadFile(session.urls.get("upload").url, token, "Call minutes.txt", 12, "Matter", 103, file).execute().code());

        ApiAction explorer = actions.find(ActionType.DOCUMENTS_EXPLORER);
        DocumentCollection documents = service.getDocumentsList(explorer.getUrl("getDocumentsList"), explorer.getKey(), token, "Matter", 103, null)
                .execute().body();
        // Exactly one document is expected, so this case must hold no other documents beforehand.
        assertEquals(1, documents.documents.size());
        assertEquals("Call minutes.txt", documents.documents.get(0).name);
        assertEquals("Correspondence - Email", documents.documents.get(0).fullTypeName);
    }

    @Test
    public void expiredTokenEndsInSessionExpired() throws Exception {
        String token = backend.login("alice");
        ApiAction user = service.getApiActions(token).execute().body().find(ActionType.USER);
        // The token expires after the action list is fetched, so only getUsers meets the expiry.
        backend.store.expire(token);
        boolean[] expired = {false};
        ErrorListener listener = new ErrorListener() {
            @Override
            public void onSessionExpired() {
                expired[0] = true;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        };

        // ApiCallback sends a 401 to the listener's onSessionExpired instead of onResponse; the
        // reply arrives on the main looper, so await must run it.
        service.getUsers(user.getUrl("getUsers"), user.getKey(), token).enqueue(new ApiCallback<UserList>(listener) {
            @Override
            public void onResponse(ApiResponse<UserList> response) {
                throw new AssertionError("users loaded with an expired token");
            }
        });
        await(() -> expired[0]);
        // An unknown token also gets 401 directly from the action list.
        assertEquals(401, service.getApiActions("unknown").execute().code());
    }

    /**
     * Repeats the discovery steps of the first test for tests that only need the auth config.
     */
    private AuthConfig config() throws IOException {
        ApiInfo api = service.discover("LOGIN", "1.0").execute().body().apis.get(0);
        return domain.getConfig(api.rootUrl, api.requestedVersion, null).execute().body();
    }

    /** What a finished login leaves in the preferences, which every ApiContext reads. */
    private void signIn(Context context, String userName) throws IOException {
        // Login happens over the backend directly, and the action list is stored serialized with
        // the same Gson the client uses, so app code can read it back.
        String token = backend.login(userName);
        ApiActions actions = service.getApiActions(token).execute().body();
        // commit writes synchronously, so the values exist before any ApiContext reads them; the
        // token goes into a separate preferences file from the domain, actions and user name.
        context.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE).edit()
                .putString("matrixDomain", backend.baseUrl())
                .putString("apiActions", ApiClientFactory.GSON.toJson(actions))
                .putString("authenticatedUser-userName", userName)
                .commit();
        context.getSharedPreferences("app_pref", Context.MODE_PRIVATE).edit()
                .putString("authenticatedUser-accessToken", token)
                .commit();
    }

    /** Runs the main looper, where replies arrive, until done; at most 5 seconds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 5 ms while running queued main-looper work; the final check fails with a
        // message if the condition still does not hold after the deadline.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no reply within 5 seconds", done.getAsBoolean());
    }
}
