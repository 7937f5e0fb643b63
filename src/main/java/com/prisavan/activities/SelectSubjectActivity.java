/*
 * Opens the subject-selection screen with its course list and ids, and fetches one category's data
 * for any caller that passes a handler. requestCategory posts the stored uid and session id with
 * the category id, parses the reply and passes the result back through that handler.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.prisavan.App;
import com.prisavan.R;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.HomeSelectCourse.CourseListBean;
import com.prisavan.view.CustomToast;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import app.live.HttpRequest;
import app.live.LogWriter;

/**
 * 选择科目
 */
public class SelectSubjectActivity extends BaseActivity {

    public static void start(Context context, List<CourseListBean> courseList, String categoryId, int type, int from) {
        // The list is cast to Serializable, so the caller's list implementation must be
        // serializable for the extra to be stored.
        context.startActivity(new Intent(context, SelectSubjectActivity.class)
                .putExtra("courseList", (Serializable) courseList)
                .putExtra("categoryId", categoryId)
                .putExtra("type", type)
                .putExtra("from", from));
    }

    /**
     * 获取栏目数据，结果以 what 1824 发给 handler（失败时 obj 为 null）
     */
    public static void requestCategory(Context context, Handler handler, String categoryId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        params.put("categoryid", categoryId);
        HttpRequest.send(context, context.getClass().getSimpleName(), App.baseUrl + "/exam/findCategory",
                "【首页】获取栏目数据", params, response -> {
                    HomeSelectCourse category = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // errcode 0 means success; a missing category object throws inside the try
                        // and leaves category null.
                        if (jsonObject.optInt("errcode") == 0) {
                            category = new Gson().fromJson(jsonObject.optJSONObject("category").toString(), HomeSelectCourse.class);
                        } else {
                            LogWriter.error(context.getClass().getSimpleName(), "-----findCategory 错误信息：" + jsonObject.optString("errmsg") + "-------");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent for every reply, including a non-zero errcode or a parse failure, so
                    // the handler must treat a null obj as no data.
                    handler.obtainMessage(1824, category).sendToTarget();
                }, error -> {
                    // On a transport error only a toast is shown, and no message reaches the
                    // handler.
                    Toast toast = CustomToast.makeText(context, R.string.network_error, CustomToast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                });
    }
}
