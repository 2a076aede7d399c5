// Part of the backend stand-in (see BackendServer): the paper sets, of which it activates none (ActiveBookHttp is
// refused: no activation code is valid here), and the user's activated ones (MyPaperHttp, MyPaperHttpDemo,
// MyBoughtPaperHttp, RealExamHttp), the real exam papers with their years, sections, keys, audio and
// pages (RealExamCategoryHttp, RealExam*Http, StartExercisesHttp), and the answer sheets (StartExercisesHttp,
// AnswerHttp, SubmitPaperHttp), whose picks are judged by the papers' keys and kept in Store.submissions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExamActs {
    /** The part as startAnswer and signAnswerInfo send it in type: 0 listening (the writing part starts one too), 1 reading. */
    static final int LISTEN = 0, READ = 1;

    /** One user's answer sheet for a paper: startAnswer makes it, signAnswerInfo keeps each pick, submitAnswer ends it. */
    static final class Submission {
        String id, userId, paperId;
        /** startAnswer's type (LISTEN or READ). */
        int type;
        /** Test id -> the latest pick for that question, in the order the questions were first answered. */
        final Map<String, Answer> answers = new LinkedHashMap<>();
        /** The question answered last; startAnswer hands it back as tId so the paper resumes there. */
        String lastTId;
        /** Set by submitAnswer (again on a later submit): when, in ms. */
        boolean submitted;
        long submitTime;
    }

    /** One pick, judged by the key (the isCorrect the app sends is not trusted). */
    static final class Answer {
        /** The question and the choice picked. */
        String tId, cId;
        /** LISTEN or READ. */
        int type;
        boolean right;
    }

    /** A question's key. */
    static final class Key {
        String paperId, part, answerId;
        int type, sNumber;
        final Set<String> choiceIds = new HashSet<>();
    }

    /** This area's state (Store.exam). */
    static final class State {
        /** exam.json products: productId, levelType, productType, name, imgPath (an URL here). */
        final List<JsonObject> products = new ArrayList<>();
        /** userId -> productIds activated, in order; "userId:levelType" -> the default productId. */
        final Map<String, Set<String>> activated = new HashMap<>();
        final Map<String, String> defaults = new HashMap<>();
        /** paperId -> the paper in the app's shapes: id, name, levelType, year, img, listen, read, write, translate, audio. */
        final Map<String, JsonObject> papers = new LinkedHashMap<>();
        /** test id -> key. */
        final Map<String, Key> keys = new HashMap<>();
    }

    /** About a second of silent MPEG audio (frames of 128 kbit/s, 44.1 kHz, mono, all zero after the header). */
    private static final byte[] SILENCE = new byte[417 * 38];

    static {
        for (int i = 0; i < SILENCE.length; i += 417) {
            SILENCE[i] = (byte) 0xFF;
            SILENCE[i + 1] = (byte) 0xFB;
            SILENCE[i + 2] = (byte) 0x90;
            SILENCE[i + 3] = (byte) 0xC0;
        }
    }

    private ExamActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        final State state = load(store);
        store.exam = state;

        // activationBook (userId, levelType, code, address) -> refused, as the licence server refuses a code it
        // doesn't know: no activation code is valid here
        server.on("activationBook", req -> {
            user(store, req);
            req.need("code");
            throw Reply.fail("001", "激活码不存在");
        });

        // bookActivationList (userId, levelType, type 0) -> dataInfo Book {productId, name, imgPath} of the user's
        // activated paper sets of that level (type 1 asks for the listening sets, ListenActs)
        server.on("bookActivationList", req -> {
            JsonArray books = new JsonArray();
            for (JsonObject product : mine(state, user(store, req), req.need("levelType"))) {
                books.add(book(product));
            }
            return Reply.ok("dataInfo", books);
        });

        // activationBookList (userId, levelType) -> dataInfo BookDemo {productType, product[Product1 {productId, name,
        // imgPath, isAcivation 1}]}: the same sets grouped by their type
        server.on("activationBookList", req -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject product : mine(state, user(store, req), req.need("levelType"))) {
                JsonObject item = book(product);
                item.addProperty("isAcivation", 1);
                groups.computeIfAbsent(Store.str(product, "productType"), k -> new JsonArray()).add(item);
            }
            return Reply.ok("dataInfo", demos(groups));
        });

        // defaultBook (userId, bId) -> nothing read; an activated set becomes the default of its level
        server.on("defaultBook", req -> {
            Store.User user = user(store, req);
            String productId = req.need("bId");
            if (!activated(state, user.id).contains(productId)) {
                throw Reply.fail("001", "该试卷未激活");
            }
            state.defaults.put(user.id + ":" + Store.str(product(state, productId), "levelType"), productId);
            return Reply.ok();
        });

        // carouseList (userId, levelType) -> dataInfo MyBoughtPaper {imgPath} of the level's activated sets,
        // defaultProduct Book of the level's default set (null when none is set)
        BackendServer.Act levelCovers = server.act("carouseList");
        server.on("carouseList", req -> {
            Store.User user = user(store, req);
            String level = req.need("levelType");
            JsonArray covers = new JsonArray();
            for (JsonObject product : mine(state, user, level)) {
                JsonObject cover = new JsonObject();
                cover.add("imgPath", product.get("imgPath"));
                covers.add(cover);
            }
            String productId = state.defaults.get(user.id + ":" + level);
            if (covers.size() == 0 && productId == null && levelCovers != null) {
                // no paper set activated here: the papers of a level activated on the user (ScanActs)
                return levelCovers.handle(req);
            }
            JsonObject reply = Reply.ok("dataInfo", covers);
            reply.add("defaultProduct", productId == null ? null : book(product(state, productId)));
            return reply;
        });

        // matchedListByBookId (levelType) -> dataInfo PaperYearType {id, name, matchedList[PaperType {id, name,
        // imgListPath, imgViewPath}]}: the level's papers by year
        server.on("matchedListByBookId", req -> {
            String level = req.need("levelType");
            Map<String, JsonArray> years = new LinkedHashMap<>();
            for (JsonObject paper : state.papers.values()) {
                if (level.equals(Store.str(paper, "levelType"))) {
                    JsonObject type = new JsonObject();
                    type.add("id", paper.get("id"));
                    type.add("name", paper.get("name"));
                    type.add("imgListPath", paper.get("img"));
                    type.add("imgViewPath", paper.get("img"));
                    years.computeIfAbsent(Store.str(paper, "year"), k -> new JsonArray()).add(type);
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> year : years.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", level + "-" + year.getKey());
                item.addProperty("name", year.getKey());
                item.add("matchedList", year.getValue());
                list.add(item);
            }
            return Reply.ok("dataInfo", list);
        });

        // allListenByMId / readListByMId / writeByMId / translateByMId (id) -> dataInfo: the paper's SectionListen,
        // SectionRead, RealExamWrite or RealExamTranslate list; allListenByMIdURL (type, id) -> dataInfo CacheUrl
        // {id, audioUrl}, one per listening passage
        server.on("allListenByMId", req -> Reply.ok("dataInfo", paper(state, req.need("id")).get("listen")));
        server.on("readListByMId", req -> Reply.ok("dataInfo", paper(state, req.need("id")).get("read")));
        server.on("writeByMId", req -> Reply.ok("dataInfo", paper(state, req.need("id")).get("write")));
        server.on("translateByMId", req -> Reply.ok("dataInfo", paper(state, req.need("id")).get("translate")));
        server.on("allListenByMIdURL", req -> Reply.ok("dataInfo", paper(state, req.need("id")).get("audio")));

        // startAnswer (userId, jId, type, levelType) -> at top level id, tId (the question answered last) and dataInfo
        // ExercisesRecordItem {tId, answerId}: the user's unsubmitted sheet for that paper and part, else a new one
        server.on("startAnswer", req -> {
            Store.User user = user(store, req);
            JsonObject paper = paper(state, req.need("jId"));
            int type = req.getInt("type", LISTEN) == READ ? READ : LISTEN;
            Submission sheet = null;
            for (Submission s : store.submissions) {
                if (!s.submitted && s.userId.equals(user.id) && s.paperId.equals(Store.str(paper, "id")) && s.type == type) {
                    sheet = s;
                }
            }
            if (sheet == null) {
                sheet = new Submission();
                sheet.id = store.newId();
                sheet.userId = user.id;
                sheet.paperId = Store.str(paper, "id");
                sheet.type = type;
                store.submissions.add(sheet);
            }
            JsonArray items = new JsonArray();
            for (Answer answer : sheet.answers.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("tId", answer.tId);
                item.addProperty("answerId", answer.cId);
                items.add(item);
            }
            JsonObject reply = Reply.ok("dataInfo", items);
            reply.addProperty("id", sheet.id);
            reply.addProperty("tId", sheet.lastTId);
            return reply;
        });

        // signAnswerInfo (id = sheet, tId, cId, type, userId, isCorrect, levelType, isDel) -> nothing read; the pick
        // replaces the question's earlier one and is judged by the key
        server.on("signAnswerInfo", req -> {
            Store.User user = user(store, req);
            Submission sheet = sheet(store, req.need("id"));
            if (!sheet.userId.equals(user.id)) {
                throw Reply.fail("001", "答题记录不存在");
            }
            String tId = req.need("tId");
            Key key = state.keys.get(tId);
            if (key == null || !key.paperId.equals(sheet.paperId)) {
                throw Reply.fail("001", "题目不存在");
            }
            String cId = req.need("cId");
            if (!key.choiceIds.contains(cId)) {
                throw Reply.fail("001", "选项不存在");
            }
            Answer answer = new Answer();
            answer.tId = tId;
            answer.cId = cId;
            answer.type = key.type;
            answer.right = cId.equals(key.answerId);
            sheet.answers.put(tId, answer);
            sheet.lastTId = tId;
            return Reply.ok();
        });

        // submitAnswer (id = sheet) -> nothing read; the sheet is submitted: the score reports count its judged
        // picks (ReportActs)
        server.on("submitAnswer", req -> {
            Submission sheet = sheet(store, req.need("id"));
            sheet.submitted = true;
            sheet.submitTime = System.currentTimeMillis();
            return Reply.ok();
        });
    }

    private static Store.User user(Store store, Req req) {
        String userId = req.get("userId");
        Store.User user = userId == null ? null : store.users.get(userId);
        if (user == null) {
            throw Reply.fail("001", "请先登录");
        }
        return user;
    }

    private static Submission sheet(Store store, String id) {
        for (Submission s : store.submissions) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        throw Reply.fail("001", "答题记录不存在");
    }

    private static JsonObject paper(State state, String id) {
        JsonObject paper = state.papers.get(id);
        if (paper == null) {
            throw Reply.fail("001", "试卷不存在");
        }
        return paper;
    }

    private static JsonObject product(State state, String productId) {
        for (JsonObject product : state.products) {
            if (Store.str(product, "productId").equals(productId)) {
                return product;
            }
        }
        throw Reply.fail("001", "试卷不存在");
    }

    private static Set<String> activated(State state, String userId) {
        return state.activated.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** The user's activated sets of a level, in activation order. */
    private static List<JsonObject> mine(State state, Store.User user, String level) {
        List<JsonObject> list = new ArrayList<>();
        for (String productId : activated(state, user.id)) {
            JsonObject product = product(state, productId);
            if (level.equals(Store.str(product, "levelType"))) {
                list.add(product);
            }
        }
        return list;
    }

    /** BookDemo {productType, product} of each group of products (productType -> products), in order. */
    static JsonArray demos(Map<String, JsonArray> groups) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject demo = new JsonObject();
            demo.addProperty("productType", group.getKey());
            demo.add("product", group.getValue());
            list.add(demo);
        }
        return list;
    }

    private static JsonObject book(JsonObject product) {
        JsonObject book = new JsonObject();
        book.add("productId", product.get("productId"));
        book.add("name", product.get("name"));
        book.add("imgPath", product.get("imgPath"));
        return book;
    }

    /** Reads exam.json: the products, and each paper in the shapes the app reads, with its pages. */
    private static State load(Store store) {
        State state = new State();
        JsonObject seed = Store.read("exam.json").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            product.addProperty("imgPath", store.fileUrl(Store.str(product, "imgPath")));
            state.products.add(product);
        }
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            JsonObject paper = paper(store, state, e.getAsJsonObject());
            state.papers.put(Store.str(paper, "id"), paper);
        }
        return state;
    }

    private static JsonObject paper(Store store, State state, JsonObject seed) {
        String id = Store.str(seed, "id");
        JsonObject paper = new JsonObject();
        for (String key : new String[]{"id", "name", "levelType", "year"}) {
            paper.add(key, seed.get(key));
        }
        paper.addProperty("img", store.fileUrl(Store.str(seed, "img")));
        int number = 0;
        JsonArray listen = new JsonArray(), audio = new JsonArray();
        for (JsonElement s : seed.getAsJsonArray("listen")) {
            JsonArray passages = new JsonArray();
            for (JsonElement p : s.getAsJsonObject().getAsJsonArray("passages")) {
                String passageId = Store.str(p.getAsJsonObject(), "id");
                JsonObject cacheUrl = new JsonObject();
                cacheUrl.addProperty("id", passageId);
                cacheUrl.addProperty("audioUrl", store.saveFile("exam-" + passageId + ".mp3", SILENCE));
                audio.add(cacheUrl);
                JsonArray tests = new JsonArray();
                for (JsonElement t : p.getAsJsonObject().getAsJsonArray("tests")) {
                    JsonObject test = t.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("id", test.get("id"));
                    item.add("type", test.get("type"));
                    item.addProperty("sNumber", ++number);
                    item.addProperty("cAnalysis", page(store, Store.str(test, "id"), "解析", answerText(test)));
                    item.add("choiceList", choices(state, id, test, LISTEN, Store.str(test, "type"), number, "isAnswer"));
                    tests.add(item);
                }
                JsonObject passage = new JsonObject();
                passage.addProperty("id", passageId);
                passage.add("audioUrl", cacheUrl.get("audioUrl"));
                passage.add("testList", tests);
                passages.add(passage);
            }
            JsonObject section = new JsonObject();
            section.add("name", s.getAsJsonObject().get("name"));
            section.add("content", s.getAsJsonObject().get("content"));
            section.add("passList", passages);
            listen.add(section);
        }
        JsonArray read = new JsonArray();
        for (JsonElement s : seed.getAsJsonArray("read")) {
            JsonArray passages = new JsonArray();
            for (JsonElement p : s.getAsJsonObject().getAsJsonArray("passages")) {
                JsonObject source = p.getAsJsonObject();
                JsonArray tests = new JsonArray();
                for (JsonElement t : source.getAsJsonArray("tests")) {
                    JsonObject test = t.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("id", test.get("id"));
                    item.add("title", test.get("title"));
                    item.addProperty("sNumber", ++number);
                    item.add("subjectType", test.get("subjectType"));
                    item.addProperty("analysisUrl", page(store, Store.str(test, "id"), "解析", answerText(test)));
                    item.add("choiceList", choices(state, id, test, READ, Store.str(test, "subjectType"), number, "cIsAnswer"));
                    tests.add(item);
                }
                JsonObject passage = new JsonObject();
                passage.add("name", source.get("name"));
                passage.add("content", source.get("content"));
                passage.addProperty("translationUrl", page(store, Store.str(tests.get(0).getAsJsonObject(), "id")
                        + "-translation", "译文", Store.str(source, "translation")));
                passage.add("testList", tests);
                passages.add(passage);
            }
            JsonObject section = new JsonObject();
            section.add("name", s.getAsJsonObject().get("name"));
            section.add("passList", passages);
            read.add(section);
        }
        paper.add("listen", listen);
        paper.add("read", read);
        paper.add("audio", audio);
        paper.add("write", task(store, id + "-write", seed.getAsJsonObject("write")));
        paper.add("translate", task(store, id + "-translate", seed.getAsJsonObject("translate")));
        return paper;
    }

    /** The choices A, B, ... of a question with the key flag under keyName; records the question's key. */
    private static JsonArray choices(State state, String paperId, JsonObject test, int type, String part, int number,
                                     String keyName) {
        Key key = new Key();
        key.paperId = paperId;
        key.part = part;
        key.type = type;
        key.sNumber = number;
        JsonArray list = new JsonArray();
        JsonArray contents = test.getAsJsonArray("choices");
        for (int i = 0; i < contents.size(); i++) {
            String name = String.valueOf((char) ('A' + i));
            JsonObject choice = new JsonObject();
            choice.addProperty("id", Store.str(test, "id") + name);
            choice.addProperty("name", name);
            choice.add("content", contents.get(i));
            choice.addProperty(keyName, name.equals(Store.str(test, "key")) ? 1 : 0);
            key.choiceIds.add(Store.str(choice, "id"));
            if (name.equals(Store.str(test, "key"))) {
                key.answerId = Store.str(choice, "id");
            }
            list.add(choice);
        }
        state.keys.put(Store.str(test, "id"), key);
        return list;
    }

    private static String answerText(JsonObject test) {
        return "答案：" + Store.str(test, "key") + "。" + Store.str(test, "analysis");
    }

    /** A writing or translation task: one RealExamWrite/RealExamTranslate {viewUrl task, testUrl sample, analysisUrl}. */
    private static JsonArray task(Store store, String name, JsonObject seed) {
        JsonObject item = new JsonObject();
        item.addProperty("viewUrl", page(store, name + "-v", "题目", Store.str(seed, "task")));
        item.addProperty("testUrl", page(store, name + "-t", "参考范文", Store.str(seed, "sample")));
        item.addProperty("analysisUrl", page(store, name + "-a", "解析", Store.str(seed, "analysis")));
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    /** Makes a small HTML page of the stand-in's and returns its URL. */
    private static String page(Store store, String name, String title, String text) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
        return store.saveFile("exam-" + name + ".html", html.getBytes(StandardCharsets.UTF_8));
    }
}
