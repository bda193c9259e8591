/*
 * Runs a screen that either edits one text field or picks tags from a list, and the title extra
 * decides which. initParam reads the extras that initView then relies on: title, maxNumber,
 * content, fromWhere and mUserEntityInfo. Tag labels come from static maps in LabelUitl. For
 * "我的擅长" the goodAtMap is first refilled from the server, then the tags are rebuilt. The save
 * button takes one of three paths: it posts the edited UserEntityInfo and then logs into IM before
 * returning, returns the selected tag positions as strings, or returns the typed text. The back
 * button always returns RESULT_CANCELED.
 */
package com.peldenia.lawyer.pages.home;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.leley.base.api.ResonseObserver;
import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.network.IMCallBack;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.api.UserDao;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.lawyer.entities.GoodAtEntity;
import com.peldenia.lawyer.entities.UserEntity;
import com.peldenia.lawyer.entities.UserEntityInfo;
import com.peldenia.lawyer.pages.home.adapter.LaybelAdapter;
import com.peldenia.lawyer.utils.LabelUitl;
import com.peldenia.lawyer.widgets.flowlayout.TagFlowLayout;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.PrefUtils;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditTextActivity extends BaseActionBarActivity {

    public static final String ARG_TITLE        = "arg_title";
    public static final String ARG_MAX_NUMBER   = "arg_max_number";
    public static final String ARG_CONTENT      = "arg_content";
    public static final String ARG_ENTITY       = "arg_entity";
    public static final String ARG_OUT_CONTENT  = "arg_out_content";
    public static final String ARG_OUT_INFO     = "arg_out_info";

    //用来决定这个界面的作用（认证信息相关的操作还是编辑资料相关的操作）
    private int fromWhere;

    /**
     * Written by the five-argument factory; saving then goes through commit() and the server.
     */
    private final static int FROM_DOCTOR_IDENTIFY = 1;

    /**
     * Written by the three-argument factory; saving then returns the tag positions without any
     * request.
     */
    private final static int FROM_USERINFO_IDENTIFY = 2;


    private String title;

    /**
     * May be 0 only for the two tag-selection titles. Their text field is hidden, so a 0 limit on
     * the filter and the "n/0" counter are not seen.
     */
    private int maxNumber;

    private String content;

    private TextInputLayout textInputLayout;
    private EditText editText;
    private TextView textViewLimit;
    private TextView flow_tip;



    //医生认证信息实体类
    private UserEntityInfo mUserEntityInfo;


    private TagFlowLayout tagFlowLayout;
    /**
     * Shared by reference with laybelAdapter. setLaybelAdapterData clears and refills it, so each
     * label's position is the index stored in the selection sets.
     */
    private ArrayList<String> mLaybelList = new ArrayList<String>();
    private LaybelAdapter laybelAdapter;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.edit_text_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(title);
        setMyTextViewRight("保存");
        textInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
        editText = (EditText) findViewById(R.id.editText);
        textViewLimit = (TextView) findViewById(R.id.textView_limit);
        flow_tip = (TextView) findViewById(R.id.flow_tip);
        initLaybelView();
        showviewByTitle();


        // The filter is installed before setText, so preset content longer than maxNumber is cut
        // to maxNumber characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
        editText.setText(content);
        // Puts the cursor after the preset text rather than at position 0.
        editText.setSelection(editText.getText().length());
        // Shows the count for the preset text, because the watcher added below only fires on later
        // edits.
        showNumber();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showNumber();
            }
        });
    }

    @Override
    protected void initParam() {
        super.initParam();
        title = getIntent().getStringExtra(ARG_TITLE);
        if (TextUtils.isEmpty(title)) {
            showToast("title not set", Toast.LENGTH_SHORT);
            finish();
        }

        maxNumber = getIntent().getIntExtra(ARG_MAX_NUMBER, 0);

        // A zero or missing limit is accepted only for "选择擅长语言" and "选择服务", which show tags
        // instead of the text field.
        if (maxNumber == 0&&!title.equals("选择擅长语言")&&!title.equals("选择服务"))
        {
            showToast("max number not set", Toast.LENGTH_SHORT);
            finish();
        }

        content = getIntent().getStringExtra(ARG_CONTENT);
        // A null extra becomes "" so that setText and the length counter have a real string.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        //表明跳转到这个界面意图的标志位
        fromWhere = getIntent().getIntExtra("fromwhere",0);

        mUserEntityInfo = (UserEntityInfo) getIntent().getSerializableExtra(ARG_ENTITY);




        // Starts the label download. The tags first show whatever goodAtMap already holds and are
        // rebuilt when the response arrives.
        if ("我的擅长".equals(title)){
            laodGoodAtList();
        }
    }

    @Override
    public void clickMyLeftView() {
        hideKeyboard();
        this.setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void clickMyTextViewRight() {
        hideKeyboard();

        // FROM_DOCTOR_IDENTIFY waits for the server before finishing. The other two branches
        // finish at once.
        if (fromWhere == FROM_DOCTOR_IDENTIFY) {
            commit();
        }else if (fromWhere == FROM_USERINFO_IDENTIFY) {
            Intent intent = new Intent();

            // Returns the selected positions as strings (for example ["0","2"]), not the label
            // texts.
            intent.putExtra(ARG_OUT_CONTENT,getLaybelSelect());
            setResult(RESULT_OK, intent);
            finish();
        }else {
            showToast("保存成功", Toast.LENGTH_SHORT);

            Intent intent = new Intent().putExtra(ARG_OUT_CONTENT, editText.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * For 12 typed characters with a limit of 200, the counter reads "12/200".
     */
    private void showNumber() {
        int number = editText.getText().length();
        textViewLimit.setText(number + "/" + maxNumber);
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * First sets isneedaudit "0" and status "1" as defaults. The language and service titles
     * override isneedaudit with "1". The entity is then posted as "ddatauditing" to the duser
     * endpoint, and the screen stays open until the server reply and the IM login both succeed.
     */
    public void commit(){
        if (mUserEntityInfo == null){
            ToastUtils.makeTextOnceShow(this, "认证信息获取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mUserEntityInfo.setIsneedaudit("0");
        mUserEntityInfo.setStatus("1");
        if("我的简介".equals(title)){
            mUserEntityInfo.setInformation(editText.getText().toString());
        }
        if("我的擅长".equals(title)){
            mUserEntityInfo.setGoodAtInfo(editText.getText().toString());
            // GoodAt is sent as entity codes, not positions. The result intent in onSuccess
            // carries positions instead.
            mUserEntityInfo.setGoodAt(getLaybeGoodAtlSelect());
        }
        if("选择擅长语言".equals(title)){
            mUserEntityInfo.setIsneedaudit("1");
            mUserEntityInfo.setLanguage(getLaybelSelect());
        }
        if("选择服务".equals(title)){
            mUserEntityInfo.setIsneedaudit("1");
            mUserEntityInfo.setServiceType(getLaybelSelect());
        }
        String url = Config.getServerUrlPrefix() + "app/v1/duser";
        final String METHOD = "ddatauditing";
        httpPost(url, METHOD, mUserEntityInfo,
                UserEntityInfo.class, new HttpResponseHandler<ResponseParams<UserEntityInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingView();
                        // Disables the save button while the request runs so it cannot be
                        // submitted twice. onFinish enables it again.
                        setTextRightClickble(false);
                        getTextViewRight().setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        hideLoadingView();
                        getTextViewRight().setClickable(true);
                        setTextRightClickble(true);
                    }

                    @Override
                    public void onSuccess(String rawJsonData,
                                          ResponseParams<UserEntityInfo> response) {
                        super.onSuccess(rawJsonData, response);
                        // Only code "000" counts as success. Any other code shows the server
                        // message and leaves the screen open for another try.
                        if ("000".equals(response.getCode())) {
                            final UserEntity userEntity = CacheManager.getInstance().getLoginUser();
                            final String token = PrefUtils.getString(EditTextActivity.this, "sp_token");
                            // Logs into IM again with the name from the submitted entity. The
                            // result is set and the screen closed only in this callback's
                            // onSuccess.
                            IMChatManager.getInstance().login(userEntity.getUserid(), mUserEntityInfo.getName(), userEntity.getUid(), token, new IMCallBack() {
                                @Override
                                public void onSuccess() {
                                    showToast("保存成功", Toast.LENGTH_SHORT);
                                    Intent intent = new Intent();
                                    // "我的擅长" returns two extras: the free text under ARG_OUT_INFO
                                    // and the selected positions under ARG_OUT_CONTENT. The other
                                    // titles return the text alone.
                                    if ("我的擅长".equals(title)){
                                        intent.putExtra(ARG_OUT_INFO,editText.getText().toString());
                                        intent.putExtra(ARG_OUT_CONTENT,getLaybelSelect());
                                    }else {
                                        intent.putExtra(ARG_OUT_CONTENT,editText.getText().toString());
                                    }
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    // On IM failure the server already holds the change, but the
                                    // screen stays open and no result is set.
                                    showToast(getResources().getString(R.string.server_error_msg), Toast.LENGTH_SHORT);
                                }
                            });

                        } else {
                            showToast(response.getMsg(), Toast.LENGTH_SHORT);
                        }

                    }
                });
    }

    /**
     * Replaces goodAtMap with the downloaded list, keyed by position as a string ("0", "1", …),
     * and then rebuilds the tags. A null or empty response leaves the previous map and tags as
     * they were.
     */
    private void laodGoodAtList(){

        showLoadingView();
        addSubscription(UserDao.goodatlist().subscribe(new ResonseObserver<List<GoodAtEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<GoodAtEntity> goodAtEntitys) {
                hideLoadingView();
                if(goodAtEntitys == null || goodAtEntitys.isEmpty()){
                    return;
                }
                LabelUitl.goodAtMap.clear();
                for (int i = 0; i < goodAtEntitys.size(); i++) {
                    // getLaybeGoodAtlSelect looks up each selected tag position under this same
                    // string key to find its code.
                    LabelUitl.goodAtMap.put(i + "", goodAtEntitys.get(i));
                }
                setLaybelAdapterData();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
            }
        }));

    }

    private void setTextRightClickble(boolean click){
        getTextViewRight().setClickable(click);
    }

    /**
     * 设置标签
     */
    private void initLaybelView() {
        // The adapter keeps a reference to mLaybelList. setLaybelAdapterData reads title and
        // mUserEntityInfo, so initParam must already have set them.
        tagFlowLayout = ((TagFlowLayout)findViewById(R.id.flow_root));
        laybelAdapter = new LaybelAdapter(mLaybelList,tagFlowLayout);
        tagFlowLayout.setAdapter(laybelAdapter);
        setLaybelAdapterData();
    }

    private void showviewByTitle(){
        // Hidden by default. Only the "我的擅长" branch shows the tip.
        flow_tip.setVisibility(View.GONE);
        if (title.equals("我的擅长")){
            //擅长显示文本输入控件
            textInputLayout.setVisibility(View.VISIBLE);
            textViewLimit.setVisibility(View.VISIBLE);
            //擅长有标签序列
            tagFlowLayout.setVisibility(View.VISIBLE);
            flow_tip.setVisibility(View.VISIBLE);
        }else if (title.equals("选择擅长语言")||title.equals("选择服务")){
            //隐藏文本输入控件
            textInputLayout.setVisibility(View.GONE);
            textViewLimit.setVisibility(View.GONE);
            //显示标签序列
            tagFlowLayout.setVisibility(View.VISIBLE);
        }else {
            textInputLayout.setVisibility(View.VISIBLE);
            textViewLimit.setVisibility(View.VISIBLE);
            //隐藏标签序列
            tagFlowLayout.setVisibility(View.GONE);
        }


    }

    /**
     * 根据标题填充标签数据并标记已选中的标签
     */
    private void setLaybelAdapterData(){
        // Labels are added in the map's iteration order. Stored selections are read as integer
        // positions into that order.
        mLaybelList.clear();
        if(title.equals("我的擅长")){
            Iterator<Map.Entry<String, GoodAtEntity>> iterator = LabelUitl.goodAtMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String, GoodAtEntity> next = iterator.next();
                mLaybelList.add(next.getValue().getType());
            }

            if (mUserEntityInfo!=null){
                ArrayList<String> goodats = mUserEntityInfo.getGoodAt();
                if (goodats!=null&&!goodats.isEmpty()){
                    HashSet<Integer> select = new HashSet<>();
                    // A non-numeric entry stops parsing at that point. The positions parsed before
                    // it stay selected and the rest are dropped.
                    try{
                        for (String index:goodats){
                            int i=Integer.parseInt(index);
                            select.add(i);
                        }

                    }catch (Exception e){

                    }
                    laybelAdapter.setSelectedList(select);
                }

            }


            // Good-at labels are laid out in 2 columns; language and service labels use 3.
            laybelAdapter.setColumn(2);
        }else if (title.equals("选择擅长语言")){
            Iterator<Map.Entry<String, String>> iterator = LabelUitl.LaunageMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                mLaybelList.add(next.getValue());
            }
            if (mUserEntityInfo!=null) {
                List<String> launages= mUserEntityInfo.getLanguage();
                if (launages!=null&&!launages.isEmpty()){
                    HashSet<Integer> select = new HashSet<>();
                    try {
                        for (String index:launages){
                            int i=Integer.parseInt(index);
                            select.add(i);
                        }

                    }catch(Exception e){

                    }
                    laybelAdapter.setSelectedList(select);
                }
            }
            laybelAdapter.setColumn(3);
        }else if (title.equals("选择服务")){
            Iterator<Map.Entry<String, String>> iterator = LabelUitl.serviceTypeMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                mLaybelList.add(next.getValue());
            }
            if (mUserEntityInfo!=null) {
                List<String> launages= mUserEntityInfo.getServiceType();
                if (launages!=null&&!launages.isEmpty()){
                    HashSet<Integer> select = new HashSet<>();
                    try {
                        for (String index:launages){
                            int i=Integer.parseInt(index);
                            select.add(i);
                        }

                    }catch(Exception e){

                    }
                    laybelAdapter.setSelectedList(select);
                }
            }
            laybelAdapter.setColumn(3);
        }
        // Passed to the adapter after the preselection set, so the redraw shows the selected tags.
        laybelAdapter.setData(mLaybelList);
    }

    /**
     * 从TagFlowLayout获取选中标签对应的擅长编码
     */
    private ArrayList<String> getLaybeGoodAtlSelect(){
        // Maps each selected position to its entity's code. For example, selection {0,2} yields
        // the codes stored under "0" and "2" in goodAtMap.
        Set<Integer> selectedList = tagFlowLayout.getSelectedList();
        ArrayList<String> selectList = new ArrayList<>();
        for (Integer index:selectedList){
            GoodAtEntity goodAtEntity = LabelUitl.goodAtMap.get(index + "");
            String code = goodAtEntity.getCode();
            selectList.add(code);
        }
        return selectList;

    }

    /**
     * 从TagFlowLayout获取选中标签的下标
     */
    private ArrayList<String> getLaybelSelect(){
        // Turns selection {1,3} into ["1","3"], in the set's iteration order.
        Set<Integer> selectedList = tagFlowLayout.getSelectedList();
        ArrayList<String> selectList = new ArrayList<>();
        for (Integer index:selectedList){
            selectList.add(index+"");
        }
        return selectList;

    }


    /**
     * 编辑认证信息时启动，保存时提交到服务器
     */
    public static Intent getStartIntentToIdentify(Context context, String title, int maxNumber, String content, UserEntityInfo userEntityInfo) {
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("fromwhere", FROM_DOCTOR_IDENTIFY);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_MAX_NUMBER, maxNumber);
        intent.putExtra(ARG_CONTENT, content);
        intent.putExtra(ARG_ENTITY, userEntityInfo);
        return intent;
    }

    /**
     * 选择标签时启动，保存时直接返回选中的标签
     */
    public static Intent getStartIntentToIdentify(Context context,String title, UserEntityInfo userEntityInfo) {
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("fromwhere", FROM_USERINFO_IDENTIFY);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_ENTITY, userEntityInfo);
        return intent;
    }

}
