/*
 * Runs the check-in flow for a volunteer activity. If no activity_signup_id extra is given,
 * getSignData asks the server by activity_id on a background thread, and ActiveListResult parses
 * the reply on the UI thread into a signup id, an activity name and a status flag.
 * SignServiceResult then shows the check-in panel or the message, and for status "1" calls
 * activitySignUp in the background, whose reply activitySignUpResult turns into success or failure
 * text. When the signup id is already in the extras, the lookup is skipped and the flow starts at
 * SignServiceResult with status "1".
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_user_sign)
public class UserSignActivity extends BaseActivity {
    private Activity activity;
    @RestService
    UserRestService restService;
    @Extra("activity_id")
    String activity_id;
    @Extra("activity_name")
    String activity_name;
    @Extra("activity_signup_id")
    String activity_signup_id;
    @ViewById(R.id.ll_sign)
    LinearLayout ll_sign;
    @ViewById(R.id.ll_notsign)
    LinearLayout ll_notsign;

    @ViewById(R.id.txtactivity_name)
    TextView txtactivity_name;
    @ViewById(R.id.txtpassword)
    EditText txtpassword;
    @ViewById(R.id.btnSubmit)
    Button btnlogin;
    @ViewById(R.id.txtpassword1)
    EditText txtpassword1;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.textView89)
    TextView textView89;
    @ViewById(R.id.txtzy_hour)
    TextView txtzy_hour;

    @AfterViews
    void initLocalView() {
        activity = this;
        // Sets up the REST service with the shared timeout before the first request below can run.
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("签到");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        if (TextUtils.isEmpty(activity_signup_id)) {
            getSignData();
        } else {
            // A supplied signup id is taken as already checked, so the screen goes straight to the
            // check-in panel and the sign-up request.
            SignServiceResult(activity_signup_id, activity_name, "1", "");
        }


    }

    void showSign(String status, String msg) {
        // Status "1" swaps the not-signed panel for the signed one; "0" keeps the panel and shows
        // msg; null or any other value changes nothing.
        if (status != null && status.equals("1")) {
            txtactivity_name.setText(activity_name);
            ll_notsign.setVisibility(View.GONE);
            ll_sign.setVisibility(View.VISIBLE);
        } else if (status != null && status.equals("0")) {
            textView89.setText(msg);
        }
    }

    @Background
    void getSignData() {
        try {
            MultiValueMap<String, Object> reqMap = new LinkedMultiValueMap<String, Object>();
            reqMap.add("activity_id", activity_id);
            // The reply goes to ActiveListResult, which runs on the UI thread, so the parsing and
            // view changes happen there.
            ActiveListResult(restService.getUserActivitySign(reqMap));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            e.printStackTrace();
            connectionError();
        }
    }

    @UiThread
    void ActiveListResult(String mActiiveDetail) {
        JSONObject json;
        String signupid = "";
        String signactivity_name = "";
        // Starts at "0", so every path that does not find a signup record shows the message and
        // sends no sign-up request.
        String rt = "0";
        String msg = "";

        try {
            // Unparseable text shows the connection error and stops before any field is changed.
            json = JSON.parseObject(mActiiveDetail);
        } catch (JSONException e) {
            connectionError();
            return;
        }
        String error_code = json.getString("error_code");
        msg = json.getString("error_msg");
        // Only error_code "1" with a non-empty bus_json gives status "1". Example: a bus_json
        // holding activity_signup_id "7" and activity_name "X" sets signupid "7", the name "X" and
        // rt "1"; the bus_json text is parsed a second time.
        if (error_code != null && error_code.equals("1")) {
            if (!TextUtils.isEmpty(json.getString("bus_json"))) {
                JSONObject jbusjson = JSON.parseObject(json.getString("bus_json"));
                signupid = jbusjson.getString("activity_signup_id");
                signactivity_name = jbusjson.getString("activity_name");
                rt = "1";
            }
        }
        // Fields are overwritten even on failure, then with empty strings, so a later sign-up
        // would send an empty id.
        activity_signup_id = signupid;
        activity_name = signactivity_name;
        SignServiceResult(activity_signup_id, activity_name, rt, msg);

    }

    @UiThread
    void SignServiceResult(String signupid, String signactivity, String rt, String msg) {
        showSign(rt, msg);
        // rt is never null here, since each caller passes a literal or the local that starts at
        // "0".
        if (rt.equals("1")) {
            activitySignUp();
        }
    }

    @Background
    void activitySignUp() {
        try {
            MultiValueMap<String, Object> reqMap = new LinkedMultiValueMap<String, Object>();
            reqMap.add("activity_signup_id", activity_signup_id);
            // The joiner id is always sent empty from this screen.
            reqMap.add("timeline_joinner_main_id", "");
            activitySignUpResult(restService.activitySignUp(reqMap));
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void activitySignUpResult(String result) {
        // The progress dialog is closed first so it goes away whatever the reply says.
        Util.getUtil().dismisProgressDialog();
        JSONObject json = JSON.parseObject(result);
        final String error_code = json.getString("error_code");
        // "1" is success, "-1" shows the session error message, and any other code shows the
        // server's error_msg in a snackbar and marks check-in as failed.
        if ((error_code != null) && (error_code.equals("1"))) {
            txtzy_hour.setText("签到成功");
        } else if("-1".equals(error_code)) {
            final String error_msg = json.getString("error_msg");
            connectionError(R.string.net_session_error);
        } else {
          final  String msg = json.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, msg, 0);
            txtzy_hour.setText("签到失败");

        }

    }
}
