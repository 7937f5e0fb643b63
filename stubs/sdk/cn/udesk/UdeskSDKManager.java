/*
 * Stand-in for the Udesk customer-service chat SDK (no served package): no chat service is
 * reached; an entry into the chat is only logged with the user info it was made with.
 */
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Log.i("UdeskSDKManager", "entryChat " + sdkToken + " " + config.defaultUserInfo);
    }
}
