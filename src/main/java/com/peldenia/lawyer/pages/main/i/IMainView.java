/*
 * Lets the main presenter keep Rx subscriptions and obtain an Android Context.
 */
package com.peldenia.lawyer.pages.main.i;

import android.content.Context;

import rx.Subscription;

public interface IMainView {

    void addSubscription(Subscription subscription);

    Context getContext();
}
