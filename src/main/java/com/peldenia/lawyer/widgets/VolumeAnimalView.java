/*
 * Draws three bars. While playable, each draw advances a frame counter and schedules the next draw
 * 150 ms later. When not playable, every bar sits at 30% of the height and no further frames are
 * scheduled.
 */
package com.peldenia.lawyer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars that rise and fall while something plays.
 */
public class VolumeAnimalView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playable;
    private int frame;

    public VolumeAnimalView(Context context) {
        this(context, null);
    }

    public VolumeAnimalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF00A560);
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Splits the width into five slots: the bars fill slots 0, 2 and 4, and slots 1 and 3 are
        // gaps.
        float bar = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            // Each bar cycles through six heights from 30% to 100%, offset from the others by two
            // frames: at frame 0 the bars stand at 30%, 58% and 86%.
            float level = playable ? 0.3f + 0.7f * (((frame + i * 2) % 6) / 5f) : 0.3f;
            canvas.drawRect(bar * i * 2, getHeight() * (1 - level), bar * (i * 2 + 1), getHeight(), paint);
        }
        if (playable) {
            frame++;
            // Keeps the loop going until setPlayable(false); the next onDraw after that stops
            // scheduling.
            postInvalidateDelayed(150);
        }
    }
}
