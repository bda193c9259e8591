package com.leley.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.llylibrary.im.IMMessageManager;
import com.llylibrary.im.entity.MessageEntity;
import com.llylibrary.im.entity.SessionEntity;

/**
 * Stand-in for the IM kit's chat screen (the IM service is a host, not rebuilt here): it shows
 * the session and its last messages.
 */
public class ChatActivity extends Activity {

    public static void start(Context context, String sessionId, String title) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("sessionId", sessionId).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sessionId = getIntent().getStringExtra("sessionId");
        SessionEntity session = IMMessageManager.getInstance().obtainSessionMessage(sessionId);
        StringBuilder text = new StringBuilder(getIntent().getStringExtra("title")).append("\n会话：").append(sessionId);
        for (MessageEntity message : session.getMessages()) {
            text.append('\n').append(message.getMsgContent());
        }
        if (session.getMessages().isEmpty()) {
            text.append("\n暂无消息");
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
