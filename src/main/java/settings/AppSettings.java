/*
 * Reads and writes app-wide values in the preference store opened with a null name: the
 * pending-jump flag, the saved jump as JSON, and when the notification dialog was closed. The flag
 * and the JSON are separate keys, so callers check shouldHandleJump before getJumpParam and clear
 * the flag with setJumpPending or onExit.
 */
package settings;

import android.content.Context;
import android.text.TextUtils;

import com.prisavan.bean.JumpParam;
import com.google.gson.Gson;

import app.live.PrefsHelper;

/**
 * 全局设置：待处理的跳转和通知提示框的关闭时间
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private PrefsHelper prefs(Context context) {
        return new PrefsHelper(context, null, Context.MODE_PRIVATE);
    }

    public boolean shouldHandleJump(Context context) {
        return prefs(context).getBoolean("jump_pending", false);
    }

    public JumpParam getJumpParam(Context context) {
        String json = prefs(context).getString("jump_param", null);
        // A missing or empty value yields null without parsing; otherwise Gson builds the
        // JumpParam from the stored JSON.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, JumpParam.class);
    }

    public void setJumpPending(Context context, boolean pending) {
        prefs(context).edit().putBoolean("jump_pending", pending).apply();
    }

    public void onExit(Context context) {
        setJumpPending(context, false);
    }

    public void onNotificationDialogClosed(Context context) {
        // The close time is kept as a string of epoch milliseconds, not as a long.
        prefs(context).edit().putString("notification_dialog_closed", String.valueOf(System.currentTimeMillis())).apply();
    }
}
