/*
 * Read-only holder of the user's uid, session id, nickname and username, built by App.getUser from
 * stored preferences.
 */
package com.prisavan.bean;

public class UserInfo {

    private String uid;
    private String sessionid;
    private String nickname;
    private String username;

    /**
     * Fields are stored as given; App.getUser passes empty strings for missing keys.
     */
    public UserInfo(String uid, String sessionid, String nickname, String username) {
        this.uid = uid;
        this.sessionid = sessionid;
        this.nickname = nickname;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
