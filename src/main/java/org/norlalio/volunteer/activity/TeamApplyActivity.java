/*
 * Shows a paged list of pending applications to join a team, and lets a creator or manager reject
 * or approve each one by swiping it, or approve all of them from the options menu. Pull-to-refresh
 * and scrolling to the end call getData on a background thread. That reply goes to
 * applyTeamListResult on the UI thread, which passes the parsed rows to showList to replace or
 * append entries in datas. The num field holds the next page to request; the refresh and load-more
 * callbacks advance it, and stopLoading steps it back when a load-more fails. Decisions go through
 * approveApply in the background and approveApplyResult on the UI thread, which removes the
 * handled row or closes the screen.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.squareup.picasso.Picasso;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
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
import org.norlalio.volunteer.net.jsonbean.TeamMemberInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;

/*
 * Title: TeamApplyActivity.java
 * Description: 活动队伍申请列表
 */
@OptionsMenu(R.menu.menu_team_apply)
@EActivity(R.layout.activity_team_apply)
public class TeamApplyActivity extends BaseActivity {

    /**
     * Built in initLocalView over datas, so anything that notifies it must run after the views are
     * set up.
     */
    private CommonAdapter<TeamMemberInfo> adapter;

    /**
     * 数据源
     */
    private List<TeamMemberInfo> datas = new ArrayList<TeamMemberInfo>();

    /**
     * Local Var:
     */
    Integer members;
    /**
     * 获取数据操作标示
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    /**
     * showList treats these differently: a refresh clears datas before adding the page, while a
     * load-more appends to what is already there.
     */
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    /**
     * Assigned partway through initLocalView; the navigation listener, adapter and result handlers
     * only read it later, when they run.
     */
    private Activity activity;

    /*
     * Extra Var:
     */
    @Extra("teamid")
    String teamid;

    @Extra("teamname")
    String teamname;

    /**
     * When either this or is_gly equals "1", the adapter gives every row view type 0, which
     * carries the reject/approve swipe menu, and onCreateOptionsMenu lets the approve-all menu
     * show.
     */
    @Extra("is_root")
    String is_root;

    @Extra("is_gly")
    String is_gly;

    /**
     * Next page number to request. Example: a refresh requests page 1 and leaves num at 2, a
     * load-more requests page 2 and leaves 3, and if that load fails stopLoading puts it back to 2
     * so the same page is asked for again.
     */
    private int num = 0;
    private String type = "1";

    /*
     * Bind View:
     */
    @ViewById(R.id.lv_edit)
    SlideAndDragListView lv_edit;

    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;

    /**
     * Its current text is sent as actual_name with every page request, load-more pages included,
     * so changing it without refreshing mixes results.
     */
    @ViewById(R.id.et_search)
    EditText et_search;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @ViewById(R.id.tv_member_num)
    TextView tv_member_num;

    @ViewById(R.id.tv_teamname)
    TextView tv_teamname;

    /*
     * Service:
     */
    @RestService
    TeamRestService restService;

    /**
     * 生命周期：组件初始化
     */
    @AfterViews
    void initLocalView() {
        // The built-in title is blanked; toolbar_title carries the visible heading.
        toolbar.setTitle("");
        toolbar_title.setText("申请列表");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // Shows the count before any page has loaded; applyTeamListResult later sets members from
        // the reply's count field.
        tv_member_num.setText(Util.instance.integer2String(members));
        activity = this;
        tv_teamname.setText(teamname);

        // 设置服务超时时间
        setNetService(restService, ConstUrls.TimeOut);

        adapter = new CommonAdapter<TeamMemberInfo>(this, datas, R.layout.view_item_active_apply) {

            // Binds one applicant row; because rows are recycled, every branch below sets its view
            // explicitly rather than relying on the previous row's state.
            @Override
            public void convert(ViewHolder holder, TeamMemberInfo bean) {
                holder.setText(R.id.tv_user_nickname, bean.getUser_nickname());
                RatingBar rating = holder.getView(R.id.rb_level_num);

                // A missing level shows zero stars; otherwise the string is converted to an int
                // for the rating.
                if (bean.getLevel_num() != null) {
                    rating.setRating(Util.getUtil().getStringToInt(bean.getLevel_num()));
                } else {
                    rating.setRating(0);
                }

                holder.setText(R.id.tv_zy_hour, bean.getZy_hour());
                holder.setText(R.id.tv_activity_time, bean.getActivity_time());
                holder.setText(R.id.tv_credit, bean.getCredit());

                ImageView imageView = holder.getView(R.id.iv_avast);
                if (!TextUtils.isEmpty(bean.getImg_path())) {
                    // The stored image path is relative and is prefixed with the server root
                    // before loading; an empty path falls back to the default avatar.
                    Picasso.with(activity).load(ConstUrls.getRoot() + bean.getImg_path()).resizeDimen(R.dimen.vol_litem_logo_width, R.dimen.vol_litem_logo_width).centerCrop().into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.vol_user_normal_logo);
                }

                // Only "1" selects the female icon; any other value, including null, shows the
                // male icon.
                if ("1".equals(bean.getSex())) {
                    holder.setImageResource(R.id.iv_sex, R.drawable.vol_female);
                } else {
                    holder.setImageResource(R.id.iv_sex, R.drawable.vol_male);
                }
                // Made visible first so a badge hidden for an earlier row reappears when this
                // recycled view shows a creator or manager.
                holder.getView(R.id.img_admin).setVisibility(View.VISIBLE);
                if (bean.getIs_root().equals("1")) {//是否是创建者
                    holder.setImageResource(R.id.img_admin, R.drawable.vol_creator);
                } else if (bean.getIs_gly().equals("1")) {//是否是管理员
                    holder.setImageResource(R.id.img_admin, R.drawable.vol_manager);
                } else {
                    ImageView iv = holder.getView(R.id.img_admin);
                    iv.setVisibility(View.GONE);
                }
            }

            // The type depends only on the viewer's is_root/is_gly, not on the row: 0 for a
            // creator or manager, 1 otherwise, matching the view type number given to each Menu in
            // initMenu.
            @Override
            public int getItemViewType(int position) {
                String user_id = LocalStore.getString(activity, "user_id", "");
                TeamMemberInfo bean = datas.get(position);
                if (is_root.equals("1") || is_gly.equals("1")) {
                    return 0;
                } else {
                    return 1;
                }
            }

            // Returns 2 once initMenu has run, one type per menu.
            @Override
            public int getViewTypeCount() {
                return mMenuList.size();
            }
        };

        // Must run before setAdapter, since getViewTypeCount reads mMenuList.
        initMenu();
        lv_edit.setMenu(mMenuList);
        lv_edit.setAdapter(adapter);

        lv_edit.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
            @Override
            public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
                TeamMemberInfo bean = datas.get(itemPosition);
                // Both buttons were built with direction -1, so clicks from any other direction
                // are ignored.
                if (direction != -1) {
                    return 0;
                }
                // 按钮0：拒绝，按钮1：同意
                switch (buttonPosition) {
                    case 0:
                        // buttonPosition follows the order the items were added in initMenu: 0 is
                        // reject (is_pass "0"), 1 is approve (is_pass "1"); a non-negative
                        // itemPosition makes approveApply send member_id.
                        approveApply(teamid, "0", bean.getMember_id(), "0", itemPosition);
                        return 1;
                    case 1:
                        approveApply(teamid, "1", bean.getMember_id(), "0", itemPosition);
                        return 1;
                    default:
                        return 0;
                }
            }
        });

        lv_edit.setOnItemDeleteListener(new SlideAndDragListView.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View view, int position) {
                // The list position counts header views, so they are subtracted to get the index
                // into datas.
                datas.remove(position - lv_edit.getHeaderViewsCount());
                adapter.notifyDataSetChanged();
            }
        });

        lv_edit.setOnListScrollListener(new SlideAndDragListView.OnListScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last item is visible and the list is not showing its very first
                // row at the top. Example: 10 items, first visible 5, 5 visible gives 5 + 5 >= 10,
                // so more is loaded.
                if (totalItemCount > 0 && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    xrv_edit.invokeLoadMore();
                }
            }
        });

        // With auto refresh and the startRefresh in onResume, page 1 is requested as soon as the
        // screen appears.
        xrv_edit.setAutoRefresh(true);
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        xrv_edit.setMoveForHorizontal(true);
        xrv_edit.setCustomFooterView(new CustomerFooter(this));

        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, discarding how far load-more had got.
                num = 1;
                getData(type, String.format("%d", num), WHAT_DID_REFRESH);
                num += 1;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Requests the current num, then advances it before the reply arrives; stopLoading
                // undoes the step on failure.
                getData(type, String.format("%d", num), WHAT_DID_MORE);
                num += 1;
            }
        });
    }

    // 仅创建者或管理员显示菜单
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // For users who are neither creator nor manager, returning false keeps the approve-all
        // menu from appearing; the subclass inflates the menu before calling this.
        if (is_root.equals("1") || is_gly.equals("1")) {
            return super.onPrepareOptionsMenu(menu);
        } else {
            return false;
        }
    }


    /**
     * 事件：查询
     *
     * @param view
     */
    @Click(R.id.img_search)
    void onImgSearchClick(View view) {
        // Searching is a refresh: page 1 is fetched again with the current search text.
        xrv_edit.startRefresh();
    }


    /**
     * 方法：请求网络信息
     *
     * @param listType 排序
     * @param num      页码
     * @param msgtype  回调操作标示
     */
    @Background
    void getData(String listType, String num, int msgtype) {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
            map.add("team_id", teamid);
            map.add("actual_name", et_search.getText().toString());
            map.add("page_num", num);
            // Pages hold 10 rows.
            map.add("page_size", "10");

            String rest = restService.applyTeamList(map);
            applyTeamListResult(rest, msgtype);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            // On a network failure the error is shown and the spinner stopped; for a load-more,
            // num is also rolled back.
            connectionError();
            stopLoading(msgtype);
        }
    }

    /**
     * 方法：请求网络信息返回值
     *
     * @param json    服务器返回值
     * @param msgtype 回调操作标示
     */

    @UiThread
    void applyTeamListResult(String json, int msgtype) {
        // A null parse result gives a null error code, which falls through to the generic error
        // branch.
        JSONObject rst = Util.getUtil().parseReply(json);
        String error = rst != null ? rst.getString("error_code") : null;
        // Error code "1" means success; "-1" means the login session has ended.
        if (error != null && error.equals("1")) {

            // The reply's total count replaces the shown member count on every page.
            members = rst.getInteger("count");//成员总人数

            String array = rst.getString("bus_json");
            // Rows arrive as a JSON array string under bus_json.
            List<TeamMemberInfo> infoList = JSON.parseArray(array, TeamMemberInfo.class);

            showList(msgtype,
                    infoList);

        } else if ("-1".equals(error)) {
            setIsLogin(false);
            connectionError(R.string.net_session_error);
            stopLoading(msgtype);
        } else {
            connectionError();
            stopLoading(msgtype);
        }
    }

    /**
     * Posted to the UI thread because getData calls it from its background thread.
     */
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

    /**
     * 方法：后台审批入队申请
     *
     * @param is_pass：0拒绝，1同意
     */
    @Background
    void approveApply(String team_id, String is_pass, String member_id, String is_approve_all, int itemPosition) {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
            map.add("team_id", team_id);
            map.add("is_pass", is_pass);//0 拒绝 1同意
            // Approve-all passes itemPosition -1, so member_id is left out of the request.
            if (itemPosition >= 0) {//判断是否是点击了全部同意
                map.add("member_id", member_id);
            }
            // Combined with is_pass: "1" with "1" approves every pending application; "0" acts on
            // one member only.
            map.add("is_approve_all", is_approve_all);//1 同意全部的申请 0 某人的申请
            String rest = restService.approveApply(map);
            approveApplyResult(rest, itemPosition);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * 方法：请求网络信息返回值
     *
     * @param json 服务器返回值
     */

    @UiThread
    void approveApplyResult(String json, int itemPosition) {
        JSONObject rst = JSON.parseObject(json);
        String error = rst.getString("error_code");
        if (error != null && error.equals("1")) {

            // A single decision removes that row (adjusted for header views) and lowers the count
            // by one; approve-all closes the screen instead.
            if (itemPosition >= 0) {//判断是否是点击了全部同意
                datas.remove(itemPosition - lv_edit.getHeaderViewsCount());
                adapter.notifyDataSetChanged();

                members--;
                tv_member_num.setText(Util.instance.integer2String(members));
            } else {
                activity.finish();
            }

        } else if ("-1".equals(error)) {
            // On "-1" the server's own error_msg is shown in a snackbar.
            String error_msg = rst.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, error_msg, 0);
        } else {
            connectionError();
        }
    }

    /**
     * 方法：显示列表数据
     *
     * @param what     操作标示
     * @param InfoList 装载列表数据的集合
     */
    @UiThread
    void showList(int what, List<TeamMemberInfo> InfoList) {

        // Updated first, so the count refreshes even when the page has no rows.
        tv_member_num.setText(Util.instance.integer2String(members));

        switch (what) {
            case WHAT_DID_LOAD_DATA:
                datas.clear();

                if (InfoList != null) {
                    datas.addAll(InfoList);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;

            case WHAT_DID_REFRESH:
                datas.clear();
                if (InfoList != null) {
                    datas.addAll(InfoList);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;

            case WHAT_DID_MORE:
                // An empty or null page leaves the rows untouched, but the load-more indicator is
                // always stopped.
                if (InfoList != null) {
                    datas.addAll(InfoList);
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopLoadMore();
                break;

        }
    }

    /**
     * 生命周期：恢复
     */
    @Override
    protected void onResume() {
        // Each return to this screen reloads page 1, so decisions made elsewhere show up.
        xrv_edit.startRefresh();
        super.onResume();
    }

    /**
     * Indexed by view type: entry 0 holds the reject/approve buttons, entry 1 has none.
     */
    private List<Menu> mMenuList;

    /**
     * Description:初始化菜单
     */

    public void initMenu() {
        mMenuList = new ArrayList<Menu>();

        // Its third argument, 0, ties this menu to view type 0; the items are added reject first,
        // then approve, which gives the button positions the click listener switches on.
        Menu group = new Menu(true, true, 0);
        group.addItem(
                new MenuItem.Builder()
                        .setWidth((int) getResources().getDimension(R.dimen.vol_litem_bg_btn_width))
                        .setBackground(Util.getUtil().getDrawable(this, R.drawable.vol_listbtn_bak_red))
                        .setText("拒绝")
                        .setDirection(-1)
                        .setTextColor(Color.WHITE)
                        .setTextSize(14)
                        .build()
        );
        group.addItem(
                new MenuItem.Builder()
                        .setWidth((int) getResources().getDimension(R.dimen.vol_litem_bg_btn_width))
                        .setBackground(Util.getUtil().getDrawable(this, R.drawable.vol_listbtn_bak))
                        .setText("同意")
                        .setDirection(-1)
                        .setTextColor(Color.WHITE)
                        .setTextSize(14)
                        .build()
        );

        // View type 1 gets a menu with no items, so rows seen by ordinary members have no swipe
        // buttons.
        Menu convert = new Menu(true, true, 1);

        mMenuList.add(group);
        mMenuList.add(convert);
    }

    /**
     * Description:全部同意
     */
    @OptionsItem({R.id.action_settings})
    void onAllApplyClick() {
        // Approving everyone happens only after the user confirms through the snackbar action.
        SnackbarHelper.showSanckbar(activity, R.string.active_apply_all_msg,
                0, R.string.active_apply, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null member id, is_approve_all "1" and position -1 send one request
                        // for all applications; on success approveApplyResult finishes the
                        // activity.
                        approveApply(teamid, "1", null, "1", -1);//成员的id为空
                    }
                });
    }
}
