// Part of the backend stand-in (see BackendServer): what the app's outside events reach, the page of a pushed
// system message (jpush/MyReceiver -> ProgressWebViewActivity) and the WeChat pay request (WeixinPayHttp).
package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

final class OutsideActs {
    /** The merchant account the stand-in signs WeChat pay requests for. */
    private static final String WX_APP_ID = "wx00standin00000", WX_PARTNER_ID = "1900000000",
            WX_KEY = "standin-wechat-pay-key";

    private OutsideActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        /** orderCode -> the prepay id issued for it (asked again, the same one comes back). */
        final Map<String, String> prepayIds = new HashMap<>();

        // messageDetail (id), opened in a web view -> an HTML page with the message's title, time and link
        server.page("messageDetail", req -> {
            String id = req.get("id");
            for (JsonObject message : store.messages) {
                if (Store.str(message, "id").equals(id)) {
                    String link = Store.str(message, "contentUrl");
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>系统消息</title></head><body>"
                            + "<h3>" + escape(Store.str(message, "title")) + "</h3><p>" + escape(Store.str(message, "createtime"))
                            + "</p>" + (link.isEmpty() ? "" : "<p><a href=\"" + escape(link) + "\">查看详情</a></p>")
                            + "</body></html>";
                }
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>该消息不存在</p></body></html>";
        });

        // wxTrade (userId, orderCode) -> wxpMap {appid, partnerid, prepayid, noncestr, timestamp, packageValue, sign}:
        // a WeChat APP pay request for the order, signed as WeChat signs them (MD5 of the sorted fields and the key)
        server.on("wxTrade", req -> {
            if (!store.users.containsKey(req.need("userId"))) {
                throw Reply.fail("001", "用户不存在");
            }
            String orderCode = req.need("orderCode");
            String prepayId = prepayIds.computeIfAbsent(orderCode, c -> String.format("wx%010d", prepayIds.size() + 1));
            String nonce = Long.toHexString(store.random.nextLong());
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject map = new JsonObject();
            map.addProperty("appid", WX_APP_ID);
            map.addProperty("partnerid", WX_PARTNER_ID);
            map.addProperty("prepayid", prepayId);
            map.addProperty("noncestr", nonce);
            map.addProperty("timestamp", timestamp);
            map.addProperty("packageValue", "Sign=WXPay");
            map.addProperty("sign", md5("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + WX_PARTNER_ID + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + WX_KEY));
            return Reply.ok("wxpMap", map);
        });
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
