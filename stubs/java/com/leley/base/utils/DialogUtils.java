package com.leley.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

/**
 * Stand-in for the maker's dialog helpers.
 */
public class DialogUtils {

    public static AlertDialog progressIndeterminateDialog(Context context) {
        return progressIndeterminateDialog(context, false);
    }

    public static AlertDialog progressIndeterminateDialog(Context context, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(cancelable)
                .create();
        dialog.show();
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static AlertDialog showPromptDialogNoTitle(Context context, String message, String positive, String negative,
                                                      DialogInterface.OnClickListener positiveListener,
                                                      DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        return showPromptDialog(context, null, message, positive, negative, positiveListener, negativeListener, cancelable);
    }

    public static AlertDialog showPromptDialog(Context context, String title, String message, String positive, String negative,
                                               DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        if (title != null) {
            builder.setTitle(title);
        }
        if (positive != null && positive.length() > 0) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null && negative.length() > 0) {
            builder.setNegativeButton(negative, negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
