/*
 * A list of live sessions, each with an id, title, channel number and state; only the channel
 * number is exposed.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * 直播正式课列表
 */
public class LiveList {

    private List<Live> list;

    public List<Live> getList() {
        return list;
    }

    public static class Live {

        private String id;
        private String title;
        private String channelnumber;
        private String state;

        public String getChannelnumber() {
            return channelnumber;
        }
    }
}
