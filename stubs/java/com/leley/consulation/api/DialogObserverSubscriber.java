package com.leley.consulation.api;

import android.app.Dialog;

import rx.Observer;
import rx.Subscriber;

/**
 * Stand-in for the maker's subscriber that hands the results to the observer it wraps and
 * dismisses its dialog when the request ends.
 */
public class DialogObserverSubscriber<T> extends Subscriber<T> {
    private final Observer<T> observer;
    private final Dialog dialog;

    public DialogObserverSubscriber(Observer<T> observer, Dialog dialog) {
        this.observer = observer;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted() {
        dialog.dismiss();
        observer.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        dialog.dismiss();
        observer.onError(e);
    }

    @Override
    public void onNext(T t) {
        observer.onNext(t);
    }
}
