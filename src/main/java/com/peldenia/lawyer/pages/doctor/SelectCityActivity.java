package com.peldenia.lawyer.pages.doctor;

import android.content.Intent;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.ChoiceListActivity;

/**
 * 选择地区: returns the city's id in "cid" and its name in "city".
 */
public class SelectCityActivity extends ChoiceListActivity {

    @Override
    protected String title() {
        return "选择地区";
    }

    @Override
    protected int choices() {
        return R.array.cities;
    }

    @Override
    protected Intent resultOf(int position, String name) {
        return new Intent().putExtra("cid", getResources().getStringArray(R.array.city_ids)[position]).putExtra("city", name);
    }
}
