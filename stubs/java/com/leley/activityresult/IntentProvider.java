package com.leley.activityresult;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's way a screen says how it is started.
 */
public interface IntentProvider<A> {
    Intent provideIntent(Context context, A argument);
}
