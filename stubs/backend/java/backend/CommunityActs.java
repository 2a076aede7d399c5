// Part of the backend stand-in (see BackendServer): the community lists (NewsListHttp, PostListHttp).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class CommunityActs {
    private CommunityActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();

        // newsList (currentPage, rowCountPerPage) -> dataList CommunityNews {nId, title, imgPath, ptime,
        // commentNum} page, newest first, totalPage
        server.on("newsList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : store.news) {
                list.add(Store.without(item, "levelType"));
            }
            return Reply.page(list, req);
        });

        // cpList (currentPage, rowCountPerPage, userId when logged in) -> dataList Post {cpId, title, brief,
        // createtime, commentNum, imgList[{imgpath}], likeNum, isLike "Y"/"N" for that user} page, totalPage
        server.on("cpList", req -> {
            String userId = req.get("userId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : store.posts) {
                Set<String> likes = store.postLikes.get(item.get("cpId").getAsString());
                JsonObject post = item.deepCopy();
                post.addProperty("likeNum", likes.size());
                post.addProperty("isLike", userId != null && likes.contains(userId) ? "Y" : "N");
                list.add(post);
            }
            return Reply.page(list, req);
        });
    }
}
