/*
 * Pairs an id with a display name. Both are set by the constructor and only read afterwards.
 */
package com.peldenia.lawyer.entities;

public class Hospital {
    private String id;
    private String name;

    public Hospital(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
