/*
 * Presenter for the home tab screen. It attaches to and detaches from a data provider, loads data
 * by tab position and can reload.
 */
package com.peldenia.lawyer.pages.home.i;

import com.peldenia.lawyer.pages.home.BaseHomeTabFragment;

public interface IHomeTabPresenter {
    void reloadData();

    void loadData(int pos);

    void onDetach();

    void onAttach(BaseHomeTabFragment.HomeTabFragmentDataProvider provider);
}
