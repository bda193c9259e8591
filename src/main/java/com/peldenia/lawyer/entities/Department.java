package com.peldenia.lawyer.entities;

public class Department {
    private String rid;
    private String name;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }
}
