/*
 * Tests NetworkChangeReceiver by setting the shadow ConnectivityManager's network infos, sending
 * the broadcast action it listens for and running the main looper so the broadcast is delivered.
 * The listener is expected to get 1 for Wi-Fi, 0 for mobile and -1 for no connection. It should
 * get nothing after unregister, and a report even when no mobile info exists.
 */
package app.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    /**
     * Builds a NetworkInfo whose detailed and coarse states agree, both connected or both
     * disconnected, with subtype 0 and marked available.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void reportsWifiMobileOrNoneToTheListenerUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        List<Integer> reported = new ArrayList<>();
        // Nothing but the constructor is called before the broadcasts reach the receiver, so
        // construction alone must register it.
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(app, reported::add);

        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, true);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        connectivity.setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent("cn.manufacturing_cost"));
        // Broadcasts are delivered through the main looper, so idle() runs the receiver before the
        // next state is set.
        shadowOf(Looper.getMainLooper()).idle();

        NetworkInfo mobile = info(ConnectivityManager.TYPE_MOBILE, true);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setActiveNetworkInfo(mobile);
        app.sendBroadcast(new Intent("cn.manufacturing_cost"));
        shadowOf(Looper.getMainLooper()).idle();

        // No active network with both types disconnected is the case reported as -1.
        connectivity.setActiveNetworkInfo(null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        app.sendBroadcast(new Intent("cn.manufacturing_cost"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 0, -1), reported);

        receiver.unregister();
        app.sendBroadcast(new Intent("cn.manufacturing_cost"));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 3, so the broadcast sent after unregister reaches no listener.
        assertEquals(3, reported.size());
    }

    @Test
    public void wifiOnlyDeviceWithoutMobileInfoStillReports() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        List<Integer> reported = new ArrayList<>();
        new NetworkChangeReceiver(app, reported::add);

        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, true);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // A null mobile info, as on a Wi-Fi-only device, must not stop the Wi-Fi report of 1.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent("cn.manufacturing_cost"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), reported);
    }
}
