/*
 * Read-only set of live parameters (source, type, video code and state), all kept as strings and
 * serializable, so it can be passed in an Intent extra.
 */
package com.prisavan.bean;

import java.io.Serializable;

/**
 * 直播节点参数：直播来源、直播类型、视频编码和状态
 */
public class LiveParametersV2 implements Serializable {

    private String livesource;
    private String livetype;
    private String videocode;
    private String state;

    public String getLivesource() {
        return livesource;
    }

    public String getLivetype() {
        return livetype;
    }

    public String getVideocode() {
        return videocode;
    }

    public String getState() {
        return state;
    }
}
