/*
 * Subclasses work against this server through the helpers. login writes session preferences,
 * waitFor and waitForRequests pump the main looper until a reply has landed, click runs what a
 * click posts, and latestToast reads the last toast's text.
 */
package com.prisavan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.live.PrefsHelper;
import standin.ApiStandIn;

/** Starts the API stand-in on a free port, points the app at it and resets the shared state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiStandIn api;
    protected Context app;

    @Before
    public void startApi() throws Exception {
        api = new ApiStandIn(0);
        app = RuntimeEnvironment.getApplication();
        App.baseUrl = api.baseUrl();
        // These static App fields are reset before every test so one test's tab, course, visitor
        // or class entry values cannot carry into the next.
        App.targetTab = -1;
        App.pendingCourseId = -1;
        App.currentTab = 0;
        App.isVisitor = false;
        App.adConfigChanged = false;
        App.classEntry = null;
        App.classCourse = null;
    }

    @After
    public void stopApi() {
        api.stop();
    }

    protected PrefsHelper.PrefsEditor globalPrefs() {
        // The null name opens the same global store AppSettings reads, so tests can seed jump and
        // notification values here.
        return new PrefsHelper(app, null, Context.MODE_PRIVATE).edit();
    }

    protected void login() {
        // A logged-in user is uid 1001 with session s-1001, and tests then expect 1001 in the uid
        // fields sent to the server.
        globalPrefs().putString("uid", "1001").putString("sessionid", "s-1001").putBoolean("login_state", true).apply();
    }

    /** Runs the main looper until the condition holds, as replies come in on other threads. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep plus 10 ms of looper time, about 10 seconds, pass
        // before the assert below fails with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clicks the view and runs what it posted, such as a fragment transaction. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForRequests(String path, int count) throws InterruptedException {
        waitFor(() -> api.requests(path).size() >= count);
    }

    protected static String latestToast() {
        // Returns null when no toast has been shown, and the toast's view is taken to be a
        // TextView.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
