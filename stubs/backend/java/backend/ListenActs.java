// Part of the backend stand-in (see BackendServer): subtitle listening and new-type listening, seeded from
// listen.json: the sets (none activated) and the default one (MyPaperHttp, MyPaperHttpDemo, MyBoughtPaperHttp), their
// papers with audio and lyrics (ListenAreaHttp, WordScreenListenDetailHttp), the small dictionary (LookUpWordHttp), the
// new-word book (NewWordsAddHttp), the new-type papers, chapters and questions (NewTypeListenHttp,
// NewTypeListenChapterListHttp) and the answers, scored against the keys (OptionChooseHttp).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ListenActs {
    /** Seed: sets by book id, subtitle papers, dictionary words and new-type questions by id; the new-type papers by
     * year are Store.nqYears. */
    private final Map<String, JsonObject> sets = new LinkedHashMap<>();
    private final Map<String, JsonObject> papers = new HashMap<>();
    private final Map<String, JsonObject> words = new HashMap<>();
    private final Map<String, JsonObject> questions = new HashMap<>();

    private ListenActs(Store store) {
        JsonObject seed = Store.read("listen.json").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("sets")) {
            sets.put(Store.str(e.getAsJsonObject(), "bookId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            JsonObject paper = e.getAsJsonObject();
            paper.addProperty("audioUrl", store.fileUrl(Store.str(paper, "audio")));
            paper.remove("audio");
            papers.put(Store.str(paper, "id"), paper);
        }
        for (JsonElement e : seed.getAsJsonArray("dictionary")) {
            JsonObject word = e.getAsJsonObject();
            word.addProperty("kpeAudioPath", store.fileUrl(Store.str(word, "audio")));
            word.remove("audio");
            words.put(Store.str(word, "word").toLowerCase(), word);
        }
        for (JsonElement year : seed.getAsJsonArray("newTypes")) {
            store.nqYears.add(year.getAsJsonObject());
            for (JsonElement p : year.getAsJsonObject().getAsJsonArray("papers")) {
                JsonObject paper = p.getAsJsonObject();
                paper.addProperty("listImgPath", store.fileUrl(Store.str(paper, "listImgPath")));
                for (JsonElement c : paper.getAsJsonArray("chapters")) {
                    JsonObject chapter = c.getAsJsonObject();
                    chapter.addProperty("tUrl", store.fileUrl(Store.str(chapter, "audio")));
                    chapter.remove("audio");
                    for (JsonElement q : chapter.getAsJsonArray("tmList")) {
                        JsonObject question = q.getAsJsonObject();
                        // each question's analysis is a small page the stand-in serves
                        String page = "<html><body><p>" + Store.str(question, "analysis") + "</p></body></html>";
                        String name = "nq_" + Store.str(question, "id") + ".html";
                        question.addProperty("tAnalysisUrl", store.saveFile(name, page.getBytes(StandardCharsets.UTF_8)));
                        question.remove("analysis");
                        question.addProperty("paperId", Store.str(paper, "id"));
                        questions.put(Store.str(question, "id"), question);
                    }
                }
            }
        }
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        final ListenActs listen = new ListenActs(store);

        // activationBookList (userId, levelType) -> dataInfo BookDemo [{productType, product[{name, productId,
        // isAcivation 1, imgPath}]}]: the user's activated listening sets of the level, grouped by set type
        // the paper sets (ExamActs) join the listening sets in this list, and defaultBook hands them over
        BackendServer.Act otherSets = server.act("activationBookList");
        BackendServer.Act otherDefault = server.act("defaultBook");
        server.on("activationBookList", req -> {
            String userId = req.need("userId");
            String level = req.need("levelType");
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (String bookId : activated(store, userId)) {
                JsonObject book = store.product(ShopActs.BOOK, bookId);
                JsonObject set = listen.sets.get(bookId);
                if (set != null && level.equals(Store.str(book, "levelType"))) {
                    JsonObject product = listen.product(book);
                    product.addProperty("isAcivation", 1);
                    groups.computeIfAbsent(Store.str(set, "productType"), k -> new JsonArray()).add(product);
                }
            }
            JsonArray list = ExamActs.demos(groups);
            if (otherSets != null) {
                list.addAll(otherSets.handle(req).getAsJsonArray("dataInfo"));
            }
            return Reply.ok("dataInfo", list);
        });

        // bookActivationList (userId, levelType, type) -> dataInfo Book {productId, name, imgPath}: for type 1 (the
        // listening set chooser, MyPaperActivity) the user's activated listening sets of the level; the paper sets
        // (type 0, RealExamActivity) are ExamActs'
        BackendServer.Act paperSets = server.act("bookActivationList");
        server.on("bookActivationList", req -> {
            if (req.getInt("type", 0) != 1 && paperSets != null) {
                return paperSets.handle(req);
            }
            String userId = req.need("userId");
            String level = req.need("levelType");
            JsonArray books = new JsonArray();
            for (String bookId : activated(store, userId)) {
                JsonObject book = store.product(ShopActs.BOOK, bookId);
                if (listen.sets.containsKey(bookId) && level.equals(Store.str(book, "levelType"))) {
                    books.add(listen.product(book));
                }
            }
            return Reply.ok("dataInfo", books);
        });

        // defaultBook (userId, bId) -> nothing read; an activated set becomes the default of its level
        server.on("defaultBook", req -> {
            String userId = req.need("userId");
            String bookId = req.need("bId");
            if (!listen.sets.containsKey(bookId) && otherDefault != null) {
                return otherDefault.handle(req);
            }
            if (!activated(store, userId).contains(bookId)) {
                throw Reply.fail("001", "该试卷尚未激活");
            }
            store.defaultBooks.put(userId + ":" + Store.str(store.product(ShopActs.BOOK, bookId), "levelType"), bookId);
            return Reply.ok();
        });

        // carouseList (userId, levelType) -> defaultProduct Book {name, productId, imgPath} ({} when none is set),
        // dataInfo MyBoughtPaper [{imgPath}] of the user's activated books of the level
        BackendServer.Act levelCovers = server.act("carouseList");
        server.on("carouseList", req -> {
            String userId = req.need("userId");
            String level = req.need("levelType");
            JsonArray covers = new JsonArray();
            for (String bookId : activated(store, userId)) {
                JsonObject book = store.product(ShopActs.BOOK, bookId);
                if (level.equals(Store.str(book, "levelType"))) {
                    JsonObject cover = new JsonObject();
                    cover.add("imgPath", book.get("pListImg"));
                    covers.add(cover);
                }
            }
            String defaultId = store.defaultBooks.get(userId + ":" + level);
            if (covers.size() == 0 && defaultId == null && levelCovers != null) {
                // no listening set activated here: the paper sets (ExamActs)
                return levelCovers.handle(req);
            }
            JsonObject reply = Reply.ok("dataInfo", covers);
            reply.add("defaultProduct", defaultId == null ? new JsonObject()
                    : listen.product(store.product(ShopActs.BOOK, defaultId)));
            return reply;
        });

        // activationListenList (userId, levelType, bookId, code) -> dataInfo ListenArea [{id, name, audioUrl}]:
        // the papers of the set named by bookId (or by a scan code, which the app sends as the set's code, a dash
        // and a number: "DSQ163-13"), which the user must have activated
        server.on("activationListenList", req -> {
            String userId = req.need("userId");
            JsonObject set = listen.sets.get(req.get("bookId"));
            String code = req.get("code");
            for (JsonObject s : listen.sets.values()) {
                if (set == null && !Store.str(s, "code").isEmpty() && code != null
                        && code.startsWith(Store.str(s, "code") + "-")) {
                    set = s;
                }
            }
            if (set == null) {
                throw Reply.fail("001", "没有找到该配套的听力");
            }
            if (!activated(store, userId).contains(Store.str(set, "bookId"))) {
                throw Reply.fail("001", "该配套尚未激活,请先激活");
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : set.getAsJsonArray("papers")) {
                list.add(Store.without(listen.papers.get(id.getAsString()), "content", "lyricList"));
            }
            return Reply.ok("dataInfo", list);
        });

        // listenByMId (id) -> dataInfo WordScreenListenDetail {id, name, audioUrl, content, lyricList[{content,
        // startTime (ms)}]}
        server.on("listenByMId", req -> {
            JsonObject paper = listen.papers.get(req.need("id"));
            if (paper == null) {
                throw Reply.fail("001", "该听力不存在");
            }
            return Reply.ok("dataInfo", paper);
        });

        // getWordDetail (word, levelType) -> dataInfo Word [{id, word, kpePhonogram, kpeContent, kpeAudioPath}]:
        // the dictionary's entry for the word in any case, an empty list when it has none
        server.on("getWordDetail", req -> {
            JsonArray list = new JsonArray();
            JsonObject word = listen.words.get(req.need("word").trim().toLowerCase());
            if (word != null) {
                list.add(word);
            }
            return Reply.ok("dataInfo", list);
        });

        // newWordsAdd (userId, id, type 0 = a dictionary word, levelType) -> nothing read; the word joins the
        // user's new-word book (Store.newWords) once
        BackendServer.Act otherWords = server.act("newWordsAdd");
        server.on("newWordsAdd", req -> {
            if (req.getInt("type", 0) != 0 && otherWords != null) {
                return otherWords.handle(req);
            }
            String userId = req.need("userId");
            String id = req.need("id");
            JsonObject word = null;
            for (JsonObject w : listen.words.values()) {
                if (req.getInt("type", 0) == 0 && id.equals(Store.str(w, "id"))) {
                    word = w;
                }
            }
            if (word == null) {
                throw Reply.fail("001", "该单词不存在");
            }
            List<JsonObject> book = store.newWords.computeIfAbsent(userId, k -> new ArrayList<>());
            for (JsonObject w : book) {
                if (id.equals(Store.str(w, "id"))) {
                    throw Reply.fail("001", "该单词已在生词本中");
                }
            }
            JsonObject newWord = new JsonObject();
            newWord.addProperty("id", id);
            newWord.add("word", word.get("word"));
            newWord.add("phonogram", word.get("kpePhonogram"));
            newWord.add("intro", word.get("kpeContent"));
            newWord.add("audioUrl", word.get("kpeAudioPath"));
            book.add(newWord);
            return Reply.ok();
        });

        // newQuestionsTypeList (levelType, currentPage, rowCountPerPage) -> dataInfo NewTypeListen [{name,
        // rnqtplist[{id, name, listImgPath, createtime, tUrls}]}]: one page of the level's years, totalPage
        server.on("newQuestionsTypeList", req -> {
            String level = req.need("levelType");
            List<JsonObject> years = new ArrayList<>();
            for (JsonObject year : store.nqYears) {
                if (level.equals(Store.str(year, "levelType"))) {
                    JsonArray rnqtp = new JsonArray();
                    for (JsonElement p : year.getAsJsonArray("papers")) {
                        JsonObject paper = Store.without(p.getAsJsonObject(), "chapters");
                        StringBuilder urls = new StringBuilder();
                        for (JsonElement c : p.getAsJsonObject().getAsJsonArray("chapters")) {
                            urls.append(urls.length() == 0 ? "" : ",").append(Store.str(c.getAsJsonObject(), "tUrl"));
                        }
                        paper.addProperty("tUrls", urls.toString());
                        rnqtp.add(paper);
                    }
                    JsonObject o = new JsonObject();
                    o.add("name", year.get("name"));
                    o.add("rnqtplist", rnqtp);
                    years.add(o);
                }
            }
            return Reply.infoPage(years, req);
        });

        // nqPapersTopicByType (type "01".."04" or none for all, nqtpId = paper id, levelType) -> dataInfo
        // NewTypeListenChapter [{id, name, tUrl, lyricList, tmList[{id, tNum, tSubject, tAnalysisUrl,
        // choiceList[{id, cName, cContent, cIsAnswer}]}]}]
        server.on("nqPapersTopicByType", req -> {
            JsonObject paper = newTypePaper(store, req.need("nqtpId"));
            String type = req.get("type");
            JsonArray list = new JsonArray();
            for (JsonElement c : paper.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                if (type == null || type.isEmpty() || type.equals(Store.str(chapter, "type"))) {
                    JsonObject copy = Store.without(chapter, "type");
                    for (JsonElement q : copy.getAsJsonArray("tmList")) {
                        q.getAsJsonObject().remove("paperId");
                    }
                    list.add(copy);
                }
            }
            return Reply.ok("dataInfo", list);
        });

        // npSignDoRecord (userId, nqptId = question id, nqtpId = paper id, subjectType, answer = choice id,
        // isCorrect, isDel, levelType) -> dataInfo {isCorrect}: the answer is scored against the key (the sent
        // isCorrect is not trusted) and kept as the user's record of that question (Store.nqAnswers);
        // isDel 1 removes the record
        server.on("npSignDoRecord", req -> {
            String userId = req.need("userId");
            String questionId = req.need("nqptId");
            JsonObject question = listen.questions.get(questionId);
            if (question == null || !Store.str(question, "paperId").equals(req.get("nqtpId"))) {
                throw Reply.fail("001", "该题目不存在");
            }
            Map<String, JsonObject> records = store.nqAnswers.computeIfAbsent(userId, k -> new LinkedHashMap<>());
            JsonObject verdict = new JsonObject();
            if (req.getInt("isDel", 0) == 1) {
                records.remove(questionId);
                return Reply.ok("dataInfo", verdict);
            }
            String answer = req.need("answer");
            Integer correct = null;
            for (JsonElement c : question.getAsJsonArray("choiceList")) {
                if (answer.equals(Store.str(c.getAsJsonObject(), "id"))) {
                    correct = c.getAsJsonObject().get("cIsAnswer").getAsInt() == 1 ? 1 : 0;
                }
            }
            if (correct == null) {
                throw Reply.fail("001", "选项不存在");
            }
            JsonObject record = new JsonObject();
            record.addProperty("nqptId", questionId);
            record.add("nqtpId", question.get("paperId"));
            record.addProperty("subjectType", req.get("subjectType"));
            record.addProperty("answer", answer);
            record.addProperty("isCorrect", correct);
            records.put(questionId, record);
            verdict.addProperty("isCorrect", correct);
            return Reply.ok("dataInfo", verdict);
        });
    }

    /** The ids of the books the user has activated (Store.activated), in order. */
    private static Set<String> activated(Store store, String userId) {
        return store.activated.getOrDefault(userId, Collections.emptySet());
    }

    /** A book as the app's Product1 / Book read it: {name, productId, imgPath}. */
    private JsonObject product(JsonObject book) {
        JsonObject o = new JsonObject();
        o.add("name", book.get("pName"));
        o.add("productId", book.get("id"));
        o.add("imgPath", book.get("pListImg"));
        return o;
    }

    private static JsonObject newTypePaper(Store store, String id) {
        for (JsonObject year : store.nqYears) {
            for (JsonElement p : year.getAsJsonArray("papers")) {
                if (id.equals(Store.str(p.getAsJsonObject(), "id"))) {
                    return p.getAsJsonObject();
                }
            }
        }
        throw Reply.fail("001", "该试卷不存在");
    }
}
