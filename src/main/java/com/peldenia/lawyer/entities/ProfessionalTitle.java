package com.peldenia.lawyer.entities;

public class ProfessionalTitle {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
