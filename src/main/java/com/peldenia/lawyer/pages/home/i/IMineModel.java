/*
 * Model for the "mine" page, with calls for doctor info, bus registration and share info; the last
 * two return a Subscription.
 */
package com.peldenia.lawyer.pages.home.i;

import rx.Subscription;

public interface IMineModel {
    void getDocInfo();

    Subscription registRxBus();

    Subscription requestShareInfo();
}
