/*
 * Drives a doctor-side sign-up form through server checks in a fixed order: an 11-digit phone
 * number that passes StringUtils.isPhone is checked for availability, which unlocks the code
 * button. Sending the SMS code starts a 60-second countdown. A six-character code is then
 * validated by the server, which sets trueCode. The password watcher enables the register button
 * only when trueCode holds and the password is over five characters. Editing the code clears the
 * password and resets trueCode, so the steps must be repeated in that order. A successful
 * registration stores the returned token and ids in the cache, the login helper and preferences,
 * then opens the success screen.
 */
package com.peldenia.lawyer.pages.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.entities.GetSmsValidatorReqEntity;
import com.peldenia.lawyer.entities.UserEntity;
import com.peldenia.lawyer.entities.base.EmptyEntity;
import com.peldenia.lawyer.entities.rigister.NewRegisterEntity;
import com.peldenia.lawyer.entities.rigister.PhoneCodeHaveRegister;
import com.peldenia.lawyer.entities.rigister.PhoneHaveRegister;
import com.peldenia.lawyer.pages.login.LoginActivity;
import com.peldenia.lawyer.pages.login.LoginHelper;
import com.peldenia.lawyer.pages.login.RegistMZXYActivity;
import com.peldenia.lawyer.utils.MD5Util;

import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.AppUtils;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.PrefUtils;
import dt.peldenia.com.basemodule.util.StringUtils;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 注册界面
 */
public class NewRegisterActivity extends BaseActionBarActivity {

    /**
     * Appended to "tel:" by toCall; it only prefills the system dialer, no call is placed.
     */
    private static final String TEL = "4000000000";

    /**
     * Each holder shows the error text over its input; phoneNumberHolder also carries the
     * empty-field hint set by phoneNumberWatcher.
     */
    private TextInputLayout phoneNumberHolder, codeHolder, passwordHolder;

    // 验证码发送按钮
    private Button getCode;

    //注册
    private Button register;

    //协议
    private TextView agreement;

    // 输入手机号码
    private AppCompatEditText inputPhoneNumber;

    // 输入验证码
    private AppCompatEditText inputCodeNumber;

    // 输入密码
    private AppCompatEditText inputPassWord;

    //是否接受协议
    private CheckBox agreementCheckBox;

    // 电话号码长度
    private static final int PHONE_NUMBER = 11;

    // 验证码长度
    private static final int CODE_NUMBER = 6;

    /**
     * Upper bound applied through a LengthFilter; the lower bound of six characters is checked
     * separately in passWordWatcher with length > 5.
     */
    private static final int PASS_WORD_NUMBER= 20;

    /**
     * Mirrors the register button's enabled state as last computed by passWordWatcher.
     */
    private boolean couldRegister=false;
    /**
     * Becomes true only when the server answers validateresult 1; every edit of the code field
     * sets it back to false.
     */
    private boolean trueCode=false;

    // 内部倒计时类，用于重新获取验证码
    class MyCount extends CountDownTimer {
        /**
         * Started with 60000 ms and a 1000 ms interval, so onTick runs about once a second and
         * onFinish after one minute.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 如果计时器正常结束，则执行此代码
            setButtonClickable(getCode, true);
            // setButtonClickable enables the button and paints it, then resetVerificationBtn
            // repaints it with the theme color and restores the label, so the final background is
            // the theme color.
            resetVerificationBtn();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setButtonClickable(getCode, false);
            // Integer division drops the fraction, e.g. 42700 ms left gives 42 in the label.
            getCode.setText(String.format("%s秒后重新获取", String.valueOf(millisUntilFinished / 1000)));
        }
    }

    private TextView phone;
    private TextView login;
    private MyCount myCount;
    private LoginHelper loginHelper;

    @Override
    protected View setMyContentView() {
        View view = getLayoutInflater().inflate(R.layout.register_new_activity, null);
        return view;
    }

    @Override
    protected void initView() {
        // All three inputs are length-capped and watched here; the two action buttons start
        // disabled and are only enabled later by server answers and the password watcher.
        super.initView();
        setMyActionBarTitle("注册");
        inputPhoneNumber = (AppCompatEditText) findViewById(R.id.phone_number);
        inputCodeNumber = (AppCompatEditText) findViewById(R.id.code_number);
        inputPassWord = (AppCompatEditText) findViewById(R.id.pass_word);

        getCode = (Button) findViewById(R.id.get_code);
        register = (Button) findViewById(R.id.register);
        agreement = (TextView) findViewById(R.id.agreement);

        agreementCheckBox = (CheckBox) findViewById(R.id.agree_check_box);

        phoneNumberHolder = (TextInputLayout) findViewById(R.id.input_phone_number_holder);
        codeHolder = (TextInputLayout) findViewById(R.id.code_holder);
        passwordHolder = (TextInputLayout) findViewById(R.id.pass_word_holder);
        phone = (TextView) findViewById(R.id.phone);
        login = (TextView) findViewById(R.id.login);

        // 设置获取焦点和显示软键盘
        inputPhoneNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFocus(inputPhoneNumber);
            }
        }, 500);

        // The filters cut typed or pasted text at 11, 6 and 20 characters, so the watchers see at
        // most these lengths.
        inputPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_NUMBER)});
        inputCodeNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_NUMBER)});
        inputPassWord.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASS_WORD_NUMBER)});

        getCode.setOnClickListener(getCodeListener);
        agreement.setOnClickListener(toAgreement);
        login.setOnClickListener(toLogin);
        inputCodeNumber.addTextChangedListener(getCodeWatcher);
        inputPhoneNumber.addTextChangedListener(phoneNumberWatcher);
        inputPassWord.addTextChangedListener(passWordWatcher);
        register.setOnClickListener(registerListener);
        phone.setOnClickListener(toCall);
        setButtonClickable(getCode, false);
        setButtonClickable(register, false);
        // Kept for the success path of registration, where it receives the new UserEntity.
        loginHelper = new LoginHelper(this, TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myCount stays null until a code has been sent successfully; cancelling stops further
        // ticks touching the button after the screen is gone.
        if (myCount != null) {
            myCount.cancel();
        }
    }

    /**
     * 请求获取验证码
     */
    private void getVerficationCode() {
        // Clearing the code field fires getCodeWatcher, which resets trueCode, clears the password
        // and so disables register before a new code arrives.
        inputCodeNumber.setText("");
        String phone = inputPhoneNumber.getText().toString();
        // Request body holds the phone text plus fixed purpose "register" and client type
        // "doctor".
        GetSmsValidatorReqEntity getSmsValidatorReqEntity = new GetSmsValidatorReqEntity(phone, "register", "doctor");
        Type typeEntity = new TypeToken<EmptyEntity>() {
        }.getType();
        String url = Config.getServerUrlPrefix() + "/app/sms";
        httpPost(url, "smsvalidator", getSmsValidatorReqEntity, typeEntity, new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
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
            public void onSuccess(ResponseParams<EmptyEntity> data) {
                super.onSuccess(data);
                // "000" is the server's success code throughout this screen.
                if ("000".equals(data.getCode())) {
                    inputCodeNumber.requestFocus();
                    showToast("验证码已发送到您的号码上，请注意查看", Toast.LENGTH_SHORT);
                    // 在指定的时间内重新获取
                    myCount = new MyCount(60000, 1000);
                    myCount.start();
                    // onTick also disables the button, but this keeps it from taking clicks before
                    // the first tick.
                    getCode.setClickable(false);
                } else {
                    // Only five-character error codes are logged and reported; any other non-"000"
                    // code ends silently.
                    if (data.getCode().length()==5) {
                        Log.e(TAG, "RegisterActivity handleCaptchaResult server error:[" + data.getData() + "]," + data.getMsg());
                        showToast(getResources().getString(R.string.server_error_msg), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                showToast("访问服务器异常！请稍后再试！", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The loading view shown here is hidden by the response handler in both its success and
     * failure callbacks.
     */
    private void verifyPhoneHaveRegister(String phoneNumber) {
        showLoadingView();
        String url = Config.getServerUrlPrefix() + "app/v1/user";
        HashMap<String, String> hashMap = new HashMap<>();
        Type listType = new TypeToken<PhoneHaveRegister>() {
        }.getType();
        hashMap.put("uid", phoneNumber);
        hashMap.put("ctype", "doctor");
        httpPost(url, "cellphoneisavailable", hashMap, listType, response);

    }

    /**
     * Reads the phone field at call time, so the code is validated against whatever number is
     * currently typed.
     */
    private void verifyCodeIsOk(String code) {
        String phone = inputPhoneNumber.getText().toString();
        showLoadingView();
        String url = Config.getServerUrlPrefix() + "app/sms";
        HashMap<String, String> hashMap = new HashMap<>();
        Type listType = new TypeToken<PhoneCodeHaveRegister>() {
        }.getType();
        hashMap.put("uid", phone);
        hashMap.put("vcode", code);
        hashMap.put("type", "register");
        hashMap.put("ctype", "doctor");
        httpPost(url, "smsvcodevalidate", hashMap, listType, responseVerCode);
    }

    /**
     * Handles the code check: validateresult 0 means wrong, 1 correct and 2 expired; any other
     * value just clears the error and leaves trueCode false as set by the watcher.
     */
    private HttpResponseHandler<ResponseParams<PhoneCodeHaveRegister>> responseVerCode = new HttpResponseHandler<ResponseParams<PhoneCodeHaveRegister>>() {
        @Override
        public void onSuccess(String code, ResponseParams<PhoneCodeHaveRegister> response) {
            super.onSuccess(code, response);
            LogDebug.d(">>>" + response);
            hideLoadingView();
            if ("000".equals(response.getCode())) {
                // Drops the previous message before one of the branches below sets a new one.
                codeHolder.setError(null);
                if (response.getObj().validateresult == 0) {
                    codeHolder.setErrorEnabled(true);
                    codeHolder.setError("验证码不正确");
                    setEditError(inputCodeNumber);
                } else if (response.getObj().validateresult == 1) {
                    codeHolder.setErrorEnabled(false);
                    trueCode=true;
                    resetEditError(inputCodeNumber);
                    // The password typed while the check ran now counts.
                    passWordWatcher.onTextChanged(inputPassWord.getText(), 0, 0, 0);
                } else if (response.getObj().validateresult == 2) {
                    codeHolder.setErrorEnabled(true);
                    codeHolder.setError("验证码失效");
                    setEditError(inputCodeNumber);
                }
            } else {
                ToastUtils.makeText(getBaseContext(), response.getMsg());
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            hideLoadingView();
        }
    };

    // 判断电话号码是否已经注册的网络请求
    private HttpResponseHandler<ResponseParams<PhoneHaveRegister>> response = new HttpResponseHandler<ResponseParams<PhoneHaveRegister>>() {
        // isavailable 0 means the number is taken and keeps the code button disabled; any other
        // value enables it.
        @Override
        public void onSuccess(String code, ResponseParams<PhoneHaveRegister> response) {
            super.onSuccess(code, response);
            LogDebug.d(">>>" + response);
            hideLoadingView();
            if ("000".equals(response.getCode())) {
                // Clearing the code here runs getCodeWatcher, so a code confirmed for an earlier
                // number cannot carry over to this one.
                inputCodeNumber.setText("");
                phoneNumberHolder.setError(null);
                // 判断该电话号码是否可用
                if (response.getObj().isavailable == 0) {
                    phoneNumberHolder.setErrorEnabled(true);
                    phoneNumberHolder.setError("该手机号已经注册过了");
                    setEditError(inputPhoneNumber);
                    setButtonClickable(getCode, false);
                } else {
                    resetEditError(inputPhoneNumber);
                    phoneNumberHolder.setErrorEnabled(false);
                    inputPhoneNumber.setHint("");
                    setButtonClickable(getCode, true);
                }
            } else {
                ToastUtils.makeText(getBaseContext(), response.getMsg());
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            hideLoadingView();
        }
    };

    // 注册
    private View.OnClickListener registerListener = new View.OnClickListener() {
        // The button is only enabled when couldRegister holds; the agreement checkbox is checked
        // here, at click time.
        @Override
        public void onClick(View v) {
            if (!agreementCheckBox.isChecked()) {
                ToastUtils.makeText(NewRegisterActivity.this, "请阅读同意用户协议");
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", inputPhoneNumber.getText().toString());
                params.put("vcode", inputCodeNumber.getText().toString());
                // The password leaves the device as the uppercased MD5 hex from MD5Util, not as
                // typed text.
                params.put("pwd", MD5Util.MD5(inputPassWord.getText().toString()).toUpperCase());
                params.put("ctype", "a");
                params.put("cidentifier","doctor");
                params.put("cversion", AppUtils.getAndroidDes(NewRegisterActivity.this));
                httpPost(Config.getServerUrlPrefix() + "app/v1/duser", "dregisterpwd", params, new TypeToken<NewRegisterEntity>() {
                }.getType(), new HttpResponseHandler<ResponseParams<NewRegisterEntity>>() {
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
                    public void onSuccess(String code, ResponseParams<NewRegisterEntity> response) {
                        super.onSuccess(code, response);
                        // Unlike the other handlers, success is judged on the code argument of
                        // this overload rather than response.getCode().
                        if ("000".equals(code)) {
                            // Copies the registration result into a UserEntity; the server's
                            // doctornum field is stored as doctornumber.
                            UserEntity userEntity = new UserEntity();
                            userEntity.setUid(response.getObj().getUid());
                            userEntity.setToken(response.getObj().getToken());
                            userEntity.setLogintime(response.getObj().getLogintime());
                            userEntity.setStatus(response.getObj().getStatus());
                            userEntity.setUserid(response.getObj().getUserid());
                            userEntity.setDoctornumber(response.getObj().getDoctornum());

                            //将用户相关信息设置到DocMainInfoEntity并存到缓存中
                            DocMainInfoEntity info = new DocMainInfoEntity();
                            info.setUid(response.getObj().getUid());
                            info.setStatus(response.getObj().getStatus());
                            info.setUserid(response.getObj().getUserid());
                            // The token is handed to the cache together with the slimmer
                            // DocMainInfoEntity.
                            CacheManager.getInstance().setDocMainInfo(info, response.getObj().getToken());

                            loginHelper.setLoginInfo(userEntity);
                            TokenMannger tokenMannger = TokenMannger.getInstance(getApplicationContext());
                            // Phone and token come from the server's answer, not from the input
                            // field.
                            tokenMannger.setPhone(userEntity.getUid());
                            tokenMannger.setToken(userEntity.getToken());
                            //保存登陆的账号,方便下次直接登陆
                            String uid = inputPhoneNumber.getText().toString();
                            String pwd = inputPassWord.getText().toString();
                            // These preference entries take the typed phone and MD5(pwd) without
                            // uppercasing, so the stored form differs from the one sent above.
                            PrefUtils.putString(getBaseContext(), "sp_uid", uid);
                            PrefUtils.putString(getBaseContext(), "sp_password", MD5Util.MD5(pwd));

                            ToastUtils.makeText(NewRegisterActivity.this, "注册成功");
                            // finish() removes this screen, so Back from the success screen does
                            // not return to the filled form.
                            NewRegisterSuccessActivity.startActivity(NewRegisterActivity.this, response.getObj().getUserid());
                            finish();
                        } else {
                            ToastUtils.makeText(NewRegisterActivity.this, response.getMsg());
                        }
                    }
                });
            }

        }
    };

    // 查看协议
    private View.OnClickListener toAgreement = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent startIntent = new Intent(NewRegisterActivity.this, RegistMZXYActivity.class);
            startActivity(startIntent);
        }
    };

    private View.OnClickListener toLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent startIntent = new Intent(NewRegisterActivity.this, LoginActivity.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startIntent);
        }
    };

    // 获取验证码的按钮事件
    private final View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getVerficationCode();
        }
    };

    /**
     * Recomputes couldRegister on every password change and also when called directly after a
     * correct code, e.g. "abc123" (6 chars) enables register once trueCode is true, "abc12"
     * disables it.
     */
    private TextWatcher passWordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String passWord = s.toString();
            if (passWord.length()>5&&trueCode){
                couldRegister=true;
            }else{
                couldRegister=false;
            }
            setButtonClickable(register,couldRegister);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Any change invalidates a confirmed code; only a content of exactly CODE_NUMBER characters
     * triggers a server check.
     */
    private TextWatcher getCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 验证码改变后需重新校验
            trueCode=false;
            // Clearing the password runs passWordWatcher, which with trueCode now false disables
            // register.
            inputPassWord.setText("");
            String content = s.toString();
            resetEditError(inputCodeNumber);
            // Replacing one digit of a full six-character code counts as a new change, so it sends
            // another validation request.
            if (content.length() == CODE_NUMBER) {
                verifyCodeIsOk(content);
            }else{
                setButtonClickable(register,false);
                codeHolder.setErrorEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * resolveActivity returns null when no installed app handles ACTION_DIAL; then only a log line
     * is written.
     */
    private View.OnClickListener toCall = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 打开拨号界面
            Uri uri = Uri.parse("tel:" + TEL);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                LogDebug.e("拨打电话的Activity不存在");
            }
        }
    };

    /**
     * Splits by length: 0 restores the hint, 1 to 10 clears errors and disables the code button,
     * 11 checks the format and asks the server, longer shows a length error.
     */
    private TextWatcher phoneNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();
            inputPhoneNumber.setHint("");
            phoneNumberHolder.setHint("");
            if (content.length() == 0) {
                phoneNumberHolder.setHint("请输入手机号码");
                resetEditError(inputPhoneNumber);
            } else if (content.length() < PHONE_NUMBER && content.length() > 0) {
                phoneNumberHolder.setErrorEnabled(false);
                resetEditError(inputPhoneNumber);
                setButtonClickable(getCode, false);
            } else if (content.length() == PHONE_NUMBER) {
                if (StringUtils.isPhone(content)) {
                    // The availability request is sent before the countdown is cancelled; the
                    // button is enabled again only by the server's answer.
                    verifyPhoneHaveRegister(content);
                    if (myCount != null) {
                        myCount.cancel();
                    }
                    // Restores label and clickable flag after a running countdown; it does not
                    // change the enabled state set by setButtonClickable.
                    resetVerificationBtn();
                } else {
                    phoneNumberHolder.setErrorEnabled(true);
                    phoneNumberHolder.setError("请输入正确的11位手机号码");
                    setEditError(inputPhoneNumber);
                }
            } else {
                phoneNumberHolder.setErrorEnabled(true);
                phoneNumberHolder.setError("请输入11位手机号码");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Focus and touch-mode focus are set before showSoftInput, since the keyboard opens for the
     * focused view.
     */
    private void setFocus(EditText edit_phone_no) {
        edit_phone_no.setFocusableInTouchMode(true);
        edit_phone_no.requestFocus();
        // 设置显示软键盘
        InputMethodManager inputManager = (InputMethodManager) edit_phone_no.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_phone_no, 0);
    }

    /**
     * Used when a countdown ends or a new number is entered, to bring back the original label and
     * theme color.
     */
    private void resetVerificationBtn() {
        getCode.setBackgroundColor(getResources().getColor(R.color.theme_color));
        getCode.setText("获取验证码");
        getCode.setClickable(true);
    }

    // 设置按钮是否可以点击
    private void setButtonClickable(Button button, boolean mode) {
        // Enabled state and background color always change together, so the color shows whether
        // the button takes clicks.
        if (mode) {
            button.setEnabled(true);
            button.setBackgroundColor(Color.parseColor("#007aff"));
        } else {
            button.setEnabled(false);
            button.setBackgroundColor(Color.parseColor("#e9e9e9"));
        }
    }

    //将输入框设置为红色
    private void setEditError(AppCompatEditText editText) {
        // Tints the field's underline with the red color resource to flag a rejected value.
        editText.setSupportBackgroundTintList(getResources().getColorStateList(R.color.red));
    }

    private void resetEditError(AppCompatEditText editText) {
        // Puts back the theme color tint that setEditError replaced.
        editText.setSupportBackgroundTintList(getResources().getColorStateList(R.color.theme_color));
    }
}
