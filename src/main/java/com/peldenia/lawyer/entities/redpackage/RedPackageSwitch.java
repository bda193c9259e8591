/*
 * Red packet switch: a display flag kept as text, plus a description and a URL, all read-only.
 */
package com.peldenia.lawyer.entities.redpackage;

public class RedPackageSwitch {
    private String display;
    private String description;
    private String url;

    public String getDisplay() {
        return display;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
