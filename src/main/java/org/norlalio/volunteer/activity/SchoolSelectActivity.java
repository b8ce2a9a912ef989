/*
 * Lets the user pick a school from a server-side list and return its name to the caller. Each time
 * the screen resumes, and whenever the search icon is tapped, getData sends the search field's
 * text to the rest service off the main thread. The raw response then goes to schoolListResult on
 * the UI thread, which checks error_code and passes the parsed rows to showSchoolList.
 * showSchoolList refills datas, the list that backs the adapter. Tapping a row finishes the screen
 * with RESULT_OK and the row's unit name.
 */
package org.norlalio.volunteer.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
import org.norlalio.volunteer.adapter.CommonAdapter;
import org.norlalio.volunteer.adapter.ViewHolder;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.SchoolInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;

/**
 * 学校选择
 */
@EActivity(R.layout.activity_school_select)
public class SchoolSelectActivity extends BaseActivity {

    /**
     * Holds this screen so the anonymous navigation listener can finish it.
     */
    private BaseActivity activity;

    @ViewById(R.id.pull_down_view)
    ListView mPullDownView;//学校listview
    @ViewById
    EditText et_search;//查询条件

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @ViewById(R.id.img_search)//查询
            ImageView img_search;

    @RestService
    TeamRestService restService;

    /**
     * Handed to the adapter and changed only in place, by clear and addAll in showSchoolList. The
     * item-click handler indexes into it, so row positions and list indices stay in step.
     */
    private List<SchoolInfo> datas = new ArrayList<>();
    private CommonAdapter<SchoolInfo> adapter;

    @Extra
    String search_org_id;//查询条件参数

    @AfterViews
    void initLocalView() {
        activity = this;
        // Configures the rest service with the timeout before any request. getData is first
        // reached from onResume, which runs after this view setup.
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("学校");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish(); //返回BACK
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);


        // Each row shows only the school's unit name.
        adapter = new CommonAdapter<SchoolInfo>(this, datas, R.layout.view_item_school) {
            @Override
            public void convert(ViewHolder helper, SchoolInfo item) {
                helper.setText(R.id.tv_title, item.getUnitName());

            }
        };

        mPullDownView.setAdapter(adapter);

        mPullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller reads the choice from the "unit_name" extra of this result intent.
                Intent intent = new Intent();
                intent.putExtra("unit_name", datas.get(position).getUnitName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * 查询条件
     *
     * @param v
     */
    @Click(R.id.img_search)
    void img_search_OnClick(View v) {
        getData();
    }


    @Background
    void getData() {
        try {
            // The search text is sent unchanged as the unitName form value, including when it is
            // empty.
            MultiValueMap<String, Object> param = new LinkedMultiValueMap<>();
            param.add("unitName", et_search.getText().toString());//学校名称
            // The request blocks this background thread, and the response string is then handed to
            // the UI thread for parsing.
            schoolListResult(restService.getSchoolList(param));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            // A failed request shows the generic connection error, and the list keeps its previous
            // rows.
            connectionError();//连接错误提示
        }
    }


    @UiThread
    void schoolListResult(String str) {
        // The response must be a JSON object. Here bus_json holds the rows as a string, so it is
        // read with getString and parsed again as an array. For example,
        // {"error_code":"1","bus_json":"[{...}]"} fills the list. A code of "-1" marks the user
        // logged out and shows the session error. A missing code or any other value shows the
        // generic error.
        JSONObject bean = JSON.parseObject(str);
        String code = bean.getString("error_code");
        if (code == null || !code.equals("1")) {
            if ("-1".equals(code)) {
                setIsLogin(false);
                connectionError(R.string.net_session_error);
                return;
            } else {
                connectionError();
            }
        } else {
            showSchoolList(JSON.parseArray(bean.getString("bus_json"), SchoolInfo.class));
        }
    }

    @UiThread
    void showSchoolList(List<SchoolInfo> res) {
        // A null result leaves the list empty rather than keeping old rows.
        datas.clear();
        if (res != null) {
            datas.addAll(res);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Reloads on every resume, so the list appears without a tap and refreshes on return to this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }
}
