/*
 * Declares a single callback that receives a source index and a target index.
 */
package com.peldenia.lawyer.pages.live.channel.helper;

public interface OnItemMoveListener {

    void onItemMove(int fromPosition, int toPosition);

}
