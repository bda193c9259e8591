/*
 * Shows a prompt dialog with an optional title, a caller-supplied content view and up to two
 * buttons, keeping its texts across recreation. Texts go in through newInstance as arguments. They
 * are read back in onCreate, with saved state winning over arguments, applied in onViewCreated and
 * written out again in onSaveInstanceState. The content view and the click listeners live only in
 * fields. They must therefore be set before the view is created, and they are not restored when
 * the fragment is recreated.
 */
package com.peldenia.lawyer.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.lawyer.R;

/**
 * des:对话框
 */
public class BaseDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_POSITIVE = "arg_positive";
    private static final String ARG_NEGATIVE = "arg_negative";
    private static final String ARG_MESSAGE = "arg_message";
    private static final String POSITIVE_VALUE = "确认";
    private static final String NEGATIVE_VALUE = "取消";
    private TextView mPromptDialogTitle;//提示框标题
    private LinearLayout mPromptDialogContent;//提示框内容
    private Button mPromptDialogPositiveButton;//提示框确认按钮
    private Button mPromptDialogNegativeButton;//提示框取消按钮

    private String title;
    private String positive;
    private String negative;
    private View contentView;

    /**
     * Placing the texts in the arguments bundle lets the framework hand them back when it
     * recreates the fragment with its no-argument constructor.
     */
    public static BaseDialogFragment newInstance(String title, String positive, String negative) {
        BaseDialogFragment promptDialogFragment = new BaseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_POSITIVE, positive);
        bundle.putString(ARG_NEGATIVE, negative);
        promptDialogFragment.setArguments(bundle);
        return promptDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE, "");
            positive = getArguments().getString(ARG_POSITIVE, "");
            negative = getArguments().getString(ARG_NEGATIVE, "");
        }
        // Saved state is read second, so it overrides the arguments. The title has no fallback
        // here, so a title skipped on save comes back null, which the emptiness check later treats
        // like empty.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(ARG_TITLE);
            positive = savedInstanceState.getString(ARG_POSITIVE, "");
            negative = savedInstanceState.getString(ARG_NEGATIVE, "");
        }
        // Suppresses the platform title bar, since the inflated layout draws its own title view.
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * The view is added to the content area in onViewCreated; calling this afterwards has no
     * visible effect.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.prompt_dialog_view, container, false);
        mPromptDialogTitle = (TextView) v.findViewById(R.id.prompt_dialog_title);
        mPromptDialogContent = (LinearLayout) v.findViewById(R.id.prompt_dialog_content);
        mPromptDialogNegativeButton = (Button) v.findViewById(R.id.prompt_dialog_negative_button);
        mPromptDialogPositiveButton = (Button) v.findViewById(R.id.prompt_dialog_positive_button);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each part is made visible only when it has text, so passing null or "" for a button
        // leaves that button hidden. A listener is attached only if it was set before this point.
        if (!TextUtils.isEmpty(title)) {
            mPromptDialogTitle.setVisibility(View.VISIBLE);
            mPromptDialogTitle.setText(title);
        }
        if (contentView != null) {
            mPromptDialogContent.addView(contentView);
        }
        if (!TextUtils.isEmpty(positive)) {
            mPromptDialogPositiveButton.setVisibility(View.VISIBLE);
            mPromptDialogPositiveButton.setText(positive);
            if (mOnPositiveClickListener != null) {
                mPromptDialogPositiveButton.setOnClickListener(mOnPositiveClickListener);
            }
        }
        if (!TextUtils.isEmpty(negative)) {
            mPromptDialogNegativeButton.setVisibility(View.VISIBLE);
            mPromptDialogNegativeButton.setText(negative);
            if (mOnNegativeClickListener != null) {
                mPromptDialogNegativeButton.setOnClickListener(mOnNegativeClickListener);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are not written, which matches the emptiness checks used when the view is
        // built.
        if (!TextUtils.isEmpty(title)) {
            outState.putString(ARG_TITLE, title);
        }
        if (!TextUtils.isEmpty(positive)) {
            outState.putString(ARG_POSITIVE, positive);
        }
        if (!TextUtils.isEmpty(negative)) {
            outState.putString(ARG_NEGATIVE, negative);
        }
    }

    /**
     * Listener fields exist only on the fragment instance, not in any bundle.
     */
    private View.OnClickListener mOnPositiveClickListener;
    public void setOnPositiveClickListener(View.OnClickListener onClickListener) {
        this.mOnPositiveClickListener = onClickListener;
    }
    private View.OnClickListener mOnNegativeClickListener;
    public void setOnNegativeClickListener(View.OnClickListener onClickListener) {
        this.mOnNegativeClickListener = onClickListener;
    }
}
