// Part of the backend stand-in (see BackendServer): the server's state in memory, seeded from the data files
// (class path resources backend/<name>), and its file store served under /files/<name>.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

final class Store {
    /** Keys whose seed value names a file of the stand-in; they are made full URLs when loaded. */
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList(
            "imgPath", "imgpath", "networkImgpath", "pListImg", "url", "zbUrl", "linkUrl", "contentUrl"));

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
    /** banners.json: each with place (HOME or the carousl type) and levelType ("" = every level). */
    final List<JsonObject> banners;
    /** netclasses.json, news.json, posts.json (newest first), messages.json (userId "" = to everyone). */
    final List<JsonObject> netClasses, news, posts, messages;
    /** books.json: book types (ptlList) and books, each with levelType and the typeIds it is listed under. */
    final JsonArray bookTypes;
    final List<JsonObject> books;
    /** shop.json: reviews (productId, Evaluate fields; anPoEvaluate adds the newest first), coupon templates, the users' coupons and addresses. */
    final List<JsonObject> evaluates, couponTemplates, coupons, addresses;
    /** Orders made by preOrder / preOrderTime (ShopActs) and seeded from orders.json (Orders), in the app's MyOrder
     * fields plus userId and type (0 book, 1 class). */
    final List<JsonObject> orders = new ArrayList<>();
    /** OrderActs' own state: those orders with their refunds (Orders). */
    Orders orderBook;
    /** post id -> ids of the users who like it. */
    final Map<String, Set<String>> postLikes = new HashMap<>();
    /** "userId:nvId" for each net class a user owns (a free class taken; none is seeded), oldest first. */
    final Set<String> ownedClasses = new LinkedHashSet<>();
    /** userId -> the user's favourites, "productType:productId" (0 book, 1 class), in the order collected. */
    final Map<String, Set<String>> favours = new HashMap<>();
    /** "userId:messageId" for each message a user has read. */
    final Set<String> messageReads = new HashSet<>();
    /** The new-word book: user id -> the words the user added, as the app's NewWord reads them
     * {id, word, phonogram, intro, audioUrl, detailUrl}, in the order added. */
    final Map<String, List<JsonObject>> newWords = new HashMap<>();
    /** userId -> ids of the books (sets, papers) the user has activated, in order. */
    final Map<String, Set<String>> activated = new HashMap<>();
    /** "userId:levelType" -> id of the user's default book (the subtitle listening set) of that level. */
    final Map<String, String> defaultBooks = new HashMap<>();
    /** userId -> new-type question id -> the last answer {nqptId, nqtpId, subjectType, answer, isCorrect 1/0}. */
    final Map<String, Map<String, JsonObject>> nqAnswers = new HashMap<>();
    /** ListenActs' new-type papers by year (listen.json newTypes), read by the new-type wrong notebook (ReportActs). */
    final List<JsonObject> nqYears = new ArrayList<>();
    /** report.json and the answers submitted since: the wrong notebooks and score reports (ReportActs). */
    final ReportActs.Data report = new ReportActs.Data();
    /** Real exam answer sheets (ExamActs.Submission): startAnswer makes one, signAnswerInfo keeps the picks, submitAnswer ends it. */
    final List<ExamActs.Submission> submissions = new ArrayList<>();
    /** ExamActs' own state: paper sets, papers and their keys. */
    ExamActs.State exam;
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
        banners = list(read("banners.json"));
        netClasses = list(read("netclasses.json"));
        news = list(read("news.json"));
        posts = list(read("posts.json"));
        for (JsonObject post : posts) {
            Set<String> likes = new LinkedHashSet<>();
            for (JsonElement u : post.remove("likes").getAsJsonArray()) {
                likes.add(u.getAsString());
            }
            postLikes.put(post.get("cpId").getAsString(), likes);
        }
        messages = list(read("messages.json"));
        for (JsonObject message : messages) {
            for (JsonElement u : message.remove("readBy").getAsJsonArray()) {
                messageReads.add(u.getAsString() + ":" + message.get("id").getAsString());
            }
        }
        JsonObject shop = read("books.json").getAsJsonObject();
        bookTypes = shop.getAsJsonArray("types");
        books = list(shop.get("books"));
        JsonObject shopData = read("shop.json").getAsJsonObject();
        evaluates = list(shopData.get("evaluates"));
        couponTemplates = list(shopData.get("couponTemplates"));
        coupons = list(shopData.get("coupons"));
        addresses = list(shopData.get("addresses"));
    }

    /** True for a levelType the app offers (app.json sectionList). */
    boolean isLevel(String levelType) {
        return levelName(levelType) != null;
    }

    /** The name of a levelType the app offers (app.json sectionList), else null. */
    String levelName(String levelType) {
        for (JsonElement section : app.getAsJsonArray("sectionList")) {
            if (str(section.getAsJsonObject(), "value").equals(levelType)) {
                return str(section.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /** A copy of a seed item without its server-side keys. */
    static JsonObject without(JsonObject item, String... keys) {
        JsonObject copy = item.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    /** The time now as the replies write it: yyyy-MM-dd HH:mm:ss. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String str(JsonObject item, String key) {
        JsonElement e = item.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private List<JsonObject> list(JsonElement array) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) {
            items.add(withUrls(e).getAsJsonObject());
        }
        return items;
    }

    /** Turns the file names under URL_KEYS into URLs of this server, in nested objects too. */
    private JsonElement withUrls(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                withUrls(item);
            }
        } else if (e.isJsonObject()) {
            for (Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                JsonElement v = field.getValue();
                if (URL_KEYS.contains(field.getKey()) && v.isJsonPrimitive()) {
                    String name = v.getAsString();
                    if (!name.isEmpty() && !name.contains("://")) {
                        field.setValue(new JsonPrimitive(fileUrl(name)));
                    }
                } else {
                    withUrls(v);
                }
            }
        }
        return e;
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

    /** The user with this id; refuses an unknown one. */
    User user(String id) {
        User user = users.get(id);
        if (user == null) {
            throw Reply.fail("001", "用户不存在");
        }
        return user;
    }

    /** A book (productType 0, by id) or a net class (1, by nvId); refuses an unknown one. */
    JsonObject product(int productType, String id) {
        for (JsonObject item : productType == ShopActs.BOOK ? books : netClasses) {
            if (id.equals(str(item, productType == ShopActs.BOOK ? "id" : "nvId"))) {
                return item;
            }
        }
        throw Reply.fail("001", productType == ShopActs.BOOK ? "该图书不存在" : "该网课不存在");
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
