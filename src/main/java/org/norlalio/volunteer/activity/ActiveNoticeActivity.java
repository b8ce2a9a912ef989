/*
 * Screen for publishing a notice for one activity, identified by the activeid extra. Tapping
 * release shows a progress dialog and starts a background call that sends activity_id and the
 * typed contents through restService. The reply is handled on the UI thread: the dialog is
 * dismissed and error_code is read from the JSON. A code of 1 shows a success snackbar and closes
 * the screen when it is dismissed, -1 marks the session as logged out, and anything else reports a
 * generic connection error.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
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
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_active_notice)
public class ActiveNoticeActivity extends BaseActivity {

    /**
     * Sent to the server as activity_id; filled from the launch intent.
     */
    @Extra
    String activeid;
    /**
     * Null until initLocalView assigns it; the navigation click and the snackbar callback read it
     * later, by which time it is set.
     */
    private Activity activity;
    @RestService
    ActivityRestService restService;
    @ViewById(R.id.txtcontents)
    TextView txtcontents;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @AfterViews
    void initLocalView() {
        //设置Toolbar
        toolbar.setTitle("");
        toolbar_title.setText("发布通知");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        activity=this;
        setNetService(restService, ConstUrls.TimeOut);
    }

    @Click(R.id.btnrelease)
    void btnrelease_OnClick(View view) {
        Util.getUtil().showProgressDialog(activity,"正在上传数据。。。");
        activityNotice();
    }

    @Background
    void activityNotice() {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("activity_id",activeid);
            // The view is read on the background thread, at the moment the request is built.
            params.add("contents",txtcontents.getText().toString());
            String result = restService.activityNotice(params);

            activityNoticeResult(result);
        } catch (RestClientException ex) {
            connectionError();
        }
    }



    @UiThread
    void activityNoticeResult(String result) {
        Util.getUtil().dismisProgressDialog();
        // error_code is compared as a string, so a reply of {"error_code":1} is read as "1" and
        // counts as success.
        JSONObject json=JSON.parseObject(result);
        String error_code=json.getString("error_code");
        if (error_code!=null&&error_code.equals("1")){
            // Finishing in onDismissed lets the success message show before the screen closes.
            SnackbarHelper.showSanckbar(activity, "发布成功", Snackbar.LENGTH_SHORT, new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {

                    activity.finish();
                }
            });
        }else if("-1".equals(error_code)){
            // -1 means the server rejected the session, so the login flag is cleared before the
            // session error is shown.
            setIsLogin(false);
            connectionError(R.string.net_session_error);
        }else {
            connectionError();
        }

    }

}
