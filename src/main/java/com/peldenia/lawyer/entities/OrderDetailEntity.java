/*
 * Holds the detail of one order as OrderDao.dorderdetaillist decodes it. score, orderdate and
 * endtime stay strings, so callers do their own parsing and formatting.
 */
package com.peldenia.lawyer.entities;

public class OrderDetailEntity {
    private String rid;
    private String servicecode;
    private String servicename;
    private String servicestatus;
    private String score;
    private String comment;
    private String patientname;
    private String orderno;
    private String orderdate;
    private String endtime;

    public String getRid() {
        return rid;
    }

    public String getServicecode() {
        return servicecode;
    }

    public String getServicename() {
        return servicename;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public String getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getEndtime() {
        return endtime;
    }
}
