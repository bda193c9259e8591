/*
 * Holds a type and a code for one item of the goodatlist answer.
 */
package com.peldenia.lawyer.entities;

public class GoodAtEntity {
    private String type;
    private String code;

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
