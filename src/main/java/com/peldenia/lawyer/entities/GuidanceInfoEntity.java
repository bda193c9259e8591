/*
 * Holds one quick ask as strings, plus a photo array and an untyped radio map. Gson fills such a
 * map with its default types, so nested numbers come back as Double and nested objects as maps.
 */
package com.peldenia.lawyer.entities;

import java.util.Map;

public class GuidanceInfoEntity {
    private String type;
    private String time;
    private String score;
    private String patientname;
    private String patientsex;
    private String patientage;
    private String text;
    private String[] photo;
    private Map<String,Object> radio;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getScore() {
        return score;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getPatientsex() {
        return patientsex;
    }

    public String getPatientage() {
        return patientage;
    }

    public String getText() {
        return text;
    }

    public String[] getPhoto() {
        return photo;
    }

    public Map<String,Object> getRadio() {
        return radio;
    }
}
