/*
 * The start: Android's host is stood in for by Robolectric. `mvn -q test -Dtest=StartApp` starts
 * the API stand-in on a free port, points App.baseUrl at it, launches the activity that the
 * manifest's launch intent names, runs the main looper until the replies are in, prints what the
 * screen shows and stops. It is left out of the default test run by its name.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisavan.App;
import com.prisavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiStandIn api = new ApiStandIn(0);
        App.baseUrl = api.baseUrl();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(screen, launch).setup().get();
        RecyclerView bar = activity.findViewById(R.id.mainbar_rv);
        for (int i = 0; i < 500 && (bar.getChildCount() == 0 || api.requests("/exam/findClassTabbar").isEmpty()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + screen.getSimpleName() + " (" + activity.getTitle() + ")");
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            TextView title = item.findViewById(R.id.mainbar_title);
            System.out.println("bottom bar: " + title.getText() + (item.isSelected() ? "  [selected]" : "")
                    + (item.findViewById(R.id.mainbar_red_dot).getVisibility() == View.VISIBLE ? "  [red dot]" : ""));
        }
        if (activity.findViewById(R.id.offline_ll).getVisibility() == View.VISIBLE) {
            System.out.println("offline bar shown");
        }
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
        System.out.println("main_content_fl: " + (shown == null ? "empty" : shown.getClass().getSimpleName()));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ((TextView) ShadowToast.getLatestToast().getView()).getText());
        }
        api.stop();
    }
}
