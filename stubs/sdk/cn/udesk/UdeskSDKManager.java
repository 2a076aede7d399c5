// Stand-in for Udesk's cn.udesk.UdeskSDKManager (customer-service chat SDK, not on Maven Central).
// The chat is a remote service that can't be had here: entryChat opens nothing, and the manager
// keeps the user it was given.
package cn.udesk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private String sdkToken;
    private Map<String, String> userInfo = new HashMap<String, String>();
    private String chatToken;

    private UdeskSDKManager() {
    }

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
        this.sdkToken = sdkToken;
        this.userInfo = new HashMap<String, String>(info);
    }

    /** Enters the chat of the user last set; no chat screen exists here. */
    public void entryChat(Context context) {
        chatToken = sdkToken;
    }
}
