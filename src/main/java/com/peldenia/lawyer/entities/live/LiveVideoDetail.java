package com.peldenia.lawyer.entities.live;

/**
 * A live class or video of a category.
 */
public class LiveVideoDetail {
    private String id;
    private String title;
}
