/*
 * One quick-ask request listed on the home screen: its service detail id, the asker's name, sex
 * and age, the question, a time, the price fields and an activity icon.
 */
package com.peldenia.lawyer.entities.home;

public class QuickAskEntity {
    private String serviceDetailId;
    private String patientName;
    private String patientSex;
    private String patientAge;
    private String questionDesc;
    /**
     * time is the only numeric value in the class, and its unit isn't fixed here.
     */
    private long time;
    private String price;
    private String priceStr;
    private String activityIcon;
    /**
     * shaked is the only field with a setter; the others can't be changed through this class.
     */
    private boolean shaked;

    public String getServiceDetailId() {
        return serviceDetailId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public long getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public boolean isShaked() {
        return shaked;
    }

    public void setShaked(boolean shaked) {
        this.shaked = shaked;
    }
}
