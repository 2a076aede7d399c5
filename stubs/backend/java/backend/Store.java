// Part of the backend stand-in (see BackendServer): the server's state in memory, seeded from the data files
// (class path resources backend/<name>), and its file store served under /files/<name>.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

final class Store {
    /** A user as the app's entity.User reads it (same field names), plus the password kept server-side. */
    static final class User {
        String id;
        String mobile;
        String nickName;
        String icon;
        String levelType;
        int fActivation;
        int sActivation;
        String password;

        JsonObject json() {
            JsonObject o = Reply.GSON.toJsonTree(this).getAsJsonObject();
            o.remove("password");
            return o;
        }
    }

    final String baseUrl;
    final Random random = new Random();
    /** app.json: phone, sectionList, version info. */
    final JsonObject app;
    final Map<String, User> users = new LinkedHashMap<>();
    /** phone -> last SMS code made for it. */
    final Map<String, String> codes = new HashMap<>();
    /** "loginType:openId" -> user id (third-party accounts bound to a user). */
    final Map<String, String> openIds = new HashMap<>();
    /** uploaded files by name. */
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastId;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        app = read("app.json").getAsJsonObject();
        for (JsonElement e : read("users.json").getAsJsonArray()) {
            User u = Reply.GSON.fromJson(e, User.class);
            users.put(u.id, u);
            lastId = Math.max(lastId, Integer.parseInt(u.id));
        }
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Keeps the bytes and returns the URL they are served from. */
    String saveFile(String name, byte[] data) {
        files.put(name, data);
        return fileUrl(name);
    }

    String fileUrl(String name) {
        return baseUrl + "/files/" + name;
    }

    /** An uploaded file, else a seed file (resource backend/files/<name>), else null. */
    byte[] file(String name) {
        synchronized (this) {
            if (files.containsKey(name)) {
                return files.get(name);
            }
        }
        if (name.contains("..")) {
            return null;
        }
        try (InputStream in = resource("files/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    static JsonElement read(String name) {
        try (InputStream in = resource(name)) {
            if (in == null) {
                throw new IllegalStateException("missing seed data backend/" + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputStream resource(String name) {
        return Store.class.getClassLoader().getResourceAsStream("backend/" + name);
    }
}
