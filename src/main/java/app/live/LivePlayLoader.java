/*
 * Asks the server for the playback parameters of a live channel and opens the player screen that
 * matches the returned source. It also offers two static queries that report their results to a
 * Handler. An instance is built with the channel number plus an optional module, course, name,
 * request code or preview flag. loadPlayInfo or playDefault then shows a loading dialog, posts the
 * request, and on success passes the raw reply to startLiveActivity. The dialog is dismissed both
 * on success and in the shared NetworkErrorListener, while the static methods hold no state and
 * send Message codes 4882 and 4886.
 */
package app.live;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.manufacturing_cost.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.baijiayun.activity.BaiJiaYunLiveChatRoomActivity;
import com.prisavan.baijiayun.activity.BaiJiaYunReplayChatRoomActivity;
import com.prisavan.bean.LiveParametersV2;
import com.prisavan.view.CustomToast;
import com.prisavan.zhanshi.activity.LiveChatRoomActivity;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取直播播放地址
 */
public class LivePlayLoader {

    private BaseActivity activity;
    private String tag = getClass().getSimpleName();

    private String channelNumber, module, courseId, courseName;
    private NetworkErrorListener errorListener;
    /**
     * Holds the last quality asked for; it starts as "ld" and is replaced on every loadPlayInfo
     * call.
     */
    private String definition = "ld"; //请求默认画质地址
    private boolean livePreview = false;
    /**
     * Passed to startActivityForResult; it stays 0 unless the constructor taking a request code is
     * used.
     */
    private int requestCode;

    public LivePlayLoader(BaseActivity activity, String channelNumber, String module, String courseId) {
        this.activity = activity;
        this.channelNumber = channelNumber;
        this.module = module;
        this.courseId = courseId;
    }

    public LivePlayLoader(BaseActivity activity, String channelNumber, String module, String courseId, int requestCode) {
        this.activity = activity;
        this.channelNumber = channelNumber;
        this.module = module;
        this.courseId = courseId;
        this.requestCode = requestCode;
    }

    public LivePlayLoader(BaseActivity activity, String channelNumber, String module, String courseId, String courseName) {
        this.activity = activity;
        this.channelNumber = channelNumber;
        this.module = module;
        this.courseId = courseId;
        this.courseName = courseName;
    }

    /**
     * Builds a loader for preview playback; module, courseId and courseName stay null, so the
     * player receives the server's live type as its module.
     */
    public LivePlayLoader(BaseActivity activity, String channelNumber, boolean livePreview) {
        this.activity = activity;
        this.channelNumber = channelNumber;
        this.livePreview = livePreview;
    }

    /**
     * 加载默认画质播放地址
     */
    public void playDefault(){
        // Reuses the stored quality, so after loadPlayInfo("hd") a later playDefault asks for "hd"
        // again, not "ld".
        loadPlayInfo(definition);
    }

    public NetworkErrorListener getErrorListener() {
        // Created on first use and then reused, so every request made by this loader shares one
        // listener instance.
        if (errorListener == null){
            errorListener = new NetworkErrorListener();
        }
        return errorListener;
    }

    /**
     * 获取播放地址
     * @param definition 画质
     */
    public void loadPlayInfo(String definition){
        // Stored before the request so a later playDefault repeats this quality.
        this.definition = definition;
        activity.showLoading(true);//开始加载数据，显示加载框
        HashMap<String, String> params = new HashMap<>(6);
        params.put("uid", App.getUser(activity).getUid());
        params.put("sessionid", App.getUser(activity).getSessionid());
        params.put("channelnumber", channelNumber);
        params.put("definition", definition);
        HttpRequest.send(activity, tag, App.baseUrl + "/live/getvideocodebychannelnumber_v2", "【班级】读取直播节点相关参数_v2", params, response -> {
            activity.dismissLoading();//停止加载数据，隐藏加载框
            try {
                JSONObject jsonObject = new JSONObject(response);
                int errorCode = jsonObject.optInt("errcode");
                String errorMessage = jsonObject.optString("errmsg");
                if (errorCode == 0) {
                    // The raw reply string, not the parsed JSONObject, is handed on, because
                    // startLiveActivity maps it with Gson itself.
                    startLiveActivity(response);
                } else {
                    activity.showMessage(errorMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(R.string.unknown_error);
            }

        }, getErrorListener());
    }

    /** 启动直播界面 */
    public void startLiveActivity(String response){
        // The player is chosen by livesource. "2" opens LiveChatRoomActivity from the zhanshi
        // package. "1" opens the one from the activities package, but only if a videocode is
        // present. "3" opens the BaiJiaYun replay screen when state is "vod" and the BaiJiaYun
        // live screen otherwise, and any other source shows a toast. Each branch returns, so at
        // most one screen starts. The module extra uses the constructor's module when non-empty
        // and falls back to the returned livetype.
        LiveParametersV2 liveParametersV2 = new Gson().fromJson(response, LiveParametersV2.class);
        if (liveParametersV2 != null){
            if ("2".equals(liveParametersV2.getLivesource())){
                Intent intent = new Intent(activity, LiveChatRoomActivity.class)
                        .putExtra("channelnumber", channelNumber)
                        .putExtra("courseId", courseId)
                        .putExtra("courseName", courseName)
                        .putExtra("isLivePreview", livePreview)
                        .putExtra("module", TextUtils.isEmpty(module) ? liveParametersV2.getLivetype() : module)
                        .putExtra("liveParameters", liveParametersV2);
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            if ("1".equals(liveParametersV2.getLivesource())){
                // Without a video code this source cannot be played, so the user is told to
                // contact support instead of opening the screen.
                if (!TextUtils.isEmpty(liveParametersV2.getVideocode())){
                    Intent intent = new Intent(activity, com.prisavan.activities.LiveChatRoomActivity.class)
                            .putExtra("channelnumber", channelNumber)
                            .putExtra("courseId", courseId)
                            .putExtra("courseName", courseName)
                            .putExtra("isLivePreview", livePreview)
                            .putExtra("module", TextUtils.isEmpty(module) ? liveParametersV2.getLivetype() : module)
                            .putExtra("liveParameters", liveParametersV2);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    CustomToast toast = CustomToast.create(activity, "直播播放地址错误，请联系客服处理！", CustomToast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                return;
            }
            if ("3".equals(liveParametersV2.getLivesource())){
                // For example a state of "vod" opens the replay screen, while "live" or null opens
                // the live one.
                Class clazz = TextUtils.equals(liveParametersV2.getState(), "vod") ? BaiJiaYunReplayChatRoomActivity.class : BaiJiaYunLiveChatRoomActivity.class;
                Intent intent = new Intent(activity, clazz)
                        .putExtra("channelnumber", channelNumber)
                        .putExtra("courseId", courseId)
                        .putExtra("courseName", courseName)
                        .putExtra("isLivePreview", livePreview)
                        .putExtra("module", TextUtils.isEmpty(module) ? liveParametersV2.getLivetype() : module)
                        .putExtra("liveParameters", liveParametersV2);
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            CustomToast toast = CustomToast.create(activity, "直播正在完善中，请耐心等待！", CustomToast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        // Reached only when Gson returns null for the reply, as it does for an empty string.
        LogWriter.error(tag, "\n ------liveParametersV2 is null---\n");
        activity.showToast(R.string.unknown_error);
    }

    /**
     * 加载网络错误监听器
     */
    class NetworkErrorListener implements Response.ErrorListener {
        /**
         * Volley calls this on network and HTTP failures; it hides the loading dialog that
         * loadPlayInfo opened, so the dialog does not stay on screen, then shows a network error
         * toast.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            activity.dismissLoading();//停止加载数据，隐藏加载框
            activity.showToast(R.string.network_error);
        }
    }

    /**
     * 获取最后播放位置
     */
    public static void fetchLastPlayPosition(Context context, Handler handler, String courseId, String type, String code){
        // Asks where the user last stopped in a course and sends message 4882 with the position as
        // arg1 and the unit id as arg2; only the uid is sent, with no session id. A nonzero
        // errcode is logged and still sends the message with both args 0. An unparsable reply or a
        // network failure shows a toast and sends nothing.
        HashMap<String, String> params = new HashMap<>(6);
        params.put("uid", App.getUser(context).getUid());

        params.put("type", type);
        params.put("courseid", courseId);
        params.put("code", code);

        HttpRequest.send(context, context.getClass().getSimpleName(), App.baseUrl + "/live/getlastplayposition", "【直播】获取用户观看最后的位置", params, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int errorCode = jsonObject.optInt("errcode");
                String errorMessage = jsonObject.optString("errmsg");
                int lastPosition = 0;
                int unitId = 0;
                if (errorCode == 0) {
                    lastPosition = jsonObject.optInt("lastposition");
                    unitId = jsonObject.optInt("unitid");
                } else {
                    LogWriter.error(context.getClass().getSimpleName(), "-----getLastPlayPosition 错误信息：" + errorMessage + "-------");
                }
                // For example a reply with lastposition 120 and unitid 7 yields a message with
                // arg1 120 and arg2 7.
                handler.obtainMessage(4882, lastPosition, unitId).sendToTarget();
            } catch (Exception e) {
                Toast toast = CustomToast.makeText(context, R.string.unknown_error, CustomToast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                e.printStackTrace();
            }
        }, error -> {
            Toast toast = CustomToast.makeText(context, R.string.network_error, CustomToast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        });
    }

    /**
     * 新帮考官网判断该视频、直播是否评价
     */
    public static void fetchEvaluateStatus(Context context, Handler handler, String type, String courseId, String module, String vid){
        // Sends message 4886 with a Boolean as obj: false when the server answers errcode 0, true
        // for any other errcode. Parse and network failures show a toast and send no message.
        HashMap<String, String> params = new HashMap<>(6);
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        params.put("Type", type);
        params.put("CourseId", courseId);
        params.put("module", module);
        params.put("vid", vid);

        HttpRequest.send(context, context.getClass().getSimpleName(), App.baseUrl + "/video/isEvaluateAuditionClass", "【直播】新帮考官网判断该视频、直播是否评价", params, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int errorCode = jsonObject.optInt("errcode");
                String errorMessage = jsonObject.optString("errmsg");
                boolean status = true;
                if (errorCode == 0) {
                    status = false;
                } else {
                    LogWriter.error(context.getClass().getSimpleName(), "-----getEvaluation 错误信息：" + errorMessage + "-------");
                }
                handler.obtainMessage(4886, status).sendToTarget();
            } catch (Exception e) {
                Toast toast = CustomToast.makeText(context, R.string.unknown_error, CustomToast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                e.printStackTrace();
            }
        }, error -> {
            Toast toast = CustomToast.makeText(context, R.string.network_error, CustomToast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        });
    }

}
