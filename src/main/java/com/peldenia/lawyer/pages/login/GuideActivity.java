/*
 * Shows a full-screen, title-less guide layout whose gui_main view closes the screen when tapped.
 * On creation it also writes false under isFirstRun_guide, so the flag is saved as soon as the
 * screen opens, not when it is dismissed.
 */
package com.peldenia.lawyer.pages.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseDtActivity;

import dt.peldenia.com.basemodule.util.PrefUtils;

/**
 * 引导页面
 */
public class GuideActivity extends BaseDtActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // setup comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.gui_main);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Marks the guide as seen; a tap closes it.
        PrefUtils.putBoolean(GuideActivity.this,"isFirstRun_guide",false);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // any container.
        View view = getLayoutInflater().inflate(R.layout.guide, null);
        return view;
    }
}
