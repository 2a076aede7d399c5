// Part of the backend stand-in (see BackendServer): a net class's detail, lessons and comments, taking a free
// class, my classes, the famous-teacher videos and class codes, which it refuses (NetClassDetailHttp, NetClassHourHttp,
// NetClassCommentListHttp, CommentMyNetClassHttp, MyNetClassHttp, CouponsToClassHttp). Seeded from netclass.json;
// who owns which class is Store.ownedClasses. Each recorded lesson's video is served as files/video/<id>.mp4.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NetClassActs {
    private NetClassActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        JsonObject seed = Store.read("netclass.json").getAsJsonObject();
        // nvId -> teacherIntroduce, networkIntroduce, chapters [{nvcId, nvcName, lessons}] or lessons
        final JsonObject details = seed.getAsJsonObject("details");
        // newest first
        final List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject comment = e.getAsJsonObject();
            comment.addProperty("id", store.newId());
            comments.add(0, comment);
        }
        final JsonObject famous = seed.getAsJsonObject("famous");
        byte[] video = store.file("lesson.mp4");
        for (Map.Entry<String, JsonElement> detail : details.entrySet()) {
            for (JsonObject lesson : lessons(detail.getValue().getAsJsonObject())) {
                String recordId = Store.str(lesson, "networkRecordLinkId");
                if (!recordId.isEmpty()) {
                    store.saveFile("video/" + recordId + ".mp4", video);
                }
                if (lesson.has("networkLiveLink")) {
                    lesson.addProperty("networkLiveLink", store.fileUrl(Store.str(lesson, "networkLiveLink")));
                }
            }
        }

        // networtById (nvId, userId "" when logged out, levelType) -> dataInfo NetClassDetail: the class with its
        // price (networkMoney, isFree, isLimitFree), teacher and introduction, catalogNum, evaluateNum, isPo "Y" when
        // the user owns it, isPnColl, and couponTemplateList {id, name, discountMoney, minMoney, invalidTime, prodType,
        // picked "1"/"0" for the user} of the templates the class offers (shop.json nvIds)
        server.on("networtById", req -> {
            String nvId = req.need("nvId");
            JsonObject item = store.product(ShopActs.CLASS, nvId);
            JsonObject detail = details.getAsJsonObject(nvId);
            JsonObject info = Store.without(item, "levelType", "url");
            info.add("nvcvId", item.get("nrlId"));
            info.addProperty("networkLiveLink", Store.str(item, "url"));
            info.add("teacherIntroduce", detail.get("teacherIntroduce"));
            info.add("networkIntroduce", detail.get("networkIntroduce"));
            info.addProperty("catalogNum", lessons(detail).size());
            int evaluateNum = 0;
            for (JsonObject comment : comments) {
                evaluateNum += nvId.equals(Store.str(comment, "nvId")) ? 1 : 0;
            }
            info.addProperty("evaluateNum", evaluateNum);
            info.addProperty("isPo", owns(store, req.get("userId"), nvId) ? "Y" : "N");
            info.addProperty("isPnColl", FavourActs.collected(store, req.get("userId"), "1:" + nvId) ? "Y" : "N");
            info.add("couponTemplateList", CouponActs.templates(store, "nvIds", nvId, req.get("userId")));
            return Reply.ok("dataInfo", info);
        });

        // nvcvList (nvId) -> isCatalog 1 and dataList [{nvcId, nvcName, nvcvList [lesson]}] for a class in chapters,
        // else isCatalog 0 and dataList [lesson]; lesson = {id, catalogName, longTime, networkRecordLinkId
        // (recorded) or networkLiveLink (live)}
        server.on("nvcvList", req -> {
            String nvId = req.need("nvId");
            store.product(ShopActs.CLASS, nvId);
            JsonObject detail = details.getAsJsonObject(nvId);
            JsonArray list = new JsonArray();
            if (detail.has("chapters")) {
                for (JsonElement e : detail.getAsJsonArray("chapters")) {
                    JsonObject chapter = Store.without(e.getAsJsonObject(), "lessons");
                    chapter.add("nvcvList", e.getAsJsonObject().get("lessons"));
                    list.add(chapter);
                }
            } else {
                list = detail.getAsJsonArray("lessons");
            }
            JsonObject reply = Reply.ok("dataList", list);
            reply.addProperty("isCatalog", detail.has("chapters") ? 1 : 0);
            return reply;
        });

        // nveList (nvId, currentPage, rowCountPerPage) -> dataList NetClassComment page, newest first; totalPage
        server.on("nveList", req -> {
            String nvId = req.need("nvId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject comment : comments) {
                if (nvId.equals(Store.str(comment, "nvId"))) {
                    list.add(Store.without(comment, "nvId", "userId"));
                }
            }
            return Reply.page(list, req);
        });

        // nveAdd (nvId, userId, content) -> nothing read; only a user who owns the class comments on it
        server.on("nveAdd", req -> {
            Store.User user = store.user(req.need("userId"));
            String nvId = req.need("nvId");
            store.product(ShopActs.CLASS, nvId);
            String content = req.need("content").trim();
            if (content.isEmpty()) {
                throw Reply.fail("001", "评价内容不能为空");
            }
            if (!owns(store, user.id, nvId)) {
                throw Reply.fail("001", "购买后才能评价该网课");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", store.newId());
            comment.addProperty("nvId", nvId);
            comment.addProperty("userId", user.id);
            comment.addProperty("userName", user.nickName);
            comment.addProperty("userIcon", user.icon);
            comment.addProperty("content", content);
            comment.addProperty("createtime", Store.now());
            comments.add(0, comment);
            return Reply.ok();
        });

        // zeroNetWork (nvId, userId) -> nothing read; a free class (isFree, limited-time free or no price) becomes
        // the user's
        server.on("zeroNetWork", req -> {
            Store.User user = store.user(req.need("userId"));
            String nvId = req.need("nvId");
            JsonObject item = store.product(ShopActs.CLASS, nvId);
            if (item.get("isFree").getAsInt() != 1 && item.get("isLimitFree").getAsInt() != 1
                    && item.get("networkMoney").getAsDouble() > 0) {
                throw Reply.fail("001", "该网课不是免费课程,请购买后学习");
            }
            if (!store.ownedClasses.add(user.id + ":" + nvId)) {
                throw Reply.fail("001", "您已拥有该网课");
            }
            return Reply.ok();
        });

        // myNetworkList (userId, levelType) -> dataInfo MyNetClass list: the user's classes of the level, newest first
        server.on("myNetworkList", req -> {
            Store.User user = store.user(req.need("userId"));
            String level = req.need("levelType");
            List<JsonObject> list = new ArrayList<>();
            for (String owned : store.ownedClasses) {
                String[] pair = owned.split(":");
                JsonObject item = pair[0].equals(user.id) ? store.product(ShopActs.CLASS, pair[1]) : null;
                if (item != null && level.equals(Store.str(item, "levelType"))) {
                    list.add(0, myNetClass(item));
                }
            }
            return Reply.ok("dataInfo", list);
        });

        // famousTeacherList (levelType, currentPage, rowCountPerPage) -> dataInfo MyNetClass page: the level's
        // famous-teacher classes
        server.on("famousTeacherList", req -> {
            List<JsonObject> list = new ArrayList<>();
            JsonElement nvIds = famous.get(req.need("levelType"));
            if (nvIds != null) {
                for (JsonElement nvId : nvIds.getAsJsonArray()) {
                    list.add(myNetClass(store.product(ShopActs.CLASS, nvId.getAsString())));
                }
            }
            return Reply.infoPage(list, req);
        });

        // addNetWork (userId, code) -> refused, as the licence server refuses a code it doesn't know: no class code
        // is valid here
        server.on("addNetWork", req -> {
            store.user(req.need("userId"));
            req.need("code");
            throw Reply.fail("001", "兑换码不存在");
        });
    }


    private static boolean owns(Store store, String userId, String nvId) {
        return userId != null && store.ownedClasses.contains(userId + ":" + nvId);
    }

    /** The lessons of a class detail, of all its chapters in order. */
    private static List<JsonObject> lessons(JsonObject detail) {
        List<JsonObject> list = new ArrayList<>();
        if (detail.has("chapters")) {
            for (JsonElement chapter : detail.getAsJsonArray("chapters")) {
                for (JsonElement lesson : chapter.getAsJsonObject().getAsJsonArray("lessons")) {
                    list.add(lesson.getAsJsonObject());
                }
            }
        } else {
            for (JsonElement lesson : detail.getAsJsonArray("lessons")) {
                list.add(lesson.getAsJsonObject());
            }
        }
        return list;
    }

    /** A class as MyNetClass reads it: id = nvId, name, imgPath, networkLiveLink = its live page. */
    private static JsonObject myNetClass(JsonObject item) {
        JsonObject o = new JsonObject();
        o.add("id", item.get("nvId"));
        o.add("name", item.get("networkName"));
        o.add("imgPath", item.get("networkImgpath"));
        o.add("nrlId", item.get("nrlId"));
        o.add("networkType", item.get("networkType"));
        o.add("state", item.get("state"));
        o.add("isFree", item.get("isFree"));
        o.add("isLimitFree", item.get("isLimitFree"));
        o.add("networkLiveTime", item.get("networkLiveTime"));
        o.add("networkLiveLink", item.get("url"));
        return o;
    }
}
