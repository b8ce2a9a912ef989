/*
 * Shows counts of waiting, passed and refused items for both teams and activities, and opens the
 * two approval lists. Every onResume calls getData, which fetches the counts with restService off
 * the UI thread. It hands the raw JSON string to approvalCountsResult on the UI thread, which
 * fills six TextViews on success and reports an error otherwise. initView runs when the layout is
 * set, before onResume, so the rest service has its timeout before the first fetch.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_team_dynamic_approval)
public class TeamDynamicApprovalActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.ll_team)
    LinearLayout ll_team;
    @ViewById(R.id.ll_active)
    LinearLayout ll_active;
    @ViewById(R.id.tv_team_wait)
    TextView tv_team_wait;
    @ViewById(R.id.tv_team_pass)
    TextView tv_team_pass;
    @ViewById(R.id.tv_team_refuse)
    TextView tv_team_refuse;
    @ViewById(R.id.tv_activity_wait)
    TextView tv_activity_wait;
    @ViewById(R.id.tv_activity_pass)
    TextView tv_activity_pass;
    @ViewById(R.id.tv_activity_refuse)
    TextView tv_activity_refuse;
    /**
     * Holds this instance for the navigation listener and the intent builders; it is null until
     * initView runs.
     */
    private Activity activity;
    @RestService
    UserRestService restService;

    @AfterViews
    void initView() {
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText("审核");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // The rest service is configured here, and the first getData comes later from onResume, so
        // every fetch uses ConstUrls.TimeOut.
        this.setNetService(restService, ConstUrls.TimeOut);
    }

    @Override
    protected void onResume() {
        // The counts reload each time the screen returns to the foreground, for example when
        // coming back from one of the approval lists opened below.
        getData();
        super.onResume();
    }

    //点击组织审批
    @Click(R.id.ll_team)
    void onLlTeamClick(View view) {

        // The launched list screens receive no extras.
        TeamApprovalActivity_.intent(activity).start();
    }

    //点击活动审批
    @Click(R.id.ll_active)
    void onLlActiveClick(View view) {
        ActiveApprovalActivity_.intent(activity).start();

    }

    @Background
    void getData() {
        try {
            // The request carries an empty parameter map.
            LinkedMultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            String result = restService.getApprovalCounts(params);
            approvalCountsResult(result);
        } catch (JSONException e) {
            // A JSONException is only logged and shows no error to the user; a RestClientException
            // from the call is reported through connectionError.
            e.printStackTrace();
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void approvalCountsResult(String result) {
        // Success requires error_code to equal "1"; "-1" shows the session error string; any other
        // value, including a missing one, shows the generic connection error. bus_json is itself a
        // JSON string and is parsed a second time. Example: bus_json {"team_wait":3} puts
        // integer2String(3) into tv_team_wait.
        JSONObject resultInfo = Util.getUtil().parseReply(result);
        String errorCode = resultInfo != null ? resultInfo.getString("error_code") : null;
        if (errorCode != null && errorCode.equals("1")) {
            JSONObject json = JSON.parseObject(resultInfo.getString("bus_json"));
            tv_team_wait.setText(Util.getUtil().integer2String(json.getInteger("team_wait")));
            tv_team_pass.setText(Util.getUtil().integer2String(json.getInteger("team_pass")));
            tv_team_refuse.setText(Util.getUtil().integer2String(json.getInteger("team_refuse")));

            tv_activity_wait.setText(Util.getUtil().integer2String(json.getInteger("activity_wait")));
            tv_activity_pass.setText(Util.getUtil().integer2String(json.getInteger("activity_pass")));
            tv_activity_refuse.setText(Util.getUtil().integer2String(json.getInteger("activity_refuse")));
        } else {
            if ("-1".equals(errorCode)) {
                connectionError(R.string.net_session_error);
            } else {
                connectionError();
            }
        }
    }
}
