/*
 * Welcome screen with no back button. Its enter button opens MainActivity and closes this screen.
 */
package com.peldenia.lawyer.pages.register;

import android.content.Intent;
import android.view.View;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.pages.MainActivity;

/**
 * A short guide after registration; its button goes on to the main screen.
 */
public class NewGuideActivity extends BaseActionBarActivity {

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_new_guide, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("欢迎");
        // With the left action-bar view hidden, the enter button is the way forward from here.
        hideMyLeftView();
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewGuideActivity.this, MainActivity.class));
                // Finishing keeps this screen out of the back stack once MainActivity is open.
                finish();
            }
        });
    }
}
