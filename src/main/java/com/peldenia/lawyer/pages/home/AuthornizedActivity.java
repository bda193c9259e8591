/*
 * Shows the user's number read from the cache and a button that opens an identification screen
 * inside this app through a URI, then closes itself. The number is drawn once when the views are
 * bound and again each time a DocMainInfoEntity is posted on the RxBus.
 */
package com.peldenia.lawyer.pages.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.leley.base.app.RxBus;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.DocMainInfoEntity;

import rx.functions.Action1;

public class AuthornizedActivity extends BaseActionBarActivity implements View.OnClickListener {
    public static final String SEE_MORE_CLICKED = "see_more_clicked";
    private TextView tvDoctorNum, tvSeeMore;
    private Button btnAuthor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_authorized, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("实名认证");
        tvDoctorNum = (TextView) findViewById(R.id.authorized_tv_doctor_num);
        tvSeeMore = (TextView) findViewById(R.id.aurthorized_tv_see_more);
        btnAuthor = (Button) findViewById(R.id.authorized_btn);

        tvSeeMore.setOnClickListener(this);
        btnAuthor.setOnClickListener(this);

        // Other event types on the bus are ignored; only a posted DocMainInfoEntity causes the
        // cached number to be read again.
        addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DocMainInfoEntity) {
                    updateDoctorNum();
                }
            }
        }));
        // A direct call, so a number already in the cache shows without waiting for a bus event.
        updateDoctorNum();
    }

    /**
     * Reads the number from the cache rather than from a bus event, and leaves the text unchanged
     * when the entity is null, the number is null or empty, or the view is not yet bound; for
     * example " 12345 " is shown as "12345".
     */
    private void updateDoctorNum() {
        DocMainInfoEntity docMainInfoEntity = CacheManager.getInstance().getDocMainInfo();
        if (docMainInfoEntity != null) {
            String doctornum = docMainInfoEntity.getDoctornum();
            if (!TextUtils.isEmpty(doctornum) && tvDoctorNum != null) {
                doctornum = doctornum.trim();

                tvDoctorNum.setText(doctornum);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.authorized_btn:
                try {
                    Uri uri = Uri.parse("leley://doctorIdentify");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Limits the match to this app's own package, so only an activity here that
                    // handles the leley scheme can receive the intent.
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not startActivity threw, so this screen closes even when nothing
                // handles the URI.
                finish();
                break;
        }
    }
}
