// Stand-in for Udesk's cn.udesk.UdeskSDKManager (customer-service chat SDK, not on Maven Central).
// The chat is a remote service that can't be had here: setting the user and entering the chat
// open nothing.
package cn.udesk;

import android.content.Context;

import java.util.Map;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private UdeskSDKManager() {
    }

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
    }

    /** No chat screen exists here. */
    public void entryChat(Context context) {
    }
}
