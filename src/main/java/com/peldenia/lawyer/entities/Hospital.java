package com.peldenia.lawyer.entities;

public class Hospital {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
