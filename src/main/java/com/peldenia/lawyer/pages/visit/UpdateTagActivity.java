/*
 * Edits the lawyer's remark on one follow-up entry and posts it to the server. initParam takes the
 * follow-up id and the current remark from the Intent, and initView puts the remark in the edit
 * box with the cursor at the end. The right action-bar button submits only trimmed, non-empty text
 * that differs from the last known remark. On success the new remark is returned to the caller
 * under ARG_TAG, the soft keyboard is hidden, and the screen closes.
 */
package com.peldenia.lawyer.pages.visit;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.lawyer.entities.base.EmptyEntity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 随访标记修改页面
 */
public class UpdateTagActivity extends BaseActionBarActivity {

    /**
     * Static, so every instance of this screen shares one value. initParam overwrites it on each
     * start and a successful submit updates it; it is the baseline for the "not changed" check.
     */
    private static String doctorTag;

    private EditText editText;

    private String followupId;

    private String tag;

    /**
     * ARG_TAG keys both the incoming remark and the one sent back in the result Intent.
     */
    public static String ARG_TAG = "arg_tag";
    public static String ARG_FOLLOWUP_ID = "arg_followup_id";

    @Override
    protected void initParam() {
        super.initParam();
        followupId = getIntent().getStringExtra(ARG_FOLLOWUP_ID);
        tag = getIntent().getStringExtra(ARG_TAG);
        // Null becomes "", so setText and the later equals comparison always get a string.
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        doctorTag = tag;
    }

    @Override
    public void clickMyLeftView() {
        super.clickMyLeftView();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            // Hides the keyboard before finishing so that it does not stay up over the previous
            // screen.
            imm.hideSoftInputFromWindow(getMyContentView().getWindowToken(), 0);
        }
        finish();


    }

    @Override
    public void clickMyTextViewRight() {
        super.clickMyTextViewRight();
        if (this.editText != null && !TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            // Writes the trimmed text back into the box, so the value submitted below is already
            // trimmed.
            editText.setText(editText.getText().toString().trim());
            // For example, a remark of "abc" edited to " abc " trims back to "abc", equals
            // doctorTag, and only the "not changed" toast appears.
            if (!editText.getText().toString().trim().equals(doctorTag)) {
                submitDocRemark(this.followupId, this.editText.getText().toString());
            } else {
                this.showToast("备注未修改！", Toast.LENGTH_SHORT);
            }
        } else {
            if (this.editText != null) {
                editText.setText(editText.getText().toString().trim());
            }
            this.showToast("备注不能为空！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("律师备注信息");
        // The done button is set only when a follow-up id was passed in.
        if (!TextUtils.isEmpty(this.followupId)) {
            setMyTextViewRight("完成");
        }
        Log.d(TAG, String.valueOf(this.followupId));
        editText = (EditText) findViewById(R.id.update_group_editText);
        editText.setText(tag);
        editText.setSelection(editText.getText().toString().length());

    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.followup_tag_update_activity, null);
    }

    private void submitDocRemark(String stepid, String docRemark) {
        Map<String, String> entityMap = new HashMap<>();
        // The follow-up id is sent under the key "stepid".
        entityMap.put("stepid", stepid);
        entityMap.put("doctortag", docRemark);
        String url = Config.getServerUrlPrefix() +
                "app/v1/followup";
        Type type = EmptyEntity.class;
        String param = "dsteptag";
        httpPost(url, param, entityMap, type, new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
                editText.clearFocus();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }

            @Override
            public void onSuccess(String code, ResponseParams<EmptyEntity> data) {
                super.onSuccess(code, data);
                if (data.getCode().equals("000")) {
                    // doctorTag takes the submitted text before it is put into the result Intent
                    // under ARG_TAG.
                    doctorTag = editText.getText().toString();
                    showToast("提交成功！", Toast.LENGTH_SHORT);
                    setResult(RESULT_OK, new Intent().putExtra(ARG_TAG, doctorTag));
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(getMyContentView().getWindowToken(), 0);
                    }
                    finish();
                } else {
                    // When the server rejects the update, its message is shown and the screen
                    // stays open.
                    showToast(data.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // A transport failure shows a message that VolleyErrorHelper builds from the
                // error; the screen stays open.
                showToast(VolleyErrorHelper.getMessage(error, UpdateTagActivity.this), Toast.LENGTH_SHORT);
            }
        });

    }


}
