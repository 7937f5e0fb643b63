/*
 * One bottom-bar entry: a drawable resource id, a title and a type.
 */
package com.prisavan.bean;

import java.io.Serializable;

/**
 * 底部栏的一项；服务端下发的项只有 title 和 type，没有本地图标
 */
public class MainBarList implements Serializable {

    private int icon;
    private String title;
    private String type;

    public MainBarList(int icon, String title, int type) {
        this.icon = icon;
        this.title = title;
        // Stored as its decimal string, the same form MainBarAdapter builds from selectedType when
        // matching.
        this.type = String.valueOf(type);
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
