/*
 * Tests the boot ad screen, started with an act naming the next screen and a banner list. It
 * should show one ad per start, chosen by a saved rotation position, and count down from five
 * before moving on. It should move on at once on skip or with an empty list, record the skip
 * event, and record nothing when a logged-out user taps the ad. nextScreen gives the started
 * activity's class or null.
 */
package com.prisavan.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisavan.AppTestCase;
import com.prisavan.R;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.view.RootAdsViewPager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.live.PrefsHelper;

public class AdvertisementOneActivityTest extends AppTestCase {

    /**
     * Three ads on page 1 with empty images and ids 31, 32 and 33.
     */
    private static final String THREE_ADS = "{\"list\":[{\"id\":\"31\",\"img\":\"\",\"pageId\":\"1\"},"
            + "{\"id\":\"32\",\"img\":\"\",\"pageId\":\"1\"},{\"id\":\"33\",\"img\":\"\",\"pageId\":\"1\"}]}";

    private AdvertisementOneActivity start(String act, String banner) {
        Intent intent = new Intent().putExtra("act", act).putExtra("banner", new Gson().fromJson(banner, ADMData.class));
        return Robolectric.buildActivity(AdvertisementOneActivity.class, intent).setup().get();
    }

    private static String nextScreen(AdvertisementOneActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The shown ad is read back from the intent's banner, which the activity is expected to narrow
     * to the one ad it shows.
     */
    private static String shownAdId(AdvertisementOneActivity activity) {
        return ((ADMData) activity.getIntent().getSerializableExtra("banner")).getList().get(0).getId();
    }

    @Test
    public void rotationShowsOneAdAndSavesTheNextPosition() {
        // Saved position 2 shows the third ad, 33, and the next start shows 31 and leaves 1
        // stored, so the position is expected to advance and wrap at the list size.
        globalPrefs().putInt("CurBootAdPosition", 2).apply();
        AdvertisementOneActivity activity = start("main", THREE_ADS);
        assertEquals("33", shownAdId(activity));
        // One ad means a one-page pager and no indicator, with default_ad expected to be visible.
        assertEquals(1, ((RootAdsViewPager) activity.findViewById(R.id.root_ad_pager)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.root_ad_pager_indicator).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_ad).getVisibility());

        activity = start("main", THREE_ADS);
        assertEquals("31", shownAdId(activity));
        assertEquals(1, new PrefsHelper(app, null, Context.MODE_PRIVATE).getInt("CurBootAdPosition", 0));
    }

    @Test
    public void countdownMovesOnAfterFiveTicksToTheNamedScreen() {
        AdvertisementOneActivity activity = start("selectSubject", THREE_ADS);
        // The label counts down once a second, reading 5s at start and 1s after 4.5 s, and the
        // move to the named screen comes within the next second.
        assertEquals("跳过5s", ((TextView) activity.findViewById(R.id.id_jump)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("跳过1s", ((TextView) activity.findViewById(R.id.id_jump)).getText().toString());
        assertNull(nextScreen(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SelectSubjectActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipRecordsEventThreeAndMovesOn() throws Exception {
        AdvertisementOneActivity activity = start("main", THREE_ADS);
        // Skip is expected to move on at once and record event 3 for the shown ad 31. Idling six
        // more seconds starts nothing, so the countdown no longer fires.
        activity.findViewById(R.id.id_jump).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
        waitForRequests("/userInfo/addAdRecord", 1);
        assertEquals("3", api.requests("/userInfo/addAdRecord").get(0).get("event"));
        assertEquals("31", api.requests("/userInfo/addAdRecord").get(0).get("id"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(nextScreen(activity));
    }

    @Test
    public void noAdsMovesOnAtOnce() {
        // An empty list with act login is expected to go straight to the login mode screen.
        AdvertisementOneActivity activity = start("login", "{\"list\":[]}");
        assertEquals(ChooseLoginModeActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adTapWhenLoggedOutMovesOnWithoutRecord() {
        AdvertisementOneActivity activity = start("main", THREE_ADS);
        View pager = activity.findViewById(R.id.root_ad_pager);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the pager, and with no
        // login it is expected to open the main screen and record nothing.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
        assertFalse(api.requests("/userInfo/addAdRecord").size() > 0);
    }
}
