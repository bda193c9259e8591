package com.leley.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the maker's video player (the player is a host, not rebuilt here): a screen that
 * shows which video it was given.
 */
public class VideoPlayActivity extends Activity {

    public static void startActivityWithVideoId(Context context, String videoId, int from) {
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("videoId", videoId).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("视频播放\n视频：" + getIntent().getStringExtra("videoId"));
        setContentView(text);
    }
}
