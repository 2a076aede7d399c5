// Part of the backend stand-in (see BackendServer): the orders and their lines, seeded from orders.json (with
// the books' and classes' names, pictures and prices of books.json and netclasses.json), the refunds of the
// lines, the refund reasons, the courier companies and the return address.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Orders {
    /** Order states as the order screens test them, with the words they show. */
    static final String NOT_PAID = "not_paid", NOT_DELIVER = "not_deliver", NOT_RECEIVED = "not_received",
            NOT_COMMENT = "not_comment", COMPLETED = "completed", CANCELED = "been_canceled";
    private static final Map<String, String> STATE_WORDS = new LinkedHashMap<>();

    static {
        STATE_WORDS.put(NOT_PAID, "待付款");
        STATE_WORDS.put(NOT_DELIVER, "待发货");
        STATE_WORDS.put(NOT_RECEIVED, "待收货");
        STATE_WORDS.put(NOT_COMMENT, "待评价");
        STATE_WORDS.put(COMPLETED, "已完成");
        STATE_WORDS.put(CANCELED, "已取消");
    }

    /** A line's refund status before any refund. */
    static final String NO_REFUND = "really";
    /** Order keys kept server-side: the owner, 0 book / 1 class order, the shipping trace. */
    private static final String[] HIDDEN = {"userId", "type", "logistics"};

    final Store store;
    /** Every user's orders, newest first. */
    final List<JsonObject> orders;
    /** Order line id (podId, the line's oId) -> its refund: id, type, rrId, remark, fee, since, ... */
    final Map<String, JsonObject> refunds = new LinkedHashMap<>();
    final JsonArray reasons, companies;
    final JsonObject returnTo;
    /** The address of the book orders. */
    private final JsonObject address;

    Orders(Store store) {
        this.store = store;
        this.orders = store.orders;
        JsonObject seed = Store.read("orders.json").getAsJsonObject();
        reasons = seed.getAsJsonArray("reasons");
        companies = seed.getAsJsonArray("companies");
        returnTo = seed.getAsJsonObject("returnTo");
        address = seed.getAsJsonObject("address");
        add(seed.getAsJsonArray("orders"));
    }

    /**
     * Keeps orders written as in orders.json (lines by productId and num, with a line's refund; the logistics), each
     * before the older ones, the book orders with the address.
     */
    void add(JsonArray seedOrders) {
        for (JsonElement e : seedOrders) {
            JsonObject order = e.getAsJsonObject();
            boolean books = order.get("type").getAsInt() == 0;
            for (Map.Entry<String, JsonElement> field : address.entrySet()) {
                order.addProperty(field.getKey(), books ? field.getValue().getAsString() : "");
            }
            int n = 0;
            for (JsonElement l : order.getAsJsonArray("proList")) {
                JsonObject line = l.getAsJsonObject();
                line.addProperty("oId", Store.str(order, "id") + String.format("%02d", ++n));
                JsonObject product = store.product(books ? 0 : 1, Store.str(line, "productId"));
                line.addProperty("pType", books ? 0 : 1);
                line.addProperty("name", Store.str(product, books ? "pName" : "networkName"));
                line.addProperty("imgPath", Store.str(product, books ? "pListImg" : "networkImgpath"));
                double price = line.has("presentPrice") ? line.get("presentPrice").getAsDouble()
                        : product.get("pPresentPrice").getAsDouble();
                line.addProperty("presentPrice", price);
                line.addProperty("pPresentPrice", price);
                line.addProperty("isComment", line.has("isComment") ? line.get("isComment").getAsInt() : 0);
                JsonElement refund = line.remove("refund");
                line.addProperty("status", refund == null ? NO_REFUND : Store.str(refund.getAsJsonObject(), "status"));
                if (refund != null) {
                    newRefund(line, refund.getAsJsonObject());
                }
            }
            order.addProperty("totalPrice", total(order));
            order.addProperty("callmoney", 0);
            int at = 0;
            while (at < orders.size()
                    && Store.str(orders.get(at), "createtime").compareTo(Store.str(order, "createtime")) > 0) {
                at++;
            }
            orders.add(at, order);
        }
    }

    /** The units of the product (productType 0 book / 1 class) in the paid orders, cancelled ones aside. */
    static int sales(List<JsonObject> orders, int productType, String productId) {
        int sales = 0;
        for (JsonObject order : orders) {
            String state = Store.str(order, "orderState");
            for (JsonElement l : order.getAsJsonArray("proList")) {
                JsonObject line = l.getAsJsonObject();
                if (Store.str(line, "productId").equals(productId) && line.get("pType").getAsInt() == productType
                        && !state.equals(NOT_PAID) && !state.equals(CANCELED)) {
                    sales += line.get("num").getAsInt();
                }
            }
        }
        return sales;
    }

    /** The sum of the lines' prices times their quantities, to the cent. */
    static double total(JsonObject order) {
        double sum = 0;
        for (JsonElement l : order.getAsJsonArray("proList")) {
            JsonObject line = l.getAsJsonObject();
            sum += line.get("presentPrice").getAsDouble() * line.get("num").getAsInt();
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** The order with this id that belongs to the user (any user when userId is null); refuses otherwise. */
    JsonObject order(String id, String userId) {
        for (JsonObject order : orders) {
            if (Store.str(order, "id").equals(id) && (userId == null || Store.str(order, "userId").equals(userId))) {
                return order;
            }
        }
        throw Reply.fail("001", "订单不存在");
    }

    /** The order that holds the line podId; refuses when there is none. */
    JsonObject orderOfLine(String podId) {
        for (JsonObject order : orders) {
            if (line(order, podId) != null) {
                return order;
            }
        }
        throw Reply.fail("001", "订单商品不存在");
    }

    static JsonObject line(JsonObject order, String podId) {
        for (JsonElement l : order.getAsJsonArray("proList")) {
            if (Store.str(l.getAsJsonObject(), "oId").equals(podId)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /** The order as MyOrder reads it: its keys without the server-side ones, plus orderStateCN. */
    static JsonObject json(JsonObject order) {
        JsonObject o = Store.without(order, HIDDEN);
        o.addProperty("orderStateCN", STATE_WORDS.get(Store.str(order, "orderState")));
        return o;
    }

    static boolean isState(String state) {
        return STATE_WORDS.containsKey(state);
    }

    /** Moves the order on (to null: leaves its state) from one of the states given; refuses in any other state. */
    static void move(JsonObject order, String to, String why, String... from) {
        for (String state : from) {
            if (state.equals(Store.str(order, "orderState"))) {
                if (to != null) {
                    order.addProperty("orderState", to);
                }
                return;
            }
        }
        throw Reply.fail("001", "订单" + STATE_WORDS.get(Store.str(order, "orderState")) + ",不能" + why);
    }

    /** Keeps a refund for the line, in the refund's status, its fee the line's price times its quantity. */
    JsonObject newRefund(JsonObject line, JsonObject refund) {
        refund.addProperty("id", store.newId());
        refund.addProperty("fee", String.format(Locale.ROOT, "%.2f",
                line.get("presentPrice").getAsDouble() * line.get("num").getAsInt()));
        refund.addProperty("since", System.currentTimeMillis());
        line.addProperty("status", Store.str(refund, "status"));
        refunds.put(Store.str(line, "oId"), refund);
        return refund;
    }
}
