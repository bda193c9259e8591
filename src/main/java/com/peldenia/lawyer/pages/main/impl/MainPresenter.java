/*
 * Tracks three unread counts for the main screen and shows their sum as the launcher icon badge
 * through ShortcutBadger. Home and doctor updates store the count and refresh the badge at once.
 * System updates arrive from the RxBus, where only SystemMsgCount events are taken, and are stored
 * until the next refresh.
 */
package com.peldenia.lawyer.pages.main.impl;

import com.leley.base.app.RxBus;
import com.peldenia.lawyer.entities.home.SystemMsgCount;
import com.peldenia.lawyer.pages.main.i.IMainModel;
import com.peldenia.lawyer.pages.main.i.IMainPresenter;
import com.peldenia.lawyer.pages.main.i.IMainView;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.functions.Action1;

public class MainPresenter implements IMainPresenter {

    private IMainView view;
    private final IMainModel model;
    /**
     * All three counts start at zero, so a refresh counts only the values updated so far.
     */
    private int homeBadge = 0;
    private int doctorBadge = 0;
    private int systemBadge = 0;

    public MainPresenter(IMainView view) {
        this.view = view;
        model = new MainModel(this);
    }

    @Override
    public void showShoutCutBadge() {
        // The badge shows the sum; for example, home 2, doctor 3 and system 1 gives 6.
        ShortcutBadger.applyCount(view.getContext(), (homeBadge + doctorBadge + systemBadge));
    }

    @Override
    public void hideShoutCutBadge() {
        ShortcutBadger.removeCount(view.getContext());
    }

    @Override
    public void updateHomeBadge(int badge) {
        homeBadge = badge;
        showShoutCutBadge();
    }

    @Override
    public void updateDoctorBadge(int badge) {
        doctorBadge = badge;
        showShoutCutBadge();
    }

    @Override
    public void updateSystemBadge(int badge) {
        // Only stores the count; it reaches the launcher badge the next time showShoutCutBadge
        // runs.
        systemBadge = badge;
    }


    @Override
    public void registerRxBus() {
        // The bus subscription is handed to the view to keep. Events of any other type pass
        // through without effect.
        view.addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

                if (o instanceof SystemMsgCount) {
                    updateSystemBadge(((SystemMsgCount) o).getCount());
                }

            }
        }));
    }
}
