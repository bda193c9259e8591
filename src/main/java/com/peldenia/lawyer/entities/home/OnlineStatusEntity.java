/*
 * Wraps the online flag as a string; no conversion happens here.
 */
package com.peldenia.lawyer.entities.home;

public class OnlineStatusEntity {
    private String online;

    public String getOnline() {
        return online;
    }
}
