package com.leley.consulation.entities;

/**
 * Stand-in for the maker's consultation room: its number, the user and the user's sign.
 */
public class Conversation {
    private String room;
    private String user;
    private String sign;

    public String getRoom() {
        return room;
    }

    public String getUser() {
        return user;
    }

    public String getSign() {
        return sign;
    }
}
