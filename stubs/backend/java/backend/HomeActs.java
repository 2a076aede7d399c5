// Part of the backend stand-in (see BackendServer): the home page, the level switch, net classes and banners
// (HomePageInfoHttp, NetClassListHttp, GetLunboImageHttp).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HomeActs {
    /** How many news titles and net classes the home page lists. */
    private static final int HOME_NEWS = 3, HOME_CLASSES = 2;

    private HomeActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();

        // indexInfo (levelType, userId when logged in) -> dataInfo HomePageInfo of that level:
        // rcList = its HOME banners {id, name, imgPath, url, linkUrl, isCoupon}, rnList = newest news of the
        // level or of all levels {id, title, ptime}, rvList = its first on-demand classes {nvId, nrlId}, riList = []
        server.on("indexInfo", req -> {
            String level = req.need("levelType");
            JsonArray rc = new JsonArray();
            for (JsonObject banner : banners(store, "HOME", level)) {
                rc.add(banner);
            }
            JsonArray rn = new JsonArray();
            for (JsonObject item : store.news) {
                String forLevel = Store.str(item, "levelType");
                if (rn.size() < HOME_NEWS && (forLevel.isEmpty() || forLevel.equals(level))) {
                    JsonObject o = new JsonObject();
                    o.add("id", item.get("nId"));
                    o.add("title", item.get("title"));
                    o.add("ptime", item.get("ptime"));
                    rn.add(o);
                }
            }
            JsonArray rv = new JsonArray();
            for (JsonObject item : netClasses(store, level, 0)) {
                if (rv.size() < HOME_CLASSES) {
                    JsonObject o = new JsonObject();
                    o.add("nvId", item.get("nvId"));
                    o.add("nrlId", item.get("nrlId"));
                    rv.add(o);
                }
            }
            JsonObject info = new JsonObject();
            info.add("rcList", rc);
            info.add("riList", new JsonArray());
            info.add("rnList", rn);
            info.add("rvList", rv);
            return Reply.ok("dataInfo", info);
        });

        // updateLevelType (userId, levelType) -> nothing read; the user's level becomes levelType
        server.on("updateLevelType", req -> {
            Store.User user = store.user(req.need("userId"));
            String level = req.need("levelType");
            if (!store.isLevel(level)) {
                throw Reply.fail("001", "学段不正确");
            }
            user.levelType = level;
            return Reply.ok();
        });

        // networtList (levelType, type 0 on-demand / 1 live / 2 all, currentPage, rowCountPerPage)
        // -> dataList NetClass page, totalPage
        server.on("networtList", req -> Reply.page(
                netClasses(store, req.need("levelType"), req.getInt("type", 2)), req));

        // networtCarouselList (levelType) -> dataInfo: the level's net class banners (Lunbo keys)
        server.on("networtCarouselList", req -> Reply.ok("dataInfo",
                banners(store, "NETWORK_CAROUSEL", req.need("levelType"))));

        // carousl (type NETWORK_CAROUSEL / NEWS_CAROUSEL / POST_CAROUSEL) -> dataList Lunbo {imgPath, url, type,
        // nvId, nrlId, zbUrl}; the act carries no level, so every level's banners of that type
        server.on("carousl", req -> Reply.ok("dataList", banners(store, req.need("type"), null)));
    }

    /** The banners of a place for a level (null = any level); banners with levelType "" show on every level. */
    private static List<JsonObject> banners(Store store, String place, String level) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject banner : store.banners) {
            String forLevel = Store.str(banner, "levelType");
            if (place.equals(Store.str(banner, "place"))
                    && (level == null || forLevel.isEmpty() || forLevel.equals(level))) {
                list.add(Store.without(banner, "place", "levelType"));
            }
        }
        return list;
    }

    /** The level's net classes of a networkType (0 on-demand, 1 live; any other type = all). */
    private static List<JsonObject> netClasses(Store store, String level, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.netClasses) {
            if (level.equals(Store.str(item, "levelType"))
                    && (type != 0 && type != 1 || item.get("networkType").getAsInt() == type)) {
                list.add(Store.without(item, "levelType"));
            }
        }
        return list;
    }
}
