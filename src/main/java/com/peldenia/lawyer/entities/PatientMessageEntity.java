/*
 * Gson fills list from the "list" key of the dtodoservicelist payload. If the key is absent, list
 * stays null.
 */
package com.peldenia.lawyer.entities;

import com.peldenia.lawyer.entities.visit.PatientMessageItemEntity;

import java.util.ArrayList;

/**
 * The recent client conversations.
 */
public class PatientMessageEntity {
    private ArrayList<PatientMessageItemEntity> list;

    public ArrayList<PatientMessageItemEntity> getList() {
        return list;
    }
}
