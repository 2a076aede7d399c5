// Part of the backend stand-in (see BackendServer): delivery addresses (MyAddressListHttp, AddMyAddressHttp,
// UpdateMyAddressHttp, DelMyAddressHttp, DefaultMyAddressHttp). Each user has at most one default address (isDef "1"):
// the first one added, or the one chosen; districtCn is made from the region codes (shop.json regions).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AddressActs {
    private AddressActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        final JsonObject regions = Store.read("shop.json").getAsJsonObject().getAsJsonObject("regions");

        // myAddressList (userId) -> dataInfo MyAddress {id, provinceId, cityId, areaId, districtCn, detailAddress,
        // realname, phone, isDef}, in the order they were added
        server.on("myAddressList", req -> {
            String userId = req.need("userId");
            JsonArray list = new JsonArray();
            for (JsonObject a : store.addresses) {
                if (userId.equals(Store.str(a, "userId"))) {
                    list.add(Store.without(a, "userId"));
                }
            }
            return Reply.ok("dataInfo", list);
        });

        // addMyAddress (userId, levelType, provinceId, cityId, areaId, detailAddress, realname, phone) -> nothing read
        server.on("addMyAddress", req -> {
            String userId = req.need("userId");
            JsonObject a = new JsonObject();
            a.addProperty("userId", userId);
            a.addProperty("id", store.newId());
            a.addProperty("isDef", find(store, userId, null) == null ? "1" : "0");
            fill(a, req, regions);
            store.addresses.add(a);
            return Reply.ok();
        });

        // updateMyAddress (id, levelType, provinceId, cityId, areaId, detailAddress, realname, phone) -> nothing read
        server.on("updateMyAddress", req -> {
            fill(address(store, req.get("id")), req, regions);
            return Reply.ok();
        });

        // delMyAddress (id) -> nothing read; the user's next address becomes the default when it was the default
        server.on("delMyAddress", req -> {
            JsonObject a = address(store, req.get("id"));
            store.addresses.remove(a);
            JsonObject next = find(store, Store.str(a, "userId"), null);
            if ("1".equals(Store.str(a, "isDef")) && next != null) {
                next.addProperty("isDef", "1");
            }
            return Reply.ok();
        });

        // defaultMyAddress (userId, id) -> nothing read
        server.on("defaultMyAddress", req -> {
            String userId = req.need("userId");
            JsonObject chosen = address(store, req.get("id"));
            if (!userId.equals(Store.str(chosen, "userId"))) {
                throw Reply.fail("001", "地址不存在");
            }
            for (JsonObject a : store.addresses) {
                if (userId.equals(Store.str(a, "userId"))) {
                    a.addProperty("isDef", a == chosen ? "1" : "0");
                }
            }
            return Reply.ok();
        });
    }

    /** The user's address with this id (the first of the user's when id is null), or null. */
    static JsonObject find(Store store, String userId, String id) {
        for (JsonObject a : store.addresses) {
            if (userId.equals(Store.str(a, "userId")) && (id == null || id.equals(Store.str(a, "id")))) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject address(Store store, String id) {
        for (JsonObject a : store.addresses) {
            if (Store.str(a, "id").equals(id)) {
                return a;
            }
        }
        throw Reply.fail("001", "地址不存在");
    }

    /** Sets the address's fields from the request, after checking them all. */
    private static void fill(JsonObject a, Req req, JsonObject regions) {
        String[] codes = {req.need("provinceId"), req.get("cityId"), req.get("areaId")};
        String detail = req.need("detailAddress"), name = req.need("realname"), phone = req.need("phone");
        StringBuilder district = new StringBuilder();
        for (String code : codes) {
            if (code != null && !code.isEmpty()) {
                if (!regions.has(code)) {
                    throw Reply.fail("001", "所在地区不正确");
                }
                district.append(regions.get(code).getAsString());
            }
        }
        a.addProperty("provinceId", codes[0]);
        a.addProperty("cityId", codes[1]);
        a.addProperty("areaId", codes[2]);
        a.addProperty("districtCn", district.toString());
        a.addProperty("detailAddress", detail);
        a.addProperty("realname", name);
        a.addProperty("phone", phone);
    }
}
