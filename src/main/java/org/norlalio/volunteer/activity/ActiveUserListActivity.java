/*
 * Lists the members of one volunteer activity and supports search, pull-to-refresh, paging and a
 * swipe menu for removing a member. initLocalView sets up the header, the CommonAdapter over
 * datas, the two-entry menu list and the XRefreshView; the refresh and load-more callbacks of that
 * view call getData. getData runs in the background and sends the activity id, the search text and
 * a page number to the REST service. It stores the member total in activemembers and passes the
 * page to showActiveList on the UI thread. Pressing the delete button of a swiped row calls
 * exitActivity, and a successful result removes that row and lowers the total.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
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
import org.norlalio.volunteer.net.jsonbean.ActivityUserInfo;
import org.norlalio.volunteer.net.jsonbean.ActivityUserInfoItem;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;
import org.norlalio.volunteer.view.ListViewForScrollView;

@EActivity(R.layout.activity_active_user_list)
public class ActiveUserListActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.lv_teamranking)
    ListViewForScrollView lv_teamranking;
    @Extra("activeid")
    String activeid;
    @Extra("activename")
    String activename;
    /**
     * Compared with "50" for every row in getItemViewType, so it affects which menu each row gets.
     */
    @Extra("audit_flag")
    String audit_flag;
    /**
     * Compared with "0" in getItemViewType; the value "0" gives every row the menu without the
     * delete button.
     */
    @Extra("isRoot")
    String isRoot;
    /**
     * Member total from the most recent successful getData; it is null when initLocalView first
     * shows it, and resultExitActivity lowers it by one for each removed member.
     */
    Integer activemembers;
    @ViewById(R.id.txtactivetitle)
    TextView txtactivetitle;
    @ViewById(R.id.tv_member_num)
    TextView tv_member_num;
    @ViewById(R.id.lv_edit)
    SlideAndDragListView lv_edit;
    @ViewById(R.id.sv_page)
    ScrollView sv_page;
    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;
    @ViewById(R.id.et_search)
    EditText et_search;
    @RestService
    ActivityRestService restService;
    private Activity activity;
    private CommonAdapter<ActivityUserInfoItem> adapter;


    @AfterViews
    void initLocalView() {
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText("活动成员");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        txtactivetitle.setText(activename);
        tv_member_num.setText(Util.instance.integer2String(activemembers));
        setNetService(restService, ConstUrls.TimeOut);
        // The adapter holds datas itself, so removals and page loads below change that list in
        // place and then notify the adapter.
        adapter = new CommonAdapter<ActivityUserInfoItem>(ActiveUserListActivity.this, datas, R.layout.view_item_active_apply) {


            // The own entry, non-admins and audit state "50" get the menu without the delete button
            @Override
            public int getItemViewType(int position) {
                // The return value is an index into mMenuList: 0 selects the left menu that
                // carries the delete button, and 1 selects the right menu, which has no items.
                String strUserId = LocalStore.getString(activity, "user_id", "");
                if (strUserId.equals(datas.get(position).getUser_id()) || isRoot.equals("0") || audit_flag.equals("50")) {
                    return 1;
                } else {
                    return 0;
                }
            }

            // Has to equal the number of distinct values getItemViewType returns; initMenu runs
            // before setMenu and setAdapter below, so the list is never empty when this is asked.
            @Override
            public int getViewTypeCount() {
                return mMenuList.size();
            }

            @Override
            public void convert(final ViewHolder holder, ActivityUserInfoItem item) {


                holder.setText(R.id.tv_user_nickname, item.getUser_nickname());
                RatingBar rb_level_num = (RatingBar) holder.getView(R.id.rb_level_num);
                // A null level shows zero stars instead of keeping the rating of a recycled row.
                if (item.getLevel_num() != null) {
                    rb_level_num.setRating(item.getLevel_num().intValue());
                } else {
                    rb_level_num.setRating(0.0f);
                }
                holder.setText(R.id.tv_zy_hour, Util.instance.integer2String(item.getZy_hour()));
                holder.setText(R.id.tv_activity_time, Util.instance.integer2String(item.getActivity_time()));
                holder.setText(R.id.tv_credit, Util.instance.integer2String(item.getCredit()));
                ImageView img_avast = (ImageView) holder.getView(R.id.iv_avast);
                // Image paths are relative and are resolved against ConstUrls.getRoot(); an empty
                // path resets the recycled view to the default avatar.
                if (!TextUtils.isEmpty(item.getImg_path())) {
                    Picasso.with(activity).load(ConstUrls.getRoot() + item.getImg_path()).into(img_avast);
                } else {
                    img_avast.setImageResource(R.drawable.vol_user_normal_logo);
                }

                // Only a sex value of 1 shows the female icon; null or any other value shows the
                // male icon.
                if (item.getSex() != null && item.getSex().intValue() == 1) {
                    holder.setImageResource(R.id.iv_sex, R.drawable.vol_female);
                }else{
                    holder.setImageResource(R.id.iv_sex, R.drawable.vol_male);
                }

                ImageView img_admin=(ImageView)holder.getView(R.id.img_admin);
                if(item.getIs_root().equals("1")) {
                    img_admin.setVisibility(View.VISIBLE);
                }else{
                    img_admin.setVisibility(View.GONE);
                }

                ImageView img_phone=(ImageView)holder.getView(R.id.img_phone);
                // The number is stored in the view's tag because holders are reused, and the click
                // reads the tag, so it always dials the member currently bound to that row.
                img_phone.setTag(item.getMobile_num());
                img_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent=new Intent(Intent.ACTION_DIAL);
                        String tel=(String)v.getTag();
                        Uri data = Uri.parse("tel:"+tel);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
            }
        };
        // The menus have to exist before setMenu, and setMenu runs before setAdapter, so the list
        // knows its menus when the adapter first asks for view types.
        initMenu();
        lv_edit.setMenu(mMenuList);
        lv_edit.setAdapter(adapter);

        lv_edit.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
            @Override
            public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
                // Direction -1 is the direction given to the left menu's only item in initMenu, so
                // button 0 there is the delete button; all other combinations do nothing.
                switch (direction) {
                    case -1:
                        switch (buttonPosition) {
                            case 0:
                                ActivityUserInfoItem activityUserInfoItem = datas.get(itemPosition);
                                // The row is not removed here; resultExitActivity removes it only
                                // after the server confirms the exit.
                                exitActivity(activityUserInfoItem.getUser_id(), activityUserInfoItem.getMember_id(), itemPosition);
                                return 1;
                            default:
                                return 0;
                        }
                }
                return 0;
            }
        });


        lv_edit.setOnItemDeleteListener(new SlideAndDragListView.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View view, int position) {
                // The position is reduced by the header count before it is used as an index into
                // datas; with no headers it is used unchanged.
                datas.remove(position - lv_edit.getHeaderViewsCount());
                adapter.notifyDataSetChanged();
            }
        });

        lv_edit.setOnListScrollListener(new SlideAndDragListView.OnListScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page once the last row is visible, but only after the list has
                // scrolled past its first row. Example: first 5, visible 6, total 11 gives 11 >=
                // 11, so load more runs; while first is 0, a page that fits on screen triggers
                // nothing.
                if (totalItemCount > 0) {
                    if (firstVisibleItem > 0) {
                        int firstVisibleItemClick = firstVisibleItem + visibleItemCount;
                        if (firstVisibleItemClick >= totalItemCount) {
                            xrv_edit.invokeLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });


        // Auto refresh and auto load-more let XRefreshView call onRefresh and onLoadMore on its
        // own, so the first page comes from onRefresh and not from a direct call in initLocalView.
        xrv_edit.setAutoRefresh(true);
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        CustomerFooter footer = new CustomerFooter(this);
        xrv_edit.setCustomFooterView(footer);

        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 and leaves num at 2; each load-more sends the
                // current num and then advances it, so the pages run 1, 2, 3 and so on.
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

    @Click(R.id.img_search)
    void onImgSearchClick(View v) {
        // A search restarts the refresh, so page 1 is reloaded with the current search text and
        // the old rows are replaced rather than filtered.
        xrv_edit.startRefresh();
    }


    /**
     * Next page to request; it stays 0 until the first refresh sets it to 1.
     */
    private int num = 0;

    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    private String type = "1";

    /**
     * pageNum is sent as page_num with a fixed page_size of 10, and listType is not sent. The
     * search box is read here on the background thread, and an error_code other than "1" or a
     * RestClientException goes to connectionError.
     */
    @Background
    void getData(String listType, String pageNum, final int what) {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
            map.add("activity_id", activeid);
            map.add("is_apply", "0");
            map.add("actual_name", et_search.getText().toString());
            map.add("page_num", pageNum);
            map.add("page_size", "10");
            String strresult = restService.getActivityUserList(map);
            JSONObject json = JSON.parseObject(strresult);
            String errorStr = json.getString("error_code");
            if (errorStr != null && errorStr.equals("1")) {
                String bus_json = json.getString("bus_json");
                ActivityUserInfo info = JSON.parseObject(bus_json, ActivityUserInfo.class);
                // Set before showActiveList is posted, so the label that showActiveList updates
                // already shows the new total.
                activemembers = info.getCount();
                showActiveList(what, info.getList());
            } else {
                connectionError();
                stopLoading(what);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            connectionError();
            showActiveList(what, null);
        } catch (RestClientException e) {
            connectionError();
            stopLoading(what);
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


    /**
     * The position from the menu click is passed unchanged to resultExitActivity, which uses it to
     * remove the row once the server has accepted the exit.
     */
    @Background
    void exitActivity(String userId, String memberId, int position) {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
            map.add("activity_id", activeid);
            map.add("user_id", userId);
            map.add("member_id", memberId);
            String strresult = restService.exitActivity(map);
            resultExitActivity(strresult, position);
        } catch (RestClientException e) {
            connectionError();
        }
    }


    /**
     * error_code "1" removes the row and lowers the total; "-1" shows the server's error_msg in a
     * snackbar; any other value goes to connectionError.
     */
    @UiThread
    void resultExitActivity(String strresult, int position) {
        JSONObject json = JSON.parseObject(strresult);
        String errorStr = json.getString("error_code");
        if (errorStr != null && errorStr.equals("1")) {
            // Uses the same header adjustment as onItemDelete. Example: with no headers and a
            // member at position 3, datas loses index 3 and a total of 12 becomes 11.
            datas.remove(position - lv_edit.getHeaderViewsCount());
            adapter.notifyDataSetChanged();
            activemembers = activemembers - 1;
            tv_member_num.setText(Util.instance.integer2String(activemembers));
        } else if ("-1".equals(errorStr)) {
            String strmsg = json.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, strmsg, 0);
        } else {
            connectionError();
        }
    }


    /**
     * The count label is updated first, then the rows are replaced for load and refresh or
     * appended for more. stopRefresh or stopLoadMore runs even when list is null, so the indicator
     * always ends after a successful response.
     */
    @UiThread
    void showActiveList(int what, List<ActivityUserInfoItem> list) {
        tv_member_num.setText(Util.instance.integer2String(activemembers));

        switch (what) {
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if (list != null) {
                    datas.addAll(list);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_REFRESH:
                datas.clear();
                if (list != null) {
                    datas.addAll(list);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_MORE:
                if (list != null) {
                    datas.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopLoadMore();
                break;
        }
    }


    /**
     * Shared by the adapter, the menu click handler, onItemDelete and resultExitActivity, all of
     * which index it by list position.
     */
    private List<ActivityUserInfoItem> datas = new ArrayList<>();


    /**
     * Index order matters: position 0 has to be the menu with the delete button and position 1 the
     * empty one, to match getItemViewType.
     */
    private List<Menu> mMenuList;

    /**
     * The left menu gets a single red delete button of a fixed dimension width that slides in from
     * direction -1. The right menu gets no items, so rows that get view type 1 expose no button.
     */
    public void initMenu() {
        mMenuList = new ArrayList<>();
        Menu leftMenu = new Menu(true, true, 0);
        MenuItem.Builder builder = new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.vol_litem_bg_btn_width));
        leftMenu.addItem(builder.setBackground(Util.getUtil().getDrawable(this, R.drawable.vol_listbtn_bak_red))
                .setDirection(-1)
                .setIcon(getResources().getDrawable(R.drawable.vol_delete))
                .build());

        Menu rightMenu = new Menu(true, true, 1);

        mMenuList.add(leftMenu);
        mMenuList.add(rightMenu);
    }
}
