/*
 * A process-wide singleton stack of activities. push moves an activity to the top and drops any
 * earlier entry for it, so each appears at most once. currentActivity returns the top, or null
 * when the stack is empty.
 */
package dt.peldenia.com.basemodule.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The screens that are alive, the newest on top.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        // Removing first keeps one entry per activity when onResume pushes it again.
        activities.remove(activity);
        activities.push(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }
}
