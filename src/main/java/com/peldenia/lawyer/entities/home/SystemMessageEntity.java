package com.peldenia.lawyer.entities.home;

/**
 * A system message; read is "1" once the lawyer has seen it.
 */
public class SystemMessageEntity {
    private String id;
    private String title;
    private String content;
    private String time;
    private String read;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isRead() {
        return "1".equals(read);
    }
}
