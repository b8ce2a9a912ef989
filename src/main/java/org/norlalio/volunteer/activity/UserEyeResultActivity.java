/*
 * After views are bound, initLocalView sets up the toolbar with back navigation and shows the raw
 * scanned text. If that text splits on underscores into at least two parts, it sends the second
 * part as the form field id through saveUserMsg. The request runs in the background, and the
 * reply's error_code picks a success message, the session-error handler or the server's error_msg.
 * showMsg puts the message into textView89 on the UI thread.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.UserRestService;

/**
 * 扫码结果页面（二维码前缀 "02"）：提交用户信息并显示结果
 */
@EActivity(R.layout.activity_user_eye_result)
public class UserEyeResultActivity extends BaseActivity {
    /**
     * Kept so the anonymous click listener can call finish on this activity.
     */
    private Activity activity;
    @RestService
    UserRestService restService;
    @Extra("scan_content")
    String scan_content;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.txtactivity_name)
    TextView txtactivity_name;
    @ViewById(R.id.textView89)
    TextView textView89;

    @AfterViews
    void initLocalView() {
        activity = this;
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("扫描结果");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon closes this screen.
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        txtactivity_name.setText(scan_content);
        // 扫描结果为 "02_标识"
        String[] idInfo = scan_content == null ? new String[0] : scan_content.split("_");
        if (idInfo.length > 1) {
            // Only the second part is sent; any later parts are ignored and the prefix is not
            // checked here.
            saveUserMsg(idInfo[1]);
        }
    }

    /**
     * 提交用户信息 后台
     */
    @Background
    void saveUserMsg(String txtid) {
        try {
            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
            formData.add("id", txtid);
            String result = restService.saveUserMsg(formData);
            JSONObject resultJson = JSON.parseObject(result);
            String error_code = resultJson.getString("error_code");
            // "1" means success and "-1" a session error; any other code, including a missing one,
            // shows error_msg, which may itself be null.
            if (error_code != null && error_code.equals("1")) {
                showMsg("提交成功");
            } else if ("-1".equals(error_code)) {
                connectionError(R.string.net_session_error);
            } else {
                showMsg(resultJson.getString("error_msg"));
            }
        } catch (RestClientException e) {
            // Only RestClientException is caught here; other exceptions leave this method.
            connectionError();
        }
    }

    private void showMsg(final String msg) {
        // saveUserMsg runs off the UI thread, so the text change is posted with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView89.setText(msg);
            }
        });
    }
}
