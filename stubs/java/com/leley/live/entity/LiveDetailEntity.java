package com.leley.live.entity;

import java.io.Serializable;

/**
 * Stand-in for the maker's live-class detail.
 */
public class LiveDetailEntity implements Serializable {
    private String id;
    private String title;
    private String lecturer;
    private String starttime;
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStatus() {
        return status;
    }
}
