package com.leley.live.app;

import android.content.Context;
import android.content.Intent;

import com.leley.live.entity.LiveDetailEntity;
import com.leley.live.ui.LivePlayActivity;

/**
 * Stand-in for the maker's way into a live room.
 */
public class LiveIntent {

    public static void startLive(Context context, LiveDetailEntity detail) {
        context.startActivity(new Intent(context, LivePlayActivity.class).putExtra("detail", detail));
    }

    public static String describe(LiveDetailEntity detail) {
        return detail == null ? "" : detail.getTitle() + "\n主讲：" + detail.getLecturer() + "\n时间：" + detail.getStarttime()
                + "\n状态：" + detail.getStatus();
    }
}
