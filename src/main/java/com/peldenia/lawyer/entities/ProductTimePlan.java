/*
 * Read-only pair of a time string and a boolean status flag.
 */
package com.peldenia.lawyer.entities;

public class ProductTimePlan {
    private String time;
    private boolean status;

    public String getTime() {
        return time;
    }

    public boolean isStatus() {
        return status;
    }
}
