/*
 * Registration result with the same session fields as UserEntity, all read-only here, except that
 * the last one is named doctornum rather than doctornumber.
 */
package com.peldenia.lawyer.entities.rigister;

public class NewRegisterEntity {
    private String uid;
    private String token;
    private String logintime;
    private String status;
    private String userid;
    private String doctornum;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getDoctornum() {
        return doctornum;
    }
}
