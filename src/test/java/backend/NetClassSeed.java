package backend;

import com.google.gson.JsonObject;

/**
 * Test data for the net class tests: more classes in a running stand-in than its seed files hold.
 */
public final class NetClassSeed {
    private NetClassSeed() {
    }

    /** Adds count on-demand classes to the level, named "<prefix> 1".."<prefix> count". */
    public static void addClasses(BackendServer server, String level, String prefix, int count) {
        Store store = server.store();
        synchronized (store) {
            for (int i = 1; i <= count; i++) {
                JsonObject item = store.netClasses.get(0).deepCopy();
                item.addProperty("levelType", level);
                item.addProperty("nvId", "9" + level + i);
                item.addProperty("networkName", prefix + " " + i);
                item.addProperty("brief", prefix);
                store.netClasses.add(item);
            }
        }
    }
}
