/*
 * A single shared instance whose init only sets App.resetAdShown, which MainActivityTest shows
 * lets canShowAd return true once more for a known page.
 */
package startup;

import android.content.Context;

import com.prisavan.App;

/**
 * 主界面启动时的初始化
 */
public class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    /** 新的一次启动：每个页面的广告可以再展示一次 */
    public void init(Context context) {
        App.resetAdShown = true;
    }
}
