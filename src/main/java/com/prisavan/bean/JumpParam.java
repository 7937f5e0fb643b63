/*
 * Carries a page id and a link copied from a banner; JumpHelper opens the link.
 */
package com.prisavan.bean;

/**
 * 跳转参数：目标页面 id 和链接
 */
public class JumpParam {

    private String pageId;
    private String link;

    public JumpParam(ViewPagerBanner banner) {
        this.pageId = banner.getPageId();
        this.link = banner.getLink();
    }

    public String getPageId() {
        return pageId;
    }

    public String getLink() {
        return link;
    }
}
