// Part of the backend stand-in (see BackendServer): favourites (PnCollHttp, MyCollectionListHttp), kept per user in
// Store.favours as "productType:productId" in the order they were collected.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class FavourActs {
    private FavourActs() {
    }

    static void register(BackendServer server, final Orders orders) {
        final Store store = server.store();

        // pnColl (productId, productType 0 book / 1 class, userId, type 0 collect / 1 remove)
        server.on("pnColl", req -> {
            String userId = req.need("userId");
            int productType = req.getInt("productType", -1);
            String productId = req.need("productId");
            store.user(userId);
            if (productType != ShopActs.BOOK && productType != ShopActs.CLASS) {
                throw Reply.fail("001", "商品不存在");
            }
            store.product(productType, productId);
            Set<String> mine = store.favours.computeIfAbsent(userId, k -> new LinkedHashSet<>());
            String key = productType + ":" + productId;
            if (req.getInt("type", 0) == 0) {
                mine.remove(key);
                mine.add(key);
            } else {
                mine.remove(key);
            }
            return Reply.ok();
        });

        // myCollectionList (userId, type 0 books / 1 classes) -> dataInfo MyFavor list, newest first: the
        // product's name, picture, brief (a book's press), sales (units in paid orders), avgScore (from its reviews)
        // and, for a class, its live time, state, networkType as type, isLimitFree and isPo "Y" when the user owns it
        // (the class detail's isPo: Store.ownedClasses)
        server.on("myCollectionList", req -> {
            String userId = req.need("userId");
            int type = req.getInt("type", 0);
            List<String> keys = new ArrayList<>(store.favours.getOrDefault(userId, Collections.emptySet()));
            Collections.reverse(keys);
            JsonArray list = new JsonArray();
            for (String key : keys) {
                String productId = key.substring(2);
                if (key.startsWith(type + ":")) {
                    list.add(favour(orders, type, productId, userId));
                }
            }
            return Reply.ok("dataInfo", list);
        });
    }

    private static JsonObject favour(Orders orders, int type, String productId, String userId) {
        JsonObject product = orders.store.product(type, productId);
        JsonObject favour = new JsonObject();
        favour.addProperty("productId", productId);
        favour.addProperty("sales", String.valueOf(Orders.sales(orders.orders, type, productId)));
        if (type == ShopActs.BOOK) {
            favour.add("name", product.get("pName"));
            favour.add("imgPath", product.get("pListImg"));
            favour.add("brief", product.get("press"));
            favour.add("avgScore", ShopActs.reviewed(orders.store, product.deepCopy()).get("avgScore"));
        } else {
            for (String key : new String[]{"nrlId", "brief", "networkLiveTime", "isLimitFree", "state"}) {
                favour.add(key, product.get(key));
            }
            favour.add("name", product.get("networkName"));
            favour.add("imgPath", product.get("networkImgpath"));
            favour.add("type", product.get("networkType"));
            favour.addProperty("isPo", orders.store.ownedClasses.contains(userId + ":" + productId) ? "Y" : "N");
        }
        return favour;
    }

    /** Whether the user has collected the product ("productType:productId"); no user has collected nothing. */
    static boolean collected(Store store, String userId, String key) {
        return userId != null && store.favours.getOrDefault(userId, Collections.emptySet()).contains(key);
    }
}
