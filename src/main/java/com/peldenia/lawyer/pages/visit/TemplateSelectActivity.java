/*
 * Lets the user pick follow-up templates for one disease and save the picks to the server.
 * initView reads the disease id and name from the launching Intent, and loadData posts the id to
 * fetch the template list. setContent then shows the list through MyAdaper, or the empty layout
 * when nothing comes back. MyAdaper keeps a checked flag for each row position. The action-bar
 * right button collects the ids of the checked rows and posts them through saveClick, which closes
 * the screen on success.
 */
package com.peldenia.lawyer.pages.visit;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.AdapterBase;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.lawyer.entities.base.EmptyEntity;
import com.peldenia.lawyer.entities.visit.DiseaseItemEntity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 随访模板选择
 */
public class TemplateSelectActivity extends BaseActionBarActivity implements OnClickListener {

    /**
     * lay_content and lay_empty are switched as a pair by showLayContent and showLayEmpty, so only
     * one of them is visible at a time.
     */
    private View lay_content;
    private View lay_empty;
    /**
     * Stays null until a non-empty list has loaded; clickMyTextViewRight checks for that before it
     * reads any selection.
     */
    private MyAdaper adaper;
    private ListView list_view;

    private TextView text_add_template;
    private TextView text_title;

    /**
     * RID keys the disease id extra, which this screen reads and passes on unchanged to
     * AddNewTemplateActivity; RID_NAME keys the name shown in the title.
     */
    public static final String RID = "RID";
    public static final String RID_NAME = "RID_NAME";

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.template_select_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("随访模板选择");

        list_view = (ListView) findViewById(R.id.list_view);
        lay_content = findViewById(R.id.lay_content);
        lay_empty = findViewById(R.id.lay_empty);
        text_add_template = (TextView) findViewById(R.id.text_add_template);
        text_title = (TextView) findViewById(R.id.text_title);
        text_add_template.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-template screen receives the same disease id that this screen was opened
                // with.
                Intent intent = new Intent(TemplateSelectActivity.this, AddNewTemplateActivity.class);
                intent.putExtra(RID, getIntent().getStringExtra(RID));
                startActivity(intent);
            }
        });
        String rid = getIntent().getStringExtra(RID);
        String name = getIntent().getStringExtra(RID_NAME);
        text_title.setText("病种：" + name);
        // The list request starts as soon as the views are bound, so rows appear only after the
        // server answers.
        loadData(rid);

    }

    @Override
    public void clickMyTextViewRight() {
        super.clickMyTextViewRight();
        // Before a successful load there is no adapter, so the user gets a "try later" toast
        // instead of a save.
        if (adaper != null && adaper.getMap() != null) {
            List<String> saveList = new ArrayList<String>();
            SparseArray<Boolean> arrayClick = adaper.getMap();
            List<DiseaseItemEntity> listData = adaper.getDataList();
            // Walks the data by index, which matches the position keys MyAdaper uses. For example,
            // with rows 0 and 2 checked among 3 items, saveList ends up holding the tids of items
            // 0 and 2, in that order.
            for (int i = 0; i < listData.size(); i++) {
                boolean isClick;
                // items never shown in the list have no entry yet
                isClick = arrayClick.get(i, false);
                if (isClick) {
                    String id = listData.get(i).getTid();
                    saveList.add(id);
                }
            }


            // When nothing is checked, only a toast is shown and no request is sent.
            if (saveList.size() == 0) {
                ToastUtils.makeText(getBaseContext(), "你还没有选择随访模板！");
            } else {
                // Copies the ids into an array because saveClick sends them as a single String[]
                // parameter.
                String[] dataArray = new String[saveList.size()];
                for (int i = 0; i < saveList.size(); i++) {
                    String id = saveList.get(i);
                    dataArray[i] = id;
                }

                saveClick(dataArray);
            }


        } else {
            ToastUtils.makeText(getBaseContext(), "请稍后再试~");
        }


    }

    /**
     * 点击保存
     */
    private void saveClick(String[] data) {


        // The whole array goes under one "tid" key, so a single request carries every selected
        // template.
        Map<String, String[]> params = new HashMap<String, String[]>();
        params.put("tid", data);

        // Uses the same endpoint as loadData; only the param value differs ("templatelist" there,
        // "attendtemplate" here).
        String url = Config.getServerUrlPrefix() + "app/v1/template";
        String param = "attendtemplate";
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();

        httpPost(url, param, params, type, new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                hideLoadingView();

            }


            @Override
            public void onSuccess(String code, ResponseParams<EmptyEntity> data) {
                super.onSuccess(code, data);

                // Only the code "000" counts as success, which shows a toast and finishes. Any
                // other code leaves the screen open with the selections still in the adapter's
                // map.
                if (data.getCode().equals("000")) {
                    ToastUtils.makeText(getBaseContext(), "选择成功！");
                    finish();
                } else {
                    hideLoadingView();
                }
            }

        });


    }

    /**
     * 加载数据
     */
    private void loadData(String rid) {

        Map<String, String> params = new HashMap<String, String>();
        // The disease id is sent under the key "did".
        params.put("did", rid);

        String url = Config.getServerUrlPrefix() + "app/v1/template";
        String param = "templatelist";
        Type type = new TypeToken<List<DiseaseItemEntity>>() {
        }.getType();

        httpPost(url, param, params, type, new HttpResponseHandler<ResponseParams<List<DiseaseItemEntity>>>() {
            @Override
            public void onStart() {
                super.onStart();

                showLoadingView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                hideLoadingView();

            }


            @Override
            public void onSuccess(String code, ResponseParams<List<DiseaseItemEntity>> data) {
                super.onSuccess(code, data);

                if (data.getCode().equals("000")) {
                    // The returned list may be null or empty; setContent sends both cases to the
                    // empty layout.
                    setContent(data.getObj());
                } else {
                    hideLoadingView();

                }
            }

        });


    }

    private void setContent(List<DiseaseItemEntity> list) {
        if (list != null && list.size() > 0) {
            showLayContent();
            // A new adapter is built for each load, so its selection map starts empty.
            adaper = new MyAdaper(list, this);

            list_view.setAdapter(adaper);
            // The right-hand text is set only here, after a non-empty list arrives, so the save
            // action is offered only when there are templates to pick.
            setMyTextViewRight("完成");

        } else {
            showLayEmpty();
        }
    }

    /**
     * 展示加载完成的布局
     */
    private void showLayContent() {
        lay_content.setVisibility(View.VISIBLE);
        lay_empty.setVisibility(View.GONE);
    }

    /**
     * 展示空数据布局
     */
    private void showLayEmpty() {
        lay_content.setVisibility(View.GONE);
        lay_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Binds template rows and tracks which positions the user has checked, keyed by row position
     * rather than by template id.
     */
    private class MyAdaper extends AdapterBase<DiseaseItemEntity> {

        /**
         * Position-keyed, so it stays correct only while the order of the data list does not
         * change.
         */
        private SparseArray<Boolean> map = new SparseArray<>();

        protected MyAdaper(List<DiseaseItemEntity> dataList, Context context) {
            super(dataList, context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled; a new one is inflated only when there is no convertView to reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.template_select_item, parent, false);

            }

            TextView text_name = obtainViewFromViewHolder(convertView, R.id.text_name);
            TextView text_desc = obtainViewFromViewHolder(convertView, R.id.text_desc);
            final ImageView img_template_select_click = obtainViewFromViewHolder(convertView, R.id.img_template_select_click);
            // A missing entry is written as false here. This ensures that the click listener below
            // finds a non-null Boolean for this position when it unboxes it.
            if (this.map.get(position) != null && this.map.get(position)) {
                img_template_select_click.setVisibility(View.VISIBLE);
            } else {
                map.put(position, false);
                img_template_select_click.setVisibility(View.INVISIBLE);
            }

            final DiseaseItemEntity item = getDataList().get(position);

            text_name.setText(item.getName());
            text_desc.setText(item.getDesc());


            // A new listener is attached on every bind, so a recycled view toggles the position it
            // currently shows and not the one it was first created for.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag and the check icon together. INVISIBLE rather than GONE keeps
                    // the row's layout space the same in both states.
                    if (map.get(position)) {
                        map.put(position, false);
                        img_template_select_click.setVisibility(View.INVISIBLE);
                    } else {
                        map.put(position, true);
                        img_template_select_click.setVisibility(View.VISIBLE);
                    }
                }
            });

            return convertView;
        }


        /**
         * Returns the live map itself, which the save step reads directly.
         */
        public SparseArray<Boolean> getMap() {
            return map;
        }
    }
}
