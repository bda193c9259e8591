package com.leley.activityresult;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the maker's dispatcher: the result of its request code, read from the Intent by
 * its parser, goes to the receiver.
 */
public class ActivityResultDispatcher<R, A, B> {

    public interface Parser<R> {
        R parse(Intent data);
    }

    private final int requestCode;
    private final Parser<R> parser;
    private IActivityResultReceiver<R, A, B> receiver;

    public ActivityResultDispatcher(int requestCode, Parser<R> parser) {
        this.requestCode = requestCode;
        this.parser = parser;
    }

    public void setReceiver(IActivityResultReceiver<R, A, B> receiver) {
        this.receiver = receiver;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || receiver == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            receiver.onResultOk(parser.parse(data));
        } else {
            receiver.onResultCanceled(null);
        }
    }

    /**
     * Makes a screen's dispatcher for a request code.
     */
    public interface Provider<R> {
        ActivityResultDispatcher<R, Void, Void> provideResultDispatcher(int requestCode);
    }
}
