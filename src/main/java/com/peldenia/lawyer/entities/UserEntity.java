/*
 * Login session record holding uid, token, login time, status, user id and doctor number, all as
 * strings.
 */
package com.peldenia.lawyer.entities;

public class UserEntity {
    private String uid;
    private String token;
    /**
     * logintime has a setter but no getter, so its value can't be read back through this class.
     */
    private String logintime;
    private String status;
    private String userid;
    /**
     * doctornumber can only be set; no getter reads it.
     */
    private String doctornumber;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setDoctornumber(String doctornumber) {
        this.doctornumber = doctornumber;
    }
}
