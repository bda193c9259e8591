/*
 * A choice-list screen over R.array.departments that turns a pick into a Department. Unlike the
 * other pickers here, it offers only a result dispatcher and no intent provider.
 */
package com.peldenia.lawyer.pages.register;

import com.leley.activityresult.ActivityResultDispatcher;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.ChoiceListActivity;
import com.peldenia.lawyer.entities.Department;

/**
 * 选择部门: returns the pick's id and name.
 */
public class DepartmentActivity extends ChoiceListActivity {
    /**
     * Builds a Department from the picked id and name for the caller that receives this screen's
     * result.
     */
    public static final ActivityResultDispatcher.Provider<Department> RESULT_DISPATCHER_PROVIDER =
            dispatcherOf(new PickFactory<Department>() {
                @Override
                public Department create(String id, String name) {
                    return new Department(id, name);
                }
            });

    @Override
    protected String title() {
        return "选择部门";
    }

    @Override
    protected int choices() {
        return R.array.departments;
    }
}
