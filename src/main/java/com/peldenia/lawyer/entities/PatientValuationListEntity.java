/*
 * Read-only record of one patient valuation: the patient, a score, the text and a date, all kept
 * as strings and exposed through getters only.
 */
package com.peldenia.lawyer.entities;

public class PatientValuationListEntity {
    private String patient;
    private String score;
    private String content;
    private String date;

    public String getPatient() {
        return patient;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
