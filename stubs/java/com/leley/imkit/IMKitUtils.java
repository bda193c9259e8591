package com.leley.imkit;

/**
 * Stand-in for the IM kit's helpers.
 */
public class IMKitUtils {

    /**
     * A group's session id.
     */
    public static String getSessionId(String groupId) {
        return "group&" + groupId;
    }

    /**
     * The readable part of a message written as "kind|text".
     */
    public static String getSplitMessage2(String message) {
        if (message == null) {
            return "";
        }
        int split = message.indexOf('|');
        return split < 0 ? message : message.substring(split + 1);
    }
}
