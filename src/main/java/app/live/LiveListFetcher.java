/*
 * Builds a request for the live course list from the signed-in user's id and session and posts it
 * through HttpRequest. A reply with errcode 0 becomes a LiveList handed to the caller's callback.
 * The three ids given to the constructor are kept and reused on every call to loadLiveList. Server
 * errors, unparsable replies and network failures each end in a short toast, so the callback fires
 * only on success.
 */
package app.live;

import android.text.TextUtils;
import android.widget.Toast;

import cn.manufacturing_cost.R;

import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.bean.LiveList;
import com.prisavan.view.CustomToast;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class LiveListFetcher {

    private BaseActivity activity;
    private String tag = getClass().getSimpleName();

    private String courseId, categoryId, liveId;

    public LiveListFetcher(BaseActivity activity, String courseId, String categoryId, String liveId) {
        this.activity = activity;
        this.courseId = courseId;
        this.categoryId = categoryId;
        this.liveId = liveId;
    }

    /**
     * 加载直播列表
     */
    public void loadLiveList(LiveListCallback callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUser(activity).getUid());
        params.put("sessionid", App.getUser(activity).getSessionid());
        // An empty categoryId falls back to the category of the course selected on the home
        // screen; a null one is not equal to "" and is sent as null.
        params.put("categoryid", TextUtils.equals(categoryId, "") ? String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()) : categoryId);
        params.put("courseid", courseId);
        params.put("State", "1");
        params.put("liveid", liveId);
        params.put("pageindex", "1");
        // One page of up to 1000 entries is asked for, so the whole list arrives in one reply.
        params.put("pagesize", "1000");

        HttpRequest.send(activity, tag, App.baseUrl + "/live/getlivelist", "【直播】获取直播正式课列表", params, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int errorCode = jsonObject.optInt("errcode");
                String errorMessage = jsonObject.optString("errmsg");
                if (errorCode == 0) {
                    // Gson maps the whole reply object, errcode and errmsg included, onto
                    // LiveList.
                    LiveList list = new Gson().fromJson(jsonObject.toString(), LiveList.class);
                    // A null callback is allowed; the parsed list is then dropped.
                    if (callback != null){
                        callback.onLiveListLoaded(list);
                    }
                } else {
                    LogWriter.error(activity.getClass().getSimpleName(), "-----getEvaluation 错误信息：" + errorMessage + "-------");
                    CustomToast toast = CustomToast.create(activity, errorMessage, CustomToast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }

            } catch (Exception e) {
                Toast toast = CustomToast.makeText(activity, R.string.unknown_error, CustomToast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                e.printStackTrace();
            }
        }, error -> {
            Toast toast = CustomToast.makeText(activity, R.string.network_error, CustomToast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        });
    }

    /** 直播列表加载成功回调 */
    public interface LiveListCallback{

        void onLiveListLoaded(LiveList list);

    }
}
