/*
 * Holds one client entry, all as strings, including unReadNum and patientage, so callers must
 * parse any numbers themselves. There are no setters or constructor, so the fields can be filled
 * only by reflection, as Gson does. Each field name must match its JSON key exactly.
 */
package com.peldenia.lawyer.entities;

public class DoctorUpcomingEntiry {
    private String patientsex;
    private String msgTime;
    private String patientage;
    private String date;
    private String code;
    private String endtime;
    private String patientname;
    private String agentid;
    private String servicedetailid;
    private String msg;
    private String unReadNum;
    private String patientphoto;

    public String getPatientsex() {
        return patientsex;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getPatientage() {
        return patientage;
    }

    public String getDate() {
        return date;
    }

    public String getCode() {
        return code;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getAgentid() {
        return agentid;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public String getMsg() {
        return msg;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public String getPatientphoto() {
        return patientphoto;
    }
}
