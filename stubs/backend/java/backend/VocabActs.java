// Part of the backend stand-in (see BackendServer): common vocabulary, the new-word book and the writing and
// translation practice lists (CommonWordTypeHttp, CommonWordsListHttp, MyNewWordsHttp, NewWordsAddHttp,
// NewWordDelHttp, WriteListHttp, TranslateListHttp), seeded from vocab.json, and the pages they link: a word's
// detail and each practice item's task, sample and analysis.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class VocabActs {
    /** newWordsAdd type of a common word (WordsDetailActivity); 0 is a word looked up while listening. */
    static final int COMMON_WORD = 1;

    private VocabActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        JsonObject seed = Store.read("vocab.json").getAsJsonObject();
        final List<JsonObject> types = items(seed.getAsJsonArray("types"));
        // words as the app's NewWord reads them, plus typeId; audio and detail page served by the stand-in
        final List<JsonObject> words = items(seed.getAsJsonArray("words"));
        for (JsonObject word : words) {
            word.addProperty("audioUrl", store.fileUrl("vocab.wav") + "?id=" + Store.str(word, "id"));
            word.addProperty("detailUrl", store.baseUrl + "/phoneMobile.do?act=wordDetail&id=" + Store.str(word, "id"));
        }
        final JsonArray writing = seed.getAsJsonArray("writing");
        final JsonArray translation = seed.getAsJsonArray("translation");

        // wordDetail (id): the word's page, from its own entry
        server.page("wordDetail", req -> {
            JsonObject word = find(words, req.need("id"));
            if (word == null) {
                throw Reply.fail("001", "单词不存在");
            }
            String phonogram = Store.str(word, "phonogram");
            return Pages.html(Store.str(word, "word"), (phonogram.isEmpty() ? "" : Pages.p("[" + phonogram + "]"))
                    + Pages.p(Store.str(word, "intro")));
        });

        // commonTypeList (levelType) -> dataInfo: the level's categories {id, name}
        server.on("commonTypeList", req -> {
            String level = req.need("levelType");
            if (!store.isLevel(level)) {
                throw Reply.fail("001", "学段不正确");
            }
            JsonArray list = new JsonArray();
            for (JsonObject type : types) {
                if (level.equals(Store.str(type, "levelType"))) {
                    list.add(Store.without(type, "levelType"));
                }
            }
            return Reply.ok("dataInfo", list);
        });

        // commonWordsList (id of a category, levelType, currentPage, rowCountPerPage) -> dataInfo: one page of its
        // words (NewWord), totalPage
        server.on("commonWordsList", req -> {
            String typeId = req.need("id");
            if (find(types, typeId) == null) {
                throw Reply.fail("001", "词汇分类不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject word : words) {
                if (typeId.equals(Store.str(word, "typeId"))) {
                    list.add(Store.without(word, "typeId"));
                }
            }
            return Reply.infoPage(list, req);
        });

        // myNewWordsList (userId, levelType) -> dataInfo: the user's new-word book (NewWord), in the order added
        server.on("myNewWordsList", req -> {
            store.user(req.need("userId"));
            return Reply.ok("dataInfo", book(store, req.need("userId")));
        });

        // newWordsAdd (userId, id, type, levelType) -> nothing read; type 1 adds the common word with that id to the
        // user's book (once: adding it again leaves the book as it is)
        server.on("newWordsAdd", req -> {
            store.user(req.need("userId"));
            String id = req.need("id");
            JsonObject word = req.getInt("type", -1) == COMMON_WORD ? find(words, id) : null;
            if (word == null) {
                throw Reply.fail("001", "单词不存在");
            }
            List<JsonObject> book = book(store, req.need("userId"));
            if (find(book, id) == null) {
                book.add(Store.without(word, "typeId"));
            }
            return Reply.ok();
        });

        // delMyNewWords (userId, id) -> nothing read; the word leaves the user's book
        server.on("delMyNewWords", req -> {
            store.user(req.need("userId"));
            String id = req.need("id");
            for (Iterator<JsonObject> it = book(store, req.need("userId")).iterator(); it.hasNext(); ) {
                if (id.equals(Store.str(it.next(), "id"))) {
                    it.remove();
                    return Reply.ok();
                }
            }
            throw Reply.fail("001", "生词本中没有该单词");
        });

        // writeActivationList / translateActivationList (userId, levelType) -> dataInfo: the practice items of the
        // level's activated papers {viewUrl (the task), testUrl (the sample), analysisUrl}
        server.on("writeActivationList", req -> Reply.ok("dataInfo", practice(store, req, writing, "write")));
        server.on("translateActivationList", req -> Reply.ok("dataInfo",
                practice(store, req, translation, "translate")));

        // writeDetail / translateDetail (levelType, id, part task / sample / analysis): that part of the item's page
        server.page("writeDetail", req -> practicePage(req, writing, "写作", "参考范文"));
        server.page("translateDetail", req -> practicePage(req, translation, "翻译", "参考译文"));
    }

    /** True when the user has activated the papers of the level (fActivation for "01", sActivation for "02"). */
    static boolean activated(Store.User user, String level) {
        return "01".equals(level) ? user.fActivation == 1 : "02".equals(level) && user.sActivation == 1;
    }

    /** The user named by the request's userId; refuses an unknown one. */

    static List<JsonObject> items(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) {
            if (id.equals(Store.str(item, "id"))) {
                return item;
            }
        }
        return null;
    }

    private static List<JsonObject> book(Store store, String userId) {
        return store.newWords.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** The level's practice items of the seed (writing or translation): {id, task, sample, analysis}. */
    private static List<JsonObject> practiceItems(JsonArray seed, String level) {
        for (JsonElement e : seed) {
            if (level.equals(Store.str(e.getAsJsonObject(), "levelType"))) {
                return items(e.getAsJsonObject().getAsJsonArray("items"));
            }
        }
        return new ArrayList<>();
    }

    private static JsonArray practice(Store store, Req req, JsonArray seed, String kind) {
        String level = req.need("levelType");
        if (!activated(store.user(req.need("userId")), level)) {
            throw Reply.fail("001", "当前学段试卷未激活,请先激活试卷");
        }
        JsonArray list = new JsonArray();
        for (JsonObject practice : practiceItems(seed, level)) {
            String page = store.baseUrl + "/phoneMobile.do?act=" + kind + "Detail&levelType=" + level + "&id="
                    + Store.str(practice, "id");
            JsonObject item = new JsonObject();
            item.addProperty("viewUrl", page + "&part=task");
            item.addProperty("testUrl", page + "&part=sample");
            item.addProperty("analysisUrl", page + "&part=analysis");
            list.add(item);
        }
        return list;
    }

    /** One part of a practice item's page, titled by its exam ("1712-1": 2017年12月 第1套). */
    private static String practicePage(Req req, JsonArray seed, String kind, String sampleName) {
        String id = req.need("id");
        JsonObject practice = find(practiceItems(seed, req.need("levelType")), id);
        String part = req.need("part");
        String name = "task".equals(part) ? "题目" : "sample".equals(part) ? sampleName : "analysis".equals(part) ? "解析" : null;
        if (practice == null || name == null) {
            throw Reply.fail("001", "题目不存在");
        }
        String title = "20" + id.substring(0, 2) + "年" + Integer.parseInt(id.substring(2, 4)) + "月 第" + id.substring(5)
                + "套 " + kind + " " + name;
        return Pages.html(title, Pages.p(Store.str(practice, part)));
    }
}
