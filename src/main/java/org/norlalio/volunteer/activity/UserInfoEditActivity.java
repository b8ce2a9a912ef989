/*
 * Shows the signed-in member's profile, lets the user switch into an edit mode, checks the input
 * and posts the changes back to the server. initView sets timeouts and the toolbar, locks the
 * fields, then loads the profile and an image captcha in the background. View tags carry the codes
 * and ids behind picker choices and uploads, and getNetData copies view text and tags into
 * _memberInfo just before updateMember posts it. Changing the mobile number goes through an image
 * captcha, an SMS code request and a countdown on the send button. validateInput then compares the
 * typed number and code with the values the server returned.
 */
package org.norlalio.volunteer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.MemberInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.net.rest.utils.AuthInterceptor_;
import org.norlalio.volunteer.utils.IdcardInfoExtractor;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.AddressInitTask;
import org.norlalio.volunteer.view.OptionInitTask;

/**
 * Profile screen driven by editflag: 0 keeps every field disabled and titles the single menu item
 * Edit, 1 enables the fields and turns that item into Save.
 */
@EActivity(R.layout.activity_user_info_edit)
@OptionsMenu(R.menu.menu_userinfo_edit)
public class UserInfoEditActivity extends BaseActivity {

    /**
     * Used only to fetch the member record; uploads, profile updates and SMS code requests go
     * through uploadtService, and initView gives both the same timeout.
     */
    @RestService
    UserRestService restService;
    /**
     * Whatever arrives in the intent is cleared by memberInfoResult and replaced by the server's
     * response, so only the fetched JSON is ever rendered.
     */
    @Extra("bus_json")
    String bus_json;

    @ViewById(R.id.img_selectimg)
    ImageView img_selectimg;
    @ViewById(R.id.tv_user_nickname)
    EditText tv_user_nickname;
    @ViewById(R.id.tv_volunteer_code_province)
    EditText tv_volunteer_code_province;
    @ViewById(R.id.tv_actual_name)
    EditText tv_actual_name;
    @ViewById(R.id.tv_idcard_number)
    EditText tv_idcard_number;
    @ViewById(R.id.tv_political_status_name)
    TextView tv_political_status_name;
    @ViewById(R.id.tv_mobile_num)
    EditText tv_mobile_num;
    @ViewById(R.id.tv_mail)
    EditText tv_mail;
    @ViewById(R.id.tv_verification_code)
    EditText tv_verification_code;
    @ViewById(R.id.tv_sex_name)
    EditText tv_sex_name;
    @ViewById(R.id.tv_is_student_name)
    EditText tv_is_student_name;
    @ViewById(R.id.tv_address1)
    TextView tv_address1;
    @ViewById(R.id.tv_address)
    EditText tv_address;
    @ViewById(R.id.tv_cn_nation_name)
    TextView tv_cn_nation_name;
    @ViewById(R.id.tv_educational_status_name)
    TextView tv_educational_status_name;
    @ViewById(R.id.tv_social_identity_name)
    TextView tv_social_identity_name;
    @ViewById(R.id.sbn_sex_name)
    SwitchButton sbn_sex_name;
    @ViewById(R.id.sbn_is_student_name)
    SwitchButton sbn_is_student_name;
    /**
     * Replaced by showView once the fetch succeeds; getNetData creates an empty one if it is still
     * null.
     */
    @Extra("_memberInfo")
    MemberInfo _memberInfo;
    /**
     * setreadonly treats any non-zero value as editable, but onPrepareOptionsMenu shows Save only
     * for exactly 1, and onMenuItemClick switches to editing only from 0. For example, a value of
     * 2 gives enabled fields, an Edit title, and a save attempt on the first tap.
     */
    @Extra("editflag")
    Integer editflag = 0;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.ll_vc)
    LinearLayout ll_vc;
    @ViewById(R.id.tv_social_identity_name_tit)
    TextView tv_social_identity_name_tit;
    /**
     * Recreated by each startCount call and cancelled by countReadly and onDestroy.
     */
    Timer timer;

    private Activity activity;
    /**
     * The last picker result, handed back to the selector as its preselection.
     */
    private ArrayList<String> mSelectPath;
    private static final int REQUEST_IMAGE = 2;

    @ViewById
    EditText tv_img_verification_code;
    @ViewById
    LinearLayout ll_vc_img;
    @ViewById
    ImageView iv_img_vcode;
    /**
     * Set-Cookie values from the latest captcha image response; getVC sends them with the SMS code
     * request in place of the interceptor's usual cookies.
     */
    List<String> cookies;

    @ViewById
    TextView btnSendVC;
    TimerTask timerTask;
    /**
     * Seconds left on the send button. The timer thread decrements it, the UI runnables read it,
     * and countReadly puts it back to the full wait.
     */
    int count = ConstUrls.SMS_WAIT_TIME;
    @RestService
    UserRestService uploadtService;

    @AfterViews
    void initView() {
        // Kept so anonymous listeners and background methods can reach the activity.
        activity = this;

        // The timeouts must be in place before doGetMemberInfo and getImageVcode start their
        // requests below.
        setNetService(uploadtService, ConstUrls.TimeOut);
        setNetService(restService, ConstUrls.TimeOut);

        toolbar.setTitle("");
        toolbar_title.setText("个人信息");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        // Checking the student switch disables the social identity row and clears both its text
        // and tag, so getNetData later reads an empty social_identity.
        sbn_is_student_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!sbn_is_student_name.isChecked()) {

                    tv_social_identity_name_tit.setEnabled(true);
                    tv_social_identity_name.setEnabled(true);
                } else {
                    tv_social_identity_name_tit.setEnabled(false);
                    tv_social_identity_name.setEnabled(false);
                    tv_social_identity_name.setText("");
                    tv_social_identity_name.setTag("");
                }
            }
        });

        // Locks or unlocks the fields from the incoming editflag before any data arrives.
        setreadonly();
        doGetMemberInfo();
        // Makes the menu title match the starting editflag.
        invalidateOptionsMenu();
        getImageVcode();
    }

    /**
     * Posts the stored member_id, or an empty string if none is stored, and hands the raw response
     * to the UI thread. Only a RestClientException is caught here; the JSON is parsed later, in
     * memberInfoResult.
     */
    @Background
    void doGetMemberInfo() {
        try {
            String member_id = LocalStore.getString(activity, "member_id", "");
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("member_id", member_id);

            String retVal = restService.getMemberInfo(form);

            memberInfoResult(retVal);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * bus_json is cleared first, so when error_code is anything but "1" nothing from the intent
     * extra gets rendered. Only a successful response reaches showView.
     */
    @UiThread
    void memberInfoResult(String retVal) {
        bus_json = null;
        JSONObject result = JSON.parseObject(retVal);
        String error_code = result.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            bus_json = result.getString("bus_json");
            showView();
        } else {
            connectionError();
        }
    }

    /**
     * Does nothing when bus_json is empty. Otherwise it parses the record and copies each value
     * into its view, keeping ids and codes in tags next to the display names that getNetData later
     * reads back.
     */
    void showView() {
        if (!TextUtils.isEmpty(bus_json)) {
            _memberInfo = JSON.parseObject(bus_json, MemberInfo.class);
            // The avatar is requested only when the record has an image path; the view keeps its
            // layout image otherwise.
            if (!TextUtils.isEmpty(_memberInfo.getImg_path())) {
                Picasso.with(activity)
                        .load(ConstUrls.getRoot() + _memberInfo.getImg_path())
                        .placeholder(R.drawable.vol_geren)
                        .resizeDimen(R.dimen.image_size, R.dimen.image_size)
                        .centerCrop()
                        .into(img_selectimg);
            }
            tv_user_nickname.setText(_memberInfo.getUser_nickname());
            tv_volunteer_code_province.setText(_memberInfo.getVolunteer_code_province());
            tv_actual_name.setText(_memberInfo.getActual_name());
            // The sex code "0" maps to the checked state, and getNetData maps checked back to "0",
            // so an unchanged switch sends back the same code.
            sbn_sex_name.setChecked(_memberInfo.getSex().equals("0"));
            tv_idcard_number.setText(_memberInfo.getIdcard_number());
            tv_mail.setText(_memberInfo.getEmail());
            tv_mobile_num.setText(_memberInfo.getMobile_num());

            // The visible address joins a fixed province name with the city and county names. The
            // ids travel separately in tags because the text is never parsed back.
            tv_address1.setText("辽宁省" + _memberInfo.getCity_name() + _memberInfo.getCounty_name());
            tv_address1.setTag(R.id.province_id, "210000");
            tv_address1.setTag(R.id.province_name, "辽宁省");
            tv_address1.setTag(R.id.city_id, _memberInfo.getCity());
            tv_address1.setTag(R.id.city_name, _memberInfo.getCity_name());
            tv_address1.setTag(R.id.county_id, _memberInfo.getCounty());
            tv_address1.setTag(R.id.county_name, _memberInfo.getCounty_name());

            tv_address.setText(_memberInfo.getAddress());
            tv_political_status_name.setText(_memberInfo.getPolitical_status_name());
            tv_political_status_name.setTag(_memberInfo.getPolitical_status());
            tv_cn_nation_name.setText(_memberInfo.getCn_nation_name());
            tv_cn_nation_name.setTag(_memberInfo.getCn_nation());

            tv_educational_status_name.setText(_memberInfo.getEducational_status_name());
            tv_educational_status_name.setTag(_memberInfo.getEducational_status());
            // Setting the switch can fire the listener from initView when the state changes, and
            // that listener enables or clears the social identity row.
            sbn_is_student_name.setChecked(_memberInfo.getIs_student().equals("1"));
            if (!sbn_is_student_name.isChecked()) {
                tv_social_identity_name.setText(_memberInfo.getSocial_identity_name());
                tv_social_identity_name.setTag(_memberInfo.getSocial_identity());
                // The listener may just have enabled this field, so in view mode it is locked
                // again here.
                if (editflag.equals(0)) {
                    tv_social_identity_name.setEnabled(false);
                }
            } else {
                tv_social_identity_name_tit.setEnabled(false);
                tv_social_identity_name.setEnabled(false);
                tv_social_identity_name.setText("");
                tv_social_identity_name.setTag("");
            }
        }
    }

    /**
     * Tapping the captcha image fetches a new one.
     */
    @Click({R.id.iv_img_vcode})
    void onIvImgVcodeClick(View view) {
        getImageVcode();
    }

    /**
     * Fetches a new captcha image and keeps the session cookies that came with it. A non-200
     * response is dropped silently, with no image and no error message; an IOException closes the
     * connection and reports a connection error.
     */
    @Background
    void getImageVcode() {
        URL url = null;
        HttpURLConnection conn = null;
        try {
            // The timestamp makes each request URL unique, so a cached image is never reused.
            url = new URL(ConstUrls.getRoot() + "code.do?t=" + System.currentTimeMillis());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(ConstUrls.TimeOut);
            if (conn.getResponseCode() == 200) {
                Map<String, List<String>> headers = conn.getHeaderFields();
                // Read before the body is consumed; getVC later sends exactly these cookies, so
                // each new captcha also replaces the cookies used for the next SMS request.
                cookies = headers.get("Set-Cookie");
                InputStream ins = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(ins);
                // The bitmap is fully decoded before it is posted, so closing the stream
                // afterwards does not affect what is shown.
                showImageVcode(bitmap);
                ins.close();
            }
            conn.disconnect();
        } catch (IOException e) {
            if (conn != null) {
                conn.disconnect();
            }
            connectionError();
        }
    }

    @UiThread
    void showImageVcode(Bitmap bitmap) {
        iv_img_vcode.setImageBitmap(bitmap);
    }

    /**
     * From view mode, the first tap unlocks the fields and retitles the item Save. In edit mode,
     * the input is checked; if it fails, editflag stays 1 so the user can correct it and tap
     * again.
     */
    @OptionsItem(R.id.action_settings)
    void onMenuItemClick(MenuItem item) {
        if (editflag == 0) {//不可编辑
            editflag = 1;
            setreadonly();
            invalidateOptionsMenu();
        } else {
            //更新
            hideKeyboard();
            if (validateInput()) {
                // Must run before updateMember, because the background post reads only _memberInfo
                // and never the views.
                getNetData();
                updateMember();
                invalidateOptionsMenu();

                editflag = 0;
            }
        }
    }

    /**
     * Recomputed after each invalidateOptionsMenu call; the title follows editflag alone.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (editflag == 1) {
            menu.findItem(R.id.action_settings).setTitle("保存");
        } else {
            menu.findItem(R.id.action_settings).setTitle("编辑");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Every listed input is enabled exactly when editflag is not 0, and both verification rows are
     * shown only in edit mode. tv_volunteer_code_province and btnSendVC are not touched here, so
     * they keep whatever state the layout or countdown gives them.
     */
    void setreadonly() {
        img_selectimg.setEnabled(!editflag.equals(0));
        tv_user_nickname.setEnabled(!editflag.equals(0));
        tv_actual_name.setEnabled(!editflag.equals(0));
        tv_address.setEnabled(!editflag.equals(0));
        tv_political_status_name.setEnabled(!editflag.equals(0));
        tv_cn_nation_name.setEnabled(!editflag.equals(0));
        tv_educational_status_name.setEnabled(!editflag.equals(0));
        tv_social_identity_name.setEnabled(!editflag.equals(0));

        tv_idcard_number.setEnabled(!editflag.equals(0));
        tv_mail.setEnabled(!editflag.equals(0));
        tv_mobile_num.setEnabled(!editflag.equals(0));

        sbn_sex_name.setEnabled(!editflag.equals(0));
        sbn_is_student_name.setEnabled(!editflag.equals(0));
        tv_address1.setEnabled(!editflag.equals(0));
        tv_verification_code.setEnabled(!editflag.equals(0));

        tv_img_verification_code.setEnabled(!editflag.equals(0));

        ll_vc.setVisibility(editflag.equals(0) ? View.GONE : View.VISIBLE);
        ll_vc_img.setVisibility(editflag.equals(0) ? View.GONE : View.VISIBLE);
    }

    /**
     * Disabled views receive no clicks, so this runs only in edit mode, after setreadonly has
     * enabled the image.
     */
    @Click(R.id.img_selectimg)
    void lay_selectimg_OnClick() {
        pickImage();
    }

    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * On API 16 and above without read-storage permission, this tap asks for the permission and
     * does not open the picker.
     */
    private void pickImage() {
        // Runtime check for the read-storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Do not have the permission of Reading Storage, request it from user
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // Have the permission already
            MultiImageSelector selector = MultiImageSelector.create(activity);
            // Camera capture is offered, and exactly one image can be chosen. The previous choice
            // is preselected, and the result comes back to onActivityResult under REQUEST_IMAGE.
            selector.showCamera(true);
            selector.count(1);
            selector.single();
            selector.origin(mSelectPath);
            selector.start(activity, REQUEST_IMAGE);
        }
    }

    private static final int REQUEST_MAP = 3;

    /**
     * Only picker results with RESULT_OK are handled. In single mode the list holds one path, so
     * one upload starts with seq_num "0"; the progress dialog is shown before each upload and
     * dismissed by either the failure or the result path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Get the result list of select image paths
            mSelectPath = data.getStringArrayListExtra("select_result");
            int i = 0;
            String strpath = "";
            for (String path : mSelectPath) {
                strpath += path;
                Util.getUtil().showProgressDialog(activity, "正在上传数据。。。");
                doUploadFile(path, String.format("%d", i));
                i++;
            }
        }
    }

    /**
     * Sends the image as a multipart form together with its sequence number and a fixed item_type.
     * On a RestClientException the dialog is dismissed here, because doUploadFileResult is never
     * reached.
     */
    @Background
    void doUploadFile(String filePath, String seq_num) {
        try {
            MultiValueMap<String, Object> formParts = new LinkedMultiValueMap<String, Object>();
            formParts.add("img_file", new FileSystemResource(Util.getUtil().getFileImage(filePath, activity)));
            formParts.add("seq_num", seq_num);
            formParts.add("item_type", "01");
            String uploadfileresult = uploadtService.uploadFile(formParts);
            doUploadFileResult(uploadfileresult);
        } catch (RestClientException e) {
            Util.getUtil().dismisProgressDialog();
            connectionError();
        }
    }

    /**
     * On success the server's path and suffix are joined, so "p/a1" and "jpg" give root +
     * "p/a1.jpg". The file id and this relative URL are kept in tags, and getNetData sends the id
     * with the next save. error_code "-1" marks the session as logged out before the message is
     * shown.
     */
    @UiThread
    void doUploadFileResult(String retVal) {
        Util.getUtil().dismisProgressDialog();
        JSONObject result = JSON.parseObject(retVal);
        String error_code = result.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            JSONObject object = JSON.parseObject(result.getString("bus_json"));
            Picasso.with(activity)
                    .load(ConstUrls.getRoot() + object.getString("big_img_path") + "." + object.getString("suffix"))
                    .placeholder(R.drawable.vol_active_head_portrait)
                    .resizeDimen(R.dimen.image_size, R.dimen.image_size)
                    .centerCrop()
                    .into(img_selectimg);
            img_selectimg.setTag(R.id.image_id, object.getString("file_id"));
            img_selectimg.setTag(R.id.image_url, object.getString("big_img_path") + "." + object.getString("suffix"));
        } else if ("-1".equals(error_code)) {
            setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

    /**
     * Each of the four pickers reads its option list from LocalStore, with an empty default, and
     * passes the tapped view to OptionInitTask. getNetData later takes the display name from the
     * view's text and the code from its tag.
     */
    @Click(R.id.tv_political_status_name)
    void tv_political_status_name_OnClick(View view) {
        String value = LocalStore.getString(activity, "political_status_list", "");
        new OptionInitTask(activity, view).setError("没有可选的政治面貌！").setTitleText("请选择政治面貌")
                .execute(new String[]{"", value});
    }


    @Click(R.id.tv_cn_nation_name)
    void tv_cn_nation_name_OnClick(View view) {
        String value = LocalStore.getString(activity, "cn_nation_list", "");
        new OptionInitTask(activity, view).setError("没有可选的民族！").setTitleText("请选择民族")
                .execute(new String[]{"", value});
    }

    @Click(R.id.tv_educational_status_name)
    void tv_educational_status_name_OnClick(View view) {
        String value = LocalStore.getString(activity, "educational_status_list", "");
        new OptionInitTask(activity, view).setError("没有可选的学历！").setTitleText("请选择学历")
                .execute(new String[]{"", value});
    }

    @Click(R.id.tv_social_identity_name)
    void tv_social_identity_name_OnClick(View view) {
        String value = LocalStore.getString(activity, "social_identity_list", "");
        new OptionInitTask(activity, view).setError("没有可选的职业！").setTitleText("请选择职业")
                .execute(new String[]{"", value});
    }

    /**
     * Starts the address picker with three fixed strings. getNetData reads the city and county ids
     * and names back from this view's tags.
     */
    @Click(R.id.tv_address1)
    void tv_address1_OnClick(View view) {
        new AddressInitTask(activity, view).execute(new String[]{"辽宁", "沈阳", "和平"});
    }

    /**
     * When the system reports that a rationale should be shown, the request waits for the dialog's
     * OK button, and Cancel requests nothing. Otherwise the permission is requested at once.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }


    /**
     * Posts the values getNetData just copied into _memberInfo. The student flag goes out under
     * both state and is_student, while the mobile number, real name, email and ID number use their
     * own key names; the volunteer code and image path are not sent.
     */
    @Background
    void updateMember() {
        try {

            MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("user_nickname", _memberInfo.getUser_nickname());
            form.add("sex", _memberInfo.getSex());
            form.add("state", _memberInfo.getIs_student());
            form.add("city", _memberInfo.getCity());
            form.add("county", _memberInfo.getCounty());
            form.add("address", _memberInfo.getAddress());
            form.add("political_status", _memberInfo.getPolitical_status());
            form.add("cn_nation", _memberInfo.getCn_nation());
            form.add("educational_status", _memberInfo.getEducational_status());
            form.add("social_identity", _memberInfo.getSocial_identity());
            form.add("is_student", _memberInfo.getIs_student());
            form.add("file_id", _memberInfo.getFile_id());

            form.add("cellPhone", _memberInfo.getMobile_num());
            form.add("actualName", _memberInfo.getActual_name());
            form.add("email", _memberInfo.getEmail());
            form.add("id_number", _memberInfo.getIdcard_number());

            String retStr = uploadtService.updateMember(form);
            updateMemberResult(retStr);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * error_code "1" shows a message and closes the screen, and "-1" shows the session message.
     * Anything else shows the server's error_msg in a Snackbar and leaves the user in edit mode,
     * since editflag was already set to 0.
     */
    @UiThread
    void updateMemberResult(String retStr) {
        JSONObject result = JSON.parseObject(retStr);
        String error_code = result.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            connectionError("图片上传成功！");
            activity.finish();
        } else if ("-1".equals(error_code)) {
            connectionError(R.string.net_session_error);
        } else {
            String error_msg = result.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, error_msg, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Checks run in order: real name, ID number present, the 18-digit ID check, political status,
     * then email. Each check runs only while flag is true, so only the first failure shows a
     * message.
     */
    public boolean validateInput() {
        boolean flag = true;

        if (TextUtils.isEmpty(tv_actual_name.getText())) {
            connectionError(R.string.error_null_txtactual_name);
            flag = false;
        }

        if (flag) {
            if (TextUtils.isEmpty(tv_idcard_number.getText())) {
                connectionError(R.string.error_null_txtid_number);
                flag = false;
            }
        }

        IdcardInfoExtractor extractor = new IdcardInfoExtractor();
        if (flag) {
            if (!extractor.is18Idcard(tv_idcard_number.getText().toString())) {
                connectionError("身份证号有误");
                flag = false;
            }
        }

        if (flag) {
            if (TextUtils.isEmpty(tv_political_status_name.getText())) {
                connectionError(R.string.error_null_political_status_name);
                flag = false;
            }
        }

        if (flag) {
            if (TextUtils.isEmpty(tv_mail.getText())) {
                connectionError(R.string.error_null_txtemail);
                flag = false;
            }
        }

        // The SMS checks apply only when the typed number differs from the one loaded. For
        // example, loaded A and typed A skips them; if a code was requested for B and the field
        // was then edited to C, the tag B does not match C and validation fails.
        if (!tv_mobile_num.getText().toString().equals(_memberInfo.getMobile_num())) {

            String mobile_num = tv_mobile_num.getText().toString();
            String msmobile_num = "";
            if (tv_mobile_num.getTag() != null) {
                msmobile_num = tv_mobile_num.getTag().toString();
            }
            if (flag && TextUtils.isEmpty(mobile_num)) {
                connectionError(R.string.error_null_txtmobile_num);
                flag = false;
            } else if (flag && TextUtils.isEmpty(msmobile_num)) {
                connectionError(R.string.error_null_txtmobile_num2);
                flag = false;
            } else if (!mobile_num.equals(msmobile_num)) {
                connectionError(R.string.error_null_txtmobile_num1);
                flag = false;
            }

            // The code is checked on the device: the typed code must equal the check_code that
            // resultGetVC stored in this view's tag.
            String verification_code = tv_verification_code.getText().toString();
            String mstag = "";
            if (tv_verification_code.getTag() != null) {
                mstag = tv_verification_code.getTag().toString();
            }
            if (flag && TextUtils.isEmpty(tv_verification_code.getText())) {
                connectionError(R.string.error_null_tv_verification_code);
                flag = false;
            } else if (!verification_code.equals(mstag)) {
                connectionError(R.string.error_null_tv_verification_code1);
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Builds the outgoing record from the views alone. Codes and ids come from tags through Util,
     * and names come from the view text. The switches map back as sex checked to "0" and student
     * checked to "1", the same mapping showView reads.
     */
    void getNetData() {
        if (_memberInfo == null) {
            _memberInfo = new MemberInfo();
        }
        _memberInfo.setFile_id(Util.getUtil().getViewTag(img_selectimg, R.id.image_id));
        _memberInfo.setImg_path(Util.getUtil().getViewTag(img_selectimg, R.id.image_url));
        _memberInfo.setUser_nickname(tv_user_nickname.getText().toString());
        _memberInfo.setVolunteer_code_province(tv_volunteer_code_province.getText().toString());
        _memberInfo.setActual_name(tv_actual_name.getText().toString());
        _memberInfo.setSex(sbn_sex_name.isChecked() ? "0" : "1");
        _memberInfo.setIdcard_number(tv_idcard_number.getText().toString());
        _memberInfo.setMobile_num(tv_mobile_num.getText().toString());

        _memberInfo.setCity(Util.getUtil().getViewTag(tv_address1, R.id.city_id));
        _memberInfo.setCity_name(Util.getUtil().getViewTag(tv_address1, R.id.city_name));
        _memberInfo.setCounty(Util.getUtil().getViewTag(tv_address1, R.id.county_id));
        _memberInfo.setCounty_name(Util.getUtil().getViewTag(tv_address1, R.id.county_name));

        _memberInfo.setAddress(tv_address.getText().toString());
        _memberInfo.setEmail(tv_mail.getText().toString());

        _memberInfo.setPolitical_status_name(tv_political_status_name.getText().toString());
        _memberInfo.setPolitical_status(Util.getUtil().getViewTag(tv_political_status_name));
        _memberInfo.setCn_nation_name(tv_cn_nation_name.getText().toString());
        _memberInfo.setCn_nation(Util.getUtil().getViewTag(tv_cn_nation_name));
        _memberInfo.setEducational_status_name(tv_educational_status_name.getText().toString());
        _memberInfo.setEducational_status(Util.getUtil().getViewTag(tv_educational_status_name));
        _memberInfo.setIs_student(sbn_is_student_name.isChecked() ? "1" : "0");
        _memberInfo.setSocial_identity_name(tv_social_identity_name.getText().toString());
        _memberInfo.setSocial_identity(Util.getUtil().getViewTag(tv_social_identity_name));
    }

    /**
     * An empty mobile field stops the request. Otherwise the countdown starts before the network
     * call, so the button is disabled even while the request is still in flight.
     */
    @Click({R.id.btnSendVC})
    void onClickBtnSendVC(View view) {
        hideKeyboard();
        if (TextUtils.isEmpty(tv_mobile_num.getText().toString())) {
            SnackbarHelper.showSanckbar(activity, "请输入手机号码", Snackbar.LENGTH_LONG);
        } else {
            startCount();
            getVC();
        }
    }

    /**
     * Saves the interceptor's current cookies, installs the captcha cookies for this one request,
     * and puts the saved cookies back in the finally block, so later requests go out with the
     * original session cookies whether the call succeeds or fails.
     */
    @Background
    void getVC() {
        List<String> callcookie = AuthInterceptor_.getInstance_(activity).getCookie();
        AuthInterceptor_.getInstance_(activity).setCookie(cookies);
        try {

            MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("mobile_num", tv_mobile_num.getText().toString());
            form.add("code", tv_img_verification_code.getText().toString());

            String retStr = uploadtService.getVerificationCode(form);
            resultGetVC(retStr);
        } catch (RestClientException e) {
            connectionError();
        } finally {
            AuthInterceptor_.getInstance_(activity).setCookie(callcookie);
        }
    }

    /**
     * On success, the server's mobile number and check code go into the two view tags that
     * validateInput compares against. A server error message also resets the countdown so the user
     * can ask again; a "-1" session error does not.
     */
    @UiThread
    void resultGetVC(String retStr) {
        JSONObject result = JSON.parseObject(retStr);
        String error_code = result.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            tv_mobile_num.setTag(result.getString("mobile_num"));
            tv_verification_code.setTag(result.getString("check_code"));
        } else if ("-1".equals(error_code)) {
            connectionError(R.string.net_session_error);
        } else {
            String error_msg = result.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, error_msg, Snackbar.LENGTH_LONG);
            countReadly();
        }
    }

    /**
     * Any earlier timer is cancelled, and ticks start at once, then repeat every 1000 ms. With
     * count at 3, the ticks at 0, 1 and 2 seconds post updates and bring count down to 0, and the
     * tick at 3 seconds calls countReadly.
     */
    public void startCount() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (count > 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnSendVC.setEnabled(false);
                            btnSendVC.setText(" " + count + " 秒 ");
                        }
                    });
                } else {
                    countReadly();
                    return;
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Restores the button and resets count on the UI thread, then cancels the timer, which may be
     * the very timer this call runs on. onClickBtnSendVC always calls startCount before getVC, so
     * timer is set when resultGetVC calls this.
     */
    void countReadly() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSendVC.setEnabled(true);
                btnSendVC.setText("发送验证码");
                count = ConstUrls.SMS_WAIT_TIME;
            }
        });
        timer.cancel();
    }

    /**
     * Stops any countdown so no ticks try to update views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
