/*
 * Tests the live loaders against the server AppTestCase starts, from a FreeCollarActivity opened
 * by a logged-in user. LiveListFetcher is checked for the category it sends, the order of the list
 * it returns and its network-failure toast. LivePlayLoader is checked for which screen each
 * channel opens or which toast it shows, and for the Handler messages its two static fetches post.
 * Replies arrive on other threads, so each step ends in waitFor.
 */
package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prisavan.App;
import com.prisavan.AppTestCase;
import com.prisavan.activities.FreeCollarActivity;
import com.prisavan.baijiayun.activity.BaiJiaYunLiveChatRoomActivity;
import com.prisavan.baijiayun.activity.BaiJiaYunReplayChatRoomActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.LiveList;
import com.prisavan.bean.LiveParametersV2;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class LiveLoadersTest extends AppTestCase {

    private FreeCollarActivity activity;

    @Before
    public void openScreen() {
        login();
        activity = Robolectric.buildActivity(FreeCollarActivity.class).setup().get();
    }

    @Test
    public void liveListGoesToTheCallbackAndTransportErrorsToast() throws Exception {
        // The fetcher below is given an empty category, so the categoryid 1244 asserted after it
        // is expected to come from this course on the App singleton.
        App.getInstance().homeSelectCourse = new Gson().fromJson("{\"categoryId\":1244}", HomeSelectCourse.class);
        AtomicReference<LiveList> loaded = new AtomicReference<>();
        new LiveListFetcher(activity, "501", "", "").loadLiveList(loaded::set);
        waitFor(() -> loaded.get() != null);
        assertEquals("1244", api.requests("/live/getlivelist").get(0).get("categoryid"));
        List<String> channels = new ArrayList<>();
        loaded.get().getList().forEach(live -> channels.add(live.getChannelnumber()));
        // The channels must keep the order in which the server listed them.
        assertEquals(List.of("c-1", "c-2", "c-3l"), channels);

        // Pointing the base URL at a path with nothing behind it makes the request fail, which
        // must surface as the network-failure toast.
        App.baseUrl = api.baseUrl() + "/missing";
        new LiveListFetcher(activity, "501", "1244", "").loadLiveList(loaded::set);
        waitFor(() -> "网络连接失败，请检查网络".equals(latestToast()));
    }

    /** Loads the channel's play info; returns the screen opened, or null when only a toast showed. */
    private String play(String channel) throws Exception {
        // Screens and toasts from earlier calls are cleared so that only this load can end the
        // wait below.
        shadowOf(activity).clearNextStartedActivities();
        ShadowToast.reset();
        new LivePlayLoader(activity, channel, "", "501").loadPlayInfo("ld");
        // peek leaves the started intent in place for getNextStartedActivity to take just after.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || latestToast() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void playLoaderOpensTheScreenForEachSource() throws Exception {
        assertEquals(com.prisavan.activities.LiveChatRoomActivity.class.getName(), play("c-1"));
        // The dialog shown while loading is expected to be closed once the screen has opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Two LiveChatRoomActivity classes exist, so full names tell the c-1 screen from the c-2
        // one.
        assertEquals(com.prisavan.zhanshi.activity.LiveChatRoomActivity.class.getName(), play("c-2"));
        assertEquals(BaiJiaYunReplayChatRoomActivity.class.getName(), play("c-3v"));
        assertEquals(BaiJiaYunLiveChatRoomActivity.class.getName(), play("c-3l"));

        shadowOf(activity).clearNextStartedActivities();
        // A module and the "hd" quality are passed here; both are expected to reach the opened
        // screen, with the video code picked per quality.
        new LivePlayLoader(activity, "c-1", "video", "501").loadPlayInfo("hd");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("video", intent.getStringExtra("module"));
        assertEquals("v-1-hd", ((LiveParametersV2) intent.getSerializableExtra("liveParameters")).getVideocode());

        // Each failing channel opens nothing and shows its own toast: a wrong play address, a
        // channel still being prepared, and a channel that does not exist.
        assertNull(play("c-1n"));
        assertEquals("直播播放地址错误，请联系客服处理！", latestToast());
        assertNull(play("c-9"));
        assertEquals("直播正在完善中，请耐心等待！", latestToast());
        assertNull(play("c-unknown"));
        assertEquals("直播频道不存在", latestToast());
    }

    @Test
    public void lastPlayPositionAndEvaluateStatusReachTheHandler() throws Exception {
        List<Message> messages = new ArrayList<>();
        // The looper recycles each Message after dispatch, so a copy is kept for the assertions.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg)));
        LivePlayLoader.fetchLastPlayPosition(activity, handler, "501", "1", "v-1-ld");
        waitFor(() -> messages.size() == 1);
        LivePlayLoader.fetchLastPlayPosition(activity, handler, "501", "1", "v-none");
        waitFor(() -> messages.size() == 2);
        // A stored position arrives as what 4882 with arg1 360 and arg2 12, and for v-none both
        // args are 0.
        assertEquals(List.of(4882, 360, 12), List.of(messages.get(0).what, messages.get(0).arg1, messages.get(0).arg2));
        assertEquals(List.of(4882, 0, 0), List.of(messages.get(1).what, messages.get(1).arg1, messages.get(1).arg2));

        LivePlayLoader.fetchEvaluateStatus(activity, handler, "1", "501", "live", "v-new");
        waitFor(() -> messages.size() == 3);
        LivePlayLoader.fetchEvaluateStatus(activity, handler, "1", "501", "live", "v-evaluated");
        waitFor(() -> messages.size() == 4);
        assertEquals(4886, messages.get(2).what);
        // Message what 4886 carries the evaluated state in obj: false for v-new and true for
        // v-evaluated.
        assertEquals(false, messages.get(2).obj);
        assertEquals(true, messages.get(3).obj);
    }
}
