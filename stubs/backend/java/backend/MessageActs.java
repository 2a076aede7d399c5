// Part of the backend stand-in (see BackendServer): the user's system messages (MessageListHttp, DelMessageHttp)
// and a message's page, made from its content in messages.json.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessageActs {
    private MessageActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        // a message that is no post opens its own page
        for (JsonObject message : store.messages) {
            boolean post = "2".equals(Store.str(message, "jumpType"));
            message.addProperty("contentUrl", post ? "" : store.baseUrl + "/phoneMobile.do?act=messageDetail&id="
                    + Store.str(message, "id"));
        }

        // messageCount (userId) -> dataInfo (int): messages to that user or to everyone that the user has not read
        server.on("messageCount", req -> {
            int unread = 0;
            for (JsonObject message : messages(store, req.need("userId"))) {
                unread += message.get("isLook").getAsInt() == 1 ? 0 : 1;
            }
            return Reply.ok("dataInfo", unread);
        });

        // messageList (userId) -> dataInfo SystemMessage {id, title, imgPath, createtime, isLook 1 read / 0 not,
        // jumpType "2" a post (contentId) / else its page (contentUrl), contentId, contentUrl}, newest first
        server.on("messageList", req -> Reply.ok("dataInfo", messages(store, req.need("userId"))));

        // messageUpdate (userId, id) -> nothing read; the user has read the message
        server.on("messageUpdate", req -> {
            String userId = req.need("userId"), id = req.need("id");
            for (JsonObject message : messages(store, userId)) {
                if (Store.str(message, "id").equals(id)) {
                    store.messageReads.add(userId + ":" + id);
                    return Reply.ok();
                }
            }
            throw Reply.fail("001", "消息不存在");
        });

        // delMessage (gId) -> nothing read; the message is deleted
        server.on("delMessage", req -> {
            store.messages.remove(message(store, req.need("gId")));
            return Reply.ok();
        });

        // messageDetail (id): the message's page: its title, time and content
        server.page("messageDetail", req -> {
            JsonObject message = message(store, req.need("id"));
            return Pages.html(Store.str(message, "title"), Pages.p(Store.str(message, "createtime"))
                    + Pages.p(Store.str(message, "content")));
        });
    }

    /** The messages to the user or to everyone, newest first, each with isLook for the user. */
    private static List<JsonObject> messages(Store store, String userId) {
        store.user(userId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject message : store.messages) {
            String to = Store.str(message, "userId");
            if (to.isEmpty() || to.equals(userId)) {
                JsonObject o = Store.without(message, "userId", "content");
                o.addProperty("isLook", store.messageReads.contains(userId + ":" + Store.str(message, "id")) ? 1 : 0);
                list.add(o);
            }
        }
        list.sort((a, b) -> Store.str(b, "createtime").compareTo(Store.str(a, "createtime")));
        return list;
    }

    private static JsonObject message(Store store, String id) {
        for (JsonObject message : store.messages) {
            if (Store.str(message, "id").equals(id)) {
                return message;
            }
        }
        throw Reply.fail("001", "消息不存在");
    }
}
