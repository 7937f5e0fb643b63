/*
 * Shows the first ad of a list as an image in a title-less dialog. Tapping the image records ad
 * event "2" through MainActivity, converts the ad with BannerConverter, hands it to JumpHelper to
 * open, then closes. The close button only dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.prisavan.R;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.JumpParam;

import org.xutils.x;

import java.util.List;

import app.live.JumpHelper;
import converter.BannerConverter;

/**
 * 广告弹框：展示第一条广告，点击图片上报并跳转
 */
public class AdDialog extends Dialog {

    private final ADMData.ListBean ad;

    public AdDialog(Context context, List<ADMData.ListBean> list) {
        super(context);
        // Only the first entry is kept, and an empty list makes get(0) throw
        // IndexOutOfBoundsException here, so callers must pass at least one ad.
        ad = list.get(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        ImageView image = findViewById(R.id.ad_image);
        x.image().bind(image, ad.getImg());
        image.setOnClickListener(v -> {
            MainActivity.recordAdEvent(ad.getId(), "2", "", getContext(), getClass().getSimpleName());
            JumpHelper.getInstance().jump(getContext(), new JumpParam(BannerConverter.toBanner(ad)));
            dismiss();
        });
        findViewById(R.id.ad_close).setOnClickListener(v -> dismiss());
    }
}
