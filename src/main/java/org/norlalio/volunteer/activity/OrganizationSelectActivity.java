/*
 * Lets the user pick an organization from a paged, searchable list and returns the choice to the
 * caller. initLocalView wires the adapter, the item click and the pull-to-refresh listener.
 * onResume and the search icon load page 1, and reaching the list's end asks for the next page.
 * getData sends the request off the main thread and hands the raw JSON to orgListResult, which
 * checks error_code and passes the parsed list to showOrgList to replace or extend datas. Refresh,
 * search and load-more share the page counter num, and each call sends its current value and then
 * advances it.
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
import com.andview.refreshview.XRefreshView;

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
import org.norlalio.volunteer.net.jsonbean.OrganizationInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;

@EActivity(R.layout.activity_organization_select)
public class OrganizationSelectActivity extends BaseActivity {
    @ViewById(R.id.pull_down_view)
    ListView mPullDownView;
    @ViewById
    EditText et_search;
    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;
    @ViewById(R.id.img_search)
    ImageView img_search;
    @RestService
    TeamRestService restService;
    /**
     * Set to this in initLocalView so the anonymous toolbar listener can finish the screen.
     */
    private BaseActivity activity;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    private ListView mListView;

    /**
     * Message kinds passed from getData through to showOrgList: LOAD_DATA and REFRESH both replace
     * the list, while MORE appends to it.
     */
    private final static int WHAT_DID_LOAD_DATA = 0;
    private final static int WHAT_DID_REFRESH = 1;
    private final static int WHAT_DID_MORE = 2;
    /**
     * Optional organization id filter, sent unchanged as search_org_id with every page request.
     */
    @Extra
    String search_org_id;
    private CommonAdapter<OrganizationInfo> adapter;
    /**
     * Backing list shared with the adapter; it is changed only in showOrgList, which then calls
     * notifyDataSetChanged.
     */
    private List<OrganizationInfo> datas = new ArrayList<OrganizationInfo>();
    /**
     * Next page number to request. Refresh and search reset it to 1, and every request increments
     * it after sending, so after a refresh the next load-more asks for page 2.
     */
    private int num = 0;
    @AfterViews
    void initLocalView() {
        activity = this;
        // Hands the REST client and ConstUrls.TimeOut to the base class before any request can be
        // issued.
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("组织");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        adapter = new CommonAdapter<OrganizationInfo>(this, datas, R.layout.view_item_organization) {
            @Override
            public void convert(ViewHolder helper, final OrganizationInfo entity) {
                helper.setText(R.id.tv_title, entity.getUnit_name());
                helper.setText(R.id.tv_type, "类型：" + entity.getOrgtype_name());
            }
        };
        mPullDownView.setAdapter(adapter);
        mPullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Returns the tapped organization's id and name as the org_id and org_name extras;
                // position indexes datas directly, the same list the adapter draws.
                data.putExtra("org_id", datas.get(position).getUnit_id());
                data.putExtra("org_name", datas.get(position).getUnit_name());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        xrv_edit.setAutoRefresh(true);// 是否自动刷新
        xrv_edit.setPullLoadEnable(true);// 是否可以上拉加载
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);// 自动加载更多
        xrv_edit.setCustomFooterView(new CustomerFooter(this));
        // 设置监听器，方法几乎都在listener里面
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1: num becomes 1, the request carries "1", and num then
                // becomes 2 for the next load-more.
                num = 1;
                getData(String.format("%d", num), WHAT_DID_REFRESH);
                num++;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Sends the current num and then advances it, so successive load-mores after a
                // refresh request 2, 3, 4 and so on.
                getData(String.format("%d", num), WHAT_DID_MORE);
                num++;
            }

        });
    }

    @Click(R.id.img_search)
    void img_search_OnClick(View view) {
        // Search takes the refresh path, so its results replace the current list instead of being
        // appended; getData reads the search text from et_search.
        num = 1;
        getData(String.format("%d", num), WHAT_DID_REFRESH);
        num++;
    }

    /**
     * Runs on a background thread and posts the response to orgListResult. page_size is fixed at
     * 10. A RestClientException shows a connection error, and a JSONException is only printed.
     */
    @Background
    void getData(String page_num, int msgType) {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("page_num", page_num);
            map.add("page_size", "10");
            map.add("search_org_name", et_search.getText().toString());
            map.add("search_org_id", search_org_id);
            String strResult = restService.getOrganizationList(map);
            orgListResult(strResult, msgType);
        } catch (JSONException je) {
            je.printStackTrace();
        } catch (RestClientException re) {
            connectionError();
            stopLoading(msgType);
        }
    }

    @UiThread
    void orgListResult(String strResult, int msgType) {
        // error_code "1" means success, and bus_json then holds the organization array. "-1" marks
        // the session as logged out and shows the session error. Any other value, or a missing
        // code, shows a generic connection error.
        JSONObject resultObj = Util.getUtil().parseReply(strResult);
        String error_code = resultObj != null ? resultObj.getString("error_code") : null;
        if (error_code == null || !error_code.equals("1")) {
            if("-1".equals(error_code)){
                setIsLogin(false);
                connectionError(R.string.net_session_error);
            }else {
                connectionError();
            }
            stopLoading(msgType);
        } else {
            //返回正常
            List<OrganizationInfo> orgInfoList = JSON.parseArray(resultObj.getString("bus_json"), OrganizationInfo.class);
            showOrgList(msgType, orgInfoList);
        }
    }

    private void stopLoading(final int what) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (what == WHAT_DID_MORE) {
                    num--;
                    xrv_edit.stopLoadMore();
                } else {
                    xrv_edit.stopRefresh();
                }
            }
        });
    }

    @UiThread
    void showOrgList(int msgType, List<OrganizationInfo> orgInfoList) {
        // In every case the matching indicator is stopped. A null list still clears the existing
        // rows on refresh, but leaves them untouched on load-more.
        switch (msgType) {
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if(orgInfoList != null) {
                    datas.addAll(orgInfoList);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_REFRESH:
                datas.clear();
                if(orgInfoList != null) {
                    datas.addAll(orgInfoList);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_MORE:
                if (orgInfoList != null) {
                    datas.addAll(orgInfoList);
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopLoadMore();
                break;
        }

    }

    @Override
    protected void onResume() {
        // Asks the refresh view to refresh each time the screen resumes; the listener set in
        // initLocalView handles it by restarting at page 1.
        xrv_edit.startRefresh();
        super.onResume();
    }
}
