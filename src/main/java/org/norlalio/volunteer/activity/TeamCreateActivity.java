/*
 * Drives a form that either creates a team or edits the one passed in as an extra, then sends it
 * to the server as a form post. Choices such as property, organization type, service direction and
 * region keep their display name as the view's text and their codes in view tags. On submit,
 * getNetData copies that text and those tags into the TeamInfo, and saveTeamInfo posts the object
 * off the main thread. The logo is picked through an image selector and uploaded at once in the
 * background; the returned file id and path stay as tags on the image view until submit. Map and
 * organization pickers return through activity results that fill the address, the coordinates and
 * the region tags.
 */
package org.norlalio.volunteer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.TeamInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.AddressInitTask;
import org.norlalio.volunteer.view.OptionInitTask;

/**
 * Server replies are JSON whose error_code is "1" on success and "-1" when the session has
 * expired. The upload and save handlers treat these two codes the same way.
 */
@EActivity(R.layout.activity_team_create)
public class TeamCreateActivity extends BaseActivity {

    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_MAP = 3;
    private static final int REQUEST_ORG = 4;

    /**
     * Null means a new team is being created. When present, intndate shows it and getNetData later
     * overwrites it field by field, so its team_id carries through to the save request.
     */
    @Extra("_teaminfo")
    TeamInfo _teaminfo;


    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.button)
    Button button;

    /**
     * Made visible only in edit mode, where the name field is locked.
     */
    @ViewById
    TextView tv_name_info;

    @ViewById(R.id.img_selectimg)
    ImageView img_selectimg;

    @ViewById(R.id.txtteam_name)
    EditText txtteam_name;
    @ViewById(R.id.txtteam_property)
    TextView txtteam_property;
    @ViewById(R.id.txtteam_org)
    TextView txtteam_org;
    @ViewById(R.id.txtteam_address1)
    TextView txtteam_address1;
    @ViewById(R.id.txtteam_address)
    EditText txtteam_address;
    @ViewById(R.id.txtteam_principal)
    EditText txtteam_principal;
    @ViewById(R.id.txtteam_phone)
    EditText txtteam_phone;

    @ViewById(R.id.sbismzj_registered)
    SwitchButton sbismzj_registered;

    @ViewById(R.id.txtmzjregistered_num)
    EditText txtmzjregistered_num;
    @ViewById(R.id.txtmzjregistered_num_tit)
    TextView txtmzjregistered_num_tit;

    @ViewById(R.id.txtservice_type)
    TextView txtservice_type;
    @ViewById(R.id.txtteam_description)
    EditText txtteam_description;
    @ViewById(R.id.txtteam_address_title)
    TextView txtteam_address_title;

    @RestService
    TeamRestService restService;

    @RestService
    UserRestService uploadtService;

    /**
     * Held so anonymous listeners and background methods can reach the activity.
     */
    private Activity activity;

    /**
     * Paths last returned by the image selector, passed back to it as the preselection; null until
     * the first pick.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Permission request code, kept apart from the activity request codes above.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * Coordinates from the map picker or from the team being edited. If the map is never used they
     * stay empty strings and are submitted as such.
     */
    String lat = "";
    String lng = "";

    /**
     * Runs once views are bound. Sets up both REST services, picks the create or edit wording,
     * wires the back arrow and the registration switch, and only then fills the form through
     * intndate, so the switch listener is already in place.
     */
    @AfterViews
    void initLocalView() {

        activity = this;

        // Both services get the same timeout before any request is made from this screen.
        setNetService(restService, ConstUrls.TimeOut);
        setNetService(uploadtService, ConstUrls.TimeOut);

        toolbar.setTitle("");

        if (_teaminfo == null) {
            toolbar_title.setText("创建团队");
            button.setText("创建");
            tv_name_info.setVisibility(View.GONE);
            // An empty org tag in create mode keeps the getTag().toString() calls in the address
            // click handler and in getNetData from throwing on null before any organization is
            // chosen.
            txtteam_org.setTag("");
        } else {
            toolbar_title.setText("修改团队");
            button.setText("修改");
            txtteam_name.setEnabled(false);
            tv_name_info.setVisibility(View.VISIBLE);
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // Turning registration off disables the number field and clears it, so an unregistered
        // team submits an empty number. Turning it on only re-enables the field.
        sbismzj_registered.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sbismzj_registered.isChecked()) {
                    txtmzjregistered_num.setEnabled(true);
                    txtmzjregistered_num_tit.setEnabled(true);
                } else {
                    txtmzjregistered_num.setEnabled(false);
                    txtmzjregistered_num_tit.setEnabled(false);
                    txtmzjregistered_num.setText("");
                }
            }
        });

        intndate();
    }

    /**
     * The property list is read from local storage under TEAM_PROPERTY_LIST and defaults to an
     * empty string; the chooser is given the error text to use when there is nothing to offer.
     */
    @Click(R.id.txtteam_property)
    void txtactivity_type_OnClick(View v) {

        String property_list = LocalStore.getString(activity, "TEAM_PROPERTY_LIST", "");
        OptionInitTask editNameTask = new OptionInitTask(activity, v);
        editNameTask.setError("没有可选的团队性质！").setTitleText("请选择团队性质").execute("", property_list);

    }

    /**
     * The region picker depends on the organization type. For type "20", a list of organizations
     * under "2100A0" opens and its pick returns through onRequestOrg. For any other type, an
     * address picker starts from the given province, city and district names.
     */
    @Click(R.id.txtteam_address1)
    void txtactivity_address1_OnClick(View v) {
        if (txtteam_org.getTag().toString().equals("20")) {
            OrganizationSelectActivity_.intent(activity).search_org_id("2100A0").startForResult(REQUEST_ORG);
        } else {
            AddressInitTask addressInitTask = new AddressInitTask(activity, v);
            addressInitTask.execute("辽宁", "沈阳", "和平");
        }
    }

    @Click(R.id.txtservice_type)
    void txtteamOnClick(View v) {
        String access_service_type_list = LocalStore.getString(activity, "activity_type_list", "");
        OptionInitTask task = new OptionInitTask(activity, v);
        task.setError("没有可选的服务方向！").setTitleText("请选择服务方向").execute("", access_service_type_list);

    }

    /**
     * Picking an organization type wipes every region tag and the region text, because a region
     * chosen under one type (an address or an organization) does not fit the other.
     */
    @Click(R.id.txtteam_org)
    void onTxtTeamOrgClick(View v) {

        String org_type_list = LocalStore.getString(activity, "org_type_list", "");
        OptionInitTask task = new OptionInitTask(activity, v);
        task.setOnPostPickListener(new OptionInitTask.OnPostPickListener() {
            @Override
            public void onPostPicked(View v) {
                txtteam_address1.setTag(R.id.province_id, "");
                txtteam_address1.setTag(R.id.province_name, "");
                txtteam_address1.setTag(R.id.city_id, "");
                txtteam_address1.setTag(R.id.city_name, "");
                txtteam_address1.setTag(R.id.county_id, "");
                txtteam_address1.setTag(R.id.county_name, "");
                txtteam_address1.setText("");
            }
        });
        task.setClear(true);
        task.setError("没有可选的组织性质！").setTitleText("请选择组织性质").execute("", org_type_list);

    }

    /**
     * Fills the region tags as if the chosen organization were a district: province "210000", city
     * "2100A0", and the county id and name from the returned org_id and org_name. Province and
     * city names stay empty, so only the organization name shows.
     */
    @OnActivityResult(REQUEST_ORG)
    void onRequestOrg(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            txtteam_address1.setTag(R.id.province_id, "210000");
            txtteam_address1.setTag(R.id.province_name, "");
            txtteam_address1.setTag(R.id.city_id, "2100A0");
            txtteam_address1.setTag(R.id.city_name, "");
            txtteam_address1.setTag(R.id.county_id, data.getStringExtra("org_id"));
            txtteam_address1.setTag(R.id.county_name, data.getStringExtra("org_name"));
            txtteam_address1.setText(data.getStringExtra("org_name"));
        }
    }

    @Click(R.id.img_selectimg)
    void lay_selectimg_OnClick() {
        pickImage();
    }

    /**
     * Validation stops at the first failing field. Order matters: getNetData runs on the UI thread
     * and fills _teaminfo before saveTeamInfo reads it in the background. The progress dialog
     * opened here is closed by saveTeamInfoResult or by the catch in saveTeamInfo.
     */
    @Click(R.id.button)
    void button_OnClick() {
        if (validateInput()) {
            Util.getUtil().showProgressDialog(activity, "团队信息提交中......");
            getNetData();
            saveTeamInfo();
        }
    }

    /**
     * On API 16 and up, if storage read permission is missing this only asks for it and returns
     * without opening the selector, so the image must be tapped again once permission is granted.
     * Otherwise it opens a single-image selector with the camera offered and the previous pick
     * preselected.
     */
    private void pickImage() {
        if (Build.VERSION.SDK_INT >= 16) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限。
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                return;
            }
        }
        MultiImageSelector selector = MultiImageSelector.create(activity);
        selector.showCamera(true);
        selector.count(1);
        selector.single();
        selector.origin(mSelectPath);
        selector.start(activity, REQUEST_IMAGE);
    }

    /**
     * Handles the image selector and map results; the organization result goes to onRequestOrg
     * instead. Each selected path is uploaded with its position as the sequence number, so a
     * single pick sends "0".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            StringBuilder sb = new StringBuilder();
            int n = 0;
            for (String p : mSelectPath) {
                Util.getUtil().showProgressDialog(activity, "正在上传数据。。。");
                doUploadFile(p, String.format("%d", n++));
            }

        } else if (requestCode == REQUEST_MAP && resultCode == RESULT_OK) {
            txtteam_address.setText(data.getStringExtra("address"));
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
        }
    }

    /**
     * Runs off the main thread and posts a multipart form holding the image file, its sequence
     * number and item_type "02". A RestClientException closes the progress dialog and reports a
     * connection error; any reply goes to doUploadFileResult.
     */
    @Background
    void doUploadFile(String img, String seq_num) {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("img_file", new FileSystemResource(Util.getUtil().getFileImage(img, activity)));
            map.add("seq_num", seq_num);
            map.add("item_type", "02");

            String result = uploadtService.uploadFile(map);
            doUploadFileResult(result);
        } catch (RestClientException e) {
            Util.getUtil().dismisProgressDialog();
            connectionError();
        }
    }

    /**
     * On success, bus_json holds file_id, big_img_path and suffix. The image loads from the root
     * plus the path, a dot and the suffix: path "img/ab" with suffix "png" gives root +
     * "img/ab.png". The tag keeps the path without the root, which matches what intndate prepends
     * to logo_path. On "-1" the login flag is cleared and a session error is shown.
     */
    @UiThread
    void doUploadFileResult(String res) {

        Util.getUtil().dismisProgressDialog();

        JSONObject msg = JSON.parseObject(res);
        String result = msg.getString("error_code");
        if (result != null && result.equals("1")) {
            JSONObject bus_json = JSON.parseObject(msg.getString("bus_json"));
            Picasso.with(activity)
                    .load(ConstUrls.getRoot() + bus_json.getString("big_img_path") + "." + bus_json.getString("suffix"))
                    .placeholder(R.drawable.vol_active_head_portrait)
                    .resizeDimen(R.dimen.image_size, R.dimen.image_size)
                    .centerCrop()
                    .into(img_selectimg);
            img_selectimg.setTag(R.id.image_id, bus_json.getString("file_id"));
            img_selectimg.setTag(R.id.image_url, bus_json.getString("big_img_path") + "." + bus_json.getString("suffix"));
        } else if ("-1".equals(result)) {
            setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }

    }

    /**
     * When the system says a rationale should be shown, the request is explained first and made
     * only if the user confirms; cancel leaves the permission ungranted. Otherwise it asks
     * straight away.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * The map result comes back in onActivityResult under REQUEST_MAP with address, lat and lng.
     */
    @Click(R.id.iv_showmap)
    void onShowMapClick() {
        MapActivity_.intent(this).startForResult(REQUEST_MAP);
    }

    //获取值
    void getNetData() {
        // A TeamInfo is created only in create mode, so a retry after a failed submit reuses and
        // overwrites the same object.
        if (_teaminfo == null) {
            _teaminfo = new TeamInfo();
        }
        // Codes come from view tags and names from view text. The logo id and path are the tags
        // set by doUploadFileResult or intndate.
        _teaminfo.setFile_id(Util.getUtil().getViewTag(img_selectimg, R.id.image_id));
        _teaminfo.setLogo_path(Util.getUtil().getViewTag(img_selectimg, R.id.image_url));
        _teaminfo.setTeam_name(txtteam_name.getText().toString());
        _teaminfo.setTeam_property(Util.getUtil().getViewTag(txtteam_property));
        _teaminfo.setTeam_property_name(txtteam_property.getText().toString());
        _teaminfo.setTeam_province(Util.getUtil().getViewTag(txtteam_address1,R.id.province_id));
        _teaminfo.setTeam_province_name(Util.getUtil().getViewTag(txtteam_address1,R.id.province_name));
        _teaminfo.setTeam_city(Util.getUtil().getViewTag(txtteam_address1,R.id.city_id));
        _teaminfo.setTeam_city_name(Util.getUtil().getViewTag(txtteam_address1,R.id.city_name));
        _teaminfo.setTeam_county(Util.getUtil().getViewTag(txtteam_address1,R.id.county_id));
        _teaminfo.setTeam_county_name(Util.getUtil().getViewTag(txtteam_address1,R.id.county_name));
        _teaminfo.setAddress(txtteam_address.getText().toString());
        _teaminfo.setTeam_principal(txtteam_principal.getText().toString());
        _teaminfo.setTeam_phone(txtteam_phone.getText().toString());
        // The switch is encoded as "1" or "0", the same encoding intndate reads back.
        _teaminfo.setIsmzj_registered(sbismzj_registered.isChecked() ? "1" : "0");
        _teaminfo.setMzjregistered_num(txtmzjregistered_num.getText().toString());
        _teaminfo.setService_type_name(txtservice_type.getText().toString());
        _teaminfo.setService_type(Util.getUtil().getViewTag(txtservice_type));
        _teaminfo.setTeam_description(txtteam_description.getText().toString());
        _teaminfo.setLat(lat);
        _teaminfo.setLng(lng);
        // Still "" in create mode if no organization type was chosen; validateInput checks the org
        // text, not this tag.
        _teaminfo.setOrg_id(txtteam_org.getTag().toString());
    }

    //设置数据
    void intndate() {
        // Does nothing in create mode. In edit mode it fills every view and tag that getNetData
        // later reads, so an unchanged form resubmits the same codes.
        if (_teaminfo != null) {
            Picasso.with(activity)
                    .load(ConstUrls.getRoot() + _teaminfo.getLogo_path())
                    .placeholder(R.drawable.vol_active_head_portrait)
                    .resizeDimen(R.dimen.image_size, R.dimen.image_size)
                    .centerCrop()
                    .into(img_selectimg);
            img_selectimg.setTag(R.id.image_id, _teaminfo.getFile_id());
            img_selectimg.setTag(R.id.image_url, _teaminfo.getLogo_path());
            txtteam_name.setText(_teaminfo.getTeam_name());
            txtteam_property.setTag(_teaminfo.getTeam_property());
            txtteam_property.setText(_teaminfo.getTeam_property_name());

            // For organization type "20", the county name is the organization's name and is shown
            // alone. Otherwise the province, city and county names are joined with no separator.
            if (_teaminfo.getOrg_id().equals("20")){
                txtteam_address1.setText(_teaminfo.getTeam_county_name());
            }else{
                txtteam_address1.setText(_teaminfo.getTeam_province_name() + _teaminfo.getTeam_city_name() + _teaminfo.getTeam_county_name());
            }


            txtteam_address1.setTag(R.id.province_id,_teaminfo.getTeam_province());
            txtteam_address1.setTag(R.id.province_name, _teaminfo.getTeam_province_name());
            txtteam_address1.setTag(R.id.city_id, _teaminfo.getTeam_city());
            txtteam_address1.setTag(R.id.city_name, _teaminfo.getTeam_city_name());
            txtteam_address1.setTag(R.id.county_id, _teaminfo.getTeam_county());
            txtteam_address1.setTag(R.id.county_name, _teaminfo.getTeam_county_name());
            txtteam_address.setText(_teaminfo.getAddress());
            txtteam_principal.setText(_teaminfo.getTeam_principal());
            txtteam_phone.setText(_teaminfo.getTeam_phone());
            // The stored number is written after the switch is set, so any clearing by the
            // switch's change listener happens before it.
            sbismzj_registered.setChecked(_teaminfo.getIsmzj_registered().equals("1"));
            txtmzjregistered_num.setText(_teaminfo.getMzjregistered_num());
            txtservice_type.setTag(_teaminfo.getService_type());
            txtservice_type.setText(_teaminfo.getService_type_name());
            txtteam_description.setText(_teaminfo.getTeam_description());
            txtteam_org.setTag(_teaminfo.getOrg_id());
            txtteam_org.setText(_teaminfo.getOrg_name());
            lat = _teaminfo.getLat();
            lng = _teaminfo.getLng();
        }
    }

    /**
     * Builds the form from _teaminfo, which getNetData must already have filled. Only codes are
     * sent, not display names such as the property or service-type name; team_id is the edited
     * team's id, or whatever a new TeamInfo holds in create mode.
     */
    @Background
    void saveTeamInfo() {
        try {
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();

            form.add("team_id", _teaminfo.getTeam_id());
            form.add("team_name", _teaminfo.getTeam_name());
            form.add("team_property", _teaminfo.getTeam_property());
            form.add("team_province", _teaminfo.getTeam_province());
            form.add("team_city", _teaminfo.getTeam_city());
            form.add("team_county", _teaminfo.getTeam_county());
            form.add("team_address", _teaminfo.getAddress());
            form.add("lng", _teaminfo.getLng());
            form.add("lat", _teaminfo.getLat());
            form.add("team_principal", _teaminfo.getTeam_principal());
            form.add("team_phone", _teaminfo.getTeam_phone());
            form.add("ismzj_registered", _teaminfo.getIsmzj_registered());
            form.add("mzjregistered_num", _teaminfo.getMzjregistered_num());
            form.add("service_type", _teaminfo.getService_type());
            form.add("team_description", _teaminfo.getTeam_description());
            form.add("file_id", _teaminfo.getFile_id());
            form.add("org_id", _teaminfo.getOrg_id());

            String result = restService.saveTeamInfo(form);


            saveTeamInfoResult(result);
        } catch (RestClientException e) {
            Util.getUtil().dismisProgressDialog();
            connectionError();
        }
    }

    /**
     * "1" closes the screen, "-1" clears the login flag and shows a session error, and any other
     * code shows the server's error_msg.
     */
    @UiThread
    void saveTeamInfoResult(String res) {


        Util.getUtil().dismisProgressDialog();

        JSONObject msg = JSON.parseObject(res);
        String result = msg.getString("error_code");
        if (result != null && result.equals("1")) {
            JSONObject bus_json = JSON.parseObject(msg.getString("bus_json"));

            finish();
        } else if ("-1".equals(result)) {
            setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            connectionError(msg.getString("error_msg"));
        }

    }

    /* 验证输入*/
    public boolean validateInput() {
        // Each check runs only while cancel is false, so at most one message appears: the one for
        // the first empty field in screen order, starting with the logo.
        boolean cancel = false;
        // The logo counts as chosen only once an upload has succeeded or edit mode has supplied a
        // path.
        if (TextUtils.isEmpty(Util.getUtil().getViewTag(img_selectimg, R.id.image_url))) {
            connectionError(R.string.error_null_selectimg_team);
            cancel = true;
        }
        if (!cancel) {
            if (TextUtils.isEmpty(txtteam_name.getText())) {
                connectionError(R.string.error_null_txtteam_name);
                cancel = true;
            }
        }
        if (!cancel) {
            if (TextUtils.isEmpty(txtteam_property.getText())) {
                connectionError(R.string.error_null_txtteam_property);
                cancel = true;
            }
        }
        if (!cancel) {
            if (TextUtils.isEmpty(txtteam_org.getText())) {
                connectionError(R.string.error_null_txtteam_org);
                cancel = true;
            }
        }
        if (!cancel) {
            if (TextUtils.isEmpty(txtteam_address1.getText())) {
                connectionError(R.string.error_null_txtteam_address1);
                cancel = true;
            }
        }
        if (!cancel) {
            if (TextUtils.isEmpty(txtteam_address.getText())) {
                connectionError(R.string.error_null_txtteam_address);
                cancel = true;
            }
        }
        if (!cancel) {
            if (TextUtils.isEmpty(txtteam_principal.getText())) {
                connectionError(R.string.error_null_txtteam_principal);
                cancel = true;
            }
        }
        if (!cancel) {
            if (TextUtils.isEmpty(txtteam_phone.getText())) {
                connectionError(R.string.error_null_txtteam_phone);
                cancel = true;
            }
        }
        // The registration number is required only while the switch is on.
        if (sbismzj_registered.isChecked()) {
            if (!cancel) {
                if (TextUtils.isEmpty(txtmzjregistered_num.getText())) {
                    connectionError(R.string.error_null_txtmzjregistered_num);
                    cancel = true;
                }
            }
        }
        if (!cancel) {
            if (TextUtils.isEmpty(txtservice_type.getText())) {
                connectionError(R.string.error_null_txtservice_type);
                cancel = true;
            }
        }

        // True means every required field is filled and submission may go ahead.
        return !cancel;
    }
}
