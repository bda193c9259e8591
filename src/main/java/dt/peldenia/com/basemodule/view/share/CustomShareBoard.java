/*
 * Shows a full-width pop-up with one row of four share labels and a cancel label under it. Tapping
 * a label builds a plain-text ACTION_SEND intent from the title, text, link and image given to the
 * constructor and opens the system chooser. Cancel only dismisses the pop-up.
 */
package dt.peldenia.com.basemodule.view.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.media.UMImage;

/**
 * A bottom pop-up of share targets. A pick hands the title, the text, the link and the image to
 * the system share sheet.
 */
public class CustomShareBoard extends PopupWindow {
    /**
     * Each label only sets the chooser's title; every one of them sends the same intent.
     */
    private static final String[] TARGETS = {"微信好友", "朋友圈", "QQ", "更多"};
    private final Activity activity;
    private final String title;
    private final String content;
    private final UMImage image;
    private final String shareUrl;

    public CustomShareBoard(Activity activity, String title, String content, UMImage image, String shareUrl) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.image = image;
        this.shareUrl = shareUrl;
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFFFFFFF);
        LinearLayout targets = new LinearLayout(activity);
        for (final String target : TARGETS) {
            TextView item = label(target);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(target);
                }
            });
            // Width 0 with weight 1 splits the row into four equal cells, each 144 pixels high.
            targets.addView(item, new LinearLayout.LayoutParams(0, 144, 1));
        }
        column.addView(targets);
        TextView cancel = label("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        column.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        setContentView(column);
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside the pop-up or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent, so the drawable is there only to enable outside-touch
        // dismissal.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private TextView label(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF333333);
        return view;
    }

    private void share(String target) {
        // The text is the content, a newline, then the link. Content "A" with link "B" gives
        // "A\nB", and a null content shows up as "null".
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, content + "\n" + shareUrl)
                .putExtra("image_url", image == null ? null : image.toUrl());
        // The pop-up is dismissed after the chooser starts, whichever label was picked.
        activity.startActivity(Intent.createChooser(send, "分享到" + target));
        dismiss();
    }
}
