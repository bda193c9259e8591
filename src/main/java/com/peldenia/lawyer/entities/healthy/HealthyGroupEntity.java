/*
 * Id and title of one learning category, exposed through getters only.
 */
package com.peldenia.lawyer.entities.healthy;

public class HealthyGroupEntity {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
