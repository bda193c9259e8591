/*
 * Creates a follow-up template for one disease. The action bar's save button posts the typed name
 * and description and closes the screen on success. The disease id comes from the starting intent
 * under TemplateSelectActivity.RID. A name is required; the description may be empty. The request
 * goes through the base activity's httpPost, whose handler shows the loading view while it runs
 * and reports the outcome as a toast.
 */
package com.peldenia.lawyer.pages.visit;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.lawyer.entities.visit.DiseaseItemEntity;

import java.util.HashMap;
import java.util.Map;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;

/**
 * 新建随访模板: a name and a description, added to the disease's templates on the server.
 */
public class AddNewTemplateActivity extends BaseActionBarActivity {
    private EditText etName;
    private EditText etDesc;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_add_template, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("新建随访模板");
        // The right action-bar text is the save button; its taps arrive in clickMyTextViewRight.
        setMyTextViewRight("保存");
        etName = (EditText) findViewById(R.id.et_template_name);
        etDesc = (EditText) findViewById(R.id.et_template_desc);
    }

    @Override
    public void clickMyTextViewRight() {
        // The name is trimmed, so blanks alone fail the check and no request is sent.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写模板名称", Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The starting screen must put the disease id under TemplateSelectActivity.RID.
        params.put("did", getIntent().getStringExtra(TemplateSelectActivity.RID));
        params.put("name", name);
        // The description is trimmed and sent even when empty.
        params.put("desc", etDesc.getText().toString().trim());
        // The answer is parsed as DiseaseItemEntity, but only its code and message are used below.
        httpPost(Config.getServerUrlPrefix() + "app/v1/template", "addtemplate", params, DiseaseItemEntity.class,
                new HttpResponseHandler<ResponseParams<DiseaseItemEntity>>() {
                    @Override
                    public void onStart() {
                        // Shown when the request starts and hidden in onFinish.
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        hideLoadingView();
                    }

                    @Override
                    public void onSuccess(String code, ResponseParams<DiseaseItemEntity> data) {
                        // Only the code "000" counts as success. Any other code shows the server's
                        // message and keeps the screen open so the user can try again.
                        if ("000".equals(code)) {
                            showToast("添加成功", Toast.LENGTH_SHORT);
                            // Finishing returns to the previous screen without setting a result.
                            finish();
                        } else {
                            showToast(data.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // On a transport failure VolleyErrorHelper turns the error into a message
                        // and the screen stays open.
                        showToast(VolleyErrorHelper.getMessage(error, AddNewTemplateActivity.this), Toast.LENGTH_SHORT);
                    }
                });
    }
}
