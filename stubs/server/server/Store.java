/*
 * Backend stand-in: the in-memory store of the server that stands in for the app's backend,
 * seeded from seed.json (next to this file) and changed by the requests.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Store {
    public final JsonObject data;
    private final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, byte[]> uploads = new HashMap<>();

    public static final class Session {
        public final JsonObject user;
        public long expiresAt;
        /** The last page served of each list, for firstPage=false. */
        public final Map<String, Integer> pages = new HashMap<>();

        Session(JsonObject user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    public Store(Path seed) throws IOException {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
    }

    public synchronized JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    public synchronized JsonObject find(String name, String idField, int id) {
        for (JsonElement e : list(name)) {
            if (e.getAsJsonObject().get(idField).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized JsonObject add(String name, String idField, JsonObject item) {
        int next = 1;
        for (JsonElement e : list(name)) {
            next = Math.max(next, e.getAsJsonObject().get(idField).getAsInt() + 1);
        }
        item.addProperty(idField, next);
        list(name).add(item);
        return item;
    }

    public synchronized boolean remove(String name, String idField, int id) {
        JsonObject item = find(name, idField, id);
        return item != null && list(name).remove(item);
    }

    public synchronized JsonObject user(String userName) {
        for (JsonElement e : list("users")) {
            if (e.getAsJsonObject().get("userName").getAsString().equalsIgnoreCase(userName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized String openSession(JsonObject user, long millis) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user, System.currentTimeMillis() + millis));
        return token;
    }

    /** The session of a token, or null when the token is unknown or expired. */
    public synchronized Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expiresAt < System.currentTimeMillis() ? null : s;
    }

    public synchronized void expire(String token) {
        Session s = sessions.get(token);
        if (s != null) {
            s.expiresAt = 0;
        }
    }

    public synchronized void expireAll() {
        for (Session s : sessions.values()) {
            s.expiresAt = 0;
        }
    }
}
