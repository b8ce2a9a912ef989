/*
 * Second step of creating an activity: it collects the activity days, the recruitment window,
 * optional training details, the volunteer protections text and the activity details into the
 * ActivityInfo passed on from step one. intndate fills the form from that object after the views
 * are bound. getNetData copies the form back into it both before returning to step one and before
 * saving. The submit button runs validateInput, shows a progress dialog and calls
 * doSaveActivityInfo on a background thread. That method posts every field from both steps as a
 * form and passes the response to saveActivityInfoResult on the UI thread.
 */
package org.norlalio.volunteer.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

/**
 *创建活动：设置参与细则
 */
@EFragment(R.layout.fragment_active_create_step2)
public class ActiveCreateSetp2Fragment extends BaseFragment implements OnDateSetListener {

    /**
     * Carried over from step one; the default empty instance is used only when no argument
     * arrives, and getNetData updates whichever object is held.
     */
    @FragmentArg
    ActivityInfo _activityinfo = new ActivityInfo();

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @ViewById(R.id.button)
    Button button;

    @ViewById(R.id.txtactivity_days)
    EditText txtactivity_days;          //活动天数

    @ViewById(R.id.lay_selectimg)
    LinearLayout lay_selectimg;         //选择图片
    @ViewById(R.id.img_selectimg)
    ImageView img_selectimg;

    @ViewById(R.id.txtzm_beg_time)
    TextView txtzm_beg_time;            //招募开始时间

    @ViewById(R.id.txtzm_end_time)
    TextView txtzm_end_time;            //招募截止时间

    @ViewById(R.id.sbneed_trained)
    SwitchButton sbneed_trained;        //是否有集训时间。

    @ViewById(R.id.txttrained_beg_timetit)
    TextView txttrained_beg_timetit;
    @ViewById(R.id.txttrained_beg_time)
    TextView txttrained_beg_time;       //集训时间

    @ViewById(R.id.txttrained_addrtit)
    TextView txttrained_addrtit;
    @ViewById(R.id.txttrained_addr)
    EditText txttrained_addr;           //集训地点

    @ViewById(R.id.txttrained_discriptstit)
    TextView txttrained_discriptstit;
    @ViewById(R.id.txttrained_discripts)
    EditText txttrained_discripts;      //集训描述

    @ViewById(R.id.txtZyzbz)
    EditText txtZyzbz;                  //志愿者权益保障

    @ViewById(R.id.txtcontents)
    EditText txtcontents;               //活动详情

    /**
     * Injected REST client; initView sets its timeout through setNetService before any request is
     * made.
     */
    @RestService
    ActivityRestService restService;

    @AfterViews
    void initView() {
        setNetService(restService, ConstUrls.TimeOut);

        toolbar.setTitle("");
        toolbar_title.setText("创建活动");
        m_Activity.setSupportActionBar(toolbar);
        // The back arrow saves the current form into _activityinfo and shows a new step-one
        // fragment built with that same object, so entries from both steps survive the switch.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData();
                m_Activity.addFragment(R.id.fragment_content, ActiveCreateSetp1Fragment_.builder()._activityinfo(_activityinfo).build());
                m_Activity.commitFragment();
            }

        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // Training fields are editable only while the switch is on; turning it off also clears
        // their text, so getNetData then stores empty training values.
        sbneed_trained.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (sbneed_trained.isChecked()) {
                    txttrained_beg_timetit.setEnabled(true);
                    txttrained_beg_time.setEnabled(true);
                    txttrained_addrtit.setEnabled(true);
                    txttrained_addr.setEnabled(true);
                    txttrained_discriptstit.setEnabled(true);
                    txttrained_discripts.setEnabled(true);
                } else {
                    txttrained_beg_timetit.setEnabled(false);
                    txttrained_beg_time.setEnabled(false);
                    txttrained_beg_time.setText("");

                    txttrained_addrtit.setEnabled(false);
                    txttrained_addr.setEnabled(false);
                    txttrained_addr.setText("");

                    txttrained_discriptstit.setEnabled(false);
                    txttrained_discripts.setEnabled(false);
                    txttrained_discripts.setText("");
                }
            }
        });

        // Runs after the listener is set, so restoring need_trained through setChecked also
        // updates the training fields whenever it changes the switch state.
        intndate();
    }
    @Click({R.id.txtzm_beg_time,R.id.txtzm_end_time,R.id.txttrained_beg_time})
    void selectTime_OnClick(View view)
    {
        // The tag travels with the picker dialog, and onDateSet switches on the same three
        // strings, so both lists must stay in step; an unmatched id leaves the tag empty and the
        // picked date is ignored.
        String tag = "";
        switch (view.getId()) {
            case R.id.txtzm_beg_time:
                tag = "txtzm_beg_time";
                break;
            case R.id.txtzm_end_time:
                tag = "txtzm_end_time";
                break;
            case R.id.txttrained_beg_time:
                tag = "txttrained_beg_time";
                break;
        }
        Util.getUtil().showSelectTiemDialog(m_Activity, this, m_Activity.getSupportFragmentManager(), tag);

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // Example: a dialog opened from the recruitment end field carries the tag txtzm_end_time,
        // so only txtzm_end_time receives the formatted date.
        String text = Util.getUtil().getDateToString(millseconds);
        String tag = timePickerDialog.getTag();
        switch (tag) {
            case "txttrained_beg_time":
                txttrained_beg_time.setText(text);
                break;
            case "txtzm_end_time":
                txtzm_end_time.setText(text);
                break;
            case "txtzm_beg_time":
                txtzm_beg_time.setText(text);
                break;
        }
    }

    @Click({R.id.button})
    void button_OnClick() {
        // Nothing is sent unless every check passes; validateInput shows the message for the first
        // failure itself.
        if (validateInput()) {
            Util.getUtil().showProgressDialog(m_Activity, "正在上传数据。。。");
            // The form must be copied into _activityinfo before the background save reads it.
            getNetData();
            doSaveActivityInfo();
        }
    }

    /**
     * Sends the fields of both steps from _activityinfo under the server's field names. A
     * RestClientException goes to connectionError, and saveActivityInfoResult is then not called.
     */
    @Background
    void doSaveActivityInfo() {
        try {
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<>();
            multiValueMap.add("activity_id", _activityinfo.getActivity_id());    //活动ID
            multiValueMap.add("activity_name", _activityinfo.getActivity_name());    //活动名称
            multiValueMap.add("beg_time", _activityinfo.getBeg_time());      //开始时间
            multiValueMap.add("end_time", _activityinfo.getEnd_time());      //结束时间
            multiValueMap.add("zm_beg_time", _activityinfo.getZm_beg_time());
            multiValueMap.add("zm_end_time", _activityinfo.getZm_end_time());
            multiValueMap.add("activity_type", _activityinfo.getActivity_type());
            multiValueMap.add("activity_days", _activityinfo.getActivity_days());
            multiValueMap.add("hour_day", _activityinfo.getHour_day());
            multiValueMap.add("need_trained", _activityinfo.getNeed_trained());

            multiValueMap.add("trained_beg_time", _activityinfo.getTrained_beg_time());
            multiValueMap.add("trained_addr", _activityinfo.getTrained_addr());
            multiValueMap.add("trained_discripts", _activityinfo.getTrained_discripts());

            multiValueMap.add("need_persions", _activityinfo.getNeed_persions());
            multiValueMap.add("lng", _activityinfo.getLng());
            multiValueMap.add("lat", _activityinfo.getLat());
            multiValueMap.add("activity_province", _activityinfo.getActivity_province());
            multiValueMap.add("activity_city", _activityinfo.getActivity_city());
            multiValueMap.add("activity_county", _activityinfo.getActivity_county());
            multiValueMap.add("activity_address", _activityinfo.getActivity_address());

            multiValueMap.add("zyzbz", _activityinfo.getZyzbz());          //志愿者权益保障
            multiValueMap.add("contents", _activityinfo.getContents());             //活动详情

            multiValueMap.add("is_publish_by_team", _activityinfo.getIs_publish_by_team());    //活动是否以社团身份发布(当用户有社团身份时)
            multiValueMap.add("team_id", _activityinfo.getTeam_id());                          //社团ID

            multiValueMap.add("file_id", _activityinfo.getFile_id());                    //文件上传ID
            multiValueMap.add("Logo_path", _activityinfo.getLogo_path());

            String result = restService.saveActivityInfo(multiValueMap);
            saveActivityInfoResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * The response is JSON, and its error_code string decides the outcome: "1" closes the hosting
     * activity; "-1" marks the user as logged out and shows the session error; any other value,
     * including a missing code, shows error_msg in a snackbar.
     */
    @UiThread
    void saveActivityInfoResult(String result) {
        Util.getUtil().dismisProgressDialog();
        JSONObject root = JSON.parseObject(result);
        String error_code = root.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            root = JSON.parseObject(root.getString("bus_json"));
            m_Activity.finish();
        } else if ("-1".equals(error_code)) {
            m_Activity.setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            String error_msg = root.getString("error_msg");
            SnackbarHelper.showSanckbar(m_Activity, error_msg, 0);
        }
    }

    /**
     * Copies only this step's fields into _activityinfo; need_trained is stored as "1" when the
     * switch is on and "0" otherwise, the encoding that intndate reads back.
     */
    void getNetData() {
        _activityinfo.setActivity_days(txtactivity_days.getText().toString());//活动天数
        _activityinfo.setZm_beg_time(txtzm_beg_time.getText().toString());
        _activityinfo.setZm_end_time(txtzm_end_time.getText().toString());
        _activityinfo.setNeed_trained(sbneed_trained.isChecked() ? "1" : "0");
        _activityinfo.setTrained_beg_time(txttrained_beg_time.getText().toString());
        _activityinfo.setTrained_addr(txttrained_addr.getText().toString());
        _activityinfo.setTrained_discripts(txttrained_discripts.getText().toString());
        _activityinfo.setZyzbz(txtZyzbz.getText().toString());
        _activityinfo.setContents(txtcontents.getText().toString());
    }

    void intndate() {
        if (_activityinfo != null) {
            txtactivity_days.setText(_activityinfo.getActivity_days());//活动天数
            txtzm_beg_time.setText(_activityinfo.getZm_beg_time());
            txtzm_end_time.setText(_activityinfo.getZm_end_time());
            // Only the value "1" turns the switch on; any other string leaves it off.
            sbneed_trained.setChecked(_activityinfo.getNeed_trained().equals("1") ? true : false);
            txttrained_beg_time.setText(_activityinfo.getTrained_beg_time());
            txttrained_addr.setText(_activityinfo.getTrained_addr());
            txttrained_discripts.setText(_activityinfo.getTrained_discripts());
            txtZyzbz.setText(_activityinfo.getZyzbz());
            txtcontents.setText(_activityinfo.getContents());
        }
    }

    private static final int REQUEST_IMAGE = 2;
    private ArrayList<String> mSelectPath;

    /**
     * 获取 读取文件 权限
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * 获取 写入文件 权限
     */
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

    // 是否有空
    public boolean validateInput() {
        // cancel stays true while every check passes and is the value returned. Once it turns
        // false, each later check is skipped, so only the first failure shows a message.
        boolean cancel = true;

        if (TextUtils.isEmpty(txtactivity_days.getText())) {
            connectionError(R.string.error_null_txtactivity_days);
            cancel = false;
        }
        if (cancel && TextUtils.isEmpty(txtzm_beg_time.getText())) {
            connectionError(R.string.error_null_txtzm_beg_time);
            cancel = false;
        }
        if (cancel && TextUtils.isEmpty(txtzm_end_time.getText())) {
            connectionError(R.string.error_null_txtzm_end_time);
            cancel = false;
        }
        // Training fields are checked only when the switch is on. Example: with training on and a
        // 25-character description, the length check fails and
        // error_null_txttrained_discripts_length is shown.
        if (sbneed_trained.isChecked()) {
            if (cancel && TextUtils.isEmpty(txttrained_beg_time.getText())) {
                connectionError(R.string.error_null_txttrained_beg_time);
                cancel = false;
            }
            if (cancel && TextUtils.isEmpty(txttrained_addr.getText())) {
                connectionError(R.string.error_null_txttrained_addr);
                cancel = false;
            }
            if (cancel && TextUtils.isEmpty(txttrained_discripts.getText())) {
                connectionError(R.string.error_null_txttrained_discripts);
                cancel = false;
            }
            if (cancel && txttrained_discripts.getText().length() < 30) {
                connectionError(R.string.error_null_txttrained_discripts_length);
                cancel = false;
            }
        }
        if (cancel && TextUtils.isEmpty(txtZyzbz.getText())) {
            connectionError(R.string.error_null_txtZyzbz);
            cancel = false;
        }
        // Minimum lengths are 30 characters for the protections text and 100 for the details; an
        // empty field triggers its empty-field message before the length check.
        if (cancel && txtZyzbz.getText().length() < 30) {
            connectionError(R.string.error_null_txtZyzbz_length);
            cancel = false;
        }

        if (cancel && TextUtils.isEmpty(txtcontents.getText())) {
            connectionError(R.string.error_null_txtcontents);
            cancel = false;
        }
        if (cancel && txtcontents.getText().length() < 100) {
            connectionError(R.string.error_null_txtcontents_length);
            cancel = false;
        }

        return cancel;
    }
}
