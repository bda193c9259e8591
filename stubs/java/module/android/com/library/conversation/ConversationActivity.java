package module.android.com.library.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.leley.activityresult.IntentProvider;

/**
 * Stand-in for the video-consultation room's screen (the room is a host, not rebuilt here): it
 * hosts the fragment class it is given, with the intent's extras as its arguments.
 */
public class ConversationActivity extends FragmentActivity {
    private static final String EXTRA_FRAGMENT = "extra_fragment";

    public static final IntentProvider<Class<? extends Fragment>> INTENT_PROVIDER = new IntentProvider<Class<? extends Fragment>>() {
        @Override
        public Intent provideIntent(Context context, Class<? extends Fragment> fragment) {
            return new Intent(context, ConversationActivity.class).putExtra(EXTRA_FRAGMENT, fragment.getName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
