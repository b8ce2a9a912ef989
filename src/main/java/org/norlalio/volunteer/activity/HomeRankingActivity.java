/*
 * Shows a team ranking screen: once views are bound, it sets up the toolbar, a list adapter and a
 * pull-to-refresh container whose refresh callback fetches page 1 of the ranking from the user
 * REST service. The fetch runs off the main thread in getData. Its raw JSON string goes to
 * getMyOrderByResult on the UI thread, which checks error_code, shows the order number and hands
 * the parsed rows to showList. showList then replaces or appends to the shared datas list behind
 * the adapter. The num field holds the next page to request and is shared by the refresh and
 * load-more callbacks.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;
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
import org.norlalio.volunteer.adapter.CommonAdapter;
import org.norlalio.volunteer.adapter.ViewHolder;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.MyOrderBy;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;

@EActivity(R.layout.activity_home_ranking)
public class HomeRankingActivity extends BaseActivity {

    @ViewById(R.id.sv_page)
    ScrollView sv_page;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    private Activity activity;

    @RestService
    UserRestService restService;

    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    private CommonAdapter<MyOrderBy> adapter;
    private ListView mListView;
    /**
     * Next page number to request, as a plain counter; it stays 0 until the first refresh sets it
     * to 1.
     */
    private int num = 0;
    private String type = "1";

    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;

    @ViewById(R.id.txtorder_num)
    TextView txtorder_num;

    @ViewById(R.id.lv_teamranking)
    ListView lv_teamranking;

    /**
     * The list the adapter reads, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<MyOrderBy> datas = new ArrayList<MyOrderBy>();

    @AfterViews
    void initLocalView() {
        activity = this;
        // Prepares restService through BaseActivity before the auto-refresh set below can start a
        // fetch with it.
        setNetService(this.restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("排行榜");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        activity=this;
        // Each row shows one MyOrderBy's team order number and team name, and rows come straight
        // from datas.
        adapter=new CommonAdapter<MyOrderBy>(this,datas,R.layout.view_item_home_ranking) {
            @Override
            public void convert(ViewHolder holder, MyOrderBy item) {
                holder.setText(R.id.txtmy_team_order_num,item.getMy_team_order_num());
                holder.setText(R.id.txtteam_name,item.getTeam_name());
            }
        };
        lv_teamranking.setAdapter(adapter);
        //进入页面时自动刷新
        xrv_edit.setAutoRefresh(true);
        //设置是否可以上拉加载
        xrv_edit.setPullLoadEnable(false);
        //刷新完成后头部停留的时间
        xrv_edit.setPinnedTime(100);
        //设置是否可以自动加载更多
        xrv_edit.setAutoLoadMore(false);
        xrv_edit.setCustomFooterView(new CustomerFooter(this));
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and leaves num at 2, so a following
                // load-more asks for page 2 and moves num to 3.
                num = 1;
                getData(type, String.format("%d", num), WHAT_DID_REFRESH);
                num++;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getData(type, String.format("%d", num), WHAT_DID_MORE);
                num++;
            }
        });
    }

    @Background
    void getData(String isMy, String page, int what) {
        try {
            MultiValueMap<String, Object> mParams = new LinkedMultiValueMap<>();
            mParams.add("is_my_activity", "0");
            mParams.add("page_num", page);
            mParams.add("page_size", "10");
            String result = this.restService.getMyOrderBy( mParams);
            getMyOrderByResult(result, what);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            connectionError();
            stopLoading(what);
        }
    }
    @UiThread
    void getMyOrderByResult(String result, int what) {
        JSONObject json = Util.getUtil().parseReply(result);
        String error_code = json != null ? json.getString("error_code") : null;

        if (error_code != null && error_code.equals("1")) {
            //get json success
            JSONObject busJson = JSON.parseObject(json.getString("bus_json"));
            showorder_num(busJson.getString("order_num"));
            showList(what, JSON.parseArray(busJson.getString("order_list"), MyOrderBy.class));
        } else {
            if ("-1".equals(error_code)) {
                setIsLogin(false);
                connectionError(R.string.net_session_error);
            } else {
                connectionError();
            }
            xrv_edit.stopRefresh();
            xrv_edit.stopLoadMore();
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
    void showList(int what, List<MyOrderBy> orderList) {
        // Refresh and initial load clear datas before copying the new page in, while load-more
        // appends. A null list skips the copy, but the matching indicator
        // is still stopped.
        switch (what) {
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if (orderList != null) {
                    for (MyOrderBy temp : orderList)
                        datas.add(temp);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_REFRESH:
                datas.clear();
                if (orderList != null) {
                    for (MyOrderBy temp : orderList)
                        datas.add(temp);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_MORE:
                if (orderList != null) {
                    for (MyOrderBy temp : orderList)
                        datas.add(temp);
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopLoadMore();
                break;
        }
    }
    @UiThread
    void showorder_num(String order_num) {
        txtorder_num.setText(order_num);
    }
}
