/*
 * A choice-list screen over R.array.law_offices that turns a pick into a Hospital holding the
 * office's id and name.
 */
package com.peldenia.lawyer.pages.register;

import com.leley.activityresult.ActivityResultDispatcher;
import com.leley.activityresult.IntentProvider;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.ChoiceListActivity;
import com.peldenia.lawyer.entities.Hospital;

/**
 * 选择律所: returns the pick's id and name.
 */
public class HospitalSelectActivity extends ChoiceListActivity {
    /**
     * Start intent for this picker; it takes no input, hence Void.
     */
    public static final IntentProvider<Void> INTENT_PROVIDER = intentOf(HospitalSelectActivity.class);
    /**
     * Wraps the picked id and name in a Hospital for the caller that receives this screen's
     * result.
     */
    public static final ActivityResultDispatcher.Provider<Hospital> RESULT_DISPATCHER_PROVIDER =
            dispatcherOf(new PickFactory<Hospital>() {
                @Override
                public Hospital create(String id, String name) {
                    return new Hospital(id, name);
                }
            });

    @Override
    protected String title() {
        return "选择律所";
    }

    @Override
    protected int choices() {
        return R.array.law_offices;
    }
}
