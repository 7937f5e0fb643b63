/*
 * Serves launch-screen ad images as pager pages, wrapping around the ad list so that more than one
 * ad can be swiped endlessly.
 */
package adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavan.bean.ADMData;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页广告：多于一条时页数无限，位置按列表长度取模
 */
public class RootAdsPagerAdapter extends PagerAdapter {

    private List<ADMData.ListBean> data = new ArrayList<>();

    public void setData(List<ADMData.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One ad gives one page and none gives zero pages, so the remainder below never divides by
        // zero.
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Page position maps onto the list by remainder: with three ads, page 7 shows 7 % 3 = 1,
        // the second ad.
        x.image().bind(imageView, data.get(position % data.size()).getImg());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
