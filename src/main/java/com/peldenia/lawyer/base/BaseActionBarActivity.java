/*
 * Builds a reusable title bar with a left icon, a title, a right icon and a right text, and lets
 * subclasses relabel, show, hide or react to each one. The views are inflated and wired in
 * setMyActionBarView. Until that runs, the four fields are null, and every setter and show/hide
 * method silently does nothing. Taps are routed to overridable click hooks, and the left icon
 * finishes the activity by default.
 */
package com.peldenia.lawyer.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.lawyer.R;

public abstract class BaseActionBarActivity extends BaseDtActivity {
    private ImageView imageViewLeft;
    private ImageView imageViewRight;
    private TextView textViewTitle;
    private TextView textViewRight;


    @Override
    protected View setMyActionBarView() {
        View view = getLayoutInflater().inflate(R.layout.actionbar_normal_layout, null);
        imageViewLeft = (ImageView) view.findViewById(R.id.image_left);
        imageViewRight = (ImageView) view.findViewById(R.id.image_right);
        textViewRight = (TextView) view.findViewById(R.id.text_right);
        textViewTitle = (TextView) view.findViewById(R.id.textView_title);
        // Selected state is what lets a TextView run a marquee if its layout asks for one.
        textViewTitle.setSelected(true);

        // Each listener forwards to a public hook, so subclasses change behaviour by overriding
        // the hook rather than rewiring the view.
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMyLeftView();
            }
        });
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMyRightView();
            }
        });
        textViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMyTitleView();
            }
        });
        textViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMyTextViewRight();
            }
        });

        return view;
    }

    public void setMyActionBarTitle(String title) {
        // Null or empty titles are ignored, so the title text cannot be cleared through this
        // method.
        if (textViewTitle != null && !TextUtils.isEmpty(title)) {
            textViewTitle.setText(title);
        }
    }

    public void setMyImageViewLeft(int res) {
        // Negative ids are rejected, but zero passes the check; a valid image also makes the icon
        // visible.
        if (imageViewLeft != null && res >= 0) {
            imageViewLeft.setImageResource(res);
            imageViewLeft.setVisibility(View.VISIBLE);
        }
    }

    public void setMyImageViewRight(int res) {
        if (imageViewRight != null && res >= 0) {
            imageViewRight.setImageResource(res);
            imageViewRight.setVisibility(View.VISIBLE);
        }
    }

    public void setMyTextViewRight(String text) {
        if (textViewRight != null && !TextUtils.isEmpty(text)) {
            textViewRight.setVisibility(View.VISIBLE);
            textViewRight.setText(text);
        }
    }

    /**
     * INVISIBLE keeps the icon's space in the layout, so neighbouring views keep their positions.
     */
    public void hideMyLeftView() {
        if (imageViewLeft != null) {
            imageViewLeft.setVisibility(View.INVISIBLE);
        }
    }

    public void hideMyRightView() {
        if (imageViewRight != null) {
            imageViewRight.setVisibility(View.INVISIBLE);
        }
    }

    public void hideMyRightText() {
        if (textViewRight != null) {
            textViewRight.setVisibility(View.INVISIBLE);
        }
    }

    public void showMyLeftView() {
        if (imageViewLeft != null) {
            imageViewLeft.setVisibility(View.VISIBLE);
        }
    }

    public void showMyRightView() {
        if (imageViewRight != null) {
            imageViewRight.setVisibility(View.VISIBLE);
        }
    }

    public void showMyRightText() {
        if (textViewRight != null) {
            textViewRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default left action closes the current activity; override it to intercept back
     * navigation from the bar.
     */
    public void clickMyLeftView() {
        finish();
    }

    /**
     * Empty by default; subclasses override it to react to the right icon.
     */
    public void clickMyRightView() {

    }

    public void clickMyTextViewRight() {

    }

    public void clickMyTitleView() {

    }

    /**
     * These accessors return null before the bar has been built.
     */
    protected ImageView getImageViewLeft() {
        return imageViewLeft;
    }

    protected ImageView getImageViewRight() {
        return imageViewRight;
    }

    protected TextView getTextViewTitle() {
        return textViewTitle;
    }

    protected TextView getTextViewRight(){return textViewRight;}
}
