/*
 * Pairs a rid with a display name. Both are set by the constructor and only read afterwards.
 */
package com.peldenia.lawyer.entities;

public class Department {
    private String rid;
    private String name;

    public Department(String rid, String name) {
        this.rid = rid;
        this.name = name;
    }

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }
}
