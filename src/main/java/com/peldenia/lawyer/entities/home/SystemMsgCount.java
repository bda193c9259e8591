package com.peldenia.lawyer.entities.home;

/**
 * The number of unread system messages, posted on RxBus when it changes.
 */
public class SystemMsgCount {
    private int count;

    public SystemMsgCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
