/*
 * Shows a paged list of items from one category, fetched from a REST endpoint, with five checkable
 * tabs that choose the category code sent as wg_type. Tab clicks and pull-to-refresh reset the
 * page counter num to 1 and replace the list. Load-more requests the current page and appends it.
 * getData runs the request in the background, and ActiveListResult and showActiveList handle the
 * JSON on the UI thread, updating datas, the adapter and the refresh view. Tapping a row opens its
 * detail URL in a web page activity, and an approval menu entry appears only when a stored flag is
 * set.
 */
package org.norlalio.volunteer.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.TeamDynamicApprovalActivity_;
import org.norlalio.volunteer.activity.UserShowWebPageActivity_;
import org.norlalio.volunteer.adapter.CommonAdapter;
import org.norlalio.volunteer.adapter.ViewHolder;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.WgInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.view.CheckableLinearLayout;
import org.norlalio.volunteer.view.CustomerFooter;

/**
 * 微观
 */
@EFragment(R.layout.fragment_wg)
public class WgFragment extends UserBaseFragment {

    /**
     * Five tab layouts; toggleView leaves exactly one of them checked and coloured as selected.
     */
    @ViewById(R.id.ll_tz)
    CheckableLinearLayout ll_tz;
    @ViewById(R.id.ll_zw)
    CheckableLinearLayout ll_zw;
    @ViewById(R.id.ll_xx)
    CheckableLinearLayout ll_xx;
    @ViewById(R.id.ll_qy)
    CheckableLinearLayout ll_qy;
    @ViewById(R.id.ll_sq)
    CheckableLinearLayout ll_sq;

    @ViewById(R.id.pull_down_view)
    ListView mPullDownView;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @RestService
    TeamRestService restService;

    //XRefreshView相关
    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;

    /**
     * Backed by datas, so the list is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private CommonAdapter<WgInfo> adapter;
    /**
     * Next page to request. Refresh and tab clicks request page 1 and leave num at 2. Each
     * load-more requests num and increments it once that page has been shown. Example: refresh
     * asks for page 1, then two load-mores ask for pages 2 and 3.
     */
    private int num = 0;
    /**
     * Values for the what argument; they tell showActiveList whether to replace or append the page
     * and which refresh-view animation to stop.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    private Fragment fragment;

    /**
     * Category code sent as wg_type. The codes per tab are tz 50, zw 10, xx 20, qy 30 and sq 40,
     * so the default "10" matches ll_zw, which initView checks first.
     */
    private String type="10";//当前微观类型，随选项卡切换
    /**
     * Shared by the adapter, the item click handler and showActiveList; positions in the ListView
     * index straight into it.
     */
    private List<WgInfo> datas = new ArrayList<>();

    @AfterViews
    void initView(){
        fragment = this;
        // The title is shown in toolbar_title, so the toolbar's own title is blanked before the
        // toolbar becomes the action bar.
        toolbar.setTitle("");
        toolbar_title.setText("微观");
        m_Activity.setSupportActionBar(toolbar);

        // restService gets ConstUrls.TimeOut here, before the refresh listener that issues
        // requests is attached.
        setNetService(restService, ConstUrls.TimeOut);

        adapter = new CommonAdapter<WgInfo>(m_Activity,datas,R.layout.view_item_wg) {
            @Override
            public void convert(ViewHolder holder, WgInfo item) {
                ((TextView) holder.getView(R.id.main_title_tv)).setText(item.getWg_main_title());

                TextView sub_title_tv = (TextView) holder.getView(R.id.sub_title_tv);
                TextView read_cnt_tv = (TextView) holder.getView(R.id.read_cnt_tv);
                TextView zan_cnt_tv = (TextView) holder.getView(R.id.zan_cnt_tv);
                TextView show_day_tv = (TextView) holder.getView(R.id.show_day_tv);

                // Type "50" rows show only the title and the date. All other rows show the
                // subtitle and the read and like counts. Both branches set every visibility
                // because rows are reused across types.
                if(item.getWg_type().equals("50")){//如果是通知，则显示时间，并隐藏其他控件
                    sub_title_tv.setVisibility(View.GONE);
                    read_cnt_tv.setVisibility(View.GONE);
                    zan_cnt_tv.setVisibility(View.GONE);
                    show_day_tv.setVisibility(View.VISIBLE);

                    show_day_tv.setText(item.getShow_day());
                }else{
                    sub_title_tv.setVisibility(View.VISIBLE);
                    read_cnt_tv.setVisibility(View.VISIBLE);
                    zan_cnt_tv.setVisibility(View.VISIBLE);
                    show_day_tv.setVisibility(View.GONE);

                    sub_title_tv.setText(item.getWg_sub_title());
                    read_cnt_tv.setText("阅读 "+item.getRead_cnt());
                    zan_cnt_tv.setText("点赞 "+item.getZan_cnt());
                }
            }
        };
        mPullDownView.setAdapter(adapter);
        mPullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("点击了某一条");

                // Opens the tapped item's detail URL with type 0 and the same toolbar title as
                // this screen.
                UserShowWebPageActivity_.intent(m_Activity).weburl(datas.get(position).getDetail_url()).type(0).toolbarTitle("微观").start();
            }
        });

        //刷新加载控件相关
        xrv_edit.setAutoRefresh(true);
        // Enables pull-up loading, automatic load-more and a custom footer on top of the automatic
        // refresh set just above.
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        xrv_edit.setCustomFooterView(new CustomerFooter(m_Activity));
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // Requests page 1 of the current type with WHAT_DID_REFRESH, which replaces the
                // list; num ends at 2 for the next load-more.
                num = 1;
                getData(type, String.format("%d",num), WHAT_DID_REFRESH);
                num++;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Requests the page num points to with WHAT_DID_MORE, which appends; num advances
                // once that page has been shown.
                getData(type, String.format("%d",num), WHAT_DID_MORE);
            }

        });

        //初始化选项
        toggleView(ll_zw, ll_xx, ll_qy, ll_sq, ll_tz);
    }

    /**
     * Each tab checks itself, unchecks the other four, sets type to its code and requests page 1
     * with WHAT_DID_REFRESH, which replaces the list; num is then 2 for load-more.
     */
    @Click({R.id.ll_tz, R.id.ll_zw, R.id.ll_xx, R.id.ll_qy, R.id.ll_sq})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ll_tz:
                toggleView(ll_tz, ll_zw, ll_qy, ll_sq, ll_xx);

                num=1;
                type="50";

                getData(type, String.format("%d",num), WHAT_DID_REFRESH);
                num++;

                break;

            case R.id.ll_zw:
                toggleView(ll_zw, ll_tz, ll_qy, ll_sq, ll_xx);

                num=1;
                type="10";

                getData(type, String.format("%d",num), WHAT_DID_REFRESH);
                num++;

                break;

            case R.id.ll_xx:
                toggleView(ll_xx, ll_tz, ll_zw, ll_qy, ll_sq);

                num=1;
                type="20";

                getData(type, String.format("%d",num), WHAT_DID_REFRESH);
                num++;

                break;

            case R.id.ll_qy:
                toggleView(ll_qy, ll_tz, ll_zw, ll_sq, ll_xx);

                num=1;
                type="30";

                getData(type, String.format("%d",num), WHAT_DID_REFRESH);
                num++;

                break;

            case R.id.ll_sq:
                toggleView(ll_sq, ll_tz, ll_zw, ll_qy, ll_xx);

                num=1;
                type="40";

                getData(type, String.format("%d",num), WHAT_DID_REFRESH);
                num++;

                break;
            default:
                break;
        }
    }

    /**
     * The first argument becomes checked and gets the selected text colour; the other four are
     * unchecked and get the unselected colour. Each layout's first child is cast to TextView.
     */
    private void toggleView(CheckableLinearLayout checkable, CheckableLinearLayout layoutA, CheckableLinearLayout layoutB, CheckableLinearLayout layoutC, CheckableLinearLayout layoutD){
        checkable.setChecked(true);
        ((TextView)checkable.getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_selected_text));

        ((TextView)layoutA.getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_unselected_text));
        layoutA.setChecked(false);
        ((TextView)layoutB.getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_unselected_text));
        layoutB.setChecked(false);
        ((TextView)layoutC.getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_unselected_text));
        layoutC.setChecked(false);
        ((TextView)layoutD.getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_unselected_text));
        layoutD.setChecked(false);
    }

    /**
     * Runs in the background and asks for one page of ten items of wg_type. A RestClientException
     * is reported through connectionError instead of a result.
     */
    @Background
    void getData(String wg_type, String page_num, int what){
        try {
            MultiValueMap<String,Object> params = new LinkedMultiValueMap<>();
            params.add("wg_type", wg_type);
            params.add("page_num", page_num);
            params.add("page_size", "10");
            String myActiveList = restService.getWgPhoneListList(params);
            ActiveListResult(myActiveList, what);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e){
            ActiveListResult(null, what);
        }
    }

    @UiThread
    void ActiveListResult(String json, int what) {
        if (xrv_edit == null) {
            return;
        }
        // error_code must be "1". A "-1" marks the activity as logged out and shows the session
        // error. Any other value, or no code at all, shows the generic connection error. In both
        // failure cases the list stays unchanged.
        JSONObject object = null;
        try {
            object = JSON.parseObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String errorCode = object == null ? null : object.getString("error_code");
        if (errorCode==null || !errorCode.equals("1")) {
            if ("-1".equals(errorCode)) {
                m_Activity.setIsLogin(false);
                connectionError(R.string.net_session_error);
            } else {
                connectionError();
            }
            if (what == WHAT_DID_MORE) {
                xrv_edit.stopLoadMore();
            } else {
                xrv_edit.stopRefresh();
            }
            return;
        }

        // bus_json holds the array of items for this page; showActiveList accepts a null list and
        // then adds nothing.
        List<WgInfo> activeInfos = JSON.parseArray(object.getString("bus_json"), WgInfo.class);
        showActiveList(what, activeInfos);
    }

    @UiThread
    void showActiveList(int what, List<WgInfo> listData) {
        if (xrv_edit == null) {
            return;
        }
        // Load-data and refresh clear datas before adding the page and stop the refresh animation;
        // more keeps the existing rows, appends the page and stops the load-more animation.
        switch (what) {
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if (listData != null) {
                    datas.addAll(listData);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_REFRESH:
                datas.clear();
                if (listData != null) {
                    datas.addAll(listData);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_MORE:
                if (listData != null) {
                    datas.addAll(listData);
                    adapter.notifyDataSetChanged();
                }
                num++;
                xrv_edit.stopLoadMore();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The approval entry is visible only when the stored isApprovalGly flag is true; it
        // defaults to false when the flag was never stored.
        boolean isApprovalGly = LocalStore.getBoolean(m_Activity, "isApprovalGly", false);
        menu.findItem(R.id.dynamic_approval).setVisible(isApprovalGly);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts the approval screen but still returns the parent's result, so the parent also
        // sees this item.
        if(item.getItemId() == R.id.dynamic_approval)
            TeamDynamicApprovalActivity_.intent(m_Activity).start();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Reapplies the colours of whichever tab is checked, so the selected tab's styling comes
        // back on resume; no data is reloaded here.
        if(ll_tz.isChecked())
            toggleView(ll_tz, ll_zw, ll_qy, ll_sq, ll_xx);
        else if(ll_zw.isChecked())
            toggleView(ll_zw, ll_tz, ll_qy, ll_sq, ll_xx);
        else if(ll_xx.isChecked())
            toggleView(ll_xx, ll_tz, ll_zw, ll_qy, ll_sq);
        else if(ll_qy.isChecked())
            toggleView(ll_qy, ll_tz, ll_zw, ll_sq, ll_xx);
        else if(ll_sq.isChecked())
            toggleView(ll_sq, ll_tz, ll_zw, ll_qy, ll_xx);

        super.onResume();
    }
}
