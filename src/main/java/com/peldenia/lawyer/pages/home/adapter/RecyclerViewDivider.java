/*
 * Gives every item of a RecyclerView the same spacing on each side, given in dp at construction
 * and converted to pixels once.
 */
package com.peldenia.lawyer.pages.home.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

  private int spaceLeft = 0;
  private int spaceTop = 0;
  private int spaceRight = 0;
  private int spaceBottom = 0;

  public RecyclerViewDivider(Context context, float l, float t, float r, float b) {
    spaceLeft = dp2px(context, l);
    spaceTop = dp2px(context, t);
    spaceRight = dp2px(context, r);
    spaceBottom = dp2px(context, b);
  }

  private int dp2px(Context context, float dpSize) {
    // Returns half the pixel size, truncated: e.g. 10dp at density 3 is 30px, halved to 15.
    return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, context.getResources().getDisplayMetrics()) / 2f);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // The same rectangle applies to every item whatever its position.
    outRect.set(spaceLeft, spaceTop, spaceRight, spaceBottom);
  }
}
