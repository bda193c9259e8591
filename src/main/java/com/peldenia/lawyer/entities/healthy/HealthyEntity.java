/*
 * Learning-list item. The is-methods turn its string flags into booleans, and notifyItemType picks
 * its row layout from them. itemType starts as TYPE_NORMAL and changes only when notifyItemType
 * runs, so that call must come after the fields are set and before getItemType is read.
 */
package com.peldenia.lawyer.entities.healthy;

/**
 * One learning item: a video, a live class or an article (a web page or a PDF).
 */
public class HealthyEntity {
    /**
     * Row kinds returned by getItemType; the three values only need to be distinct.
     */
    public static final int TYPE_NORMAL = 8000;
    public static final int TYPE_BIG = 8001;
    public static final int TYPE_SMALL = 8002;

    private String id;
    private String type;
    private String describe;
    private String categoryname;
    private String watchnum;
    private String isfree;
    private String price;
    private String coverimgurl;
    private String isnew;
    private String ispay;
    private String liveStatus;
    private String contenturl;
    /**
     * transient marks itemType as derived state that is not part of the item's serialized data.
     */
    private transient int itemType = TYPE_NORMAL;

    /**
     * Videos and live classes show a big cover with their status; articles a small cover, or the
     * small row when they have none.
     */
    public void notifyItemType() {
        // The type test comes first, so a video with no cover still gets TYPE_BIG.
        if (isVideo() || isLive()) {
            itemType = TYPE_BIG;
        } else if (coverimgurl == null || coverimgurl.isEmpty()) {
            itemType = TYPE_SMALL;
        } else {
            itemType = TYPE_NORMAL;
        }
    }

    public int getItemType() {
        return itemType;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getWatchnum() {
        return watchnum;
    }

    public void setWatchnum(String watchnum) {
        this.watchnum = watchnum;
    }

    public String getPrice() {
        return price;
    }

    public String getCoverimgurl() {
        return coverimgurl;
    }

    public String getIspay() {
        return ispay;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getContenturl() {
        return contenturl;
    }

    /**
     * Builds a new wrapper on each call, holding only this item's id as its rid.
     */
    public HealthyMsgItemEntity getHealthyMsgItemEntity() {
        return new HealthyMsgItemEntity(id);
    }

    public boolean isNew() {
        return "1".equals(isnew);
    }

    public boolean isFree() {
        return "1".equals(isfree);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public boolean isLive() {
        return "live".equals(type);
    }

    public boolean isMsg() {
        return "article".equals(type);
    }

    /**
     * liveStatus is read only when the type is live: 3 is living, 4 or 10 ended, 12 look-back and
     * 11 not started. Any other code makes all four methods return false.
     */
    public boolean isLiving() {
        return isLive() && "3".equals(liveStatus);
    }

    public boolean isLiveEnd() {
        return isLive() && ("4".equals(liveStatus) || "10".equals(liveStatus));
    }

    public boolean isLiveLookBack() {
        return isLive() && "12".equals(liveStatus);
    }

    public boolean isLiveNotStart() {
        return isLive() && "11".equals(liveStatus);
    }
}
