package com.leley.consulation.entities;

/**
 * Stand-in for the maker's room state: "1" is live.
 */
public class ConversationStateEntity {
    private String status;

    public String getStatus() {
        return status;
    }
}
