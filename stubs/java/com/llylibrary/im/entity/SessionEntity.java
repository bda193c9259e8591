package com.llylibrary.im.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's session: its messages, the last one in the overview. The IM service
 * that fills sessions is a host, so they stay empty here.
 */
public class SessionEntity {
    private final String sessionId;
    private final List<MessageEntity> messages = new ArrayList<>();

    public SessionEntity(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<MessageEntity> getMessages() {
        return messages;
    }

    public MessageEntity getMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public String getLastSendUserName() {
        return "";
    }

    public String getLastMessageOverview() {
        MessageEntity last = getMessage();
        return last == null ? "" : last.getMsgContent();
    }
}
