package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashSet;

/**
 * Test-only: begins a test behind the app's purchase checks by marking, in the running stand-in, what a user has
 * bought. Nothing in the app, stubs/ or the start can do this; the stand-in itself accepts no code and holds no
 * purchase.
 */
public final class Purchases {
    private Purchases() {
    }

    /** The user's papers of the level ("01" or "02") count as activated. */
    public static void activateLevel(BackendServer server, String userId, String level) {
        Store store = server.store();
        synchronized (store) {
            Store.User user = store.users.get(userId);
            if ("01".equals(level)) {
                user.fActivation = 1;
            } else {
                user.sActivation = 1;
            }
        }
    }

    /** The set (a paper set of exam.json or a listening set of listen.json, by its id) is activated for the user. */
    public static void activateSet(BackendServer server, String userId, String bookId) {
        Store store = server.store();
        synchronized (store) {
            boolean paperSet = false;
            for (JsonObject product : store.exam.products) {
                paperSet |= Store.str(product, "productId").equals(bookId);
            }
            (paperSet ? store.exam.activated : store.activated)
                    .computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(bookId);
        }
    }

    /**
     * The paid orders of the test data backend/paid-orders.json are kept beside the stand-in's unpaid ones: user 1's
     * book orders 9002 (to send), 9003 (to receive, with refunds and a parcel), 9004 (to review), 9005 (completed) and
     * class orders 9102 (to review), 9103 (completed).
     */
    public static void paidOrders(BackendServer server) {
        Store store = server.store();
        synchronized (store) {
            store.orderBook.add(Store.read("paid-orders.json").getAsJsonArray());
        }
    }

    /** The user owns the net class. */
    public static void ownClass(BackendServer server, String userId, String nvId) {
        Store store = server.store();
        synchronized (store) {
            store.ownedClasses.add(userId + ":" + nvId);
        }
    }
}
