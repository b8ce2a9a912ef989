/*
 * Drives a volunteer-card application form. On load it fetches the user's saved applicant data in
 * the background and fills the name and ID fields on the UI thread. Tapping the photo checks
 * storage and then camera permission, opens a single-image picker, crops the chosen image into a
 * temporary file, uploads it, and stores the returned file id and image path as tags on the photo
 * view. Tapping apply validates the form, asks for confirmation, posts the form with that file id,
 * and on success closes and opens a web page chosen by whether the ID number belongs to an adult.
 * Each background method passes the raw response string to a UI-thread method, which treats
 * error_code "1" as success.
 */
package org.norlalio.volunteer.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.CardApplyInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.FileHelper;
import org.norlalio.volunteer.utils.IdcardInfoExtractor;
import org.norlalio.volunteer.utils.ImageUtil;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CommonDialog;
import org.norlalio.volunteer.view.OptionInitTask;

/**
 * 志愿者证申请页面
 */
@EActivity(R.layout.activity_card_apply_now)
public class CardApplyNowActivity extends BaseActivity {
    /**
     * Set to this in initView and used by click callbacks, dialogs and background methods, so it
     * is null until the views are bound.
     */
    private BaseActivity activity;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById
    TextView tv_address;
    @ViewById
    ImageView iv_status;
    @ViewById
    ImageView iv_photo;
    @ViewById
    EditText et_name;
    @ViewById
    EditText et_idcard_num;
    @RestService
    UserRestService restService;
    /**
     * Identifies the storage permission request made by requestPermission.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Distinguishes the image picker's result from Crop.REQUEST_CROP in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Written when the picker returns and read when the crop returns, so the crop result relies on
     * the picker result having arrived first.
     */
    private String uritempFile;
    @AfterViews
    void initView() {
        activity = this;
        // Configures the REST service before the first request, which doGetCardApplyInfo sends at
        // the end of this method.
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("志愿者证申请");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        doGetCardApplyInfo();
    }

    @Background
    void doGetCardApplyInfo() {
        try {
            // If no user id is stored, an empty string is sent.
            String userId = LocalStore.getString(activity, "user_id", "");
            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<>();
            formData.add("user_id", userId);
            // Only RestClientException is caught here, and it shows the generic connection error.
            String bookType_result = restService.getCardApplyInfo(formData);
            cardApplyInfoResult(bookType_result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void cardApplyInfoResult(String result) {
        // A missing error_code and any value other than "1" both end in the generic connection
        // error.
        JSONObject json = JSON.parseObject(result);
        String errorCode = json.getString("error_code");
        if (errorCode != null && errorCode.equals("1")) {
            String busiJson = json.getString("bus_json");
            // bus_json holds a nested JSON string, so it is parsed a second time into
            // CardApplyInfo.
            CardApplyInfo info = JSON.parseObject(busiJson, CardApplyInfo.class);
            et_name.setText(info.getPerson_name());
            et_idcard_num.setText(info.getIdcard_number());
        } else {
            connectionError();
        }
    }

    @Click(R.id.btn_apply)
    void onBtnApplyClick(View view) {
        boolean validate = validateInput();
        if (validate) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The dialog has only a positive button, so dismissing it submits nothing.
            builder.setTitle("")
                    .setMessage("跳转后，查“志愿者卡”进行申请！")
                    .setPositiveButton(R.string.permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateCardApplyInfo();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Background
    void updateCardApplyInfo() {
        try {
            String userId = LocalStore.getString(activity, "user_id", "");
            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<>();
            formData.add("user_id", userId);
            formData.add("person_name", et_name.getText().toString());
            formData.add("idcard_number", et_idcard_num.getText().toString());
            formData.add("volunteerCard_city", tv_address.getText().toString());
            // The file id comes from the tag set by doUploadFileResult, and validateInput refuses
            // to submit while that tag is null.
            formData.add("file_id", Util.getUtil().getViewTag(iv_photo, R.id.image_id));
            String bookType_result = restService.updateCardApplyInfo(formData);
            updateCardApplyInfoResult(bookType_result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void updateCardApplyInfoResult(String result) {
        JSONObject json = JSON.parseObject(result);
        String errorCode = json.getString("error_code");
        if (errorCode != null && errorCode.equals("1")) {
            finish();
            // For adults the page URL is the tag held by tv_address, not its displayed text.
            String address=Util.getUtil().getViewTag(tv_address);
            //成年则跳转到所在地对应的开卡页面，否则跳到14周岁开卡页面
            IdcardInfoExtractor extractor=new IdcardInfoExtractor();
            // If ifGrown_up returns true, the page opens from the address tag with type 1;
            // otherwise a fixed 14-year-old card page opens.
            if(extractor.ifGrown_up(et_idcard_num.getText().toString())){
                UserShowWebPageActivity_.intent(activity).weburl(address).type(1).toolbarTitle("工商银行联名卡").start();
            }else{
                UserShowWebPageActivity_.intent(activity).weburl("page/html/14yearopencard.html?is_web=1").toolbarTitle("工商银行联名卡").start();
            }
        } else {
            // "-1" shows the session error; any other failure code shows the server's error_msg in
            // a snackbar.
            if("-1".equals(errorCode)){
                connectionError(R.string.net_session_error);
            }else {
                String error = json.getString("error_msg");
                SnackbarHelper.showSanckbar(activity,error,0);
            }
        }
    }

    /**
     * Fields are checked in order (name, ID number, photo tag, address), and only the first gap is
     * reported. For example, a filled name with an empty ID shows the ID message, returns false,
     * and skips the 18-digit check.
     */
    public boolean validateInput() {
        boolean validateOk = true;
        if (TextUtils.isEmpty(et_name.getText())) {
            connectionError("请填写真实姓名");
            validateOk = false;
        } else if (TextUtils.isEmpty(et_idcard_num.getText())) {
            connectionError("请填写本人身份证号");
            validateOk = false;
        } else if (iv_photo.getTag(R.id.image_id)==null) {
            connectionError("请选择照片");
            validateOk = false;
        } else if (TextUtils.isEmpty(tv_address.getText())) {
            connectionError("请选择所在地");
            validateOk = false;
        }

        // The 18-digit ID check runs only after all four fields are present.
        IdcardInfoExtractor extractor = new IdcardInfoExtractor();
        if(validateOk){
            boolean is18=extractor.is18Idcard(et_idcard_num.getText().toString());
            if (!is18) {
                validateOk = false;
                connectionError("身份证号有误");
            }
        }
        return validateOk;
    }

    @Click(R.id.tv_address)
    void onTvAddressClick(View view) {
        // The options come from a locally stored string that defaults to empty, and OptionInitTask
        // shows the given error text when nothing can be chosen.
        String list = LocalStore.getString(activity, "volunteerCard_city_list", "");
        OptionInitTask optionInitTask = new OptionInitTask(activity, view);
        optionInitTask.setError("没有可选的所在地！").setTitleText("请选择所在地")
                .execute("", list);
    }

    @Click(R.id.iv_photo)
    void onIvPhotoClick(View view) {
        pickImage();
    }

    private void pickImage() {
        // On API 16 and above, a missing storage permission is requested and the method stops, so
        // the user must tap the photo again after granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        }else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            CommonDialog dialog = CommonDialog.getInstance(5, "提示", getString(R.string.error_no_permission_CAMERA));
            dialog.setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.getAppDetailSettingIntent(activity);
                }
            });
            dialog.setNegativeBtnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show(activity.getFragmentManager(), "camera_per");
        } else {
            // Single-selection mode with a camera entry; the result returns under REQUEST_IMAGE.
            MultiImageSelector selector = MultiImageSelector.create(activity);
            selector.showCamera(true);
            selector.count(1);
            selector.single();
            selector.start(activity, REQUEST_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == activity.RESULT_OK) {
                // Only the first selected path is used, which matches single-selection mode.
                List<String> path = data.getStringArrayListExtra("select_result");
                File file = new File(path.get(0));
                Uri uri = ImageUtil.getImageContentUri(activity, file);
                // A fixed file name, so each crop overwrites the previous one.
                uritempFile = FileHelper.mkdir("vlogo") + "crop_small.jpg";
                // Forces a 198:248 aspect ratio and caps the output at 198 by 248 pixels, then
                // returns with Crop.REQUEST_CROP.
                Crop.of(uri, Uri.parse("file://" + uritempFile)).withAspect(198, 248).withMaxSize(198, 248).start(activity);
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == activity.RESULT_OK) {
                // The cropped file is uploaded with "0" as its sequence number.
                doUploadFile(uritempFile, "0");
            }
        }
    }

    private void requestPermission(String permission, String rationale, int requestCode) {
        // When the system asks for a rationale, the request is sent only after the user confirms;
        // Cancel does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.permission_dialog_title).setMessage(rationale).setPositiveButton(R.string.permission_dialog_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    }
            ).setNegativeButton(R.string.permission_dialog_cancel, null).create().show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    @Background
    void doUploadFile(String filePath, String bus_id) {
        try {
            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<>();
            File file = Util.getUtil().getFileImage(filePath, activity);
            FileSystemResource fileSystemResource = new FileSystemResource(file);
            formData.add("img_file", fileSystemResource);
            // bus_id is sent under the seq_num key.
            formData.add("seq_num", bus_id);
            // 业务类型11
            formData.add("item_type", "11");
            String result = restService.uploadFile(formData);
            doUploadFileResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void doUploadFileResult(String result) {
        // The progress dialog is dismissed before parsing, so it closes for both success and error
        // responses.
        Util.getUtil().dismisProgressDialog();
        JSONObject json = JSON.parseObject(result);
        String errorCode = json.getString("error_code");
        if (errorCode != null && errorCode.equals("1")) {
            String busiJson = json.getString("bus_json");
            JSONObject object = JSON.parseObject(busiJson);
            // The image URL is the root plus big_img_path, a dot and the suffix. For example, path
            // "img/a" with suffix "jpg" loads root + "img/a.jpg".
            Picasso.with(activity).load(ConstUrls.getRoot() + object.getString("big_img_path") + "." + object.getString("suffix")).into(iv_photo);
            // This tag is what validateInput checks and what updateCardApplyInfo sends as file_id.
            iv_photo.setTag(R.id.image_id, object.getString("file_id"));
            iv_photo.setTag(R.id.image_url, object.getString("big_img_path") + "." + object.getString("suffix"));
        } else {
            if("-1".equals(errorCode)){
                // "-1" marks the user as logged out before the session error is shown.
                setIsLogin(false);
                connectionError(R.string.net_session_error);
            }else {
                connectionError();
            }
        }
    }
}
