// Part of the backend stand-in (see BackendServer): the community. News (NewsListHttp, NewsViewHttp, NewsLikeHttp,
// NewsFollowHttp, NewsRecommendListHttp, NmListHttp, NewsMesLikeHttp, NmAddHttp), posts (PostListHttp,
// PostDetailHttp, PostEvaluateListHttp), comments with photos and replies (EvaluateCPHttp, CpmListByFirstHttp),
// my community (MyFollowCommunityListHttp, MyReplyCommunityListHttp, DelReplyCommunityHttp) and the article
// pages the detail screens show and share. Comments, follows and the post campaigns' coupons: community.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CommunityActs {
    /** What the comment screen sends as cpmId for a comment on the post itself (not a reply). */
    static final String FIRST_LEVEL = "FFFFFF";
    /** The host the article pages' links name: the link handlers of the detail screens recognise it. */
    static final String HOST = "http://203.0.113.10:8988", LINK = HOST + "/phoneMobile.do?act=";

    /** The community's state besides the seed lists of Store (news, posts, postLikes). */
    private static final class State {
        /** News comments {nmId, nId, userId, userName, content, createtime} and post comments {cpmId, cpId,
         * firstmesId ("" for a comment on the post, else the comment replied to), userId, userName, content,
         * createtime, imgList [file URLs]}, oldest first. */
        final List<JsonObject> newsComments = new ArrayList<>(), postComments = new ArrayList<>();
        /** comment id (nmId or cpmId) -> users who like it; "n"+nId / "p"+cpId -> users who follow it. */
        final Map<String, Set<String>> likes = new HashMap<>(), follows = new HashMap<>();
        /** nId -> userId -> likeType (0 like, 1 dislike) of the user's one reaction to the news. */
        final Map<String, Map<String, Integer>> reactions = new HashMap<>();
        /** cpId -> the coupon templates of the post's campaign, each with pickedBy (user ids). */
        final JsonObject postCoupons;

        State(Store store) {
            JsonObject seed = Store.read("community.json").getAsJsonObject();
            for (String kind : new String[]{"newsComments", "postComments"}) {
                for (JsonElement e : seed.getAsJsonArray(kind)) {
                    JsonObject c = e.getAsJsonObject();
                    likes.put(Store.str(c, c.has("nmId") ? "nmId" : "cpmId"), set(c.remove("likes")));
                    if (c.has("imgList")) {
                        JsonArray urls = new JsonArray();
                        for (JsonElement name : c.getAsJsonArray("imgList")) {
                            urls.add(store.fileUrl(name.getAsString()));
                        }
                        c.add("imgList", urls);
                    }
                    (c.has("nmId") ? newsComments : postComments).add(c);
                }
            }
            for (String kind : new String[]{"newsFollows", "postFollows"}) {
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(kind).entrySet()) {
                    follows.put(kind.charAt(0) + e.getKey(), set(e.getValue()));
                }
            }
            postCoupons = seed.getAsJsonObject("postCoupons");
            // the campaign's templates are claimed with gainCoupons (CouponActs) for the post (channel 1, the post id)
            for (Map.Entry<String, JsonElement> e : postCoupons.entrySet()) {
                for (JsonElement t : e.getValue().getAsJsonArray()) {
                    JsonObject template = Store.without(t.getAsJsonObject(), "pickedBy");
                    JsonArray posts = new JsonArray();
                    posts.add(e.getKey());
                    template.add("postIds", posts);
                    store.couponTemplates.add(template);
                }
            }
        }

        Set<String> likes(String id) {
            Set<String> set = likes.get(id);
            if (set == null) {
                likes.put(id, set = new LinkedHashSet<>());
            }
            return set;
        }

        Set<String> follows(String key) {
            Set<String> set = follows.get(key);
            if (set == null) {
                follows.put(key, set = new LinkedHashSet<>());
            }
            return set;
        }

        int newsCommentNum(String nId) {
            int n = 0;
            for (JsonObject c : newsComments) {
                n += Store.str(c, "nId").equals(nId) ? 1 : 0;
            }
            return n;
        }

        /** The post's comments on the post itself, newest first. */
        List<JsonObject> firstLevel(String cpId) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : postComments) {
                if (Store.str(c, "cpId").equals(cpId) && Store.str(c, "firstmesId").isEmpty()) {
                    list.add(0, c);
                }
            }
            return list;
        }

        /** The replies to a comment, oldest first (the floors). */
        List<JsonObject> replies(String cpmId) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : postComments) {
                if (Store.str(c, "firstmesId").equals(cpmId)) {
                    list.add(c);
                }
            }
            return list;
        }

        JsonObject postComment(String cpmId) {
            for (JsonObject c : postComments) {
                if (Store.str(c, "cpmId").equals(cpmId)) {
                    return c;
                }
            }
            throw Reply.fail("001", "评论不存在");
        }
    }

    private CommunityActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        final State state = new State(store);

        // newsList (currentPage, rowCountPerPage) -> dataList CommunityNews {nId, title, imgPath, ptime,
        // commentNum} page, newest first, totalPage
        server.on("newsList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : store.news) {
                JsonObject o = Store.without(item, "levelType", "subtitle", "body", "count");
                o.addProperty("commentNum", state.newsCommentNum(Store.str(item, "nId")));
                list.add(o);
            }
            return Reply.page(list, req);
        });

        // newsView (nId, userId when logged in) -> dataInfo NewsDetail {title, subtitle, content (the article page's
        // URL), imgPath, createtime, isFollow, isLike, likeType, commentNum, count}; each view is counted
        server.on("newsView", req -> {
            JsonObject item = news(store, req.need("nId"));
            String nId = Store.str(item, "nId"), userId = req.get("userId");
            item.addProperty("count", item.get("count").getAsInt() + 1);
            Integer reaction = userId == null ? null : reactions(state, nId).get(userId);
            JsonObject o = new JsonObject();
            o.add("title", item.get("title"));
            o.add("subtitle", item.get("subtitle"));
            o.addProperty("content", store.baseUrl + "/phoneMobile.do?act=shareNewsDetail&id=" + nId);
            o.add("imgPath", item.get("imgPath"));
            o.add("createtime", item.get("ptime"));
            o.addProperty("isFollow", yn(state.follows("n" + nId).contains(userId)));
            o.addProperty("isLike", yn(reaction != null));
            o.addProperty("likeType", reaction == null ? 0 : reaction);
            o.addProperty("commentNum", state.newsCommentNum(nId));
            o.add("count", item.get("count"));
            return Reply.ok("dataInfo", o);
        });

        // newsLike (nId, userId, isLike "Y" = that button is on now, likeType 0 like / 1 dislike) -> isLike (the
        // button's new state), likeType; a user has one reaction to a news item at most
        server.on("newsLike", req -> {
            String nId = Store.str(news(store, req.need("nId")), "nId");
            String userId = store.user(req.need("userId")).id;
            int type = req.getInt("likeType", -1);
            if (type != 0 && type != 1) {
                throw Reply.fail("001", "参数错误:likeType");
            }
            Map<String, Integer> reactions = reactions(state, nId);
            if (on(req, "isLike")) {
                reactions.remove(userId, type);
            } else {
                reactions.put(userId, type);
            }
            JsonObject o = Reply.ok();
            o.addProperty("isLike", yn(Integer.valueOf(type).equals(reactions.get(userId))));
            o.addProperty("likeType", type);
            return o;
        });

        // newsFollow (nId, userId, isFollow "Y" = followed now) -> isFollow, the new state
        server.on("newsFollow", req -> {
            String nId = Store.str(news(store, req.need("nId")), "nId");
            String userId = store.user(req.need("userId")).id;
            return Reply.ok("isFollow", toggle(state.follows("n" + nId), userId, req, "isFollow"));
        });

        // newsRecommendList (currentPage, rowCountPerPage) -> dataList NewsRecommand {nId, title} page, the most
        // read first, totalPage
        server.on("newsRecommendList", req -> {
            List<JsonObject> list = new ArrayList<>(store.news);
            list.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject item : list) {
                JsonObject o = new JsonObject();
                o.add("nId", item.get("nId"));
                o.add("title", item.get("title"));
                out.add(o);
            }
            return Reply.page(out, req);
        });

        // nmList (nId, userId when logged in, currentPage, rowCountPerPage) -> dataList CommunityNewsComment
        // {nmId, content, createtime, userName, userIcon, likeNum, isLike} page, newest first, totalPage
        server.on("nmList", req -> {
            String nId = Store.str(news(store, req.need("nId")), "nId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : state.newsComments) {
                if (Store.str(c, "nId").equals(nId)) {
                    JsonObject o = comment(store, state, c, "nmId", req.get("userId"));
                    list.add(0, o);
                }
            }
            return Reply.page(list, req);
        });

        // newsMesLike (nmId, userId, isLike "Y" = liked now) -> likeNum, isLike of the news comment
        server.on("newsMesLike", req -> {
            String nmId = req.need("nmId");
            boolean found = false;
            for (JsonObject c : state.newsComments) {
                found |= Store.str(c, "nmId").equals(nmId);
            }
            if (!found) {
                throw Reply.fail("001", "评论不存在");
            }
            return like(state.likes(nmId), store.user(req.need("userId")).id, req);
        });

        // nmAdd (nId, userId, content) -> nothing read; the comment is added to the news item
        server.on("nmAdd", req -> {
            String nId = Store.str(news(store, req.need("nId")), "nId");
            JsonObject c = newComment(store, req, "nmId");
            c.addProperty("nId", nId);
            state.newsComments.add(c);
            return Reply.ok();
        });

        // cpList (currentPage, rowCountPerPage, userId when logged in) -> dataList Post {cpId, title, brief,
        // createtime, commentNum, imgList[{imgpath}], likeNum, isLike "Y"/"N" for that user} page, totalPage
        server.on("cpList", req -> {
            String userId = req.get("userId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : store.posts) {
                String cpId = Store.str(item, "cpId");
                Set<String> likes = store.postLikes.get(cpId);
                JsonObject post = Store.without(item, "body", "isShow");
                post.addProperty("likeNum", likes.size());
                post.addProperty("isLike", yn(likes.contains(userId)));
                post.addProperty("commentNum", state.firstLevel(cpId).size());
                list.add(post);
            }
            return Reply.page(list, req);
        });

        // cpView (cpId, userId when logged in) -> dataInfo PostDetail {title, countent (the article page's URL),
        // createtime, isFollow, isLike, isShow ("1" shows the service chat), likeNum, commentNum}
        server.on("cpView", req -> {
            JsonObject item = post(store, req.need("cpId"));
            String cpId = Store.str(item, "cpId"), userId = req.get("userId");
            JsonObject o = new JsonObject();
            o.add("title", item.get("title"));
            o.addProperty("countent", store.baseUrl + "/phoneMobile.do?act=sharePostDetail&id=" + cpId);
            o.add("createtime", item.get("createtime"));
            o.addProperty("isFollow", yn(state.follows("p" + cpId).contains(userId)));
            o.addProperty("isLike", yn(store.postLikes.get(cpId).contains(userId)));
            o.add("isShow", item.get("isShow"));
            o.addProperty("likeNum", store.postLikes.get(cpId).size());
            o.addProperty("commentNum", state.firstLevel(cpId).size());
            return Reply.ok("dataInfo", o);
        });

        // cpLike (cpId, userId, isLike "Y" = liked now) -> likeNum, isLike
        server.on("cpLike", req -> like(store.postLikes.get(Store.str(post(store, req.need("cpId")), "cpId")),
                store.user(req.need("userId")).id, req));

        // cpFollow (cpId, userId, isFollow "Y" = followed now) -> isFollow, the new state
        server.on("cpFollow", req -> {
            String cpId = Store.str(post(store, req.need("cpId")), "cpId");
            String userId = store.user(req.need("userId")).id;
            return Reply.ok("isFollow", toggle(state.follows("p" + cpId), userId, req, "isFollow"));
        });

        // cpsList (cpId, userId when logged in, currentPage, rowCountPerPage) -> dataList PostEvaluate {cpmId,
        // content, createtime, userName, userIcon, isLike, likeNum, tlmList (the replies), imgList [{imgpath}]}
        // page, newest first, totalPage
        server.on("cpsList", req -> {
            String cpId = Store.str(post(store, req.need("cpId")), "cpId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : state.firstLevel(cpId)) {
                JsonObject o = comment(store, state, c, "cpmId", req.get("userId"));
                JsonArray replies = new JsonArray();
                for (JsonObject r : state.replies(Store.str(c, "cpmId"))) {
                    replies.add(reply(store, state, r));
                }
                o.add("tlmList", replies);
                list.add(o);
            }
            return Reply.page(list, req);
        });

        // cpmLike (cpmId, userId, isLike "Y" = liked now) -> likeNum, isLike of the post comment
        server.on("cpmLike", req -> like(state.likes(Store.str(state.postComment(req.need("cpmId")), "cpmId")),
                store.user(req.need("userId")).id, req));

        // ANAddMessage (multipart: cpId, userId, content, cpmId FFFFFF for a comment on the post or the comment
        // replied to, firstmesId, files cpmImge0..) -> commentNum (the post's comments), couponTemplateList
        // CouponTemplate {id, invalidTime, prodType, discountMoney, minMoney, picked "1"/"0" for the user} of the
        // post's campaign
        server.on("ANAddMessage", req -> {
            String cpmId = req.get("cpmId");
            boolean first = cpmId == null || cpmId.isEmpty() || FIRST_LEVEL.equals(cpmId);
            JsonObject parent = first ? null : state.postComment(cpmId);
            String cpId = first ? Store.str(post(store, req.need("cpId")), "cpId") : Store.str(parent, "cpId");
            JsonObject c = newComment(store, req, "cpmId");
            c.addProperty("cpId", cpId);
            // a reply to a reply joins the thread of the comment on the post
            c.addProperty("firstmesId", first ? "" : Store.str(parent, "firstmesId").isEmpty()
                    ? cpmId : Store.str(parent, "firstmesId"));
            JsonArray imgs = new JsonArray();
            for (int i = 0; req.files.containsKey("cpmImge" + i); i++) {
                imgs.add(store.saveFile("cpm" + Store.str(c, "cpmId") + "_" + i + ".jpg", req.files.get("cpmImge" + i)));
            }
            c.add("imgList", imgs);
            state.postComments.add(c);
            String userId = Store.str(c, "userId");
            JsonArray templates = new JsonArray();
            JsonArray campaign = state.postCoupons.getAsJsonArray(cpId);
            for (JsonElement e : campaign == null ? new JsonArray() : campaign) {
                JsonObject t = Store.without(e.getAsJsonObject(), "pickedBy");
                boolean picked = e.getAsJsonObject().getAsJsonArray("pickedBy").contains(new JsonPrimitive(userId))
                        || CouponActs.picked(store, t, userId);
                t.addProperty("picked", picked ? "1" : "0");
                templates.add(t);
            }
            JsonObject o = Reply.ok("couponTemplateList", templates);
            o.addProperty("commentNum", state.firstLevel(cpId).size());
            return o;
        });

        // cpmListByFirst (cpmId, firstmesId, currentPage, rowCountPerPage) -> dataList ThirdComment {id, cpmId,
        // content, createtime, userName, userIcon, fUserName, imgList} page of the comment's replies, oldest first
        server.on("cpmListByFirst", req -> {
            String cpmId = Store.str(state.postComment(req.need("cpmId")), "cpmId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : state.replies(cpmId)) {
                list.add(reply(store, state, r));
            }
            return Reply.page(list, req);
        });

        // myFollowCommunityList (userId, currentPage, rowCountPerPage) -> dataInfo MyFollowPost {cpId, createtime,
        // title, likeNum} page of the posts the user follows, totalPage
        server.on("myFollowCommunityList", req -> {
            String userId = store.user(req.need("userId")).id;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : store.posts) {
                String cpId = Store.str(item, "cpId");
                if (state.follows("p" + cpId).contains(userId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("cpId", cpId);
                    o.add("createtime", item.get("createtime"));
                    o.add("title", item.get("title"));
                    o.addProperty("likeNum", store.postLikes.get(cpId).size());
                    list.add(o);
                }
            }
            return Reply.infoPage(list, req);
        });

        // cpsMyList (userId, currentPage, rowCountPerPage) -> dataList ThirdComment page of the user's comments on
        // posts, newest first: id = the post, cpmId = the comment (whose replies the list screen shows), fUserName =
        // the comment's author
        server.on("cpsMyList", req -> {
            String userId = store.user(req.need("userId")).id;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : state.postComments) {
                if (Store.str(c, "userId").equals(userId) && Store.str(c, "firstmesId").isEmpty()) {
                    JsonObject o = reply(store, state, c);
                    o.add("id", c.get("cpId"));
                    o.add("cpmId", c.get("cpmId"));
                    o.add("fUserName", o.get("userName"));
                    list.add(0, o);
                }
            }
            return Reply.page(list, req);
        });

        // delCpsMyList (cpmId) -> nothing read; the comment goes with its replies
        server.on("delCpsMyList", req -> {
            String cpmId = Store.str(state.postComment(req.need("cpmId")), "cpmId");
            for (int i = state.postComments.size() - 1; i >= 0; i--) {
                JsonObject c = state.postComments.get(i);
                if (Store.str(c, "cpmId").equals(cpmId) || Store.str(c, "firstmesId").equals(cpmId)) {
                    state.postComments.remove(i);
                }
            }
            return Reply.ok();
        });

        // shareNewsDetail (id): the news article's page (the detail screen's body and the shared page), with its
        // counts and links to the other articles
        server.page("shareNewsDetail", req -> {
            JsonObject item = news(store, req.need("id"));
            String nId = Store.str(item, "nId");
            int likes = Collections.frequency(reactions(state, nId).values(), 0);
            StringBuilder body = new StringBuilder(Pages.p(Store.str(item, "subtitle") + " · " + Store.str(item, "ptime")))
                    .append(Pages.p(Store.str(item, "body")))
                    .append(Pages.p("阅读 " + item.get("count").getAsInt() + " · 赞 " + likes + " · 踩 "
                            + (reactions(state, nId).size() - likes) + " · 关注 " + state.follows("n" + nId).size()
                            + " · 评论 " + state.newsCommentNum(nId)));
            for (JsonObject other : store.news) {
                if (other != item) {
                    body.append(Pages.link(LINK + "shareNewsDetail&id=" + Store.str(other, "nId"), Store.str(other, "title")));
                }
            }
            body.append(Pages.link(HOST + "/files/notice.html", "考试须知"));
            return Pages.html(Store.str(item, "title"), body.toString());
        });

        // sharePostDetail (id): the post's page, likewise
        server.page("sharePostDetail", req -> {
            JsonObject item = post(store, req.need("id"));
            String cpId = Store.str(item, "cpId");
            StringBuilder body = new StringBuilder(Pages.p(Store.str(item, "createtime")))
                    .append(Pages.p(Store.str(item, "body")))
                    .append(Pages.p("赞 " + store.postLikes.get(cpId).size() + " · 关注 "
                            + state.follows("p" + cpId).size() + " · 评论 " + state.firstLevel(cpId).size()));
            for (JsonObject other : store.posts) {
                if (other != item) {
                    body.append(Pages.link(LINK + "sharePostDetail&id=" + Store.str(other, "cpId"), Store.str(other, "title")));
                }
            }
            return Pages.html(Store.str(item, "title"), body.toString());
        });
    }

    static JsonObject news(Store store, String nId) {
        for (JsonObject item : store.news) {
            if (Store.str(item, "nId").equals(nId)) {
                return item;
            }
        }
        throw Reply.fail("001", "资讯不存在");
    }

    static JsonObject post(Store store, String cpId) {
        for (JsonObject item : store.posts) {
            if (Store.str(item, "cpId").equals(cpId)) {
                return item;
            }
        }
        throw Reply.fail("001", "帖子不存在");
    }


    private static Map<String, Integer> reactions(State state, String nId) {
        Map<String, Integer> map = state.reactions.get(nId);
        if (map == null) {
            state.reactions.put(nId, map = new HashMap<>());
        }
        return map;
    }

    /** A new comment {idKey, userId, content, createtime} from the request's user and content. */
    private static JsonObject newComment(Store store, Req req, String idKey) {
        String userId = store.user(req.need("userId")).id;
        String content = req.need("content");
        if (content.trim().isEmpty()) {
            throw Reply.fail("001", "请输入评论内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty(idKey, store.newId());
        c.addProperty("userId", userId);
        c.addProperty("content", content);
        c.addProperty("createtime", Store.now());
        return c;
    }

    /** A comment as the lists show it: its author's name and icon, its likes for the user. */
    private static JsonObject comment(Store store, State state, JsonObject c, String idKey, String userId) {
        JsonObject o = reply(store, state, c);
        o.remove("id");
        o.remove("cpmId");
        o.add(idKey, c.get(idKey));
        Set<String> likes = state.likes(Store.str(c, idKey));
        o.addProperty("likeNum", likes.size());
        o.addProperty("isLike", yn(likes.contains(userId)));
        return o;
    }

    /** A post comment as ThirdComment: id, cpmId (the comment replied to), content, createtime, userName,
     * userIcon, fUserName (the author replied to), imgList [{imgpath}]. */
    private static JsonObject reply(Store store, State state, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get(c.has("cpmId") ? "cpmId" : "nmId"));
        String first = Store.str(c, "firstmesId");
        o.addProperty("cpmId", first);
        o.add("content", c.get("content"));
        o.add("createtime", c.get("createtime"));
        Store.User author = store.users.get(Store.str(c, "userId"));
        o.addProperty("userName", name(store, c));
        o.addProperty("userIcon", author == null ? "" : author.icon);
        if (!first.isEmpty()) {
            o.addProperty("fUserName", name(store, state.postComment(first)));
        }
        JsonArray imgs = new JsonArray();
        for (JsonElement url : c.has("imgList") ? c.getAsJsonArray("imgList") : new JsonArray()) {
            JsonObject img = new JsonObject();
            img.add("imgpath", url);
            imgs.add(img);
        }
        o.add("imgList", imgs);
        return o;
    }

    /** The comment author's nickname: a user's current one, else the name the seed gives. */
    private static String name(Store store, JsonObject c) {
        Store.User author = store.users.get(Store.str(c, "userId"));
        return author == null ? Store.str(c, "userName") : author.nickName;
    }

    /** Likes or unlikes for the user as the request's isLike ("Y" = liked now) asks -> likeNum, isLike. */
    private static JsonObject like(Set<String> likes, String userId, Req req) {
        JsonObject o = Reply.ok("isLike", toggle(likes, userId, req, "isLike"));
        o.addProperty("likeNum", likes.size());
        return o;
    }

    /** The flag key is the state shown now: "Y" takes the user out of the set, "N" puts them in; the new state. */
    private static String toggle(Set<String> set, String userId, Req req, String key) {
        if (on(req, key)) {
            set.remove(userId);
        } else {
            set.add(userId);
        }
        return yn(set.contains(userId));
    }

    private static boolean on(Req req, String key) {
        String v = req.need(key);
        if (!"Y".equals(v) && !"N".equals(v)) {
            throw Reply.fail("001", "参数错误:" + key);
        }
        return "Y".equals(v);
    }

    private static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    private static Set<String> set(JsonElement users) {
        Set<String> set = new LinkedHashSet<>();
        for (JsonElement u : users.getAsJsonArray()) {
            set.add(u.getAsString());
        }
        return set;
    }
}
