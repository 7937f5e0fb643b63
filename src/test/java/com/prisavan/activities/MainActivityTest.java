/*
 * Tests MainActivity against AppTestCase's server. start() builds the activity with an intent and
 * waits for a tab fragment and the bar, shown() gives the fragment class in the content frame, and
 * barItem() waits for a bar child. The cases cover how the category and bar are loaded and cached,
 * and which tab a start, new intent or resume shows. They also cover the bar's red dot, per-page
 * ad dialogs, replay of a saved jump, back-to-exit, the notification dialog and the GIO binding
 * request. Shared App statics are set just before the step they steer.
 */
package com.prisavan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavan.App;
import com.prisavan.AppTestCase;
import com.prisavan.R;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.HomeSelectCourse.CourseListBean;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.view.MyScrollView;
import com.prisavan.view.TipDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.live.PrefsHelper;
import dialog.AdDialog;

public class MainActivityTest extends AppTestCase {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the main screen and waits until a tab's fragment is shown. */
    private MainActivity start(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume; calling start twice in one
        // test builds a second instance over the same preferences.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Both the fragment and the bar can appear after setup returns, so both are waited for.
        waitFor(() -> shown() != null && activity.findViewById(R.id.mainbar_rv) != null);
        return activity;
    }

    private Class<?> shown() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
        return fragment == null ? null : fragment.getClass();
    }

    private View barItem(int index) throws Exception {
        RecyclerView bar = activity.findViewById(R.id.mainbar_rv);
        // The RecyclerView adds its children after the adapter is filled and laid out, so the
        // wanted index is waited for.
        waitFor(() -> bar.getChildCount() > index);
        return bar.getChildAt(index);
    }

    private PrefsHelper prefs() {
        return new PrefsHelper(app, null, Context.MODE_PRIVATE);
    }

    @Test
    public void startRequestsCategoryBuildsBarAndCachesIt() throws Exception {
        start(null);
        // The first start asks for category 1244 and is expected to cache the reply under
        // App_category. The second start reads that cache, so the request count stays 1.
        assertEquals("1244", api.requests("/exam/findCategory").get(0).get("categoryid"));
        assertEquals(HomeFragment.class, shown());
        // Four bar items are expected from the reply, with the first one selected.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.mainbar_rv)).getAdapter().getItemCount());
        assertTrue(barItem(0).isSelected());
        assertTrue(prefs().getString("App_category", "").contains("\"categoryId\":1244"));

        start(null);
        assertEquals(HomeFragment.class, shown());
        assertEquals(1, api.requests("/exam/findCategory").size());
    }

    @Test
    public void startWithRequestedCourseSelectsItOverTheCachedOne() throws Exception {
        login();
        // The user's stored default course is 501 but the intent asks for 502, and 502 is asserted
        // in both App.selectedCourse and the home fragment's arguments, so the intent wins.
        new PrefsHelper(app, "user_1001", Context.MODE_PRIVATE).edit()
                .putString("default_course", "{\"id\":\"501\",\"categoryId\":\"1244\"}").apply();
        HomeSelectCourse course = new Gson().fromJson("{\"categoryId\":1244,\"courseList\":[{\"id\":\"501\"},"
                + "{\"id\":\"502\"}],\"appTabbarList\":[{\"title\":\"首页\",\"type\":\"1\"}]}", HomeSelectCourse.class);
        start(new Intent().putExtra("homeSelectCourse", course).putExtra("categoryId", "1244").putExtra("courseId", "502"));
        assertEquals(HomeFragment.class, shown());
        assertEquals("502", App.getInstance().selectedCourse.getId());
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
        assertEquals("502", ((CourseListBean) home.getArguments().getSerializable("courseListBean")).getId());
    }

    @Test
    public void barTapShowsTabAndReselectScrollsHomeToTop() throws Exception {
        start(null);
        MyScrollView scrollView = activity.findViewById(R.id.home_scrollview);
        // A 10000-pixel child gives the scroll view room. With smooth scrolling off, scrollTo
        // lands at once, and the wait lets layout give the child its height first.
        View content = new View(activity);
        content.setMinimumHeight(10000);
        scrollView.addView(content);
        scrollView.setSmoothScrollingEnabled(false);
        waitFor(() -> scrollView.getChildAt(0).getHeight() == 10000);
        scrollView.scrollTo(0, 800);
        assertEquals(800, scrollView.getScrollY());
        // Tapping the already selected home item is expected to scroll home back to 0.
        click(barItem(0));
        assertEquals(0, scrollView.getScrollY());

        click(barItem(1));
        assertEquals(LiveFragmentNew.class, shown());
        // The second item is expected to show the live tab and set App.currentTab to 7.
        assertEquals(7, App.currentTab);
        assertTrue(barItem(1).isSelected());
    }

    @Test
    public void offlineStartShowsOfflineBarAndMyTabWithoutRequest() throws Exception {
        // The offline flag is expected to show the offline bar and the My tab, switch between home
        // and My through their own bar items, and send no category request.
        start(new Intent().putExtra("offlineTag", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.offline_ll).getVisibility());
        assertEquals(MyFragment.class, shown());
        assertTrue(activity.findViewById(R.id.main_mybar_ll).isSelected());

        click(activity.findViewById(R.id.main_homebar_ll));
        assertEquals(HomeFragment.class, shown());
        assertTrue(activity.findViewById(R.id.main_homebar_tv).isSelected());
        assertFalse(activity.findViewById(R.id.main_mybar_tv).isSelected());
        click(activity.findViewById(R.id.main_mybar_ll));
        assertEquals(MyFragment.class, shown());
        assertTrue(api.requests("/exam/findCategory").isEmpty());
    }

    @Test
    public void newIntentReloadsTabsAndTarget9528ShowsClass() throws Exception {
        start(null);
        // A new intent with showtag 6 is expected to reload the tabs and show the My tab.
        controller.newIntent(new Intent().putExtra("showtag", 6));
        waitFor(() -> shown() == MyFragment.class);

        // targetTab 9528 is expected to show the class fragment on the next new intent and then be
        // reset to -1.
        App.targetTab = 9528;
        controller.newIntent(new Intent());
        waitFor(() -> shown() == MyClassFragment.class);
        assertEquals(-1, App.targetTab);
    }

    @Test
    public void resumeShowsTargetTabOrOpensClassEntry() throws Exception {
        start(null);
        // On resume, targetTab 7 is expected to show the live tab and be reset to -1.
        App.targetTab = 7;
        controller.pause().resume();
        waitFor(() -> shown() == LiveFragmentNew.class);
        assertEquals(-1, App.targetTab);

        // With targetTab 9527 and classCourse the same object as classEntry, resume is expected to
        // open SelectSubjectActivity with the entry's category and clear classCourse.
        App.targetTab = 9527;
        App.classEntry = new Gson().fromJson("{\"id\":\"501\",\"categoryId\":\"1244\"}", CourseListBean.class);
        App.classCourse = App.classEntry;
        controller.pause().resume();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectSubjectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1244", opened.getStringExtra("categoryId"));
        assertNull(App.classCourse);

        // A different entry with classCourse now null is expected to raise a TipDialog instead,
        // leave targetTab at -1, and close when its right button is pressed.
        App.classEntry = new Gson().fromJson("{\"id\":\"601\",\"categoryId\":\"1245\"}", CourseListBean.class);
        controller.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertEquals(-1, App.targetTab);
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_right).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void redDotMarksTheBarItemTheServerFlags() throws Exception {
        login();
        start(null);
        waitForRequests("/exam/findClassTabbar", 1);
        Map<String, String> asked = api.requests("/exam/findClassTabbar").get(0);
        // The tab bar request is expected to carry type 8 and the user's uid, and the reply to
        // light the red dot on the third item only, leaving the first hidden.
        assertEquals("8", asked.get("type"));
        assertEquals("1001", asked.get("uid"));
        waitFor(() -> thirdBarItemRedDot() == View.VISIBLE);
        assertEquals(View.GONE, barItem(0).findViewById(R.id.mainbar_red_dot).getVisibility());
    }

    private int thirdBarItemRedDot() {
        View item = ((RecyclerView) activity.findViewById(R.id.mainbar_rv)).getChildAt(2);
        return item == null ? View.GONE : item.findViewById(R.id.mainbar_red_dot).getVisibility();
    }

    @Test
    public void adListShowsDialogOncePerPageKey() throws Exception {
        start(null);
        MainActivity.requestAdList("2", "1244", "501", "1", "1", activity, "首页");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        // The first request for the page key 首页 is expected to send isChange 0 and show an
        // AdDialog.
        assertEquals("0", api.requests("/userInfo/getAdList").get(0).get("isChange"));

        // Only two requests exist at the end, so repeating the call for the same page is expected
        // to send nothing. Once adConfigChanged is set, the next call goes out with isChange 1.
        MainActivity.requestAdList("2", "1244", "501", "1", "1", activity, "首页");
        App.adConfigChanged = true;
        MainActivity.requestAdList("2", "1244", "501", "1", "1", activity, "首页");
        waitForRequests("/userInfo/getAdList", 2);
        assertEquals("1", api.requests("/userInfo/getAdList").get(1).get("isChange"));

        // An unknown page key is refused. A page already shown is allowed one more ad only after
        // resetAdShown is set, and canShowAd itself sends no request.
        assertFalse(MainActivity.canShowAd("未知页面"));
        assertFalse(MainActivity.canShowAd("首页"));
        App.resetAdShown = true;
        assertTrue(MainActivity.canShowAd("首页"));
        assertFalse(MainActivity.canShowAd("首页"));
        assertEquals(2, api.requests("/userInfo/getAdList").size());
    }

    @Test
    public void adDialogTapRecordsEventAndOpensTheAd() throws Exception {
        login();
        start(null);
        App.resetAdShown = true;
        MainActivity.requestAdList("2", "1244", "501", "1", "1", activity, "首页");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        shadowOf(activity).clearNextStartedActivities();
        // Tapping the ad image is expected to record ad 41 with event 2, the uid and market
        // "official", open the ad link with a view intent and close the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_image).performClick();
        waitForRequests("/userInfo/addAdRecord", 1);
        Map<String, String> record = api.requests("/userInfo/addAdRecord").get(0);
        assertEquals("41", record.get("id"));
        assertEquals("2", record.get("event"));
        assertEquals("1001", record.get("uid"));
        assertEquals("official", record.get("market"));
        assertEquals("http://localhost/ads/41", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pendingJumpReplaysOnceForLoggedInUserOnly() throws Exception {
        // A saved jump is expected to be skipped while the user is a visitor, and replayed on the
        // next start once the user is not, after which the pending flag is written false.
        globalPrefs().putBoolean("jump_pending", true)
                .putString("jump_param", "{\"pageId\":\"5\",\"link\":\"http://localhost/course/501\"}").apply();
        App.isVisitor = true;
        login();
        start(null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        App.isVisitor = false;
        start(null);
        Intent jump = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, jump.getAction());
        assertEquals("http://localhost/course/501", jump.getDataString());
        // The default of true means this passes only if false was actually stored.
        assertFalse(prefs().getBoolean("jump_pending", true));
    }

    @Test
    public void backTwiceExitsOnceOnlyToasts() throws Exception {
        start(null);
        // The first back press only toasts and keeps the screen; the second one finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationDialogKeepsStatusAndHandlesButtons() throws Exception {
        start(null);
        // Starting from "0", showing the dialog is expected to store "1". The close icon dismisses
        // it and stores a close time under notification_dialog_closed.
        globalPrefs().putString("isOpenNoticeAuthority", "0").apply();
        activity.showNotificationDialog();
        assertEquals("1", prefs().getString("isOpenNoticeAuthority", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(prefs().getString("notification_dialog_closed", null));

        activity.showNotificationDialog();
        // The go button is expected to open the app's notification settings with the package name
        // as an extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void gioBindingIsPostedWhenEnabled() throws Exception {
        login();
        // With binding enabled, the post is expected to carry the device's ANDROID_ID, the uid,
        // the package name, visitor flag 0 and platform 2.
        App.getInstance().gioBindEnabled = true;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        start(null);
        waitForRequests("/index/addGIOMsg", 1);
        Map<String, String> binding = api.requests("/index/addGIOMsg").get(0);
        assertEquals("device-1", binding.get("phone_uuid"));
        assertEquals("1001", binding.get("userid"));
        assertEquals("cn.manufacturing_cost", binding.get("package_name"));
        assertEquals("0", binding.get("is_visitor"));
        assertEquals("2", binding.get("platform"));
    }
}
