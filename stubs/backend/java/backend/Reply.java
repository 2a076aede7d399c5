// Part of the backend stand-in (see BackendServer): the reply envelope {"result","errorInfo",...}.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Reply {
    static final Gson GSON = new Gson();

    private Reply() {
    }

    /** Success: result "0", empty errorInfo. */
    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        o.addProperty("errorInfo", "");
        return o;
    }

    /** Success with one act key (e.g. "dataInfo"); value is a JsonElement or any object Gson can write. */
    static JsonObject ok(String key, Object value) {
        JsonObject o = ok();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    /**
     * One page of a list as the paged Http classes read it: dataList = the items of currentPage (from 1),
     * totalPage = ceil(count / rowCountPerPage).
     */
    static JsonObject page(List<JsonObject> items, Req req) {
        int rows = req.getInt("rowCountPerPage", 0);
        if (rows < 1) {
            throw fail("001", "每页条数不正确");
        }
        int page = Math.max(1, req.getInt("currentPage", 1));
        long from = (long) (page - 1) * rows;
        JsonArray list = new JsonArray();
        for (long i = from; i < Math.min(items.size(), from + rows); i++) {
            list.add(items.get((int) i));
        }
        JsonObject o = ok("dataList", list);
        o.addProperty("totalPage", (int) ((items.size() + (long) rows - 1) / rows));
        return o;
    }

    /** The same page with its items under dataInfo, as some of the paged Http classes read it. */
    static JsonObject infoPage(List<JsonObject> items, Req req) {
        JsonObject o = page(items, req);
        o.add("dataInfo", o.remove("dataList"));
        return o;
    }

    /** A failure to throw from an act: {"result":code,"errorInfo":info}. */
    static Fail fail(String code, String info) {
        return new Fail(code, info);
    }

    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String info) {
            super(info);
            this.code = code;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("result", code);
            o.addProperty("errorInfo", getMessage());
            return o;
        }
    }
}
