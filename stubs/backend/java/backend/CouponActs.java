// Part of the backend stand-in (see BackendServer): coupons (CouponsHttp). Templates (shop.json) are claimed once per
// user, by their code (channel 4) or by their id where a book page, a class page, a post or a banner offers them; each
// claim makes a coupon of the user's, valid until its invalidTime, used up by an order (ShopActs).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CouponActs {
    private CouponActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();

        // myCouponList (userId, couponStatus "1" valid / "0" used or expired, currentPage, rowCountPerPage) ->
        // dataList Coupons {id, name, productType, discountMoney, minMoney, invalidTime} page, newest first; totalPage
        server.on("myCouponList", req -> {
            String userId = req.need("userId");
            boolean valid = "1".equals(req.need("couponStatus"));
            List<JsonObject> list = new ArrayList<>();
            for (int i = store.coupons.size() - 1; i >= 0; i--) {
                JsonObject c = store.coupons.get(i);
                if (userId.equals(Store.str(c, "userId")) && usable(c) == valid) {
                    list.add(json(c));
                }
            }
            return Reply.page(list, req);
        });

        // orderAvailableCoupons (userId, productType "1" book / "2" class, productId, orderAmount) -> dataList Coupons
        // the user can use on that amount, the largest discount first
        server.on("orderAvailableCoupons", req -> {
            String userId = req.need("userId");
            String type = req.need("productType");
            double amount = amount(req.need("orderAmount"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : store.coupons) {
                if (fits(c, userId, type, amount)) {
                    list.add(c);
                }
            }
            list.sort(Comparator.comparingDouble((JsonObject c) -> -c.get("discountMoney").getAsDouble()));
            JsonArray out = new JsonArray();
            for (JsonObject c : list) {
                out.add(json(c));
            }
            return Reply.ok("dataList", out);
        });

        // couponTemplateList (userId, bannerId) -> couponTemplateList CouponTemplate {.., picked "1"/"0"} of the banner
        server.on("couponTemplateList", req -> {
            JsonObject o = Reply.ok();
            o.add("couponTemplateList", templates(store, "bannerId", req.need("bannerId"), req.need("userId")));
            return o;
        });

        // gainCoupons (userId, channel, contentId, templateId): channel 4 claims the template whose code is
        // contentId; the others claim templateId where contentId (a post 1, a book 2, a class 3, a banner 5) offers
        // it -> dataList the coupons made (empty when none), sucInfo what happened
        server.on("gainCoupons", req -> {
            String userId = req.need("userId");
            String content = req.need("contentId");
            String templateId = req.get("templateId");
            JsonObject template = null;
            for (JsonObject t : store.couponTemplates) {
                boolean match = "4".equals(req.get("channel")) ? content.equalsIgnoreCase(Store.str(t, "code"))
                        : (templateId == null || Store.str(t, "id").equals(templateId)) && offers(t, content);
                if (match) {
                    template = t;
                }
            }
            JsonArray made = new JsonArray();
            String info;
            if (template == null) {
                info = "优惠码无效或优惠券不存在";
            } else if (picked(store, template, userId)) {
                info = "您已经领取过该优惠券";
            } else if (Store.str(template, "invalidTime").compareTo(LocalDate.now().toString()) < 0) {
                info = "该优惠券已过期";
            } else {
                JsonObject c = new JsonObject();
                c.addProperty("userId", userId);
                c.addProperty("templateId", Store.str(template, "id"));
                c.addProperty("id", store.newId());
                c.addProperty("name", Store.str(template, "name"));
                c.addProperty("productType", Store.str(template, "prodType"));
                c.add("discountMoney", template.get("discountMoney"));
                c.add("minMoney", template.get("minMoney"));
                c.addProperty("invalidTime", Store.str(template, "invalidTime"));
                c.addProperty("used", false);
                store.coupons.add(c);
                made.add(json(c));
                info = "领取成功";
            }
            JsonObject o = Reply.ok("dataList", made);
            o.addProperty("sucInfo", info);
            return o;
        });
    }

    /** The templates whose key (bookIds, nvIds or bannerId) names the content, each with picked for the user. */
    static JsonArray templates(Store store, String key, String content, String userId) {
        JsonArray out = new JsonArray();
        for (JsonObject t : store.couponTemplates) {
            JsonElement v = t.get(key);
            if (v != null && (v.isJsonArray() ? v.getAsJsonArray().contains(new JsonPrimitive(content))
                    : v.getAsString().equals(content))) {
                JsonObject o = Store.without(t, "code", "bookIds", "nvIds", "bannerId");
                o.addProperty("picked", userId != null && picked(store, t, userId) ? "1" : "0");
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Marks the user's coupon used for an order of this type and amount and gives its discount; 0 without a
     * coupon; refuses a coupon the order can't use.
     */
    static double use(Store store, String couponId, String userId, String type, double amount) {
        if (couponId == null || couponId.isEmpty()) {
            return 0;
        }
        for (JsonObject c : store.coupons) {
            if (Store.str(c, "id").equals(couponId) && fits(c, userId, type, amount)) {
                c.addProperty("used", true);
                return c.get("discountMoney").getAsDouble();
            }
        }
        throw Reply.fail("001", "该优惠券不可用");
    }

    static double amount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw Reply.fail("001", "金额不正确");
        }
    }

    /** Whether a book page (bookIds), a class page (nvIds), a post (postIds) or a banner (bannerId) named by content
     * offers the template. */
    private static boolean offers(JsonObject t, String content) {
        for (String key : new String[]{"bookIds", "nvIds", "postIds"}) {
            if (t.has(key) && t.getAsJsonArray(key).contains(new JsonPrimitive(content))) {
                return true;
            }
        }
        return content.equals(Store.str(t, "bannerId"));
    }

    static boolean picked(Store store, JsonObject template, String userId) {
        for (JsonObject c : store.coupons) {
            if (userId.equals(Store.str(c, "userId")) && Store.str(template, "id").equals(Store.str(c, "templateId"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean usable(JsonObject c) {
        return !c.get("used").getAsBoolean() && Store.str(c, "invalidTime").compareTo(LocalDate.now().toString()) >= 0;
    }

    private static boolean fits(JsonObject c, String userId, String type, double amount) {
        return userId.equals(Store.str(c, "userId")) && type.equals(Store.str(c, "productType")) && usable(c)
                && c.get("minMoney").getAsDouble() <= amount;
    }

    private static JsonObject json(JsonObject c) {
        return Store.without(c, "userId", "templateId", "used");
    }
}
