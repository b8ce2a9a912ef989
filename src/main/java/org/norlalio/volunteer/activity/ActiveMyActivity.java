/*
 * Shows the signed-in user's activities as a paged list with pull-to-refresh and load-more.
 * Background methods call the REST service and hand their parsed results to UI-thread methods,
 * which update the shared datas list and stop the refresh view's spinner. The num field holds the
 * next page to fetch, and it is advanced or rolled back around each request. Each row's look and
 * tap targets depend on whether the user is the activity's admin, on the audit flag and on the
 * member status. Resubmitting a failed activity fetches its details and opens the create screen
 * pre-filled with them.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsMenu;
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
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;

@EActivity(R.layout.activity_active_my)
@OptionsMenu(R.menu.menu_active_add)
public class ActiveMyActivity extends BaseActivity {

    /**
     * The view fields are assigned from the layout before initLocalView runs, so they are null
     * until then.
     */
    @ViewById(R.id.pull_down_view)
    ListView mPullDownView;
    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @Extra("activeid")
    String activeid;
    @Extra("activename")
    String activename;

    //响应的activity
    private Activity activity;
    @RestService
    ActivityRestService restService;
    //下一次加载的页码
    private int num = 0;
    private String type = "1";
    /**
     * Message codes passed through getData to showActiveList: a plain load or a refresh replaces
     * the list, while more appends to it.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    private CommonAdapter<ActivityInfo> adapter;
    /**
     * Backing list shared by the adapter and the item-click handler; it is changed only in
     * showActiveList on the UI thread.
     */
    private List<ActivityInfo> datas = new ArrayList<>();

    @AfterViews
    void initLocalView() {
        toolbar.setTitle("");
        toolbar_title.setText("我的活动");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the activity field only when clicked, and by then it has been assigned
                // below.
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        activity = this;
        // Sets up restService with the shared timeout before any request is made.
        setNetService(restService, ConstUrls.TimeOut);
        adapter = new CommonAdapter<ActivityInfo>(this, datas, R.layout.view_item_active_my) {
            @Override
            public void convert(ViewHolder holder, final ActivityInfo info) {
                holder.setText(R.id.tv_team_name, info.getActivity_name());
                holder.setText(R.id.tv_beg_time, info.getBeg_time());
                holder.setText(R.id.tv_end_time, info.getEnd_time());
                // Counts are converted to text with Util before display.
                holder.setText(R.id.tv_all_members, Util.instance.integer2String(info.getAll_members()));
                holder.setText(R.id.tv_wait_approves, Util.instance.integer2String(info.getWait_approves()));
                TextView tv = holder.getView(R.id.tv_activity_type);
                if (!TextUtils.isEmpty(info.getActivity_type())) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(info.getActivity_type_name());
                    // The tag color string from the server is parsed by Color.parseColor, so it
                    // must be a form that method accepts, such as "#RRGGBB".
                    tv.setBackgroundColor(Color.parseColor(info.getActivity_type_color()));
                } else
                    tv.setVisibility(View.INVISIBLE);
                ImageView imgadmin = holder.getView(R.id.imgadmin);
                ImageView state = holder.getView(R.id.iv_activity_status);
                LinearLayout ly_bottom = holder.getView(R.id.lay_message);
                LinearLayout lyuser = holder.getView(R.id.lay_user);
                TextView unpass = holder.getView(R.id.tv_activity_logo);
                boolean isMark=false;
                //是否失败
                boolean isFailure = false;
                // Admin rows, where is_root is "1", show the admin icon, the bottom bar and a
                // status icon picked from audit_flag; "00" marks the row as failed, "30", "40" and
                // "50" turn on the timeline link, and any other code sets no image and no link.
                if (info.getIs_root().equals("1")) {
                    imgadmin.setVisibility(View.VISIBLE);
                    ly_bottom.setVisibility(View.VISIBLE);
                    state.setVisibility(View.VISIBLE);
                    switch (info.getAudit_flag()) {
                        case "00"://失败
                            isFailure = true;
                            holder.setImageResource(R.id.iv_activity_status, R.drawable.vol_status_fail);
                            break;
                        case "22"://成功
                            holder.setImageResource(R.id.iv_activity_status, R.drawable.vol_status_pass);
                            break;
                        case "20"://审核中
                            holder.setImageResource(R.id.iv_activity_status, R.drawable.vol_status_examine);
                            break;
                        case "30"://开始
                            holder.setImageResource(R.id.iv_activity_status, R.drawable.vol_status_on);
                            isMark = true;
                            break;
                        case "40"://进行中
                            holder.setImageResource(R.id.iv_activity_status, R.drawable.vol_status_in);
                            isMark = true;
                            break;
                        case "50"://成功
                            holder.setImageResource(R.id.iv_activity_status, R.drawable.vol_status_sucess);
                            isMark = true;
                            break;
                    }
                } else {
                    imgadmin.setVisibility(View.INVISIBLE);
                    ly_bottom.setVisibility(View.INVISIBLE);
                    state.setVisibility(View.INVISIBLE);
                    // Rows where the user is not the admin hide the status widgets but always
                    // offer the timeline link.
                    isMark = true;
                }
                LinearLayout unsucc = holder.getView(R.id.ll_fail);
                RelativeLayout normal = holder.getView(R.id.rl_normal);
                TextView txttiemline = holder.getView(R.id.txttiemline);
                // Hidden first, so the link only shows when isMark is set below.
                txttiemline.setVisibility(View.INVISIBLE);
                // A failed activity swaps the normal body for the failure panel; tapping resubmit
                // fetches that activity's details and opens them for editing.
                if (isFailure) {
                    unsucc.setVisibility(View.VISIBLE);
                    normal.setVisibility(View.GONE);
                    LinearLayout ll_active_fail_cause = holder.getView(R.id.ll_active_fail_cause);
                    LinearLayout ll_active_resubmit = holder.getView(R.id.ll_active_resubmit);
                    // The row's info is stored on the view as a tag, so the click handler reads
                    // this row's activity and not a captured one.
                    ll_active_resubmit.setTag(info);
                    ll_active_resubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityInfo activityInfo = (ActivityInfo) v.getTag();
                            doGetActivityInfo(activityInfo.getActivity_id());
                        }
                    });
                } else {
                    unsucc.setVisibility(View.GONE);
                    normal.setVisibility(View.VISIBLE);
                    //是否有提示
                    if (isMark) {
                        txttiemline.setVisibility(View.VISIBLE);
                        txttiemline.setTag(R.id.id, info.getActivity_id());
                        txttiemline.setTag(R.id.name, info.getActivity_name());
                        txttiemline.setTag(R.id.type, info.getIs_root());
                        txttiemline.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // is_root "0" opens the member timeline and any other value opens
                                // the admin timeline; for example an admin row carries "1" and
                                // goes to the admin screen.
                                if (v.getTag(R.id.type).toString().equals("0")) {
                                    ActiveTimeLineListActivity_.intent(ActiveMyActivity.this.activity)
                                            .extra("activeid", v.getTag(R.id.id).toString())
                                            .extra("activename", v.getTag(R.id.name).toString())
                                            .start();
                                } else {
                                    ActiveTLineAdminActivity_.intent(ActiveMyActivity.this.activity)
                                            .extra("activeid", v.getTag(R.id.id).toString())
                                            .extra("activename", v.getTag(R.id.name).toString())
                                            .start();
                                }
                            }
                        });
                    }
                }


                ImageView gson = holder.getView(R.id.iv_activity_logo);
                // With no logo path the default logo is used; otherwise the image is loaded from
                // the server root plus the path, cropped to a square.
                if (!TextUtils.isEmpty(info.getLogo_path()))
                    Picasso.with(ActiveMyActivity.this.activity)
                            .load(ConstUrls.getRoot() + info.getLogo_path())
                            .resizeDimen(R.dimen.vol_litem_logo_width, R.dimen.vol_litem_logo_width)
                            .centerCrop()
                            .into(gson);
                else {
                    gson.setImageResource(R.drawable.vol_activity_normal_logo);
                }

                ly_bottom.setTag(R.id.id, info.getActivity_id());
                ly_bottom.setTag(R.id.name, info.getActivity_name());
                ly_bottom.setTag(R.id.type, info.getAudit_flag());
                ly_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveApplyActivity_.intent(ActiveMyActivity.this.activity)
                                .extra("activeid", v.getTag(R.id.id).toString())
                                .extra("activename", v.getTag(R.id.name).toString())
                                .extra("audit_flag", v.getTag(R.id.type).toString())
                                .start();
                    }
                });
                // Setting an OnClickListener makes a view clickable, so clickability is set after
                // it: the pending-approvals bar only responds when at least one approval is
                // waiting.
                if (info.getWait_approves() > 0) {
                    ly_bottom.setClickable(true);
                } else {
                    ly_bottom.setClickable(false);
                }
                lyuser.setTag(R.id.id, info.getActivity_id());
                lyuser.setTag(R.id.name, info.getActivity_name());
                lyuser.setTag(R.id.is_root, info.getIs_root());
                lyuser.setTag(R.id.type, info.getAudit_flag());
                lyuser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveUserListActivity_.intent(ActiveMyActivity.this.activity)
                                .extra("activeid", v.getTag(R.id.id).toString())
                                .extra("activename", v.getTag(R.id.name).toString())
                                .extra("isRoot", v.getTag(R.id.is_root).toString())
                                .extra("audit_flag", v.getTag(R.id.type).toString())
                                .start();
                    }
                });
                // The member list can only be opened when the activity has at least one member.
                if (info.getAll_members() > 0) {
                    lyuser.setClickable(true);
                } else {
                    lyuser.setClickable(false);
                }
                // Any member status other than "02" shows the unpassed label and hides both the
                // normal and the failure layout, overriding the choice made above.
                if (info.getMember_status().equals("02")) {
                    unpass.setVisibility(View.INVISIBLE);
                } else {
                    unpass.setVisibility(View.VISIBLE);
                    unsucc.setVisibility(View.GONE);
                    normal.setVisibility(View.GONE);
                }
            }
        };
        mPullDownView.setAdapter(adapter);
        mPullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into datas, which backs the adapter.
                ActiveDetailedActivity_.intent(activity)
                        .extra("activeid", datas.get(position).getActivity_id())
                        .extra("activename", datas.get(position).getActivity_name())
                        .extra("is_root", datas.get(position).getIs_root())
                        .start();
            }
        });

        // No automatic refresh at startup; onResume starts the first load instead.
        xrv_edit.setAutoRefresh(false);
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        //设置自定义的footer
        xrv_edit.setCustomFooterView(new CustomerFooter(this));
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always fetches page 1 and leaves num at 2, so the next load-more asks
                // for page 2.
                num = 1;
                getData(type, String.format("%d", num), WHAT_DID_REFRESH);
                //因为要刷新第一频，所以num+1就保证加载更多时始终是最新的一页数据
                num += 1;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Requests the current page and then advances num; for example, right after a
                // refresh it requests "2" and num becomes 3, and if that request fails stopLoading
                // rolls num back to 2.
                getData(type, String.format("%d", num), WHAT_DID_MORE);
                num += 1;
            }
        });
    }

    @Background
    void getData(String listType, String num, int msgtype) {
        List<ActivityInfo> listData;
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("is_my_activity", "1");
            params.add("page_num", num);
            params.add("page_size", "10");
            JSONObject result = JSON.parseObject(restService.getActivityList(params));
            // The list is read from the bus_json field of the response and mapped to ActivityInfo
            // objects.
            listData = JSON.parseArray(result.getString("bus_json"), ActivityInfo.class);
            showActiveList(msgtype, listData);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error showActiveList gets null: a refresh then clears the list, while a
            // load-more keeps it, and either way the spinner stops.
            showActiveList(msgtype, null);
            connectionError();
        } catch (RestClientException e) {
            connectionError();
            // A network failure skips showActiveList, so stopLoading has to stop the spinner and
            // undo the page advance.
            stopLoading(msgtype);
        }
    }

    private void stopLoading(final int what) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (what == WHAT_DID_MORE) {
                    // Undoes the num += 1 from onLoadMore, so the failed page is requested again
                    // on the next load-more.
                    num--;
                    xrv_edit.stopLoadMore();
                } else {
                    xrv_edit.stopRefresh();
                }
            }
        });
    }

    @Background
    void addActivity(String team_id) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            // team_id is sent as activity_id, and if_again is set to "1".
            params.add("activity_id", team_id);
            params.add("if_again", "1");
            String result = restService.addActivity(params);
            //封装结果集
            resultAddActivity(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void resultAddActivity(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        String errorCode = jsonObject.getString("error_code");
        // error_code "1" means success and triggers a refresh; "-1" shows the server's message;
        // anything else, including a missing code, counts as a connection error.
        if (errorCode != null && errorCode.equals("1")) {
            //加入申请成功后向服务器重新请求数据
            xrv_edit.startRefresh();
        } else if ("-1".equals(errorCode)) {
            String errorMsg = jsonObject.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, errorMsg, 0);
        } else {
            connectionError();
        }
    }

    @UiThread
    void showActiveList(int what, List<ActivityInfo> listData) {
        switch (what) {
            case WHAT_DID_LOAD_DATA:
                // An initial load replaces the list but notifies the adapter only when data
                // arrived.
                datas.clear();
                if (null != listData) {
                    for (ActivityInfo activity : listData) {
                        datas.add(activity);
                    }
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_REFRESH:
                // A refresh always notifies the adapter, so a null result shows an empty list.
                datas.clear();
                if (null != listData) {
                    for (ActivityInfo activity : listData) {
                        datas.add(activity);
                    }
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_MORE:
                // Load-more appends, so an empty or failed page leaves the rows already shown in
                // place.
                if (null != listData) {
                    for (ActivityInfo activity : listData) {
                        datas.add(activity);
                    }
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopLoadMore();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Triggers the refresh view's refresh each time the screen comes to the foreground, so the
        // list reflects changes made on other screens.
        xrv_edit.startRefresh();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The add action opens the create screen and closes this one; onResume then reloads
            // the list if the user comes back to a new instance.
            ActiveCreateActivity_.intent(activity).start();
            activity.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Background
    void doGetActivityInfo(String activity_id) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("activity_id", activity_id);
            // Fetches the full record of a failed activity so it can be edited and resubmitted.
            String result = restService.getActivityInfo(params);
            //封装结果集
            getActivityInfoResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void getActivityInfoResult(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        String errorCode = jsonObject.getString("error_code");
        // On success, bus_json is parsed into an ActivityInfo and passed to the create screen to
        // pre-fill it.
        if (errorCode != null && errorCode.equals("1")) {
            String activityInfo = jsonObject.getString("bus_json");
            ActivityInfo activityInfo1 = JSON.parseObject(activityInfo, ActivityInfo.class);
            ActiveCreateActivity_.intent(activity)
                    ._activityinfov(activityInfo1)
                    .start();
        } else if ("-1".equals(errorCode)) {
            // error_code "-1" is treated as an expired session: the login flag is cleared and the
            // session error message is shown.
            setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }
}
