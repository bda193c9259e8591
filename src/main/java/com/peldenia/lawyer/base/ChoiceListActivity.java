/*
 * Shows a string-array resource as a plain list and closes with the tapped choice. Subclasses
 * supply the title and the array. A tap sets an OK result built by resultOf and finishes the
 * screen. intentOf and dispatcherOf serve the caller: one builds the intent that opens the screen,
 * the other turns the returned extras back into an R through a PickFactory. resultOf and the
 * parser must agree on the "id" and "name" extras.
 */
package com.peldenia.lawyer.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.leley.activityresult.ActivityResultDispatcher;
import com.leley.activityresult.IntentProvider;

/**
 * A screen that lists the choices of a string-array resource and closes with the one picked.
 */
public abstract class ChoiceListActivity extends BaseActionBarActivity {

    /**
     * The screen's title.
     */
    protected abstract String title();

    /**
     * The string-array resource of the choices.
     */
    protected abstract int choices();

    /**
     * The result for a pick: "id", its position counted from 1, and "name", its text.
     */
    protected Intent resultOf(int position, String name) {
        // Positions start at 0, so the first choice is sent as "1" and the third as "3". The id
        // travels as a string.
        return new Intent().putExtra("id", String.valueOf(position + 1)).putExtra("name", name);
    }

    protected interface PickFactory<R> {
        R create(String id, String name);
    }

    /**
     * Dispatchers that read a pick back as an R.
     */
    protected static <R> ActivityResultDispatcher.Provider<R> dispatcherOf(final PickFactory<R> factory) {
        return new ActivityResultDispatcher.Provider<R>() {
            @Override
            public ActivityResultDispatcher<R, Void, Void> provideResultDispatcher(int requestCode) {
                return new ActivityResultDispatcher<>(requestCode, new ActivityResultDispatcher.Parser<R>() {
                    @Override
                    public R parse(Intent data) {
                        // Reads the same two extras that resultOf writes. A subclass that
                        // overrides resultOf without them gets null for both arguments.
                        return factory.create(data.getStringExtra("id"), data.getStringExtra("name"));
                    }
                });
            }
        };
    }

    protected static IntentProvider<Void> intentOf(final Class<? extends Activity> screen) {
        return new IntentProvider<Void>() {
            @Override
            public Intent provideIntent(Context context, Void argument) {
                return new Intent(context, screen);
            }
        };
    }

    @Override
    protected View setMyContentView() {
        // final so that the click listener indexes the same array the adapter shows.
        final String[] names = getResources().getStringArray(choices());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes names directly because the adapter is built from that array
                // with nothing added before it.
                setResult(RESULT_OK, resultOf(position, names[position]));
                finish();
            }
        });
        return list;
    }

    @Override
    protected void initView() {
        // super runs first so the base setup is done before the title is set.
        super.initView();
        setMyActionBarTitle(title());
    }
}
