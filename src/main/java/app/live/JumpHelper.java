package app.live;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prisavan.bean.JumpParam;

/**
 * 广告跳转：打开广告的链接
 */
public class JumpHelper {

    private static final JumpHelper INSTANCE = new JumpHelper();

    public static JumpHelper getInstance() {
        return INSTANCE;
    }

    public void jump(Context context, JumpParam param) {
        if (param == null || TextUtils.isEmpty(param.getLink())) {
            return;
        }
        // May run on a worker thread with the application context, so the target opens in a new task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.getLink()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
