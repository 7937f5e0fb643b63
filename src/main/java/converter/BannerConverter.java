/*
 * Copies an ad entry's id, image, title, link and page id into a ViewPagerBanner, which AdDialog
 * wraps in a JumpParam.
 */
package converter;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

public class BannerConverter {

    public static ViewPagerBanner toBanner(ADMData.ListBean bean) {
        return new ViewPagerBanner(bean.getId(), bean.getImg(), bean.getTitle(), bean.getLink(), bean.getPageId());
    }
}
