// Part of the backend stand-in (see BackendServer): the user's system messages (MessageListHttp).
package backend;

import com.google.gson.JsonObject;

final class MessageActs {
    private MessageActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();

        // messageCount (userId) -> dataInfo (int): messages to that user or to everyone that the user has not read
        server.on("messageCount", req -> {
            String userId = req.need("userId");
            if (!store.users.containsKey(userId)) {
                throw Reply.fail("001", "用户不存在");
            }
            int unread = 0;
            for (JsonObject message : store.messages) {
                String to = Store.str(message, "userId");
                if ((to.isEmpty() || to.equals(userId))
                        && !store.messageReads.contains(userId + ":" + Store.str(message, "id"))) {
                    unread++;
                }
            }
            return Reply.ok("dataInfo", unread);
        });
    }
}
