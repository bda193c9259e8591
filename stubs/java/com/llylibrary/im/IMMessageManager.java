package com.llylibrary.im;

import com.llylibrary.im.entity.SessionEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's message store: each session, empty until a message is put in it.
 */
public class IMMessageManager {
    private static final IMMessageManager INSTANCE = new IMMessageManager();
    private final Map<String, SessionEntity> sessions = new HashMap<>();

    public static IMMessageManager getInstance() {
        return INSTANCE;
    }

    public SessionEntity obtainSessionMessage(String sessionId) {
        return obtainSessionMessage(sessionId, false);
    }

    public synchronized SessionEntity obtainSessionMessage(String sessionId, boolean group) {
        SessionEntity session = sessions.get(sessionId);
        if (session == null) {
            session = new SessionEntity(sessionId);
            sessions.put(sessionId, session);
        }
        return session;
    }
}
