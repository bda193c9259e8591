package com.peldenia.lawyer.entities.live;

public class LiveVideoDetail {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
