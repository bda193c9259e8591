/*
 * A choice-list screen of the titles in R.array.professional_titles, built on ChoiceListActivity.
 */
package com.peldenia.lawyer.pages.login;

import com.leley.activityresult.ActivityResultDispatcher;
import com.leley.activityresult.IntentProvider;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.ChoiceListActivity;
import com.peldenia.lawyer.entities.ProfessionalTitle;

/**
 * 选择职称: returns the pick's id and name.
 */
public class ProfessionalTitleActivity extends ChoiceListActivity {
    /**
     * Callers build the start intent from this provider; it takes no input, hence Void.
     */
    public static final IntentProvider<Void> INTENT_PROVIDER = intentOf(ProfessionalTitleActivity.class);
    /**
     * Turns the picked id and name into a ProfessionalTitle for the caller that receives this
     * screen's result.
     */
    public static final ActivityResultDispatcher.Provider<ProfessionalTitle> RESULT_DISPATCHER_PROVIDER =
            dispatcherOf(new PickFactory<ProfessionalTitle>() {
                @Override
                public ProfessionalTitle create(String id, String name) {
                    return new ProfessionalTitle(id, name);
                }
            });

    @Override
    protected String title() {
        return "选择职称";
    }

    @Override
    protected int choices() {
        return R.array.professional_titles;
    }
}
