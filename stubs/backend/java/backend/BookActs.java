// Part of the backend stand-in (see BackendServer): the book shop lists (PtlListHttp, BookListHttp).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class BookActs {
    private BookActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();

        // ptlList () -> dataList BookType {id, tName, pList[{id, tName}]}: 0 = the categories, 1 = 试题, 2 = 词典
        server.on("ptlList", req -> Reply.ok("dataList", store.bookTypes));

        // bookList (levelType, typeId, currentPage, rowCountPerPage, bookName when searching) -> dataList
        // BookDetail {id, pName, press, pPresentPrice, pOriginalPrice, avgScore, evaluateNum, pListImg} page of
        // the level's books listed under typeId (every type when none is sent) whose name holds bookName; totalPage
        // (avgScore and evaluateNum from the book's reviews)
        server.on("bookList", req -> {
            String level = req.need("levelType");
            String typeId = req.get("typeId");
            String name = req.get("bookName");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject book : store.books) {
                JsonElement types = book.get("typeIds");
                if (level.equals(Store.str(book, "levelType"))
                        && (typeId == null || typeId.isEmpty() || types.getAsJsonArray().contains(new JsonPrimitive(typeId)))
                        && (name == null || Store.str(book, "pName").contains(name))) {
                    JsonObject item = Store.without(book, "levelType", "typeIds");
                    ShopActs.reviewed(store, item);
                    list.add(item);
                }
            }
            return Reply.page(list, req);
        });
    }
}
