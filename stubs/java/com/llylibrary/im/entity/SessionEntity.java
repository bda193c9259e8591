package com.llylibrary.im.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's session: its messages, the last one first in the overview.
 */
public class SessionEntity {
    private final String sessionId;
    private final List<MessageEntity> messages = new ArrayList<>();
    private String lastSendUserName;

    public SessionEntity(String sessionId) {
        this.sessionId = sessionId;
    }

    public void addMessage(String sender, MessageEntity message) {
        lastSendUserName = sender;
        messages.add(message);
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<MessageEntity> getMessages() {
        return messages;
    }

    public MessageEntity getMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public String getLastSendUserName() {
        return lastSendUserName;
    }

    public String getLastMessageOverview() {
        MessageEntity last = getMessage();
        return last == null ? "" : last.getMsgContent();
    }
}
