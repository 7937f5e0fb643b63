/*
 * Application object that sets up app-wide state at launch and holds what the screens share:
 * static flags and selections, the logged-in user read from preferences, and a list of live
 * activities kept current by lifecycle callbacks. onCreate must run before the static helpers are
 * used, since it sets the instance they read. Network watching starts and stops through
 * startServices and stopServices, which can each be called repeatedly.
 */
package com.prisavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.HomeSelectCourse.CourseListBean;
import com.prisavan.bean.UserInfo;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import app.live.LogWriter;
import app.live.NetworkChangeReceiver;
import app.live.PrefsHelper;

/**
 * Application: start-up, the logged-in user, the live activities and the app-wide state that
 * the screens share.
 */
public class App extends Application {

    /**
     * Set in onCreate and null before it, so getInstance, isActivityAlive and exit depend on
     * onCreate having run.
     */
    private static App instance;

    public static String baseUrl;
    public static String market;
    public static boolean isShowBootAd = true;
    public static boolean isAdShown;
    public static boolean isOffline;
    public static boolean optionalServicesEnabled;
    public static boolean isMember;
    public static String memberCourseId;
    public static CourseListBean classCourse;
    public static CourseListBean classEntry;
    /**
     * Starts at -1 until a screen sets a tab; pendingCourseId likewise starts at -1.
     */
    public static int targetTab = -1;
    public static int currentTab;
    public static int pendingCourseId = -1;
    public static boolean isVisitor;
    public static boolean resetAdShown;
    public static boolean adConfigChanged;

    public HomeSelectCourse homeSelectCourse;
    public CourseListBean selectedCourse;
    public boolean gioBindEnabled;

    /**
     * Activities in creation order, each removed when it is destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();
    private NetworkChangeReceiver networkChangeReceiver;
    private MainActivity mainActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        baseUrl = getString(R.string.base_url);
        market = getString(R.string.market);
        // True only when the installed build is marked debuggable.
        optionalServicesEnabled = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** 当前登录用户，未登录时各字段为空 */
    public static UserInfo getUser(Context context) {
        // Read from the default preferences file on each call, so values saved elsewhere show up
        // at once.
        PrefsHelper prefs = new PrefsHelper(context, null, Context.MODE_PRIVATE);
        return new UserInfo(prefs.getString("uid", ""), prefs.getString("sessionid", ""),
                prefs.getString("nickname", ""), prefs.getString("username", ""));
    }

    public static boolean isActivityAlive(Class<? extends Activity> clazz) {
        // Matches the exact class, so an instance of a subclass of clazz does not count.
        for (Activity activity : instance.activities) {
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    public static void exit() {
        // Loops over a copy so that removals by onActivityDestroyed cannot change the list during
        // iteration.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void startServices() {
        // Creates the receiver only once, so repeated calls keep a single receiver.
        if (networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver(this,
                    networkType -> LogWriter.info("App", "network type " + networkType));
        }
    }

    public void stopServices() {
        if (networkChangeReceiver != null) {
            // Unregistered and cleared so that a later startServices creates a new one.
            networkChangeReceiver.unregister();
            networkChangeReceiver = null;
        }
    }

    public void startOptionalServices() {
        // Sets the static LogWriter flag that every caller shares.
        LogWriter.enabled = true;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void releaseResources() {
        // Drops the reference to the main screen that setMainActivity stored.
        mainActivity = null;
    }
}
