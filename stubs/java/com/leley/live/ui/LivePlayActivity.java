package com.leley.live.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.leley.live.app.LiveIntent;
import com.leley.live.entity.LiveDetailEntity;

/**
 * Stand-in for the maker's live room (the live service is a host): it shows the class it was
 * given.
 */
public class LivePlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("直播间\n" + LiveIntent.describe((LiveDetailEntity) getIntent().getSerializableExtra("detail")));
        setContentView(text);
    }
}
