/*
 * Passes the categories for one tab position from the host's data provider to the view. onAttach
 * keeps the provider and listens on RxBus for the provider itself; loadData records the position
 * and fills the view right away if a provider is present. reloadData asks the provider to reload,
 * and the result comes back through that RxBus post instead of through a return value.
 */
package com.peldenia.lawyer.pages.home.impl;

import com.leley.base.app.RxBus;
import com.peldenia.lawyer.pages.home.BaseHomeTabFragment;
import com.peldenia.lawyer.pages.home.i.IHomeTabPresenter;
import com.peldenia.lawyer.pages.home.i.IHomeTabView;

import rx.functions.Action1;

/**
 * The Learning tab's categories come from the host's provider. The provider posts itself on
 * RxBus when its categories change, and the view is filled again.
 */
public class ImplHomeTabPresenter implements IHomeTabPresenter {
    private final IHomeTabView view;
    private BaseHomeTabFragment.HomeTabFragmentDataProvider provider;
    /**
     * The position stays -1 until loadData is called. A post from the provider before then asks
     * for the categories of position -1.
     */
    private int pos = -1;

    public ImplHomeTabPresenter(IHomeTabView view) {
        this.view = view;
    }

    @Override
    public void onAttach(final BaseHomeTabFragment.HomeTabFragmentDataProvider provider) {
        this.provider = provider;
        view.addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Events are compared by identity with the provider given to this onAttach, so
                // posts from any other object are ignored.
                if (o == provider) {
                    view.setContentUI(provider.getCategories(pos));
                }
            }
        }));
    }

    @Override
    public void onDetach() {
        // Clearing the provider makes reloadData and loadData do nothing until the next onAttach.
        provider = null;
    }

    @Override
    public void reloadData() {
        if (provider != null) {
            provider.reloadCategories();
        }
    }

    @Override
    public void loadData(int pos) {
        // The position is stored even without a provider, so a later post from the provider fills
        // in this tab.
        this.pos = pos;
        if (provider != null) {
            view.setContentUI(provider.getCategories(pos));
        }
    }
}
