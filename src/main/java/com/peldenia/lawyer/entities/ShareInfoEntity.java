/*
 * Read-only share payload: a title, body text, the link to share and an image URL, exposed through
 * getters only.
 */
package com.peldenia.lawyer.entities;

public class ShareInfoEntity {
    private String title;
    private String content;
    private String linkUrl;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
