/*
 * Covers the whole window with a translucent layer that leaves a hole over a target view, and
 * places a custom guide view above or below that hole. A GuideView is made only through Builder,
 * which sets the target, guide view, direction, shape, corner radius, colour and tap callback.
 * showOnce then adds it to the activity's decor view. A preference keyed on the target's id
 * records the showing, so later showOnce calls for a view with the same id do nothing. Each draw
 * recomputes the hole from the target's current window position. Every tap is consumed and
 * reported with whether it landed in the hole.
 */
package com.peldenia.lawyer.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import dt.peldenia.com.basemodule.util.PrefUtils;

/**
 * A dimmed layer over the screen with a hole around a target view and a guide view beside it.
 * showOnce shows it only the first time for that target.
 */
public class GuideView extends RelativeLayout {
    private final Activity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private View targetView;
    private View customGuideView;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.RECTANGULAR;
    /**
     * Corner radius of the rectangular hole, used for both x and y; 0 gives square corners.
     */
    private int radius;
    private OnClickCallback onClickCallback;
    /**
     * The target's bounds in this view's own coordinates, refreshed by locate() and read by
     * placeGuide, onDraw and onTouchEvent.
     */
    private final RectF hole = new RectF();

    public enum Direction {
        TOP, BOTTOM
    }

    public enum MyShape {
        CIRCULAR, RECTANGULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView(boolean isClickTarget);
    }

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        // ViewGroups skip onDraw by default; this turns drawing back on so the dim layer and the
        // hole appear.
        setWillNotDraw(false);
        // Default dim colour, ARGB with alpha 0x99; setBgColor replaces it.
        paint.setColor(0x99000000);
    }

    private static String key(View target) {
        // Views with the same id share one key, and so do all views without an id, which share the
        // NO_ID value.
        return "guide_shown_" + target.getId();
    }

    public static boolean hasShown(Context context, View target) {
        // A null target counts as not shown.
        return target != null && PrefUtils.getBoolean(context, key(target), false);
    }

    /**
     * Shows the guide unless it was shown for this target before, and remembers it.
     */
    public void showOnce() {
        if (hasShown(activity, targetView)) {
            return;
        }
        // The flag is written before the layer is added, so it counts as shown even if the screen
        // closes before the user sees it.
        PrefUtils.putBoolean(activity, key(targetView), true);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Added to the decor view at full size, so it covers the whole window and not only the
        // content area.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The target's place is known once the screen is laid out.
        post(new Runnable() {
            @Override
            public void run() {
                placeGuide();
            }
        });
    }

    public void hide() {
        // Does nothing when the layer is not attached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean isShown() {
        // Counts as shown only while it is attached to a parent, on top of the framework's own
        // visibility checks.
        return getParent() != null && super.isShown();
    }

    /**
     * Subtracts this view's window position from the target's, giving the hole in this view's
     * coordinates: a target at (100, 300) and this layer at (0, 75) give a hole whose top-left
     * corner is (100, 225).
     */
    private void locate() {
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        hole.set(target[0] - self[0], target[1] - self[1], target[0] - self[0] + targetView.getWidth(),
                target[1] - self[1] + targetView.getHeight());
    }

    private void placeGuide() {
        // With no guide view there is nothing to place; the dim layer and the hole still draw.
        if (customGuideView == null) {
            return;
        }
        locate();
        // Reuses the guide view's RelativeLayout params if it has them, which keeps its size, and
        // otherwise wraps its content.
        LayoutParams params = customGuideView.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) customGuideView.getLayoutParams()
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The guide's left edge lines up with the hole's left edge.
        params.leftMargin = (int) hole.left;
        if (direction == Direction.BOTTOM) {
            params.topMargin = (int) hole.bottom;
        } else {
            // TOP anchors the guide to this layer's bottom, with a margin equal to the distance
            // from the hole's top down to that bottom, so the guide's bottom edge meets the hole's
            // top: a height of 1000 and a hole top of 400 give a bottomMargin of 600.
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.bottomMargin = (int) (getHeight() - hole.top);
        }
        // The first call adds the guide; later calls only update its params.
        if (customGuideView.getParent() == null) {
            addView(customGuideView, params);
        } else {
            customGuideView.setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw, so the hole follows the target if it moves.
        locate();
        path.reset();
        // With EVEN_ODD, the area covered by both the full rectangle and the hole shape counts as
        // outside, so the hole stays unpainted.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (shape == MyShape.CIRCULAR) {
            // The circle's diameter is the target's longer side. A 200×80 target gets radius 100,
            // which covers its full width and reaches past its top and bottom.
            path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(hole, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting is reported. True is returned for every event, so views under
        // the layer receive no touches.
        if (event.getAction() == MotionEvent.ACTION_UP && onClickCallback != null) {
            onClickCallback.onClickedGuideView(hole.contains(event.getX(), event.getY()));
        }
        return true;
    }

    /**
     * Each setter writes straight into the single GuideView made in the constructor, so build()
     * returns that same instance every time.
     */
    public static class Builder {
        private final GuideView guideView;

        private Builder(Activity activity) {
            guideView = new GuideView(activity);
        }

        public static Builder newInstance(Activity activity) {
            return new Builder(activity);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        /**
         * The hole always takes the target's size.
         */
        public Builder setAutoSize(boolean autoSize) {
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            // Replaces the dim colour set in the GuideView constructor.
            guideView.paint.setColor(color);
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
