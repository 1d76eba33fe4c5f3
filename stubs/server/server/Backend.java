/*
 * Backend stand-in: a small HTTP server that stands in for the app's case-management server,
 * which cannot be had here. It listens on 127.0.0.1 on a free port, keeps its data in memory
 * (Store, seeded from seed.json next to this file) and computes each answer from the store and
 * the request. Only the three bootstrap paths are known to the app; every other path below is
 * handed out by this server (login config, action map, page URLs), so the server owns them.
 *
 * Conventions: JSON bodies, dates "yyyy-MM-dd'T'HH:mm:ssZ" (e.g. 2030-03-04T09:00:00-0500).
 * Headers: "Authorization: <token>" ("Bearer <token>" accepted) on /apiActions and every /api,
 * /files and /pages call, else 401; "X-Api-Version" is not checked.
 * Errors: {errorKey, displayName, friendlyErrorMessage}.
 * GET arguments are query parameters. Lists come in pages of pageSize: page=N (as in the nextPage URL),
 * else firstPage=true for the first and firstPage=false for the one after the last this session got.
 * Seed users: alice and bob (password "secret"), carol (notes-only), dave (single sign-on).
 * Switches for tests: acceptLogin (false: forced upgrade), offerLoginApi (false: discovery lists no API),
 * pageSize, store.expire(token), login(user).
 *
 * Bootstrap (relative to the server address)
 *   POST /featureVersions   [{feature, version}] -> the accepted entries (LOGIN "1.0"; [] when refused)
 *   GET  /discovery?apiName=LOGIN&version=1.0 -> {apis:[{apiName, rootUrl, requestedVersion}]}
 *   GET  /apiActions        -> {actions:[{apiName, version, urls:{name:{url}}}]} (notes-only: USER,
 *                              NOTE_REFERENCE, REFERENCE_LINKS)
 * Login (handed out in the config)
 *   GET  /login/config      -> {urls:{login:{url}, getAuthStrategy:{url}}}
 *   POST /login/strategy    {username, sessionLength} -> {strategy:"PASSWORD"} | {strategy:"SSO", pageUrl}
 *   POST /login/password    {username, password, sessionLength} -> {accessToken}; 400 InvalidCredentials
 *   GET  /sso?username=     HTML page linking to /sso/authorize; unknown user -> 404 page
 *   GET  /sso/authorize?username= -> 302 Location: matrix-token://<token>
 * USER
 *   GET  /api/user/current  -> {userName, userInfo:{userId, formalDisplayName, informalDisplayName}}
 *   GET  /api/user/timezone -> {tzDatabaseId}
 *   GET  /api/users         -> {users:[UserSummary]}
 * CALENDAR
 *   GET  /api/appointments?firstPage&page&entityType&entityId -> {pageSize, appointments:[{appointmentId,
 *        subject, startTime, endTime, typeColor, allDay, noTime, location}], urls:{prevPage, nextPage}}
 *        (a case's appointments, or the user's upcoming ones)
 *   GET  /api/appointment?appointmentId= -> {appointmentId, createdOn, lastModifiedOn, attachments:[SearchEntity],
 *        readOnlyMode, readOnlyMessage, subject, location, appointmentType, startTime, endTime, allDay, noTime,
 *        createdBy, lastModifiedBy, organizer, attendees:[{appointmentAttendeeId, type, attendeeId:{id, type},
 *        informalDisplayName, formalDisplayName}], description}; 404 AppointmentNotFound
 *   GET  /api/appointment/types -> {appointmentTypeGroups:[{groupName, appointmentTypes:[{typeName, typeId,
 *        groupName, fullDisplayName, defaultStartTime, defaultEndTime, defaultTimeInterval, defaultSelectedTimeOption}]}]}
 *   GET  /api/appointment/defaults?entityType&entityId -> {entityId, entityType, defaultSubject, defaultLocation,
 *        defaultOrganizerId}
 *   POST   /api/appointments {entityId, entityType, appointmentTypeId, subject, location, allDay, noTime, startTime,
 *          endTime, organizerUserId, description, attendees:[{id, type}]} -> 201
 *   PUT    /api/appointments {appointmentId, ...the same without entity..., attendeeUpdates:[{id, action:"Add"|"Remove",
 *          type}]} -> 204; 404 AppointmentNotFound, 403 AppointmentReadOnly (readOnlyMode "Full")
 *   DELETE /api/appointments {appointmentId} -> 204; 404, 403 as above
 *   GET  /api/appointment/parties?entityType&entityId -> {attendeeResults:[{type, attendeeId:{id, type},
 *        informalDisplayName, formalDisplayName}]}
 *   GET  /api/contacts?query&entityType&entityId -> the same shape: the case's parties, then users and contacts
 *        whose names have words starting with every query word
 * TASKS
 *   GET  /api/tasks?firstPage&page&entityType&entityId -> {pageSize, tasks:[{taskId, name, description, dueDate,
 *        priority, relatedEntityDisplay, isService, isRead, isComplete, isChecklistItem, canComplete}],
 *        urls:{prevPage, nextPage}} (a case's tasks, or the user's)
 *   GET  /api/task?taskId= -> {taskId, name, description, priority, dueOn, startedOn, completedOn, isComplete,
 *        isChecklistItem, isService, checklistItemAnswer, taskType, assignee, attachments:[SearchEntity],
 *        editPermissions:[String]} (marks the task read); 404 TaskNotFound
 *   GET  /api/task/types -> {taskTypeGroups:[{groupName, taskTypes:[{typeId, typeName, groupName, fullDisplayName}]}]}
 *   POST   /api/tasks {taskTypeId, name, assignedToUserId, priority, dueOn, startedOn, completedOn, description,
 *          entityType, entityId} -> 201
 *   PUT    /api/tasks {taskId, taskTypeId, name, assignedToUserId, priority, dueOn, startedOn, completedOn,
 *          description, checklistItemAnswer} -> 204; 404 TaskNotFound, 403 UnauthorizedTaskEdit
 *   DELETE /api/tasks {taskId} -> 204; 404 TaskNotFound, 403 UnauthorizedTaskDeletion
 * REFERENCE_LINKS
 *   GET  /api/case/links?entityType&entityId -> {matterNumber, matterTitle, referenceActionItems:[{name, pageUrl,
 *        count, icon:{font, characterCode}, nativeAction:{apiName, action, params:{entityType, entityId}}}]}
 *   GET  /api/cases?query -> {entities:[{entityId, entityType, mainDisplay, firstSubDisplay, secondSubDisplay}]}
 * NOTE_REFERENCE
 *   GET  /api/notes?entityType&entityId -> {notes:[{authorCreatedBy, typeId, description:{displayText, isAbridged},
 *        icon:{font, characterCode}, iconColor, isImportant, url}]}
 *   GET  /api/note/types -> {defaultNoteTypeId, noteTypeGroups:[{noteTypeGroupId, groupName, noteTypes:[{noteTypeId,
 *        typeName, fullDisplayName}]}]}
 *   POST /api/notes {entityId, entityType, noteTypeId, description} -> 201 {noteId}
 * DOCUMENTS_EXPLORER
 *   GET  /api/documents?entityType&entityId&documentTypeId -> {documents:[{name, url, previewType, fullTypeName,
 *        typeName, typeId, creationDate}]}
 *   GET  /api/document/types -> {documentTypeFolders:[{id, name, documentTypes:[{id, name, folderName, fullDisplayName}]}]}
 * DOCUMENTS
 *   GET  /api/upload/extensions -> {supportedFileExtensions:[...]}
 *   POST /api/upload/sessions -> {createRequestId, urls:{upload:{url}}}
 *   PUT  /api/upload/<createRequestId>?fileName&documentTypeId&entityType&entityId, body = the file -> 201;
 *        stored as a document of the case; 404 for an unknown session, 413 over the upload limit,
 *        415 UnsupportedFileType
 * Pages (Authorization as above)
 *   GET  /files/<documentId> -> the document's bytes
 *   GET  /pages/glance?entityType&entityId, /pages/note?noteId=, /pages/document?documentId= -> HTML
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class Backend {
    /** The seed file, relative to the project root (the working directory of Maven's tests). */
    public static final Path SEED = Paths.get("stubs", "server", "server", "seed.json");
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    public final Store store;
    /** Off: the LOGIN feature version check accepts nothing (the forced-upgrade job). */
    public volatile boolean acceptLogin = true;
    /** Off: the discovery answers with an empty API list. */
    public volatile boolean offerLoginApi = true;
    public volatile int pageSize = 5;
    /** Session length in minutes by the login's sessionLength. */
    public final Map<String, Integer> sessionMinutes = new HashMap<>();

    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;

    private interface Route {
        Object answer(Request r) throws Fail;
    }

    /** An error reply. */
    static final class Fail extends Exception {
        final int status;
        final String key;

        Fail(int status, String key, String message) {
            super(message);
            this.status = status;
            this.key = key;
        }
    }

    /** A reply other than a 200 JSON body: a status, a content type and a body (or none). */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String location;

        Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final String token;
        Store.Session session;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    query.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            body = readAll(ex.getRequestBody());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        }

        JsonObject json() throws Fail {
            try {
                return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "InvalidRequest", "The request body is not a JSON object.");
            }
        }

        String param(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        Integer intParam(String name) throws Fail {
            String v = param(name);
            try {
                return v == null ? null : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, "InvalidRequest", "Parameter " + name + " is not a number.");
            }
        }

        int required(String name) throws Fail {
            Integer v = intParam(name);
            if (v == null) {
                throw new Fail(400, "InvalidRequest", "Parameter " + name + " is missing.");
            }
            return v;
        }

        int userId() {
            return session.user.get("userId").getAsInt();
        }
    }

    public Backend() throws IOException {
        this(SEED);
    }

    public Backend(Path seed) throws IOException {
        store = new Store(seed);
        sessionMinutes.put("SHORT", 30);
        sessionMinutes.put("STANDARD", 8 * 60);
        sessionMinutes.put("LONG", 30 * 24 * 60);
        routes();
    }

    public Backend start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address to type into the login form, e.g. http://127.0.0.1:40123 */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Logs a user in without the app, as the password login does; returns the token. */
    public String login(String userName) {
        return store.openSession(store.user(userName), sessionMinutes.get("SHORT") * 60000L);
    }

    private void routes() {
        routes.put("POST /featureVersions", this::featureVersions);
        routes.put("GET /discovery", r -> {
            if (!"LOGIN".equals(r.param("apiName"))) {
                throw new Fail(404, "ApiNotFound", "This server offers no API named " + r.param("apiName") + ".");
            }
            return !offerLoginApi ? obj("apis", arr()) : obj("apis", arr(obj("apiName", "LOGIN", "rootUrl", baseUrl() + "/login/config",
                    "requestedVersion", r.param("version") != null ? r.param("version") : "1.0")));
        });
        routes.put("GET /apiActions", this::actions);
        routes.put("GET /login/config", r -> obj("urls", obj("login", url("/login/password"), "getAuthStrategy", url("/login/strategy"))));
        routes.put("POST /login/strategy", this::strategy);
        routes.put("POST /login/password", this::password);
        routes.put("GET /sso", this::ssoPage);
        routes.put("GET /sso/authorize", this::ssoAuthorize);

        routes.put("GET /api/user/current", r -> obj("userName", r.session.user.get("userName"), "userInfo", summary(r.session.user)));
        routes.put("GET /api/user/timezone", r -> obj("tzDatabaseId", store.data.get("timeZone")));
        routes.put("GET /api/users", r -> {
            JsonArray users = new JsonArray();
            for (JsonElement u : store.list("users")) {
                users.add(summary(u.getAsJsonObject()));
            }
            return obj("users", users);
        });

        routes.put("GET /api/appointments", this::appointments);
        routes.put("GET /api/appointment", r -> appointmentDetail(appointment(r.required("appointmentId"))));
        routes.put("GET /api/appointment/types", r -> groups(store.list("appointmentTypes"), "appointmentTypeGroups", "appointmentTypes", "color"));
        routes.put("GET /api/appointment/defaults", this::appointmentDefaults);
        routes.put("POST /api/appointments", this::createAppointment);
        routes.put("PUT /api/appointments", this::updateAppointment);
        routes.put("DELETE /api/appointments", this::deleteAppointment);
        routes.put("GET /api/appointment/parties", r -> obj("attendeeResults", parties(entity(r), null)));
        routes.put("GET /api/contacts", this::contacts);

        routes.put("GET /api/tasks", this::tasks);
        routes.put("GET /api/task", this::taskDetail);
        routes.put("GET /api/task/types", r -> groups(store.list("taskTypes"), "taskTypeGroups", "taskTypes", "isChecklistItem"));
        routes.put("POST /api/tasks", this::createTask);
        routes.put("PUT /api/tasks", this::updateTask);
        routes.put("DELETE /api/tasks", this::deleteTask);

        routes.put("GET /api/case/links", this::referenceLinks);
        routes.put("GET /api/cases", this::cases);

        routes.put("GET /api/notes", this::notes);
        routes.put("GET /api/note/types", r -> obj("defaultNoteTypeId", store.data.get("defaultNoteTypeId"), "noteTypeGroups", store.list("noteTypeGroups")));
        routes.put("POST /api/notes", this::createNote);

        routes.put("GET /api/documents", this::documents);
        routes.put("GET /api/document/types", r -> obj("documentTypeFolders", store.list("documentTypeFolders")));

        routes.put("GET /api/upload/extensions", r -> obj("supportedFileExtensions", store.data.get("supportedFileExtensions")));
        routes.put("POST /api/upload/sessions", r -> {
            String id = UUID.randomUUID().toString();
            store.uploads.put(id, new byte[0]);
            return obj("createRequestId", id, "urls", obj("upload", url("/api/upload/" + id)));
        });
        routes.put("PUT /api/upload/", this::upload);

        routes.put("GET /files/", r -> {
            JsonObject doc = store.find("documents", "documentId", number(r.path.substring("/files/".length())));
            if (doc == null) {
                throw new Fail(404, "DocumentNotFound", "The document no longer exists.");
            }
            return new Reply(200, contentType(doc.get("name").getAsString()), Base64.getDecoder().decode(doc.get("content").getAsString()), null);
        });
        routes.put("GET /pages/glance", r -> {
            JsonObject e = entity(r);
            return html(e.get("mainDisplay").getAsString(), "Matter " + e.get("firstSubDisplay").getAsString()
                    + " for " + e.get("secondSubDisplay").getAsString());
        });
        routes.put("GET /pages/note", r -> {
            JsonObject note = store.find("notes", "noteId", r.required("noteId"));
            if (note == null) {
                throw new Fail(404, "NoteNotFound", "The note no longer exists.");
            }
            return html("Note", note.get("text").getAsString());
        });
        routes.put("GET /pages/document", r -> {
            JsonObject doc = store.find("documents", "documentId", r.required("documentId"));
            if (doc == null) {
                throw new Fail(404, "DocumentNotFound", "The document no longer exists.");
            }
            return html(doc.get("name").getAsString(), new String(Base64.getDecoder().decode(doc.get("content").getAsString()), StandardCharsets.UTF_8));
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request(ex);
            Route route = routes.get(r.method + " " + r.path);
            if (route == null && r.path.lastIndexOf('/') > 0) {
                route = routes.get(r.method + " " + r.path.substring(0, r.path.lastIndexOf('/') + 1));
            }
            Object answer;
            try {
                if (route == null) {
                    throw new Fail(404, "NotFound", "No such resource: " + r.method + " " + r.path);
                }
                if (r.path.startsWith("/api/") || r.path.startsWith("/files/") || r.path.startsWith("/pages/")) {
                    r.session = store.session(r.token);
                    if (r.session == null) {
                        throw new Fail(401, "SessionExpired", "Your session expired. Please log back in.");
                    }
                }
                synchronized (store) {
                    answer = route.answer(r);
                }
            } catch (IllegalArgumentException e) {
                answer = error(new Fail(400, "InvalidRequest", e.getMessage()));
            } catch (Fail f) {
                answer = error(f);
            }
            Reply reply = answer instanceof Reply ? (Reply) answer
                    : new Reply(200, "application/json", gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8), null);
            if (reply.type != null) {
                ex.getResponseHeaders().set("Content-Type", reply.type);
            }
            if (reply.location != null) {
                ex.getResponseHeaders().set("Location", reply.location);
            }
            ex.sendResponseHeaders(reply.status, reply.body == null ? -1 : reply.body.length);
            if (reply.body != null) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Reply error(Fail f) {
        return new Reply(f.status, "application/json", gson.toJson(obj("errorKey", f.key,
                "displayName", f.key.replaceAll("([a-z])([A-Z])", "$1 $2"), "friendlyErrorMessage", f.getMessage()))
                .getBytes(StandardCharsets.UTF_8), null);
    }

    // Login

    private Object featureVersions(Request r) throws Fail {
        JsonArray accepted = new JsonArray();
        JsonArray asked;
        try {
            asked = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(400, "InvalidRequest", "The request body is not a JSON array.");
        }
        for (JsonElement e : asked) {
            JsonObject v = e.getAsJsonObject();
            if (acceptLogin && "LOGIN".equals(text(v, "feature")) && "1.0".equals(text(v, "version"))) {
                accepted.add(v);
            }
        }
        return accepted;
    }

    private Object actions(Request r) throws Fail {
        r.session = store.session(r.token);
        if (r.session == null) {
            throw new Fail(401, "SessionExpired", "Your session expired. Please log back in.");
        }
        JsonArray actions = new JsonArray();
        actions.add(action("USER", "getCurrentUser", "/api/user/current", "getTimeZone", "/api/user/timezone", "getUsers", "/api/users"));
        actions.add(action("REFERENCE_LINKS", "getReferenceLinks", "/api/case/links", "searchEntities", "/api/cases"));
        actions.add(action("NOTE_REFERENCE", "getNotesList", "/api/notes", "getNoteTypes", "/api/note/types", "createNote", "/api/notes"));
        if (!flag(r.session.user, "notesOnly")) {
            actions.add(action("CALENDAR", "getAppointmentsList", "/api/appointments", "getAppointment", "/api/appointment",
                    "getAppointmentTypes", "/api/appointment/types", "getAppointmentDefaults", "/api/appointment/defaults",
                    "createAppointment", "/api/appointments", "updateAppointment", "/api/appointments",
                    "deleteAppointment", "/api/appointments", "getParties", "/api/appointment/parties", "searchContacts", "/api/contacts"));
            actions.add(action("TASKS", "getTasksList", "/api/tasks", "getTask", "/api/task", "getTaskTypes", "/api/task/types",
                    "createTask", "/api/tasks", "updateTask", "/api/tasks", "deleteTask", "/api/tasks"));
            actions.add(action("DOCUMENTS_EXPLORER", "getDocumentsList", "/api/documents", "getDocumentTypes", "/api/document/types"));
            actions.add(action("DOCUMENTS", "getSupportedFileExtensions", "/api/upload/extensions", "getUploadEndpoint", "/api/upload/sessions"));
        }
        return obj("actions", actions);
    }

    private JsonObject action(String apiName, String... namesAndPaths) {
        JsonObject urls = new JsonObject();
        for (int i = 0; i < namesAndPaths.length; i += 2) {
            urls.add(namesAndPaths[i], url(namesAndPaths[i + 1]));
        }
        return obj("apiName", apiName, "version", "1.0", "urls", urls);
    }

    private Object strategy(Request r) throws Fail {
        String username = text(r.json(), "username");
        JsonObject user = username == null ? null : store.user(username);
        if (user != null && flag(user, "sso")) {
            return obj("strategy", "SSO", "pageUrl", baseUrl() + "/sso?username=" + encode(username));
        }
        return obj("strategy", "PASSWORD");
    }

    private Object password(Request r) throws Fail {
        JsonObject body = r.json();
        JsonObject user = store.user(String.valueOf(text(body, "username")));
        if (user == null || flag(user, "sso") || !user.get("password").getAsString().equals(text(body, "password"))) {
            throw new Fail(400, "InvalidCredentials", "The user name or password is incorrect.");
        }
        return obj("accessToken", store.openSession(user, minutes(text(body, "sessionLength")) * 60000L));
    }

    private long minutes(String sessionLength) {
        Integer m = sessionMinutes.get(sessionLength);
        return m != null ? m : sessionMinutes.get("SHORT");
    }

    private Object ssoPage(Request r) {
        JsonObject user = store.user(String.valueOf(r.param("username")));
        if (user == null || !flag(user, "sso")) {
            return new Reply(404, "text/html", page("Sign-in failed", "No single sign-on account for this user.", null), null);
        }
        String next = baseUrl() + "/sso/authorize?username=" + encode(r.param("username"));
        return new Reply(200, "text/html", page("Single sign-on", "Signing in as " + user.get("informalDisplayName").getAsString(), next), null);
    }

    private Object ssoAuthorize(Request r) {
        JsonObject user = store.user(String.valueOf(r.param("username")));
        if (user == null || !flag(user, "sso")) {
            return new Reply(404, "text/html", page("Sign-in failed", "No single sign-on account for this user.", null), null);
        }
        return new Reply(302, null, null, "matrix-token://" + store.openSession(user, minutes("STANDARD") * 60000L));
    }

    // Calendar

    private Object appointments(Request r) throws Fail {
        JsonObject e = r.param("entityId") != null ? entity(r) : null;
        List<JsonObject> found = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement el : store.list("appointments")) {
            JsonObject a = el.getAsJsonObject();
            boolean mine = a.get("organizerUserId").getAsInt() == r.userId() || attends(a, "User", r.userId());
            if (e != null ? contains(a.getAsJsonArray("entities"), e.get("entityId").getAsInt())
                    : mine && date(a.get("endTime").getAsString()).getTime() >= now) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing(a -> date(a.get("startTime").getAsString())));
        JsonArray rows = new JsonArray();
        JsonObject urls = new JsonObject();
        for (JsonObject a : page(r, found, urls)) {
            JsonObject type = store.find("appointmentTypes", "typeId", a.get("appointmentTypeId").getAsInt());
            rows.add(obj("appointmentId", a.get("appointmentId"), "subject", a.get("subject"), "startTime", a.get("startTime"),
                    "endTime", a.get("endTime"), "typeColor", type.get("color"), "allDay", a.get("allDay"), "noTime", a.get("noTime"),
                    "location", a.get("location")));
        }
        return obj("pageSize", pageSize, "appointments", rows, "urls", urls);
    }

    private JsonObject appointment(int id) throws Fail {
        JsonObject a = store.find("appointments", "appointmentId", id);
        if (a == null) {
            throw new Fail(404, "AppointmentNotFound", "The appointment no longer exists.");
        }
        return a;
    }

    private JsonObject appointmentDetail(JsonObject a) {
        JsonArray attachments = new JsonArray();
        for (JsonElement id : a.getAsJsonArray("entities")) {
            attachments.add(searchEntity(store.find("entities", "entityId", id.getAsInt())));
        }
        JsonArray attendees = new JsonArray();
        int index = 0;
        for (JsonElement el : a.getAsJsonArray("attendees")) {
            JsonObject at = el.getAsJsonObject();
            JsonObject person = person(at.get("type").getAsString(), at.get("id").getAsInt());
            attendees.add(obj("appointmentAttendeeId", a.get("appointmentId").getAsInt() * 100 + index++, "type", at.get("type"),
                    "attendeeId", obj("id", at.get("id"), "type", at.get("type")),
                    "informalDisplayName", person.get("informalDisplayName"), "formalDisplayName", person.get("formalDisplayName")));
        }
        JsonObject type = store.find("appointmentTypes", "typeId", a.get("appointmentTypeId").getAsInt()).deepCopy();
        type.remove("color");
        return obj("appointmentId", a.get("appointmentId"), "createdOn", a.get("createdOn"), "lastModifiedOn", a.get("lastModifiedOn"),
                "attachments", attachments, "readOnlyMode", a.get("readOnlyMode"), "readOnlyMessage", a.get("readOnlyMessage"),
                "subject", a.get("subject"), "location", a.get("location"), "appointmentType", type,
                "startTime", a.get("startTime"), "endTime", a.get("endTime"), "allDay", a.get("allDay"), "noTime", a.get("noTime"),
                "createdBy", userRef(a.get("createdBy")), "lastModifiedBy", userRef(a.get("lastModifiedBy")),
                "organizer", userRef(a.get("organizerUserId")), "attendees", attendees, "description", a.get("description"));
    }

    private Object appointmentDefaults(Request r) throws Fail {
        JsonObject e = entity(r);
        String location = null;
        for (JsonElement el : store.list("appointments")) {
            JsonObject a = el.getAsJsonObject();
            if (contains(a.getAsJsonArray("entities"), e.get("entityId").getAsInt()) && a.get("location").isJsonPrimitive()) {
                location = a.get("location").getAsString();
            }
        }
        return obj("entityId", e.get("entityId"), "entityType", e.get("entityType"), "defaultSubject", e.get("mainDisplay").getAsString() + " meeting",
                "defaultLocation", location, "defaultOrganizerId", r.userId());
    }

    private Object createAppointment(Request r) throws Fail {
        JsonObject body = r.json();
        JsonObject a = new JsonObject();
        appointmentFields(body, a);
        JsonArray entities = new JsonArray();
        if (body.has("entityId")) {
            entities.add(entity(text(body, "entityType"), body.get("entityId").getAsInt()).get("entityId"));
        }
        a.add("entities", entities);
        JsonArray attendees = new JsonArray();
        if (body.has("attendees")) {
            for (JsonElement at : body.getAsJsonArray("attendees")) {
                addAttendee(attendees, at.getAsJsonObject().get("type").getAsString(), at.getAsJsonObject().get("id").getAsInt());
            }
        }
        a.add("attendees", attendees);
        a.addProperty("createdBy", r.userId());
        a.addProperty("createdOn", date(new Date()));
        store.add("appointments", "appointmentId", a);
        return new Reply(201, null, null, null);
    }

    private Object updateAppointment(Request r) throws Fail {
        JsonObject body = r.json();
        JsonObject a = appointment(number(body, "appointmentId"));
        if ("Full".equals(text(a, "readOnlyMode"))) {
            throw new Fail(403, "AppointmentReadOnly", text(a, "readOnlyMessage"));
        }
        appointmentFields(body, a);
        if (body.has("attendeeUpdates")) {
            JsonArray attendees = a.getAsJsonArray("attendees");
            for (JsonElement el : body.getAsJsonArray("attendeeUpdates")) {
                JsonObject u = el.getAsJsonObject();
                String type = text(u, "type");
                int id = u.get("id").getAsInt();
                if ("Add".equalsIgnoreCase(text(u, "action"))) {
                    addAttendee(attendees, type, id);
                } else {
                    for (int i = 0; i < attendees.size(); i++) {
                        JsonObject at = attendees.get(i).getAsJsonObject();
                        boolean same = at.get("id").getAsInt() == id && at.get("type").getAsString().equals(type);
                        if (same || a.get("appointmentId").getAsInt() * 100 + i == id) {
                            attendees.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        a.addProperty("lastModifiedBy", r.userId());
        a.addProperty("lastModifiedOn", date(new Date()));
        return new Reply(204, null, null, null);
    }

    private void appointmentFields(JsonObject body, JsonObject a) throws Fail {
        if (text(body, "subject") == null || text(body, "subject").trim().isEmpty()) {
            throw new Fail(400, "SubjectRequired", "An appointment needs a subject.");
        }
        if (!body.has("appointmentTypeId") || store.find("appointmentTypes", "typeId", number(body, "appointmentTypeId")) == null) {
            throw new Fail(400, "InvalidAppointmentType", "Choose an appointment type.");
        }
        if (!body.has("startTime") || !body.has("endTime") || date(text(body, "endTime")).before(date(text(body, "startTime")))) {
            throw new Fail(400, "InvalidTimes", "The appointment must end after it starts.");
        }
        int organizer = body.has("organizerUserId") ? number(body, "organizerUserId") : 0;
        if (store.find("users", "userId", organizer) == null) {
            throw new Fail(400, "InvalidOrganizer", "Choose an organizer.");
        }
        for (String f : new String[]{"appointmentTypeId", "subject", "location", "allDay", "noTime", "organizerUserId", "description"}) {
            a.add(f, body.has(f) ? body.get(f) : JsonNull.INSTANCE);
        }
        a.addProperty("startTime", date(date(text(body, "startTime"))));
        a.addProperty("endTime", date(date(text(body, "endTime"))));
        a.addProperty("allDay", flag(body, "allDay"));
        a.addProperty("noTime", flag(body, "noTime"));
    }

    private void addAttendee(JsonArray attendees, String type, int id) throws Fail {
        if (person(type, id) == null) {
            throw new Fail(400, "InvalidAttendee", "No " + type + " with id " + id + ".");
        }
        attendees.add(obj("type", type, "id", id));
    }

    private Object deleteAppointment(Request r) throws Fail {
        JsonObject a = appointment(number(r.json(), "appointmentId"));
        if ("Full".equals(text(a, "readOnlyMode"))) {
            throw new Fail(403, "AppointmentReadOnly", text(a, "readOnlyMessage"));
        }
        store.remove("appointments", "appointmentId", a.get("appointmentId").getAsInt());
        return new Reply(204, null, null, null);
    }

    private JsonArray parties(JsonObject entity, String query) {
        JsonArray found = new JsonArray();
        for (JsonElement el : store.list("contacts")) {
            JsonObject c = el.getAsJsonObject();
            if (entity != null && c.get("entityId").getAsInt() == entity.get("entityId").getAsInt() && matches(c, query)) {
                found.add(attendee("Contact", c.get("contactId").getAsInt(), c));
            }
        }
        return found;
    }

    private Object contacts(Request r) throws Fail {
        String query = r.param("query");
        JsonArray found = parties(r.param("entityId") != null ? entity(r) : null, query);
        for (JsonElement el : store.list("users")) {
            JsonObject u = el.getAsJsonObject();
            if (query != null && matches(u, query)) {
                found.add(attendee("User", u.get("userId").getAsInt(), u));
            }
        }
        for (JsonElement el : store.list("contacts")) {
            JsonObject c = el.getAsJsonObject();
            JsonObject a = attendee("Contact", c.get("contactId").getAsInt(), c);
            if (query != null && matches(c, query) && !found.contains(a)) {
                found.add(a);
            }
        }
        return obj("attendeeResults", found);
    }

    private JsonObject attendee(String type, int id, JsonObject person) {
        return obj("type", type, "attendeeId", obj("id", id, "type", type),
                "informalDisplayName", person.get("informalDisplayName"), "formalDisplayName", person.get("formalDisplayName"));
    }

    private boolean matches(JsonObject person, String query) {
        if (query == null) {
            return true;
        }
        String[] words = (person.get("informalDisplayName").getAsString() + " " + person.get("formalDisplayName").getAsString())
                .toLowerCase(Locale.US).replace(",", "").split("\\s+");
        for (String q : query.toLowerCase(Locale.US).trim().split("\\s+")) {
            boolean hit = false;
            for (String w : words) {
                hit |= w.startsWith(q);
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    private JsonObject person(String type, int id) {
        return "User".equals(type) ? store.find("users", "userId", id) : "Contact".equals(type) ? store.find("contacts", "contactId", id) : null;
    }

    private boolean attends(JsonObject appointment, String type, int id) {
        for (JsonElement el : appointment.getAsJsonArray("attendees")) {
            JsonObject at = el.getAsJsonObject();
            if (at.get("type").getAsString().equals(type) && at.get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    // Tasks

    private Object tasks(Request r) throws Fail {
        JsonObject e = r.param("entityId") != null ? entity(r) : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement el : store.list("tasks")) {
            JsonObject t = el.getAsJsonObject();
            if (e != null ? t.get("entityId").getAsInt() == e.get("entityId").getAsInt() && text(t, "entityType").equals(text(e, "entityType"))
                    : t.get("assignedToUserId").getAsInt() == r.userId()) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparing(t -> t.get("dueOn").isJsonNull() ? new Date(Long.MAX_VALUE) : date(t.get("dueOn").getAsString())));
        JsonArray rows = new JsonArray();
        JsonObject urls = new JsonObject();
        for (JsonObject t : page(r, found, urls)) {
            JsonObject type = store.find("taskTypes", "typeId", t.get("taskTypeId").getAsInt());
            rows.add(obj("taskId", t.get("taskId"), "name", t.get("name"), "description", t.get("description"), "dueDate", t.get("dueOn"),
                    "priority", t.get("priority"), "relatedEntityDisplay", store.find("entities", "entityId", t.get("entityId").getAsInt()).get("mainDisplay"),
                    "isService", t.get("isService"), "isRead", t.get("isRead"), "isComplete", complete(t),
                    "isChecklistItem", flag(type, "isChecklistItem"), "canComplete", t.get("canComplete")));
        }
        return obj("pageSize", pageSize, "tasks", rows, "urls", urls);
    }

    private JsonObject task(int id) throws Fail {
        JsonObject t = store.find("tasks", "taskId", id);
        if (t == null) {
            throw new Fail(404, "TaskNotFound", "The task no longer exists.");
        }
        return t;
    }

    private Object taskDetail(Request r) throws Fail {
        JsonObject t = task(r.required("taskId"));
        t.addProperty("isRead", true);
        JsonObject type = store.find("taskTypes", "typeId", t.get("taskTypeId").getAsInt()).deepCopy();
        boolean checklist = flag(type, "isChecklistItem");
        type.remove("isChecklistItem");
        JsonArray permissions = new JsonArray();
        if (!flag(t, "readOnly")) {
            for (String p : new String[]{"Name", "Description", "Priority", "DueOn", "StartedOn", "CompletedOn", "TaskType", "AssignedTo"}) {
                permissions.add(p);
            }
            if (checklist) {
                permissions.add("ChecklistItemAnswer");
            }
        }
        return obj("taskId", t.get("taskId"), "name", t.get("name"), "description", t.get("description"), "priority", t.get("priority"),
                "dueOn", t.get("dueOn"), "startedOn", t.get("startedOn"), "completedOn", t.get("completedOn"), "isComplete", complete(t),
                "isChecklistItem", checklist, "isService", t.get("isService"),
                "checklistItemAnswer", checklist ? (t.has("checklistItemAnswer") ? t.get("checklistItemAnswer") : new JsonPrimitive("Unknown")) : null,
                "taskType", type, "assignee", userRef(t.get("assignedToUserId")),
                "attachments", arr(searchEntity(store.find("entities", "entityId", t.get("entityId").getAsInt()))),
                "editPermissions", permissions);
    }

    private Object createTask(Request r) throws Fail {
        JsonObject body = r.json();
        JsonObject t = new JsonObject();
        taskFields(body, t);
        JsonObject e = entity(text(body, "entityType"), body.has("entityId") ? number(body, "entityId") : 0);
        t.add("entityType", e.get("entityType"));
        t.add("entityId", e.get("entityId"));
        t.addProperty("isRead", false);
        t.addProperty("isService", false);
        t.addProperty("canComplete", true);
        store.add("tasks", "taskId", t);
        return new Reply(201, null, null, null);
    }

    private Object updateTask(Request r) throws Fail {
        JsonObject body = r.json();
        JsonObject t = task(number(body, "taskId"));
        if (flag(t, "readOnly")) {
            throw new Fail(403, "UnauthorizedTaskEdit", "You are not allowed to edit this task.");
        }
        if (!body.has("taskTypeId")) {
            body.add("taskTypeId", t.get("taskTypeId"));
        }
        if (!body.has("assignedToUserId")) {
            body.add("assignedToUserId", t.get("assignedToUserId"));
        }
        taskFields(body, t);
        if (body.has("checklistItemAnswer")) {
            t.add("checklistItemAnswer", body.get("checklistItemAnswer"));
        }
        return new Reply(204, null, null, null);
    }

    private void taskFields(JsonObject body, JsonObject t) throws Fail {
        if (text(body, "name") == null || text(body, "name").trim().isEmpty()) {
            throw new Fail(400, "NameRequired", "A task needs a name.");
        }
        if (!body.has("taskTypeId") || store.find("taskTypes", "typeId", number(body, "taskTypeId")) == null) {
            throw new Fail(400, "InvalidTaskType", "Choose a task type.");
        }
        if (!body.has("assignedToUserId") || store.find("users", "userId", number(body, "assignedToUserId")) == null) {
            throw new Fail(400, "InvalidAssignee", "Choose who the task is assigned to.");
        }
        for (String f : new String[]{"taskTypeId", "name", "assignedToUserId", "priority", "description"}) {
            t.add(f, body.has(f) ? body.get(f) : JsonNull.INSTANCE);
        }
        if (t.get("priority").isJsonNull()) {
            t.addProperty("priority", "Normal");
        }
        for (String f : new String[]{"dueOn", "startedOn", "completedOn"}) {
            t.add(f, body.has(f) ? new JsonPrimitive(date(date(text(body, f)))) : JsonNull.INSTANCE);
        }
    }

    private Object deleteTask(Request r) throws Fail {
        JsonObject t = task(number(r.json(), "taskId"));
        if (flag(t, "readOnly")) {
            throw new Fail(403, "UnauthorizedTaskDeletion", "You are not allowed to delete this task.");
        }
        store.remove("tasks", "taskId", t.get("taskId").getAsInt());
        return new Reply(204, null, null, null);
    }

    private boolean complete(JsonObject task) {
        return task.has("completedOn") && !task.get("completedOn").isJsonNull();
    }

    // Cases, notes, documents

    private Object referenceLinks(Request r) throws Fail {
        JsonObject e = entity(r);
        int id = e.get("entityId").getAsInt();
        String type = e.get("entityType").getAsString();
        JsonObject params = obj("entityType", type, "entityId", id);
        String query = "?entityType=" + encode(type) + "&entityId=" + id;
        int appointments = 0;
        for (JsonElement a : store.list("appointments")) {
            appointments += contains(a.getAsJsonObject().getAsJsonArray("entities"), id) ? 1 : 0;
        }
        JsonArray links = arr(
                obj("name", "Glance", "pageUrl", baseUrl() + "/pages/glance" + query, "icon", icon("fontawesome", "f06e")),
                obj("name", "Documents", "count", count("documents", e), "icon", icon("fontawesome", "f15b"),
                        "nativeAction", obj("apiName", "DOCUMENTS_EXPLORER", "action", "getDocumentsList", "params", params)),
                obj("name", "Calendar", "count", appointments, "icon", icon("fontawesome", "f073"),
                        "nativeAction", obj("apiName", "CALENDAR", "action", "getAppointmentsList", "params", params)),
                obj("name", "Notes", "count", count("notes", e), "icon", icon("fontawesome", "f249"),
                        "nativeAction", obj("apiName", "NOTE_REFERENCE", "action", "getNotesList", "params", params)),
                obj("name", "Tasks", "count", count("tasks", e), "icon", icon("icomoon", "e924"),
                        "nativeAction", obj("apiName", "TASKS", "action", "getTasksList", "params", params)));
        return obj("matterNumber", e.get("firstSubDisplay"), "matterTitle", e.get("mainDisplay"), "referenceActionItems", links);
    }

    private int count(String list, JsonObject entity) {
        int n = 0;
        for (JsonElement el : store.list(list)) {
            JsonObject o = el.getAsJsonObject();
            n += o.get("entityId").getAsInt() == entity.get("entityId").getAsInt() && text(o, "entityType").equals(text(entity, "entityType")) ? 1 : 0;
        }
        return n;
    }

    private Object cases(Request r) {
        String query = r.param("query");
        JsonArray found = new JsonArray();
        for (JsonElement el : store.list("entities")) {
            JsonObject e = el.getAsJsonObject();
            String words = (text(e, "mainDisplay") + " " + text(e, "firstSubDisplay") + " " + text(e, "secondSubDisplay")).toLowerCase(Locale.US);
            boolean hit = true;
            if (query != null) {
                for (String q : query.toLowerCase(Locale.US).trim().split("\\s+")) {
                    hit &= (" " + words).contains(" " + q);
                }
            }
            if (hit) {
                found.add(searchEntity(e));
            }
        }
        return obj("entities", found);
    }

    private Object notes(Request r) throws Fail {
        JsonObject e = entity(r);
        JsonArray notes = new JsonArray();
        for (JsonElement el : store.list("notes")) {
            JsonObject n = el.getAsJsonObject();
            if (n.get("entityId").getAsInt() == e.get("entityId").getAsInt()) {
                String text = n.get("text").getAsString();
                boolean abridged = text.length() > 80;
                notes.add(obj("authorCreatedBy", n.get("authorCreatedBy"), "typeId", n.get("typeId"),
                        "description", obj("displayText", abridged ? text.substring(0, 80) + "..." : text, "isAbridged", abridged),
                        "icon", icon("fontawesome", flag(n, "isImportant") ? "f071" : "f249"),
                        "iconColor", flag(n, "isImportant") ? "#D32F2F" : "#607D8B", "isImportant", n.get("isImportant"),
                        "url", baseUrl() + "/pages/note?noteId=" + n.get("noteId").getAsInt()));
            }
        }
        return obj("notes", notes);
    }

    private Object createNote(Request r) throws Fail {
        JsonObject body = r.json();
        JsonObject e = entity(text(body, "entityType"), body.has("entityId") ? number(body, "entityId") : 0);
        if (text(body, "description") == null || text(body, "description").trim().isEmpty()) {
            throw new Fail(400, "DescriptionRequired", "A note needs some text.");
        }
        if (!noteType(body.has("noteTypeId") ? number(body, "noteTypeId") : 0)) {
            throw new Fail(400, "InvalidNoteType", "Choose a note type.");
        }
        JsonObject note = store.add("notes", "noteId", obj("entityType", e.get("entityType"), "entityId", e.get("entityId"),
                "typeId", body.get("noteTypeId"), "text", body.get("description"),
                "authorCreatedBy", r.session.user.get("informalDisplayName"), "isImportant", false, "createdOn", date(new Date())));
        return new Reply(201, "application/json", gson.toJson(obj("noteId", note.get("noteId"))).getBytes(StandardCharsets.UTF_8), null);
    }

    private boolean noteType(int id) {
        for (JsonElement g : store.list("noteTypeGroups")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("noteTypes")) {
                if (t.getAsJsonObject().get("noteTypeId").getAsInt() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject documentType(int id) {
        for (JsonElement f : store.list("documentTypeFolders")) {
            for (JsonElement t : f.getAsJsonObject().getAsJsonArray("documentTypes")) {
                if (t.getAsJsonObject().get("id").getAsInt() == id) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Object documents(Request r) throws Fail {
        JsonObject e = entity(r);
        Integer typeId = r.intParam("documentTypeId");
        JsonArray docs = new JsonArray();
        for (JsonElement el : store.list("documents")) {
            JsonObject d = el.getAsJsonObject();
            if (d.get("entityId").getAsInt() == e.get("entityId").getAsInt() && (typeId == null || typeId == d.get("typeId").getAsInt())) {
                JsonObject type = documentType(d.get("typeId").getAsInt());
                String name = d.get("name").getAsString();
                String preview = name.toLowerCase(Locale.US).endsWith(".pdf") ? "Pdf"
                        : name.toLowerCase(Locale.US).endsWith(".txt") ? "Web" : "None";
                int id = d.get("documentId").getAsInt();
                docs.add(obj("name", name, "url", preview.equals("Pdf") ? baseUrl() + "/files/" + id
                                : preview.equals("Web") ? baseUrl() + "/pages/document?documentId=" + id : null,
                        "previewType", preview, "fullTypeName", type.get("fullDisplayName"), "typeName", type.get("name"), "typeId", type.get("id"),
                        "creationDate", d.get("creationDate")));
            }
        }
        return obj("documents", docs);
    }

    private Object upload(Request r) throws Fail {
        String id = r.path.substring("/api/upload/".length());
        if (!store.uploads.containsKey(id)) {
            throw new Fail(404, "UploadSessionNotFound", "The upload session does not exist.");
        }
        if (r.body.length > store.data.get("uploadLimitInBytes").getAsInt()) {
            throw new Fail(413, "FileTooLarge", "The file is larger than the upload limit.");
        }
        String name = r.param("fileName");
        String ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (!store.data.getAsJsonArray("supportedFileExtensions").contains(new JsonPrimitive(ext))) {
            throw new Fail(415, "UnsupportedFileType", "Files of type ." + ext + " cannot be uploaded.");
        }
        Integer typeId = r.intParam("documentTypeId");
        if (typeId == null || documentType(typeId) == null) {
            throw new Fail(400, "InvalidDocumentType", "Choose a document type.");
        }
        JsonObject e = entity(r);
        store.uploads.put(id, r.body);
        store.add("documents", "documentId", obj("entityType", e.get("entityType"), "entityId", e.get("entityId"), "typeId", typeId,
                "name", name, "creationDate", date(new Date()), "content", Base64.getEncoder().encodeToString(r.body)));
        return new Reply(201, null, null, null);
    }

    // Helpers

    private JsonObject entity(Request r) throws Fail {
        return entity(r.param("entityType"), r.required("entityId"));
    }

    private JsonObject entity(String type, int id) throws Fail {
        JsonObject e = store.find("entities", "entityId", id);
        if (e == null || type != null && !type.equals(text(e, "entityType"))) {
            throw new Fail(404, "EntityNotFound", "The case no longer exists.");
        }
        return e;
    }

    private JsonObject searchEntity(JsonObject e) {
        return obj("entityId", e.get("entityId"), "entityType", e.get("entityType"), "mainDisplay", e.get("mainDisplay"),
                "firstSubDisplay", e.get("firstSubDisplay"), "secondSubDisplay", e.get("secondSubDisplay"));
    }

    private JsonObject summary(JsonObject user) {
        return obj("userId", user.get("userId"), "formalDisplayName", user.get("formalDisplayName"),
                "informalDisplayName", user.get("informalDisplayName"));
    }

    private JsonObject userRef(JsonElement id) {
        JsonObject user = id == null || id.isJsonNull() ? null : store.find("users", "userId", id.getAsInt());
        return user == null ? null : summary(user);
    }

    /**
     * Cuts one page out of the list and fills urls.prevPage/nextPage with this route's URL. The page
     * is the "page" parameter, else 1 for firstPage=true, else the one after the page this session
     * last got of the same list.
     */
    private List<JsonObject> page(Request r, List<JsonObject> all, JsonObject urls) throws Fail {
        String list = r.path + " " + r.param("entityType") + " " + r.param("entityId");
        Integer asked = r.intParam("page");
        Integer last = r.session.pages.get(list);
        int page = asked != null ? Math.max(asked, 1) : "false".equals(r.param("firstPage")) && last != null ? last + 1 : 1;
        r.session.pages.put(list, page);
        String link = baseUrl() + r.path + "?" + (r.param("entityType") != null ? "entityType=" + encode(r.param("entityType")) + "&" : "")
                + (r.param("entityId") != null ? "entityId=" + r.param("entityId") + "&" : "") + "page=";
        urls.addProperty("prevPage", page > 1 ? link + (page - 1) : null);
        urls.addProperty("nextPage", page * pageSize < all.size() ? link + (page + 1) : null);
        return all.subList(Math.min((page - 1) * pageSize, all.size()), Math.min(page * pageSize, all.size()));
    }

    private JsonObject groups(JsonArray types, String groupsName, String typesName, String hidden) {
        Map<String, JsonArray> byGroup = new LinkedHashMap<>();
        for (JsonElement el : types) {
            JsonObject t = el.getAsJsonObject().deepCopy();
            t.remove(hidden);
            byGroup.computeIfAbsent(t.get("groupName").getAsString(), g -> new JsonArray()).add(t);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> g : byGroup.entrySet()) {
            groups.add(obj("groupName", g.getKey(), typesName, g.getValue()));
        }
        return obj(groupsName, groups);
    }

    private JsonObject url(String path) {
        return obj("url", baseUrl() + path);
    }

    private static JsonObject icon(String font, String code) {
        return obj("font", font, "characterCode", code);
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static int number(JsonObject o, String name) throws Fail {
        try {
            return o.get(name).getAsInt();
        } catch (RuntimeException e) {
            throw new Fail(400, "InvalidRequest", name + " is missing.");
        }
    }

    private static int number(String s) throws Fail {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(404, "NotFound", "No such resource.");
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean flag(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static Date date(String s) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(s);
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("Not a date: " + s);
        }
    }

    private String date(Date d) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(store.data.get("timeZone").getAsString()));
        return f.format(d);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        return n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".txt") ? "text/plain" : "application/octet-stream";
    }

    private static Reply html(String title, String text) {
        return new Reply(200, "text/html", page(title, text, null), null);
    }

    private static byte[] page(String title, String text, String link) {
        String esc = text.replace("&", "&amp;").replace("<", "&lt;");
        return ("<!DOCTYPE html><html><head><title>" + title + "</title>"
                + (link != null ? "<meta http-equiv=\"refresh\" content=\"0; url=" + link + "\">" : "")
                + "</head><body><h1>" + title + "</h1><p>" + esc + "</p>"
                + (link != null ? "<p><a href=\"" + link + "\">Continue</a></p>" : "")
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** An object from name, value pairs; values are JsonElements, Strings, Numbers, Booleans or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }
}
