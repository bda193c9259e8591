/*
 * Shows a message entity's text in a one-button alert as soon as it is constructed; the
 * constructor builds the dialog and then shows it, so no further call is needed.
 */
package com.peldenia.lawyer.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.llylibrary.im.entity.MessageEntity;

public class AllDialog {
    private AlertDialog dialog;
    private MessageEntity msg;
    private AlertDialog.Builder builder;


    public AllDialog(Context context, MessageEntity msg) {
        this.msg = msg;
        builder = new AlertDialog.Builder(context);
        init();
        showDialog();
    }

    private void init() {
        // The button's listener is empty, so pressing it only triggers the alert's built-in
        // dismissal.
        dialog = builder.setMessage(msg.getMsgContent()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).create();
        // Gives the dialog a system-alert window type so it can appear above other windows;
        // touching outside it dismisses it.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(true);

    }

    private void showDialog() {
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception ex) {
        }

    }
}
