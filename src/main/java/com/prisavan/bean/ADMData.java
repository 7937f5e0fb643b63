/*
 * Holds a list of ads, each with an id, image, title, link and page id.
 */
package com.prisavan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表
 */
public class ADMData implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One ad entry with no setters, so its values come only from construction or deserialization.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String img;
        private String title;
        private String link;
        private String pageId;

        public String getId() {
            return id;
        }

        /**
         * RootAdsPagerAdapter loads each page's picture from this value.
         */
        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getPageId() {
            return pageId;
        }
    }
}
