/*
 * Id and name of a professional title, fixed in the constructor because the class has no setters.
 */
package com.peldenia.lawyer.entities;

public class ProfessionalTitle {
    private String id;
    private String name;

    public ProfessionalTitle(String id, String name) {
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
