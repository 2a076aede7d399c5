// Part of the backend stand-in (see BackendServer): the orders after purchase (NetWorkOrderListHttp,
// NetWorkOrderViewHttp, DelWorkOrderListHttp, DelWorkOrderHttp, ReceivedOrderHttp, GetLogisticsByOrderIdHttp,
// WeixinPayHttp.requestWeixinReq) and the reviews of bought products (PoEvaluateHttp, EvaluateListHttp). It
// registers the refunds and favourites too, which read the same orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class OrderActs {
    private OrderActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        final Orders orders = new Orders(store);
        store.orderBook = orders;

        // netWorkOrderList (type 0 books / 1 classes, userId, orderState "all" or a state, currentPage,
        // rowCountPerPage) -> dataInfo: that page of the user's orders, newest first; totalPage
        server.on("netWorkOrderList", req -> {
            String type = req.need("type");
            String userId = req.need("userId");
            String state = req.need("orderState");
            if (!"all".equals(state) && !Orders.isState(state)) {
                throw Reply.fail("001", "订单状态不正确");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject order : orders.orders) {
                if (Store.str(order, "userId").equals(userId) && Store.str(order, "type").equals(type)
                        && ("all".equals(state) || Store.str(order, "orderState").equals(state))) {
                    list.add(Orders.json(order));
                }
            }
            return Reply.infoPage(list, req);
        });

        // netWorkOrderView (orderId, userId when logged in) -> dataInfo: [the order]
        server.on("netWorkOrderView", req -> {
            JsonArray one = new JsonArray();
            one.add(Orders.json(orders.order(req.need("orderId"), req.get("userId"))));
            return Reply.ok("dataInfo", one);
        });

        // delWorkOrderList (id): cancels an order not yet paid or not yet sent; callmoney 1 = the payment goes back
        server.on("delWorkOrderList", req -> {
            JsonObject order = orders.order(req.need("id"), null);
            boolean paid = Orders.NOT_DELIVER.equals(Store.str(order, "orderState"));
            Orders.move(order, Orders.CANCELED, "取消", Orders.NOT_PAID, Orders.NOT_DELIVER);
            order.addProperty("callmoney", paid ? 1 : 0);
            return Reply.ok();
        });

        // delWorkOrder (id): deletes a finished or cancelled order
        server.on("delWorkOrder", req -> {
            JsonObject order = orders.order(req.need("id"), null);
            Orders.move(order, null, "删除", Orders.NOT_COMMENT, Orders.COMPLETED, Orders.CANCELED);
            orders.orders.remove(order);
            return Reply.ok();
        });

        // receivedOrder (id): the parcel arrived, the order waits for reviews
        server.on("receivedOrder", req -> {
            Orders.move(orders.order(req.need("id"), null), Orders.NOT_COMMENT, "确认收货", Orders.NOT_RECEIVED);
            return Reply.ok();
        });

        // getLogisticsByOrderId (orderId) -> dataInfo DeliverInfo {logName, logCode, data [{time, context}]
        // newest first} of a sent order
        server.on("getLogisticsByOrderId", req -> {
            JsonObject order = orders.order(req.need("orderId"), null);
            if (!order.has("logistics")) {
                throw Reply.fail("001", "订单尚未发货,暂无物流信息");
            }
            return Reply.ok("dataInfo", deliverInfo(order.getAsJsonObject("logistics")));
        });

        // anPoEvaluate (multipart: productId, podId, content, userId, thinkingScore, styleScore, curriculumScore
        // 1..5, files poImge0..): reviews a line of the user's received order; the order is completed once
        // every line is reviewed, and a book's review count and average follow
        server.on("anPoEvaluate", req -> {
            Store.User user = store.users.get(req.need("userId"));
            String podId = req.need("podId");
            JsonObject order = orders.orderOfLine(podId);
            JsonObject line = Orders.line(order, podId);
            if (user == null || !user.id.equals(Store.str(order, "userId"))
                    || !Store.str(line, "productId").equals(req.need("productId"))) {
                throw Reply.fail("001", "订单商品不存在");
            }
            String state = Store.str(order, "orderState");
            if (!Orders.NOT_COMMENT.equals(state) && !Orders.COMPLETED.equals(state)) {
                throw Reply.fail("001", "收货后才能评价");
            }
            if (line.get("isComment").getAsInt() != 0) {
                throw Reply.fail("001", "该商品已评价");
            }
            JsonObject review = new JsonObject();
            int sum = 0;
            for (String key : new String[]{"thinkingScore", "styleScore", "curriculumScore"}) {
                int score = req.getInt(key, 0);
                if (score < 1 || score > 5) {
                    throw Reply.fail("001", "评分应为1到5星");
                }
                review.addProperty(key, score);
                sum += score;
            }
            String id = store.newId();
            review.addProperty("id", id);
            review.addProperty("productId", Store.str(line, "productId"));
            review.addProperty("averageScore", Math.round(sum / 3f));
            review.addProperty("content", req.get("content") == null ? "" : req.get("content"));
            review.addProperty("createtime", Store.now());
            review.addProperty("userName", user.nickName);
            review.addProperty("userIcon", user.icon);
            JsonArray images = new JsonArray();
            for (Map.Entry<String, byte[]> file : new TreeMap<>(req.files).entrySet()) {
                JsonObject image = new JsonObject();
                image.addProperty("imgpath", store.saveFile("review-" + id + "-" + file.getKey() + ".jpg", file.getValue()));
                images.add(image);
            }
            review.add("imgList", images);
            store.evaluates.add(0, review);
            line.addProperty("isComment", 1);
            boolean all = true;
            for (JsonElement l : order.getAsJsonArray("proList")) {
                all &= l.getAsJsonObject().get("isComment").getAsInt() != 0;
            }
            if (all) {
                order.addProperty("orderState", Orders.COMPLETED);
            }
            return Reply.ok();
        });

        RefundActs.register(server, orders);
        FavourActs.register(server, orders);
    }

    /** DeliverInfo of a shipment {logName, logCode, trace}: its trace as data, newest first. */
    static JsonObject deliverInfo(JsonObject shipment) {
        List<JsonObject> trace = new ArrayList<>();
        for (JsonElement e : shipment.getAsJsonArray("trace")) {
            trace.add(e.getAsJsonObject());
        }
        trace.sort((a, b) -> Store.str(b, "time").compareTo(Store.str(a, "time")));
        JsonObject info = Store.without(shipment, "trace");
        info.add("data", Reply.GSON.toJsonTree(trace));
        return info;
    }
}
