/*
 * Listens for connectivity-change broadcasts and reports the current network kind to a listener as
 * -1 for none, 0 for mobile and 1 for Wi-Fi. The two-argument constructor registers the receiver
 * on the given context, and unregister removes that same instance. Each broadcast recomputes
 * networkType from ConnectivityManager and stores it in the public field before the callback runs.
 */
package app.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 网络变化广播监听
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    // 无网络 -1  wifi 1  移动网络 0
    public int networkType;
    private Context context;
    public NetworkChangeListener listener;

    /**
     * 创建广播接受者.
     * 
     * @param context
     *            the context
     * @param listener
     *            回调来通知网络变化
     */
    public NetworkChangeReceiver(Context context, NetworkChangeListener listener) {
        // 注册广播
        this.context = context;
        this.listener = listener;
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // The filter also accepts a broadcast whose action is "cn.manufacturing_cost", which runs
        // the same check as a real connectivity change.
        intentFilter.addAction("cn.manufacturing_cost");
        context.registerReceiver(this, intentFilter);
    }

    /**
     * Leaves context and listener null, so unregister does nothing and onReceive only updates
     * networkType.
     */
    public NetworkChangeReceiver() {
    }

    /**
     * 注销广播接收者
     */
    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so a repeated unregister call is caught here instead of crashing.
        try {
            if (context != null)
                context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return;
        }

        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Only when neither interface reports info is the listener not called; a device without
        // a mobile radio (or without Wi-Fi) still reports the other one.
        if (mobNetInfo == null && wifiNetInfo == null) {
            return;
        } else {
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();

            if (mobNetInfo != null || wifiNetInfo != null) {
                // If a network is active but neither mobile nor Wi-Fi reports connected, no branch
                // assigns networkType and it keeps its previous value, which starts at 0.
                if (activeInfo != null && activeInfo.isConnected()) {
                    if (mobNetInfo != null && mobNetInfo.isConnected()) {
                        networkType = 0;
                    } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                        networkType = 1;
                    }
                } else {
                    networkType = -1;
                }
            }

            if (listener != null) {
                listener.onNetworkChanged(networkType);// 回调函数通知网络变化
            }
        }

    }

    public interface NetworkChangeListener {
        // 网络状态变化时的回调
        void onNetworkChanged(int networkType);
    }
}
