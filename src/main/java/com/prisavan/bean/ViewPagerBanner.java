/*
 * Banner record with id, image, title, link and page id; only link and page id are exposed, and
 * JumpParam copies those two.
 */
package com.prisavan.bean;

public class ViewPagerBanner {

    private String id;
    private String img;
    private String title;
    private String link;
    private String pageId;

    public ViewPagerBanner(String id, String img, String title, String link, String pageId) {
        this.id = id;
        this.img = img;
        this.title = title;
        this.link = link;
        this.pageId = pageId;
    }

    public String getLink() {
        return link;
    }

    public String getPageId() {
        return pageId;
    }
}
