/*
 * Holds a single rid, which the constructor sets once and getRid reads back.
 */
package com.peldenia.lawyer.entities.healthy;

public class HealthyMsgItemEntity {
    private String rid;

    public String getRid() {
        return rid;
    }

    public HealthyMsgItemEntity(String rid) {

        this.rid = rid;

    }
}
