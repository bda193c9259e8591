/*
 * Holds the lawyer's docinfo payload, filled by Gson and stored by CacheManager as JSON. uid and
 * userid can only be set, and status can be set and read. The other fields are read-only once
 * decoded. Every value is a string, including the status flags.
 */
package com.peldenia.lawyer.entities;

public class DocMainInfoEntity {
    private String uid;
    private String userid;
    private String status;
    private String doctornum;
    private String name;
    private String headphoto;
    private String incomestatus;
    private String servicestatus;
    private String freeclinicstatus;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoctornum() {
        return doctornum;
    }

    public String getName() {
        return name;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getIncomestatus() {
        return incomestatus;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public String getFreeclinicstatus() {
        return freeclinicstatus;
    }
}
