/*
 * Screen listing the user's volunteer-time applications, with an extra row for starting a new one.
 * initView runs once the views are bound; it configures the REST service, the toolbar and an
 * adapter with two layouts, and routes row taps. Each onResume calls doGetOtherTimeList in the
 * background. Its reply is handled on the UI thread by getOtherTimeList, which refills the adapter
 * and appends a local item with status "99". Tapping that item opens OtherTimeActivity_; tapping
 * any other item opens OtherTimeDetailActivity_ with the application's sj_apply_id.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.simple.commonadapter.ListViewAdapter;
import com.simple.commonadapter.viewholders.GodViewHolder;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.OtherTimeInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.view.CompleteListView;

@EActivity(R.layout.activity_other_time_list)
public class OtherTimeListActivity extends BaseActivity {

    @RestService
    UserRestService restService;
    @ViewById
    CompleteListView clv_list;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    private Activity activity;

    private ListViewAdapter<OtherTimeInfo> adapter;

    @AfterViews
    void initView(){
        // Must be set before onResume runs the list request, which reads LocalStore through it.
        // initView runs during onCreate, so it is set in time.
        activity = this;
        setNetService(restService, ConstUrls.TimeOut);

        toolbar.setTitle("");
        toolbar_title.setText("志愿时长归集");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        adapter = new ListViewAdapter<OtherTimeInfo>(R.layout.view_time_other_time) {

            @Override
            protected void onBindData(GodViewHolder godViewHolder, final int i, OtherTimeInfo otherTimeInfo) {
                // Status "99" marks the local apply row, which binds no data. Other rows show the
                // date, the hours and a status icon.
                if (!otherTimeInfo.getStatus().equals("99")) {
                    godViewHolder.setText(R.id.tv_time, "申请时间：" + otherTimeInfo.getOp_date());
                    godViewHolder.setText(R.id.tv_apply_time, "申请时长：" + otherTimeInfo.getActivity_time() + "小时");

                    // Status "1" picks the pass icon and "2" the unpass icon. Any other value
                    // shows the checking icon.
                    if(otherTimeInfo.getStatus().equals("1")){
                        godViewHolder.setImageResource(R.id.iv_status, R.drawable.other_time_pass);
                    }else if(otherTimeInfo.getStatus().equals("2")){
                        godViewHolder.setImageResource(R.id.iv_status, R.drawable.other_time_unpass);
                    }else{
                        godViewHolder.setImageResource(R.id.iv_status, R.drawable.other_time_checking);
                    }
                }
            }

            @Override
            public int getItemViewType(int position) {
                // View type 0 for the status "99" row and 1 for all other rows.
                return adapter.getItem(position).getStatus().equals("99") ? 0 : 1;
            }

            @Override
            protected int getItemLayout(int position) {
                if(position == 0){
                    return R.layout.view_time_other_time_apply;
                }else{
                    return R.layout.view_time_other_time;
                }
            }
        };
        clv_list.setAdapter(adapter);

        clv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches on the status string. "99" opens the new-application screen with no
                // extras; every other status passes the item's sj_apply_id to the detail screen.
                switch (adapter.getItem(position).getStatus()){
                    case "99":
                        OtherTimeActivity_.intent(activity).start();
                        break;
                    default:
                        OtherTimeDetailActivity_.intent(activity).extra("sj_apply_id", adapter.getItem(position).getSj_apply_id()).start();
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so the list is current after returning
        // from the apply or detail screens.
        doGetOtherTimeList();
    }

    @Background
    void doGetOtherTimeList(){
        try {
            // If no user id is stored, it is sent as an empty string.
            String user_id = LocalStore.getString(activity, "user_id", "");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("user_id", user_id);
            getOtherTimeList(restService.getOtherTimeList(params));
        } catch (RestClientException e){
            connectionError();
        }
    }

    @UiThread
    void getOtherTimeList(String result){
        JSONObject json = JSON.parseObject(result);
        String error_code = json.getString("error_code");
        // Example: with error_code "1" and bus_json holding two applications, the adapter ends
        // with three items, the two parsed ones and then the "99" row. An error_code of "-1" shows
        // the session error message; anything else, including a missing code, shows the generic
        // one.
        if (error_code != null && error_code.equals("1")) {
            List<OtherTimeInfo> otherTimeInfos = JSON.parseArray(json.getString("bus_json"), OtherTimeInfo.class);
            // Clearing before adding stops repeated resumes from stacking duplicate rows and extra
            // apply rows.
            adapter.clear();
            adapter.addItems(otherTimeInfos);

            OtherTimeInfo otherTimeInfo = new OtherTimeInfo();
            otherTimeInfo.setStatus("99");
            adapter.addItem(otherTimeInfo);
        } else if ("-1".equals(error_code)) {
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }
}
