/*
 * Feeds a ViewPager with one HomeLiveVideoListFragment per category, built from the category's id,
 * and uses the category title as the page title. The list passed to setData is held as given, with
 * null turned into an empty list, and getData returns that same list.
 */
package com.peldenia.lawyer.pages.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.peldenia.lawyer.entities.healthy.HealthyGroupEntity;
import com.peldenia.lawyer.pages.home.HomeLiveVideoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One list page per learning category, titled with the category.
 */
public class HomeTabPagerAdapter extends FragmentStatePagerAdapter {
    private List<HealthyGroupEntity> data = new ArrayList<>();

    public HomeTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<HealthyGroupEntity> list) {
        data = list == null ? new ArrayList<HealthyGroupEntity>() : list;
        notifyDataSetChanged();
    }

    public List<HealthyGroupEntity> getData() {
        return data;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page's fragment is created from the id of the category at that position.
        return HomeLiveVideoListFragment.newInstance(data.get(position).getId());
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every page rebuild after setData, so pages never keep the
        // fragment of a category that moved or was removed.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getTitle();
    }
}
