/*
 * One client conversation row on the home screen, with the client's details, the service kind, the
 * unread count and the last message. HomeFragment routes a click by catalogcode: phone kinds dial
 * patientphone, video checks the room of servicedetailid, the consultation kinds open groupid, and
 * any other code opens a chat keyed by agentid and servicedetailid.
 */
package com.peldenia.lawyer.entities.visit;

public class PatientMessageItemEntity {
    /**
     * sorttag is the only long field in the class.
     */
    private long sorttag;
    private String patientsex;
    private String patientage;
    private String patientphoto;
    private String patientname;
    private String patientid;
    private String patientphone;
    private String catalogcode;
    /**
     * HomeFragment sums unreadNumber into the main screen's two badges, split by whether
     * catalogcode starts with consultation.
     */
    private int unreadNumber;
    private String status;
    private String servicedetailid;
    private String lastChatInfo;
    private String agentid;
    private String groupid;
    private String prompt;
    private String talktime;
    private String reservationtime;

    public long getSorttag() {
        return sorttag;
    }

    public String getPatientsex() {
        return patientsex;
    }

    public String getPatientage() {
        return patientage;
    }

    public String getPatientphoto() {
        return patientphoto;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getPatientid() {
        return patientid;
    }

    public String getPatientphone() {
        return patientphone;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public int getUnreadNumber() {
        return unreadNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public String getLastChatInfo() {
        return lastChatInfo;
    }

    public String getAgentid() {
        return agentid;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getTalktime() {
        return talktime;
    }

    public String getReservationtime() {
        return reservationtime;
    }
}
