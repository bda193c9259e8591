/*
 * Read-only disease entry with a tid, a name and a description, all strings.
 */
package com.peldenia.lawyer.entities.visit;

public class DiseaseItemEntity {
    private String tid;
    private String name;
    private String desc;

    public String getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
