/*
 * Declares two no-argument callbacks, onItemSelected and onItemFinish, for implementers to supply.
 */
package com.peldenia.lawyer.pages.live.channel.helper;

public interface OnDragVHListener {

    void onItemSelected();

    void onItemFinish();
}
