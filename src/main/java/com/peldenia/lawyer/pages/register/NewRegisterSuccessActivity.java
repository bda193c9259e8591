/*
 * Runs a profile form that is shown right after registration or opened later to edit an existing
 * profile. startActivity opens it in registration mode with a user id, while getModifyDataIntent
 * opens it in edit mode, where initView loads the saved profile from the server. Choices made in
 * other screens come back through onActivityResult: language and service label lists, city,
 * hospital, title and department through their dispatchers, and the avatar through pick or camera
 * followed by a crop. The save button uploads a new avatar first if there is one, then posts
 * userEntityInfo. On success, registration mode logs into IM and opens MainActivity, while edit
 * mode sets a result and finishes. The string fields are shared state: text watchers, result
 * handlers and the loaded profile all write them, and the save request reads them.
 */
package com.peldenia.lawyer.pages.register;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.leley.activityresult.ActivityCompatStarter;
import com.leley.activityresult.ActivityResultDispatcher;
import com.leley.activityresult.IActivityResultReceiver;
import com.leley.android.library.fresco.BucketType;
import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.network.IMCallBack;
import com.peldenia.http.FileUploadTask;
import com.peldenia.http.HttpRequest;
import com.peldenia.http.entity.UploadResponse;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.lawyer.entities.Department;
import com.peldenia.lawyer.entities.Hospital;
import com.peldenia.lawyer.entities.ProfessionalTitle;
import com.peldenia.lawyer.entities.UserEntityInfo;
import com.peldenia.lawyer.entities.rigister.DataUditingEntity;
import com.peldenia.lawyer.pages.MainActivity;
import com.peldenia.lawyer.pages.doctor.SelectCityActivity;
import com.peldenia.lawyer.pages.home.EditTextActivity;
import com.peldenia.lawyer.pages.login.ProfessionalTitleActivity;
import com.peldenia.lawyer.utils.LabelUitl;
import com.peldenia.lawyer.widgets.image.AsyncCircleImageView;
import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.StorageUtil;
import com.soundcloud.android.crop.Crop;

import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

/**
 * 注册成功页面，可用个人资料填写
 */
public class NewRegisterSuccessActivity extends BaseActionBarActivity {

    /**
     * Intent extra key for the user id; initParam reads it and imLogin passes it to the IM login.
     */
    private static final String ARG_USER_ID = "ARG_USER_ID";
    /**
     * Request codes for the three ActivityResultDispatchers; onActivityResult forwards each code
     * to the dispatcher built with it.
     */
    private static final int GET_HOSPITAL = 0x01;
    private static final int GET_TITLE = 0x02;
    private static final int GET_DEPT = 0x03;
    /**
     * The city picker result carries the extras "cid" and "city".
     */
    private static final int REQUEST_CITY = 0x1010;

    private EditText doctorName;
    private EditText doctorHospital;
    private EditText doctorTitle;
    private TextView doctorDept;
    private TextView region_type;
    private TextView service_type;

    /**
     * Server-side name of the avatar, taken from the upload response or the loaded profile and
     * sent as headphoto.
     */
    private String photoUrl;
    /**
     * Kept current by nameWatcher, read again from the EditText before posting, and used as the IM
     * display name.
     */
    private String doctorNameString;
    private String hospitalName;
    private String titleName;
    private String deptId;
    private String deptName;
    /**
     * Compared against a newly picked hospital to decide whether the department must be cleared.
     */
    private String hospitalId;
    private String titleId;
    private String doctorTitleString;
    private String userId;

    private ViewGroup service_type_layout;
    private ViewGroup region_layout;
    private ViewGroup hospitalLayout;
    private ViewGroup deptLayout;
    private ViewGroup titleLayout;
    private AsyncCircleImageView headPhoto;
    private ViewGroup nameLayout;

    /**
     * Maximum number of characters the name field accepts through its LengthFilter.
     */
    private static final int NAME_LENGTH = 8;

    /**
     * Local path of the avatar image, shared by the camera, crop and upload steps; an empty string
     * means there is no new avatar, so saving skips the upload.
     */
    private String avatarFilePath = "";

    private static final int SIZE_AVATAR = 200;
    /**
     * Gallery and camera results feed the crop step; service and language results are label key
     * lists returned by EditTextActivity.
     */
    private static final int REQ_GALLERY = 1005;
    private static final int REQ_CAMERA = 1006;
    private static final int REQ_SERVICE=1007;
    private static final int REQ_LANGUAGE=1008;

    /**
     * Chooses the back-button prompt and whether a successful save leads to IM login or to finish;
     * initView sets it from the intent.
     */
    private boolean isRegister = false;
    /**
     * City id and name come from the city picker or the loaded profile and are sent as rowid and
     * city.
     */
    private String cid;
    private String cityName;
    /**
     * Copied from the loaded profile only to build the display text; the lists that get saved live
     * in userEntityInfo.
     */
    private List<String> language;
    private List<String> serviceType;

    /**
     * 获取职称信息的回调
     */
    private final ActivityResultDispatcher<ProfessionalTitle, Void, Void> professionalTitleActivityResultDispatcher =
            ProfessionalTitleActivity.RESULT_DISPATCHER_PROVIDER.provideResultDispatcher(GET_TITLE);
    /**
     * Stores both the title name and its id, then shows the name in the title field.
     */
    private final IActivityResultReceiver.SampleActivityResultReceiver<ProfessionalTitle, Void, Void> professionalTitleActivityResultReceiver =
            new IActivityResultReceiver.SampleActivityResultReceiver<ProfessionalTitle, Void, Void>() {
                @Override
                public void onResultOk(ProfessionalTitle result) {
                    titleName = result.getName();
                    titleId = result.getId();
                    setTextViewWithValue(doctorTitle, titleName);
                }

            };

    /**
     * 获取科室信息的回调
     */
    private final ActivityResultDispatcher<Department, Void, Void> departmentActivityResultDispatcher =
            DepartmentActivity.RESULT_DISPATCHER_PROVIDER.provideResultDispatcher(GET_DEPT);
    /**
     * Stores the department rid and name and shows the name in the department view.
     */
    private final IActivityResultReceiver.SampleActivityResultReceiver<Department, Void, Void> departmentActivityResultReceiver = new IActivityResultReceiver.SampleActivityResultReceiver<Department, Void, Void>() {
        @Override
        public void onResultOk(Department result) {
            deptId = result.getRid();
            deptName = result.getName();
            setTextViewWithValue(doctorDept, deptName);
        }
    };

    /**
     * 获取医院信息的回调
     */
    private final ActivityResultDispatcher<Hospital, Void, Void> hospitalActivityResultDispatcher =
            HospitalSelectActivity.RESULT_DISPATCHER_PROVIDER.provideResultDispatcher(GET_HOSPITAL);
    /**
     * Shows the hospital name in every case, but only changes the id and clears the department
     * when the hospital actually differs.
     */
    private final IActivityResultReceiver.SampleActivityResultReceiver<Hospital, Void, Void> hospitalActivityResultReceiver = new IActivityResultReceiver.SampleActivityResultReceiver<Hospital, Void,
            Void>() {
        @Override
        public void onResultOk(Hospital result) {
            hospitalName = result.getName();
            setTextViewWithValue(doctorHospital, hospitalName);
            //如果新选的医院和原来的不一样，则科室需要重新选择
            if (!String.valueOf(hospitalId).equals( result.getId())) {
                hospitalId = result.getId();
                deptId = "";
                deptName = "";
                setTextViewWithoutValue(doctorDept);
            }
        }
    };

    /**
     * Receives the IM login result, which is only started after a successful save in registration
     * mode.
     */
    private IMCallBack imCallBack = new IMCallBack() {

        @Override
        public void onSuccess() {
            // Opens MainActivity; this activity is not finished here.
            hideLoadingView();
            Intent intent = new Intent();
            intent.setClass(NewRegisterSuccessActivity.this, MainActivity.class);
            startActivity(intent);
        }

        @Override
        public void onProgress(int i) {
        }

        @Override
        public void onFailed(int i, String s) {
            // Because the callback can arrive after the screen is closing, the toast and loading
            // view are skipped in that case; the message has the form code:text, for example
            // 401:msg.
            if (!isFinishing()) {
                ToastUtils.makeText(getApplication(), i + ":" + s);
                hideLoadingView();
            }
        }
    };
    /**
     * Request body for the save. It is replaced by the server object when the profile loads,
     * handed to EditTextActivity for the service and language choosers, and receives the lists
     * those choosers return.
     */
    private UserEntityInfo userEntityInfo = new UserEntityInfo();

    /**
     * Field initializers run before this body, so the dispatchers and receivers already exist;
     * attaching the receivers here means they are set before any result can arrive.
     */
    public NewRegisterSuccessActivity() {
        professionalTitleActivityResultDispatcher.setReceiver(professionalTitleActivityResultReceiver);
        departmentActivityResultDispatcher.setReceiver(departmentActivityResultReceiver);
        hospitalActivityResultDispatcher.setReceiver(hospitalActivityResultReceiver);
    }

    /**
     * Registration entry point: marks the screen as registration mode and passes the user id
     * needed later for IM login.
     */
    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent();
        intent.setClass(context, NewRegisterSuccessActivity.class);
        intent.putExtra("isRegister", true);
        intent.putExtra(ARG_USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * Edit entry point: it carries no user id and returns the intent, so the caller can start it
     * for a result and read the doctorName, doctorTitle and other extras set on save.
     */
    public static Intent getModifyDataIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NewRegisterSuccessActivity.class);
        intent.putExtra("isRegister", false);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 72dp to pixels for this screen's density, for example 144 at density 2.0.
        dp72 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Null when the screen is opened through getModifyDataIntent.
        userId = getIntent().getStringExtra(ARG_USER_ID);
    }

    @Override
    protected View setMyContentView() {
        // Passes the root only for layout parameters; attachToRoot false means the view is
        // returned unattached.
        return getLayoutInflater().inflate(R.layout.new_register_success_activity, getMyRootView(), false);
    }

    @Override
    public void clickMyLeftView() {
        // In registration mode, leaving asks for confirmation. Confirming goes to
        // NewGuideActivity, and the other button only closes the dialog.
        if (isRegister) {
            showPromptDialog("提示", "注册已完成,是否放弃补充资料", "是的", "点错了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setClass(NewRegisterSuccessActivity.this, NewGuideActivity.class);
                    // CLEAR_TOP removes activities above an existing NewGuideActivity in the task,
                    // and finish closes this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hidePromptDialog();
                }
            }, true);
        } else {
            finish();
        }
    }

    /**
     * The photo picker for this code returns its paths in "extra_string_array_list".
     */
    private static final int REQUEST_CHOOSE_PHOTO = 10607;
    /**
     * Request code for the runtime camera permission; onRequestPermissionsResult routes it to
     * onCameraPermissionResult.
     */
    private static final int REQ_CAMERA_PERMISSION = 101;
    private int dp72;

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("个人资料");
        setMyTextViewRight("保存");
        service_type_layout = (ViewGroup) findViewById(R.id.service_type_layout);
        hospitalLayout = (ViewGroup) findViewById(R.id.hospital_layout);
        deptLayout = (ViewGroup) findViewById(R.id.department_layout);
        titleLayout = (ViewGroup) findViewById(R.id.title_layout);
        headPhoto = (AsyncCircleImageView) findViewById(R.id.head_image);
        nameLayout = (ViewGroup) findViewById(R.id.name_layout);
        doctorName = (EditText) findViewById(R.id.doctor_name);
        doctorHospital = (EditText) findViewById(R.id.hospital);
        doctorTitle = (EditText) findViewById(R.id.title);
        region_layout = (ViewGroup) findViewById(R.id.region_layout);
        region_type = (TextView) findViewById(R.id.region_type);
        doctorDept = (TextView) findViewById(R.id.department);
        service_type = (TextView) findViewById(R.id.service_type);
        // Input longer than NAME_LENGTH is cut to 8 characters, including pasted text.
        doctorName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(NAME_LENGTH)});
        // The watchers keep doctorNameString, hospitalName and titleName equal to what is typed or
        // set into the fields.
        doctorName.addTextChangedListener(nameWatcher);
        doctorHospital.addTextChangedListener(doctorHospitalWatcher);
        doctorTitle.addTextChangedListener(doctorTitleWatcher);

        // The department row opens the language chooser (REQ_LANGUAGE). Hospital and title rows
        // get no click listener here, so their text comes from typing or from the loaded profile.
        service_type_layout.setOnClickListener(choseServiceType);
        region_layout.setOnClickListener(choseRegion);
        deptLayout.setOnClickListener(chooseDept);
        headPhoto.setOnClickListener(setPhoto);
        nameLayout.setOnClickListener(nameClick);
        // A missing extra defaults to registration mode.
        isRegister = getIntent().getBooleanExtra("isRegister", true);
        if (!isRegister) {
            //不是注册过来的，需要从服务器获取数据
            getDataFromServer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the IM callback from IMChatManager once the screen is destroyed.
        IMChatManager.getInstance().unIMCallBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reads its own result format; the three dispatcher cases also receive cancelled
        // results and decide for themselves.
        switch (requestCode) {
            case REQ_LANGUAGE:
                if (resultCode == RESULT_OK) {
                    // A list of label keys; with RESULT_OK the code expects data to be present.
                    ArrayList<String> arrayList = (ArrayList<String>) data.getSerializableExtra("arg_out_content");
                    // Language labels are shown in the doctorDept view, the same view the loaded
                    // profile fills with languages.
                    setTextViewWithValue(doctorDept, getStringByLaybel(arrayList,REQ_LANGUAGE));
                    userEntityInfo.setLanguage(arrayList);
                }
                break;
            case REQ_SERVICE:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> arrayList = (ArrayList<String>) data.getSerializableExtra("arg_out_content");
                    setTextViewWithValue(service_type, getStringByLaybel(arrayList,REQ_SERVICE));
                    userEntityInfo.setServiceType(arrayList);
                }
                break;
            case GET_HOSPITAL:
                // The receiver's onResultOk runs only for an accepted result.
                hospitalActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);
                break;
            case GET_TITLE:
                professionalTitleActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);
                break;
            case GET_DEPT:
                departmentActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);
                break;
            case REQ_GALLERY:
                if (resultCode == RESULT_OK) {
                    String tempFilePath = "";
                    // Only the first picked path is used; an empty or missing list leaves
                    // tempFilePath empty and nothing happens.
                    ArrayList<String> wrapList = data.getStringArrayListExtra("DATA");
                    if (wrapList != null && wrapList.size() > 0) {
                        tempFilePath = wrapList.get(0);
                    }
                    if (!TextUtils.isEmpty(tempFilePath)) {
                        // The crop writes to a new temp file, so the picked original is not
                        // overwritten; avatarFilePath now points at that output.
                        avatarFilePath = StorageUtil.getTempCameraPicFile(NewRegisterSuccessActivity.this).getAbsolutePath();
                        new Crop(Uri.fromFile(new File(tempFilePath))).output(Uri.fromFile(new File(avatarFilePath))).asSquare().start
                                (this);
                    }
                }
                break;
            case REQ_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera already wrote to avatarFilePath, so the crop reads and writes the
                    // same file.
                    new Crop(Uri.fromFile(new File(avatarFilePath))).output(Uri.fromFile(new File(avatarFilePath))).asSquare().start(this);
                } else {
                    // On cancel, the camera's temp file is deleted and the path cleared, so a
                    // later save does not upload it.
                    File tempFile = new File(avatarFilePath);
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                    avatarFilePath = "";
                }
                break;
            case Crop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // Only a local preview is shown here; the upload waits until the user saves.
                    headPhoto.loadImageFromURL(BucketType.NONE, Uri.fromFile(new File(avatarFilePath)).toString(), 0);
                } else {
                    // A cancelled crop deletes its output and clears the path, whichever source
                    // started the crop.
                    File tempFile = new File(avatarFilePath);
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                    avatarFilePath = "";
                }
                break;
            case REQUEST_CHOOSE_PHOTO:
                // No resultCode check here; the presence of data and a non-empty list decides
                // whether to crop.
                if (data != null) {
                    ArrayList<String> pick = data.getStringArrayListExtra("extra_string_array_list");
                    if (pick != null && pick.size() != 0) {
                        String photo = pick.get(0);
                        // A null first entry means the pick failed, so a toast is shown and no
                        // crop starts.
                        if (photo == null) {
                            Toast.makeText(getBaseContext(), "图片选择失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Like the gallery case, the crop goes to a fresh temp file whose path
                            // becomes avatarFilePath.
                            File outFile = StorageUtil.getTempCameraPicFile(getApplicationContext());
                            avatarFilePath = outFile.getAbsolutePath();
                            new Crop(Uri.fromFile(new File(photo))).output(Uri.fromFile(outFile)).asSquare().start(NewRegisterSuccessActivity.this);
                        }
                    }
                }
                break;
            case REQUEST_CITY:
                // A cancelled picker returns null data, which leaves the city unchanged.
                if (null != data) {
                    cid = data.getStringExtra("cid");
                    cityName = data.getStringExtra("city");
                    setTextViewWithValue(region_type, cityName);
                }
                break;
        }
    }

    @Override
    public void clickMyTextViewRight() {
        super.clickMyTextViewRight();
        // Save always starts with the avatar step, which then chains into the profile post.
        uploadAvatarFile();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_CAMERA_PERMISSION:
                onCameraPermissionResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 获取相机权限的回调
     */
    private void onCameraPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQ_CAMERA_PERMISSION) {
            // Only the camera permission is requested under this code, so the first result is the
            // one that matters; an interrupted request has none.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.makeTextOnceShow(this, "Camera授权失败");
            } else {
                chooseFromCamera();
            }
        }
    }

    /**
     * An empty path posts the profile directly. A non-empty path posts only after the file is
     * uploaded, and a non-empty path to a missing file starts neither the upload nor the post.
     */
    private void uploadAvatarFile() {
        if (!TextUtils.isEmpty(avatarFilePath)) {
            File avatarFile = new File(avatarFilePath);
            if (avatarFile != null && avatarFile.isFile() && avatarFile.exists()) {
                HttpRequest.uploadAvatar(avatarFile, new FileUploadTask.ProgressImageListener() {

                    @Override
                    public void onPreExecute() {
                        showLoadingView();
                    }

                    @Override
                    public void onProgressUpdate(Integer progress) {

                    }

                    @Override
                    public void onSuccess(UploadResponse response) {
                        // The first returned name becomes photoUrl, and the profile post runs only
                        // after that, so headphoto carries the new avatar.
                        if (response != null && response.pname != null && response.pname.size() > 0) {
                            photoUrl = response.getPname().get(0);
                            uploadOtherInfoNew();
                        } else {
                            // Without a usable name the profile post is not made and the user
                            // stays on the screen.
                            showToast("头像上传失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showToast("头像上传失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinish() {
                        // The profile post's onStart shows the loading view again for its own
                        // request.
                        hideLoadingView();
                    }
                });
            }
        } else {
            uploadOtherInfoNew();
        }
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it asks for it and returns
     * false, and the camera is opened later by onCameraPermissionResult.
     */
    private boolean checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Posts the same fields as uploadOtherInfoNew, but as a string map with a DataUditingEntity
     * response type; fields that are still null, such as photoUrl when no avatar exists, go into
     * the map as null.
     */
    private void uploadOtherInfo() {
        doctorNameString = doctorName.getText().toString();
        // An empty name stops the save with a toast. A name of only spaces passes this check and
        // is then trimmed to "".
        if (TextUtils.isEmpty(doctorNameString)) {
            ToastUtils.makeText(this, "请输入名字");
        } else {
            String url = Config.getServerBaseUrl() + "/app/v1/duser";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("headphoto", photoUrl);
            // Every request sends isneedaudit "1" and status "0" as fixed values.
            hashMap.put("isneedaudit", "1");
            hashMap.put("name", doctorNameString.trim());
            hashMap.put("lawyerOffice", hospitalName);
            hashMap.put("title", titleName);
            hashMap.put("rowid", cid);
            hashMap.put("city", cityName);
            hashMap.put("status", "0");
            httpPost(url, "ddatauditing", hashMap, new TypeToken<DataUditingEntity>() {
                    }.getType(),
                    new HttpResponseHandler<ResponseParams<DataUditingEntity>>() {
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
                        public void onSuccess(String code, ResponseParams<DataUditingEntity> responseParams) {
                            super.onSuccess(code, responseParams);
                            // Only code "000" builds the result intent; any other code shows the
                            // server message and keeps the screen open.
                            if ("000".equals(code)) {
                                Intent intent = new Intent();
                                intent.putExtra("doctorName", doctorName.getText().toString());
                                intent.putExtra("doctorTitle", titleName);
                                intent.putExtra("doctorHospital", hospitalName);
                                intent.putExtra("doctorDept", deptName);
                                intent.putExtra("doctorPhoto", photoUrl);
                                setResult(RESULT_OK, intent);
                                if (isRegister) {
                                    imLogin();
                                } else {
                                    finish();
                                }
                            } else {
                                Toast.makeText(NewRegisterSuccessActivity.this, responseParams.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Writes the form values into userEntityInfo rather than a new object, so the language and
     * service lists and any loaded fields not touched here are sent too.
     */
    private void uploadOtherInfoNew() {
        doctorNameString = doctorName.getText().toString();
        if (TextUtils.isEmpty(doctorNameString)) {
            ToastUtils.makeText(this, "请输入名字");
        } else {
            String url = Config.getServerBaseUrl() + "/app/v1/duser";
            // getDataFromServer replaces userEntityInfo with the response object, which this check
            // guards against being null.
            if (userEntityInfo==null){
                userEntityInfo=new UserEntityInfo();
            }
            userEntityInfo.setHeadphoto(photoUrl);
            userEntityInfo.setIsneedaudit("1");
            userEntityInfo.setName(doctorNameString.trim());
            // The hospital text is saved under lawyerOffice.
            userEntityInfo.setLawyerOffice(hospitalName);
            userEntityInfo.setTitle(titleName);
            userEntityInfo.setRowid(cid);
            userEntityInfo.setCity(cityName);
            userEntityInfo.setStatus("0");
            // Same "ddatauditing" action as the map variant, with userEntityInfo as the body and
            // UserEntityInfo as the response type.
            httpPost(url, "ddatauditing", userEntityInfo, UserEntityInfo.class,
                    new HttpResponseHandler<ResponseParams<UserEntityInfo>>() {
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
                        public void onSuccess(String code, ResponseParams<UserEntityInfo> responseParams) {
                            super.onSuccess(code, responseParams);
                            if ("000".equals(code)) {
                                Intent intent = new Intent();
                                intent.putExtra("doctorName", doctorName.getText().toString());
                                intent.putExtra("doctorTitle", titleName);
                                intent.putExtra("doctorHospital", hospitalName);
                                intent.putExtra("doctorDept", deptName);
                                intent.putExtra("doctorPhoto", photoUrl);
                                setResult(RESULT_OK, intent);
                                // setResult runs before either branch, so an edit-mode caller
                                // receives the extras when finish follows.
                                if (isRegister) {
                                    imLogin();
                                } else {
                                    finish();
                                }
                            } else {
                                Toast.makeText(NewRegisterSuccessActivity.this, responseParams.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    /**
     * Phone and token come from TokenMannger, the id from the launch intent and the name from the
     * last save; the outcome reaches imCallBack.
     */
    private void imLogin() {
        TokenMannger tokenMannger = TokenMannger.getInstance(getApplicationContext());
        String phone = tokenMannger.getPhone();
        String token = tokenMannger.getToken();
        IMChatManager.getInstance().login(userId, doctorNameString, phone, token, imCallBack);
    }

    /**
     * Loads the saved profile with the "ddatauditinglist" action and no body. It shows no loading
     * view, and a code other than "000" leaves the form as it is.
     */
    private void getDataFromServer() {
        String url = Config.getServerBaseUrl() + "/app/v1/duser";
        httpPost(url, "ddatauditinglist", null, new TypeToken<UserEntityInfo>() {
                }.getType(),
                new HttpResponseHandler<ResponseParams<UserEntityInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(String code, ResponseParams<UserEntityInfo> responseParams) {
                        super.onSuccess(code, responseParams);
                        if ("000".equals(code)) {
                            // The returned object replaces the working copy, so the next save
                            // sends the loaded data plus the user's edits.
                            userEntityInfo = responseParams.getObj();
                            headPhoto.loadImageFromURL(userEntityInfo.getHeadphoto());
                            photoUrl = userEntityInfo.getHeadphoto();
                            doctorNameString = userEntityInfo.getName();
                            // A null name becomes "", so setText and setSelection(length) still
                            // work and the cursor ends up after the last character.
                            if (doctorNameString == null) {
                                doctorNameString = "";
                            }
                            doctorName.setText(doctorNameString);
                            doctorName.setSelection(doctorNameString.length());
                            // setText below also fires the watchers, which write the same values
                            // back into hospitalName and titleName.
                            hospitalId = userEntityInfo.getHospid();
                            hospitalName = userEntityInfo.getHospname();
                            deptId = userEntityInfo.getDepartid();
                            deptName = userEntityInfo.getDepartname();
                            titleId = userEntityInfo.getTitleid();
                            titleName = userEntityInfo.getTitle();
                            cid = userEntityInfo.getRowid();
                            cityName = userEntityInfo.getCity();
                            language = userEntityInfo.getLanguage();
                            serviceType = userEntityInfo.getServiceType();
                            // Empty values leave the text empty and show "请填写" as a hint, so the
                            // hint never becomes part of hospitalName or titleName.
                            if (!TextUtils.isEmpty(hospitalName)) {
                                setTextViewWithValue(doctorHospital, hospitalName);
                            } else {
                                setTextViewWithoutValue(doctorHospital, "请填写");
                            }
                            if (!TextUtils.isEmpty(titleName)) {
                                setTextViewWithValue(doctorTitle, titleName);
                            } else {
                                setTextViewWithoutValue(doctorTitle, "请填写");
                            }
                            if (!TextUtils.isEmpty(cityName)) {
                                setTextViewWithValue(region_type, cityName);
                            } else {
                                setTextViewWithoutValue(region_type);
                            }
                            // The cast to ArrayList works only when the list object is an
                            // ArrayList.
                            if (null!=language&&!language.isEmpty()){
                                setTextViewWithValue(doctorDept, getStringByLaybel((ArrayList<String>) language,REQ_LANGUAGE));
                            }else {
                                setTextViewWithoutValue(doctorDept);
                            }
                            if (null!=serviceType&&!serviceType.isEmpty()){
                                setTextViewWithValue(service_type, getStringByLaybel((ArrayList<String>) serviceType,REQ_SERVICE));
                            }else {
                                setTextViewWithoutValue(service_type);
                            }

                        }
                    }
                });
    }

    /**
     * Only onTextChanged does work; it mirrors the whole current text into doctorNameString.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            doctorNameString = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Typing, the hospital receiver and the loaded profile all end up writing hospitalName through
     * this watcher.
     */
    private TextWatcher doctorHospitalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hospitalName = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Mirrors the title field into titleName; titleId is not changed by typing.
     */
    private TextWatcher doctorTitleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            titleName = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Makes the name field focusable in touch mode, focuses it and opens the soft keyboard, so a
     * tap anywhere on the row starts editing.
     */
    private View.OnClickListener nameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doctorName.setFocusable(true);
            doctorName.setFocusableInTouchMode(true);
            doctorName.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) doctorName.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(doctorName, 0);
        }
    };
    /**
     * Passes userEntityInfo so the chooser can start from the current service selection; the
     * result comes back as REQ_SERVICE.
     */
    private View.OnClickListener choseServiceType = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(EditTextActivity.getStartIntentToIdentify(v.getContext(),"选择服务",userEntityInfo), REQ_SERVICE);
        }
    };
    /**
     * Opens SelectCityActivity; the result is handled as REQUEST_CITY.
     */
    private View.OnClickListener choseRegion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NewRegisterSuccessActivity.this, SelectCityActivity.class);
            startActivityForResult(intent, REQUEST_CITY);
        }
    };
    /**
     * Starts hospital selection with GET_HOSPITAL, so the result goes to
     * hospitalActivityResultDispatcher.
     */
    private View.OnClickListener chooseHospital = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityCompatStarter.startActivityForResult(
                    NewRegisterSuccessActivity.this,
                    HospitalSelectActivity.INTENT_PROVIDER.provideIntent(v.getContext(), null),
                    GET_HOSPITAL);
        }
    };
    /**
     * Despite its name, this opens the language chooser with REQ_LANGUAGE.
     */
    private View.OnClickListener chooseDept = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(EditTextActivity.getStartIntentToIdentify(v.getContext(),"选择擅长语言",userEntityInfo), REQ_LANGUAGE);
        }
    };
    /**
     * Starts title selection with GET_TITLE, so the result goes to
     * professionalTitleActivityResultDispatcher.
     */
    private View.OnClickListener chooseTitle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityCompatStarter.startActivityForResult(
                    NewRegisterSuccessActivity.this,
                    ProfessionalTitleActivity.INTENT_PROVIDER.provideIntent(v.getContext(), null),
                    GET_TITLE);
        }
    };
    private View.OnClickListener setPhoto = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showPopupMenu(v);
        }
    };

    /**
     * The listener is attached after show, which still works because item clicks only happen
     * later.
     */
    private void showPopupMenu(View v) {

        PopupMenu popupMenu = new PopupMenu(NewRegisterSuccessActivity.this, v);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_menu, popupMenu.getMenu());
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.action_photo:
                        chooseFromGallery();
                        break;
                    case R.id.action_camera:
                        // If the permission is missing, the request is made now and the camera
                        // opens from the permission callback instead.
                        if (checkCameraPermission()) {
                            chooseFromCamera();
                        }
                        break;
                }
                // Returning false reports the click as not consumed; the actions have already
                // started.
                return false;
            }
        });

    }

    /**
     * Builds a single-pick PickConfig with a three-column grid.
     */
    private void chooseFromGallery() {
        new PickConfig.Builder(this)
                .pickMode(PickConfig.MODE_SINGLE_PICK)
                .spanCount(3)
                .toolbarColor(R.color.colorPrimary)
                .build();
    }

    private void chooseFromCamera() {
        // Stores the path the camera will write to, so the REQ_CAMERA result knows which file to
        // crop or delete.
        avatarFilePath = ActivityUtils.startTakePicActivity(NewRegisterSuccessActivity.this, REQ_CAMERA);
    }

    /**
     * The hint parameter is shown as the text itself, in #666666 at 14sp, unlike the unset style
     * of #999999 at 12sp.
     */
    private void setTextViewWithValue(TextView textView, String hint) {
        textView.setText(hint);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(14);
    }

    /**
     * Puts "未选择" into the text itself, unlike the hint overload below.
     */
    private void setTextViewWithoutValue(TextView textView) {
        textView.setText("未选择");
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(12);
    }

    /**
     * Same styling as the unset field, but with a caller-supplied hint such as "请填写", which
     * stays out of the field's value.
     */
    private void setTextViewWithoutValue(TextView textView, String hint) {
        textView.setHint(hint);
        textView.setHintTextColor(Color.parseColor("#999999"));
        textView.setTextSize(12);
    }
    /**
     * Maps each label key through the LabelUitl map for the type and joins the results with "、".
     * For example ["a","b"] with a→A and b→B gives "A、B". A type other than the two codes, or a
     * null or empty list, gives "".
     */
    private String getStringByLaybel(ArrayList<String> laybels,int type){
        StringBuilder sb = new StringBuilder();
       HashMap<String,String> map=null;
        switch (type){
            case REQ_LANGUAGE:
                 map = LabelUitl.LaunageMap;
                break;
            case REQ_SERVICE:
                 map = LabelUitl.serviceTypeMap;
                 break;
            default:
                return "";

        }
        if (laybels!=null&&!laybels.isEmpty()){
            int laybelSize = laybels.size();
            for (int i = 0; i <laybelSize ; i++) {
                // A key missing from the map makes map.get return null, and StringBuilder appends
                // it as "null".
                sb.append(map.get(laybels.get(i)));
                // The separator goes only between items, so one key gives just its label with no
                // trailing "、".
                if (i < laybelSize - 1) {
                    sb.append("、");
                }
            }

        }
        return sb.toString();
    }

}
