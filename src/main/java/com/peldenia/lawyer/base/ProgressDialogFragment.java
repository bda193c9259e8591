/*
 * Wraps a ProgressDialog in a DialogFragment so an optional message survives fragment recreation.
 * The message goes in through the arguments bundle and is written to saved state.
 */
package com.peldenia.lawyer.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

public class ProgressDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "arg_message";

    private ProgressDialog mProgressDialog;

    private String mMessage;

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MESSAGE, message);
        progressDialogFragment.setArguments(bundle);
        return progressDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mMessage = getArguments().getString(ARG_MESSAGE, "");
        }
        // Saved state wins over arguments. An empty message is never saved, so it is read back as
        // null and the dialog shows no text.
        if (savedInstanceState != null) {
            mMessage = savedInstanceState.getString(ARG_MESSAGE);
        }
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(mMessage)) {
            mProgressDialog.setMessage(mMessage);
        }
        // The ProgressDialog is kept in a field and returned to the fragment, which then handles
        // showing and dismissing it.
        return mProgressDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(mMessage)) {
            outState.putString(ARG_MESSAGE, mMessage);
        }
    }
}
