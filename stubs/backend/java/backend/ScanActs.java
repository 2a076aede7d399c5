// Part of the backend stand-in (see BackendServer): what a scanned QR code opens (SearchQrCodeHttp, RealExamHttp's
// and QrCodeHttp's listenByQrCode, SimpleSeriesHttp, ListenAreaHttp's getZMTLList) and the bought-paper hub
// (MyBoughtPaperHttp), seeded from scan.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ScanActs {
    /** The book type whose books are the papers a user activates (books.json "试题"). */
    private static final String PAPER_TYPE = "2";

    private ScanActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        JsonObject seed = Store.read("scan.json").getAsJsonObject();
        // listening items by code: WordScreenListenDetail {id, name, audioUrl, content, lyricList}, plus url
        // (the same audio) for QrCodeHttp's SimpleData
        final List<JsonObject> listen = VocabActs.items(seed.getAsJsonArray("listen"));
        for (JsonObject item : listen) {
            String audio = store.fileUrl(item.remove("audio").getAsString());
            item.addProperty("audioUrl", audio);
            item.addProperty("url", audio);
        }
        // simple-series bundles by code: type and dataInfo (SimpleData); kcyy items name their transcript page
        final List<JsonObject> series = VocabActs.items(seed.getAsJsonArray("series"));
        for (JsonObject bundle : series) {
            for (JsonElement e : bundle.getAsJsonArray("dataInfo")) {
                JsonObject data = e.getAsJsonObject();
                for (String key : new String[]{"url", "imgPath"}) {
                    if (data.has(key)) {
                        data.addProperty(key, store.fileUrl(data.get(key).getAsString()));
                    }
                }
                if (data.has("page")) {
                    data.addProperty("content", store.fileUrl(data.remove("page").getAsString()));
                }
            }
        }
        final Map<String, JsonArray> papers = new HashMap<>();
        for (JsonElement paper : seed.getAsJsonArray("papers")) {
            papers.put(paper.getAsJsonObject().get("id").getAsString(),
                    sections(store, paper.getAsJsonObject().getAsJsonArray("sections")));
        }

        // searchQrCode (code) -> nothing read; refuses a code that opens nothing
        server.on("searchQrCode", req -> {
            String code = req.need("code");
            if (byCode(listen, code) == null && byCode(series, code) == null) {
                throw Reply.fail("001", "无效的二维码");
            }
            return Reply.ok();
        });

        // listenByQrCode (userId, code, levelType) -> dataInfo: the listening item of the code, for a user who has
        // activated the papers of the code's level
        server.on("listenByQrCode", req -> {
            Store.User user = store.user(req.need("userId"));
            String level = req.need("levelType");
            JsonObject item = byCode(listen, req.need("code"));
            if (item == null) {
                throw Reply.fail("001", "该二维码没有对应的听力");
            }
            if (!level.equals(Store.str(item, "levelType"))) {
                throw Reply.fail("001", "该二维码不属于当前学段");
            }
            if (!VocabActs.activated(user, level)) {
                throw Reply.fail("001", "当前学段试卷未激活,请先激活试卷");
            }
            return Reply.ok("dataInfo", Store.without(item, "code", "levelType"));
        });

        // JListenByQrCode (code, currentPage, rowCountPerPage) -> top-level type and dataInfo (a page of the bundle)
        server.on("JListenByQrCode", req -> {
            JsonObject bundle = byCode(series, req.need("code"));
            if (bundle == null) {
                throw Reply.fail("001", "该二维码没有对应的内容");
            }
            JsonObject reply = Reply.infoPage(VocabActs.items(bundle.getAsJsonArray("dataInfo")), req);
            reply.add("type", bundle.get("type"));
            return reply;
        });

        // getMpById (id of a kcyy paper) -> dataInfo: its sections (SectionListen with passages, tests, choices)
        server.on("getMpById", req -> {
            JsonArray sections = papers.get(req.need("id"));
            if (sections == null) {
                throw Reply.fail("001", "试卷不存在");
            }
            return Reply.ok("dataInfo", sections);
        });

        // getZMTLList (currentPage, rowCountPerPage) -> dataInfo: a page of the zmtl bundles' items as ListenArea
        // {id, name, url, audioUrl, lyricList}
        server.on("getZMTLList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject bundle : series) {
                if ("zmtl".equals(Store.str(bundle, "type"))) {
                    for (JsonObject data : VocabActs.items(bundle.getAsJsonArray("dataInfo"))) {
                        JsonObject area = Store.without(data, "content");
                        area.add("audioUrl", data.get("url"));
                        list.add(area);
                    }
                }
            }
            return Reply.infoPage(list, req);
        });

        // carouseList (userId, levelType) -> dataInfo: covers of the level's papers (MyBoughtPaper {imgPath}) and
        // defaultProduct: the first of them (Book {productId, name, imgPath}), when the user has activated the
        // level; else no papers and no default
        server.on("carouseList", req -> {
            Store.User user = store.user(req.need("userId"));
            String level = req.need("levelType");
            boolean activated = VocabActs.activated(user, level);
            JsonArray covers = new JsonArray();
            JsonObject first = null;
            for (JsonObject book : store.books) {
                if (activated && level.equals(Store.str(book, "levelType"))
                        && book.getAsJsonArray("typeIds").contains(new JsonPrimitive(PAPER_TYPE))) {
                    JsonObject cover = new JsonObject();
                    cover.add("imgPath", book.get("pListImg"));
                    covers.add(cover);
                    if (first == null) {
                        first = new JsonObject();
                        first.add("productId", book.get("id"));
                        first.add("name", book.get("pName"));
                        first.add("imgPath", book.get("pListImg"));
                    }
                }
            }
            JsonObject reply = Reply.ok("dataInfo", covers);
            reply.add("defaultProduct", first == null ? JsonNull.INSTANCE : first);
            return reply;
        });
    }

    private static JsonObject byCode(List<JsonObject> items, String code) {
        for (JsonObject item : items) {
            if (code.equals(Store.str(item, "code"))) {
                return item;
            }
        }
        return null;
    }

    /** A paper's sections as SectionListen: each test's choices A-D with isAnswer 1 on its answer. */
    private static JsonArray sections(Store store, JsonArray seed) {
        JsonArray sections = new JsonArray();
        for (JsonElement s : seed) {
            JsonObject section = Store.without(s.getAsJsonObject(), "passages");
            JsonArray passList = new JsonArray();
            for (JsonElement p : s.getAsJsonObject().getAsJsonArray("passages")) {
                JsonObject passage = new JsonObject();
                passage.add("id", p.getAsJsonObject().get("id"));
                passage.addProperty("audioUrl", store.fileUrl(p.getAsJsonObject().get("audio").getAsString()));
                JsonArray testList = new JsonArray();
                for (JsonElement t : p.getAsJsonObject().getAsJsonArray("tests")) {
                    JsonObject test = Store.without(t.getAsJsonObject(), "answer", "choices");
                    String answer = Store.str(t.getAsJsonObject(), "answer");
                    test.addProperty("cAnalysis", "正确答案 " + answer);
                    JsonArray choiceList = new JsonArray();
                    JsonArray choices = t.getAsJsonObject().getAsJsonArray("choices");
                    for (int i = 0; i < choices.size(); i++) {
                        String name = String.valueOf((char) ('A' + i));
                        JsonObject choice = new JsonObject();
                        choice.addProperty("id", Store.str(test, "id") + name);
                        choice.addProperty("name", name);
                        choice.add("content", choices.get(i));
                        choice.addProperty("isAnswer", name.equals(answer) ? 1 : 0);
                        choiceList.add(choice);
                    }
                    test.add("choiceList", choiceList);
                    testList.add(test);
                }
                passage.add("testList", testList);
                passList.add(passage);
            }
            section.add("passList", passList);
            sections.add(section);
        }
        return sections;
    }
}
