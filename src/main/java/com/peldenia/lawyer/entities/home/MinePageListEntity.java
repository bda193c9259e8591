package com.peldenia.lawyer.entities.home;

/**
 * One entry of the Mine tab: the entry's view in fragment_dtmine, its logo and name, whether it
 * opens without certification, and the in-app link it opens.
 */
public class MinePageListEntity {

    public enum ItemType {
        service, wallet, order, certification, share, encourage, setting
    }

    private final int itemId;
    private final ItemType type;
    private final int itemLogoId;
    private final String itemName;
    private final boolean noLoginEnter;
    private final String clickUrl;

    public MinePageListEntity(int itemId, ItemType type, int itemLogoId, String itemName, boolean noLoginEnter, String clickUrl) {
        this.itemId = itemId;
        this.type = type;
        this.itemLogoId = itemLogoId;
        this.itemName = itemName;
        this.noLoginEnter = noLoginEnter;
        this.clickUrl = clickUrl;
    }

    public int getItemId() {
        return itemId;
    }

    public ItemType getType() {
        return type;
    }

    public int getItemLogoId() {
        return itemLogoId;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isNoLoginEnter() {
        return noLoginEnter;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
