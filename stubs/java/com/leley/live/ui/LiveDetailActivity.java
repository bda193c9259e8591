package com.leley.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leley.live.app.LiveIntent;
import com.leley.live.entity.LiveDetailEntity;

/**
 * Stand-in for the maker's live-class detail (the live service is a host): it shows the class it
 * was given, and its sign-up button closes the screen with RESULT_OK.
 */
public class LiveDetailActivity extends Activity {

    public static Intent getStartIntentAsSignUp(Context context, String liveId, LiveDetailEntity detail) {
        return new Intent(context, LiveDetailActivity.class).putExtra("liveId", liveId).putExtra("detail", detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveDetailEntity detail = (LiveDetailEntity) getIntent().getSerializableExtra("detail");
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(LiveIntent.describe(detail));
        column.addView(text);
        Button signUp = new Button(this);
        signUp.setText("报名");
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        column.addView(signUp);
        setContentView(column);
    }
}
