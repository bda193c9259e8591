/*
 * Badge operations for the main screen: per-section counts, the launcher shortcut badge and
 * event-bus registration.
 */
package com.peldenia.lawyer.pages.main.i;

public interface IMainPresenter {

    void showShoutCutBadge();

    void hideShoutCutBadge();

    void updateHomeBadge(int badge);

    void updateDoctorBadge(int badge);

    void updateSystemBadge(int badge);

    void registerRxBus();
}
