/*
 * A plain view that paints a translucent black background over whatever lies below it; the colour
 * is set only in the attribute-set constructor, the one used when inflating from layout XML.
 */
package com.peldenia.lawyer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A translucent layer over a cover image.
 */
public class MaskView extends View {

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x33000000);
    }
}
