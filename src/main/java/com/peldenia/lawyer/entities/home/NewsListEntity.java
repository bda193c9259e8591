/*
 * Banner entry with a title, image URL, link URL and optional live id; HomeFragment opens the live
 * id before the URL when both are present.
 */
package com.peldenia.lawyer.entities.home;

public class NewsListEntity {
    private String title;
    private String imgurl;
    private String url;
    private String liveid;

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl() {
        return url;
    }

    public String getLiveid() {
        return liveid;
    }
}
