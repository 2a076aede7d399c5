// Part of the backend stand-in (see BackendServer): the shop (HotSearchHttp, BookViewHttp, ProductPackageHttp,
// EvaluateListHttp, MyCartHttp, PreOrderHttp, WeixinPayHttp). A book is sold with the packages ticked for it (other
// books at a package price); cart lines and orders are priced here from the seed prices, an order's coupon comes off
// its goods sum, and a new order is kept unpaid in Store.orders (payment is confirmed by the payment provider only).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class ShopActs {
    /** Cart and order line product types, as the app's Cart.productType and OrderProduct.pType read them. */
    static final int BOOK = 0, CLASS = 1;

    private ShopActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        JsonObject data = Store.read("shop.json").getAsJsonObject();
        final JsonArray hotWords = data.getAsJsonArray("hotWords");
        final JsonArray packages = data.getAsJsonArray("packages");
        /** Cart lines: id, userId, productType, productFid, pcIds (package ids), num. */
        final List<JsonObject> cart = new ArrayList<>();

        // topSearch (currentPage, rowCountPerPage) -> dataList HotSearch {title} page
        server.on("topSearch", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement word : hotWords) {
                JsonObject o = new JsonObject();
                o.add("title", word);
                list.add(o);
            }
            return Reply.page(list, req);
        });

        // bookView (bookId, userId when logged in) -> dataInfo BookDetail with imgList, sales (copies in paid orders),
        // isPnColl, the review count and average, and couponTemplateList {.., picked} of the templates the book offers
        server.on("bookView", req -> {
            String bookId = req.need("bookId");
            JsonObject book = Store.without(store.product(BOOK, bookId), "levelType", "typeIds");
            reviewed(store, book);
            JsonArray images = new JsonArray();
            JsonObject image = new JsonObject();
            image.add("imgPath", book.get("pListImg"));
            images.add(image);
            book.add("imgList", images);
            book.addProperty("sales", String.valueOf(Orders.sales(store.orders, BOOK, bookId)));
            book.addProperty("pPostage", 0.0);
            book.addProperty("isPnColl", FavourActs.collected(store, req.get("userId"), "0:" + bookId) ? "Y" : "N");
            book.add("couponTemplateList", CouponActs.templates(store, "bookIds", bookId, req.get("userId")));
            return Reply.ok("dataInfo", book);
        });

        // productCollocation (productId, productFtype, levelType) -> dataList ProPackage {id, productId, productType,
        // productName, money} offered with the product
        server.on("productCollocation", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : packagesOf(packages, req.need("productId"))) {
                list.add(Store.without(p, "bookId"));
            }
            return Reply.ok("dataList", list);
        });

        // networtEvaluate (productId, currentPage, rowCountPerPage) -> dataList Evaluate page, newest first; totalPage
        server.on("networtEvaluate", req -> {
            String productId = req.need("productId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : store.evaluates) {
                if (productId.equals(Store.str(e, "productId"))) {
                    list.add(Store.without(e, "productId"));
                }
            }
            list.sort(Comparator.comparing((JsonObject e) -> Store.str(e, "createtime")).reversed());
            return Reply.page(list, req);
        });

        // addShopCart (productId, productFtype "0" a book / else a class, userId, pcIds) -> nothing read; the same
        // product with the same packages adds one to its line
        server.on("addShopCart", req -> {
            String userId = req.need("userId");
            int type = "0".equals(req.need("productFtype")) ? BOOK : CLASS;
            String productId = req.need("productId");
            store.product(type, productId);
            JsonArray pcIds = pcIds(packages, productId, req.get("pcIds"));
            for (JsonObject line : cart) {
                if (userId.equals(Store.str(line, "userId")) && line.get("productType").getAsInt() == type
                        && productId.equals(Store.str(line, "productFid")) && pcIds.equals(line.get("pcIds"))) {
                    line.addProperty("num", line.get("num").getAsInt() + 1);
                    return Reply.ok();
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", store.newId());
            line.addProperty("userId", userId);
            line.addProperty("productType", type);
            line.addProperty("productFid", productId);
            line.add("pcIds", pcIds);
            line.addProperty("num", 1);
            cart.add(line);
            return Reply.ok();
        });

        // carNum (userId) -> dataInfo the number of the user's cart lines
        server.on("carNum", req -> {
            String userId = req.need("userId");
            int n = 0;
            for (JsonObject line : cart) {
                n += userId.equals(Store.str(line, "userId")) ? 1 : 0;
            }
            return Reply.ok("dataInfo", n);
        });

        // findShopCart (userId, levelType) -> dataList Cart {id, productFid, productFName, pImgPath, money (one
        // product with its packages), num, productType, nrlId, colList} of the level's products
        server.on("findShopCart", req -> {
            String userId = req.need("userId");
            String level = req.need("levelType");
            JsonArray list = new JsonArray();
            for (JsonObject line : cart) {
                JsonObject product = store.product(line.get("productType").getAsInt(), Store.str(line, "productFid"));
                if (userId.equals(Store.str(line, "userId")) && level.equals(Store.str(product, "levelType"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", line.get("id"));
                    o.add("productFid", line.get("productFid"));
                    o.add("productType", line.get("productType"));
                    o.add("num", line.get("num"));
                    o.addProperty("productFName", name(product));
                    o.addProperty("pImgPath", Store.str(product, "pListImg") + Store.str(product, "networkImgpath"));
                    o.addProperty("nrlId", Store.str(product, "nrlId"));
                    o.addProperty("money", unit(product, line.getAsJsonArray("pcIds"), packages));
                    JsonArray cols = new JsonArray();
                    for (JsonObject p : chosen(packages, line.getAsJsonArray("pcIds"))) {
                        JsonObject col = new JsonObject();
                        col.add("id", p.get("id"));
                        col.add("productFName", p.get("productName"));
                        col.add("productId", p.get("productId"));
                        col.add("money", p.get("money"));
                        col.add("productType", p.get("productType"));
                        cols.add(col);
                    }
                    o.add("colList", cols);
                    list.add(o);
                }
            }
            return Reply.ok("dataList", list);
        });

        // delShopCart (cartId: ids joined by ",") -> nothing read
        server.on("delShopCart", req -> {
            List<String> ids = Arrays.asList(req.need("cartId").split(","));
            if (!cart.removeIf(line -> ids.contains(Store.str(line, "id")))) {
                throw Reply.fail("001", "购物车中没有这些商品");
            }
            return Reply.ok();
        });

        // preOrder (userId, idsCount, pscIds1..N cart line ids, pscCount1..N, addressId, money, remark, payType,
        // version, couponId) -> orderCode, sumMoney (to pay), id; the ordered lines leave the cart
        server.on("preOrder", req -> {
            String userId = req.need("userId");
            int n = req.getInt("idsCount", 0);
            if (n < 1) {
                throw Reply.fail("001", "请选择商品");
            }
            List<JsonObject> lines = new ArrayList<>();
            JsonArray proList = new JsonArray();
            for (int i = 1; i <= n; i++) {
                String id = req.need("pscIds" + i);
                JsonObject line = null;
                for (JsonObject l : cart) {
                    if (id.equals(Store.str(l, "id")) && userId.equals(Store.str(l, "userId"))) {
                        line = l;
                    }
                }
                if (line == null) {
                    throw Reply.fail("001", "购物车中没有该商品");
                }
                lines.add(line);
                proList.add(orderLine(store, packages, line.get("productType").getAsInt(), Store.str(line, "productFid"),
                        line.getAsJsonArray("pcIds"), req.getInt("pscCount" + i, 0)));
            }
            JsonObject order = order(store, req, userId, proList);
            cart.removeAll(lines);
            return reply(order);
        });

        // preOrderTime (userId, num, pcIds, addressId, remark, productFtype "0" a book / else a class, productId,
        // version, couponId) -> orderCode, sumMoney (to pay), id
        server.on("preOrderTime", req -> {
            String userId = req.need("userId");
            int type = "0".equals(req.need("productFtype")) ? BOOK : CLASS;
            String productId = req.need("productId");
            JsonArray proList = new JsonArray();
            proList.add(orderLine(store, packages, type, productId, pcIds(packages, productId, req.get("pcIds")),
                    req.getInt("num", 0)));
            return reply(order(store, req, userId, proList));
        });

        // wxTrade (userId, orderCode) -> wxpMap {appid, partnerid, prepayid, noncestr, timestamp, packageValue, sign}
        // for the user's unpaid order
        server.on("wxTrade", req -> {
            String userId = req.need("userId");
            String code = req.need("orderCode");
            for (JsonObject order : store.orders) {
                if (code.equals(Store.str(order, "orderCode")) && userId.equals(Store.str(order, "userId"))
                        && Orders.NOT_PAID.equals(Store.str(order, "orderState"))) {
                    JsonObject map = new JsonObject();
                    map.addProperty("appid", "YOUR_WECHAT_APP_ID");
                    map.addProperty("partnerid", "stand-in");
                    map.addProperty("prepayid", "wx" + code);
                    map.addProperty("noncestr", Long.toHexString(store.random.nextLong()));
                    map.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    map.addProperty("packageValue", "Sign=WXPay");
                    map.addProperty("sign", Integer.toHexString(map.toString().hashCode()));
                    return Reply.ok("wxpMap", map);
                }
            }
            throw Reply.fail("001", "订单不存在或已支付");
        });
    }

    /** Sets the book's evaluateNum and avgScore (rounded) from its reviews in the store; returns the book. */
    static JsonObject reviewed(Store store, JsonObject book) {
        int n = 0, sum = 0;
        for (JsonObject e : store.evaluates) {
            if (Store.str(book, "id").equals(Store.str(e, "productId"))) {
                n++;
                sum += e.get("averageScore").getAsInt();
            }
        }
        book.addProperty("evaluateNum", n);
        book.addProperty("avgScore", n == 0 ? 0 : Math.round((float) sum / n));
        return book;
    }

    private static String name(JsonObject product) {
        return Store.str(product, "pName") + Store.str(product, "networkName");
    }

    private static double price(JsonObject product) {
        JsonElement p = product.has("pPresentPrice") ? product.get("pPresentPrice") : product.get("networkMoney");
        return p == null ? 0 : p.getAsDouble();
    }

    private static List<JsonObject> packagesOf(JsonArray packages, String productId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement p : packages) {
            if (productId.equals(Store.str(p.getAsJsonObject(), "bookId"))) {
                list.add(p.getAsJsonObject());
            }
        }
        return list;
    }

    /** The package ids (comma-joined, may be empty) checked against the product's packages. */
    private static JsonArray pcIds(JsonArray packages, String productId, String joined) {
        JsonArray ids = new JsonArray();
        for (String id : joined == null ? new String[0] : joined.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            boolean offered = false;
            for (JsonObject p : packagesOf(packages, productId)) {
                offered |= id.trim().equals(Store.str(p, "id"));
            }
            if (!offered) {
                throw Reply.fail("001", "所选套餐不存在");
            }
            ids.add(id.trim());
        }
        return ids;
    }

    private static List<JsonObject> chosen(JsonArray packages, JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement p : packages) {
            if (ids.contains(p.getAsJsonObject().get("id"))) {
                list.add(p.getAsJsonObject());
            }
        }
        return list;
    }

    /** One product with its packages. */
    private static double unit(JsonObject product, JsonArray pcIds, JsonArray packages) {
        double sum = price(product);
        for (JsonObject p : chosen(packages, pcIds)) {
            sum += p.get("money").getAsDouble();
        }
        return cents(sum);
    }

    /** An OrderProduct {productId, name, imgPath, status, pType, num, presentPrice, pPresentPrice, isComment, collMap}. */
    private static JsonObject orderLine(Store store, JsonArray packages, int type, String productId, JsonArray pcIds, int num) {
        if (num < 1 || num > 99) {
            throw Reply.fail("001", "购买数量不正确");
        }
        JsonObject product = store.product(type, productId);
        JsonObject l = new JsonObject();
        l.addProperty("productId", productId);
        l.addProperty("name", name(product));
        l.addProperty("imgPath", Store.str(product, "pListImg") + Store.str(product, "networkImgpath"));
        l.addProperty("status", Orders.NO_REFUND);
        l.addProperty("pType", type);
        l.addProperty("num", num);
        l.addProperty("presentPrice", price(product));
        l.addProperty("pPresentPrice", price(product));
        l.addProperty("isComment", 0);
        l.addProperty("levelType", Store.str(product, "levelType"));
        l.addProperty("lineMoney", cents(unit(product, pcIds, packages) * num));
        JsonArray collMap = new JsonArray();
        for (JsonObject p : chosen(packages, pcIds)) {
            JsonObject c = new JsonObject();
            c.add("pFId", p.get("productId"));
            c.add("pFName", p.get("productName"));
            c.addProperty("pFType", Store.str(p, "productType"));
            c.add("presentPrice", p.get("money"));
            c.addProperty("originalPrice", price(store.product(BOOK, Store.str(p, "productId"))));
            c.addProperty("colloMoney", Store.str(p, "money"));
            collMap.add(c);
        }
        l.add("collMap", collMap);
        return l;
    }

    /**
     * Prices the lines, takes the coupon off and keeps the order, unpaid, in Store.orders with the address the
     * user picked: MyOrder {id, orderCode, orderState, createtime, consignee, telephone, districtCn, address, remark,
     * totalPrice, proList} (Orders.json adds orderStateCN) and userId, productType, goodsMoney, discountMoney,
     * couponId, payType, version.
     */
    private static JsonObject order(Store store, Req req, String userId, JsonArray proList) {
        JsonObject address = AddressActs.find(store, userId, req.need("addressId"));
        if (address == null) {
            throw Reply.fail("001", "请选择收货地址");
        }
        int type = proList.get(0).getAsJsonObject().get("pType").getAsInt();
        double goods = 0;
        for (JsonElement line : proList) {
            if (line.getAsJsonObject().get("pType").getAsInt() != type) {
                throw Reply.fail("001", "网课和图书不能同时购买");
            }
            goods += line.getAsJsonObject().get("lineMoney").getAsDouble();
        }
        goods = cents(goods);
        String productType = type == BOOK ? "1" : "2";
        double discount = CouponActs.use(store, req.get("couponId"), userId, productType, goods);
        JsonObject o = new JsonObject();
        String id = store.newId();
        LocalDateTime now = LocalDateTime.now();
        o.addProperty("id", id);
        o.addProperty("orderCode", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id);
        o.addProperty("userId", userId);
        o.addProperty("orderState", Orders.NOT_PAID);
        o.addProperty("createtime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        o.add("consignee", address.get("realname"));
        o.add("telephone", address.get("phone"));
        o.add("districtCn", address.get("districtCn"));
        o.add("address", address.get("detailAddress"));
        o.addProperty("remark", req.get("remark"));
        o.addProperty("productType", productType);
        o.addProperty("type", type == BOOK ? 0 : 1);
        o.addProperty("goodsMoney", goods);
        o.addProperty("discountMoney", discount);
        o.addProperty("totalPrice", cents(Math.max(0, goods - discount)));
        o.addProperty("couponId", req.get("couponId"));
        o.addProperty("payType", req.getInt("payType", 0));
        o.addProperty("version", req.getInt("version", 0));
        for (int i = 0; i < proList.size(); i++) {
            // a line's id (podId) is the order id and its two-digit number, as the order screens and refunds key it
            proList.get(i).getAsJsonObject().addProperty("oId", id + String.format("%02d", i + 1));
        }
        o.add("proList", proList);
        store.orders.add(o);
        return o;
    }

    private static JsonObject reply(JsonObject order) {
        JsonObject o = Reply.ok();
        o.add("orderCode", order.get("orderCode"));
        o.add("sumMoney", order.get("totalPrice"));
        o.add("id", order.get("id"));
        return o;
    }

    private static double cents(double money) {
        return Math.round(money * 100) / 100.0;
    }
}
