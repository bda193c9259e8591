/*
 * A TextView that shows a message-type label, paints its background with the default message-type
 * color and hides itself when the label is empty. One overload resolves the label from a type code
 * through Constant, using the current activity from ActivityStackManager. The other takes the
 * label directly.
 */
package dt.peldenia.com.basemodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import dt.peldenia.com.basemodule.R;
import dt.peldenia.com.basemodule.base.ActivityStackManager;
import dt.peldenia.com.basemodule.constant.Constant;

public class MessageTypeTextView extends TextView {

    public MessageTypeTextView(Context context) {
        super(context);
    }

    public MessageTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageTypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The label text comes from Constant.getTypeString, given whichever activity
     * ActivityStackManager reports as current.
     */
    public void setType(String type) {
        Activity activity = ActivityStackManager.getInstance().currentActivity();
        String str = Constant.getTypeString(activity, type);
        int idColor = R.color.message_type_default;
        setText(str);
        // A GradientDrawable background is recolored in place, so its shape survives. Any other
        // background is replaced by the plain color resource.
        if (getBackground() instanceof GradientDrawable) {
            GradientDrawable myGrad = (GradientDrawable) getBackground();
            myGrad.setColor(getResources().getColor(idColor));
        } else {
            setBackgroundResource(idColor);
        }

        // Null or empty text gives GONE, so the view takes no layout space.
        if (TextUtils.isEmpty(str)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * The type argument is not read here. Only str decides the text and visibility.
     */
    public void setType(String type, String str) {
        int idColor = R.color.message_type_default;
        setText(str);
        if (getBackground() instanceof GradientDrawable) {
            GradientDrawable myGrad = (GradientDrawable) getBackground();
            myGrad.setColor(getResources().getColor(idColor));
        } else {
            setBackgroundResource(idColor);
        }
        if (TextUtils.isEmpty(str)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
