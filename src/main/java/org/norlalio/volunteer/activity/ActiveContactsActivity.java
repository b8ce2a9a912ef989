/*
 * Screen listing the members of one activity, chosen by the activeid extra, in a pull-to-refresh
 * list whose rows can be swiped to remove a member. initLocalView sets up the toolbar, row
 * adapter, swipe menu and refresh listeners. Refresh and load-more call getData on a background
 * thread, which posts the rows to showActiveList on the UI thread. Removing a member goes through
 * exitActivity in the background and then resultExitActivity on the UI thread, which drops the row
 * and lowers the member count. The datas list backs the adapter and is changed only by UI-thread
 * methods and list callbacks.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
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
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;
import org.norlalio.volunteer.view.ListViewForScrollView;

@EActivity(R.layout.activity_active_contacts)
public class ActiveContactsActivity extends BaseActivity {

    //异步获取数据结果编码
    private static final int WHAT_DID_LOAD_DATA = 0;
    /**
     * Codes that showActiveList switches on: load-data and refresh both replace the rows, while
     * more appends to them.
     */
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    /**
     * Sent as the activity_id form field in both the member-list request and the removal request.
     */
    @Extra("activeid")
    String activeid;
    /**
     * Set to this in initLocalView so the inner listeners and the snackbar can refer to the
     * activity.
     */
    private Activity activity;
    @Extra("activename")
    String activename;
    @RestService
    ActivityRestService restService;
    @ViewById(R.id.sv_page)
    ScrollView sv_page;

    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;
    @ViewById(R.id.lv_edit)
    SlideAndDragListView lv_edit; // 左滑 侧边栏

    /**
     * Built by initMenu before the list receives it. The adapter's getViewTypeCount also reads its
     * size, so it must exist before the list first asks for view types.
     */
    private List<Menu> mMenuList;//for SlideAndDragListView

    private CommonAdapter<ActivityUserInfoItem> adapter;
    @ViewById(R.id.lv_teamranking)
    ListViewForScrollView lv_teamranking;
    /**
     * Next page number to request. onRefresh resets it to 1, and every request advances it.
     */
    private int num = 0;
    private String type = "1";
    @ViewById(R.id.et_search)
    EditText et_search;
    /**
     * Backing list of the adapter: cleared on refresh, appended to on load-more.
     */
    private List<ActivityUserInfoItem> datas = new ArrayList<ActivityUserInfoItem>();

    @Extra("audit_flag")
    String audit_flag;
    @Extra("isRoot")
    String isRoot;
    @ViewById(R.id.txtactivetitle)
    TextView txtactivetitle;
    /**
     * Total reported by the server with each page and decremented after each successful removal;
     * null until the first page arrives.
     */
    Integer activemembers;//活动现有成员数

    //region 显示Toolbar
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    //endregion

    @AfterViews
    void initLocalView() {
        this.activity = this;
        //设置toolbar
        toolbar.setTitle("");
        toolbar_title.setText("活动成员");
        setSupportActionBar(toolbar);//配置toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        setNetService(restService, ConstUrls.TimeOut);

        // Each row shows the nickname, a star rating, the real name and a dial button.
        adapter = new CommonAdapter<ActivityUserInfoItem>(this, datas, R.layout.view_item_active_contacts) {
            @Override
            public void convert(ViewHolder viewHolder, ActivityUserInfoItem item) {
                viewHolder.setText(R.id.tv_user_nickname, item.getUser_nickname());
                RatingBar rb_level_num = (RatingBar) viewHolder.getView(R.id.rb_level_num);
                if (item.getLevel_num() != null) {
                    // Only whole stars are shown; a fractional level such as 3.7 would show 3.
                    rb_level_num.setRating(item.getLevel_num().intValue());
                } else {
                    rb_level_num.setRating(0);//空表示 等级为0星
                }
                viewHolder.setText(R.id.tv_username, item.getActual_name());
                ImageView img_phone = (ImageView) viewHolder.getView(R.id.img_phone);
                // The number is carried on the view tag, so the listener dials the number of
                // whichever item was last bound to this recycled row view.
                img_phone.setTag(item.getMobile_num());
                img_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialer with the number filled in and needs no call
                        // permission; the user still has to press call.
                        intent.setData(Uri.parse("tel:" + (String) v.getTag()));
                        startActivity(intent);
                    }
                });


            }

            @Override
            public int getViewTypeCount() {
                // Android requires getItemViewType to be below getViewTypeCount. With the two
                // menus from initMenu the count is 2, so the type 0 returned for every row is in
                // range.
                return mMenuList.size();
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        };

        // 初始化
        initMenu();
        lv_edit.setMenu(mMenuList);
        //设置Adapter
        lv_edit.setAdapter(adapter);
        //设置各种监听器

        lv_edit.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
            @Override
            public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
                // Only buttons on the direction -1 side are handled; this matches the delete item
                // that initMenu adds to menu0.
                switch (direction) {
                    case -1: // 与 initMenu 中删除按钮的方向一致
                        switch (buttonPosition) {
                            case 0:
                                // Only the server request starts here; the row leaves datas when
                                // resultExitActivity sees success.
                                ActivityUserInfoItem item = datas.get(itemPosition);
                                exitActivity(item.getUser_id(), item.getMember_id(), itemPosition);
                                return 1;
                            case 1:
                                return 0;
                        }
                        break;
                }
                return 0;
            }
        });
        lv_edit.setOnItemDeleteListener(new SlideAndDragListView.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View view, int position) {
                // Converts the list position to a datas index; for example, with one header view,
                // position 3 removes datas[2].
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

                // Load-more fires only after the list has scrolled off the top and the last row is
                // in view; for example, with 10 rows, first visible 5 and 5 visible, 5+5>=10
                // triggers it.
                if (totalItemCount > 0 && firstVisibleItem > 0) {
                    boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
                    if (loadMore) {
                        xrv_edit.invokeLoadMore();
                    }
                }
            }
        });
        xrv_edit.setAutoRefresh(true);
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        xrv_edit.setCustomFooterView(new CustomerFooter(this));
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1 and leaves num at 2; each load-more then
                // requests num and advances it, giving pages 1, 2, 3 for refresh, more, more.
                num = 1;
                getData(type, String.format("%d", num), (WHAT_DID_REFRESH));
                num++;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // num advances as soon as the request is queued, not when it succeeds; a network
                // error or an error_code other than "1" steps it back, so the next load-more asks
                // for the same page again.
                getData(type, String.format("%d", num), WHAT_DID_MORE);
                num++;
            }
        });


    }


    @Click(R.id.img_search)
    void onImgSearchClick(View view) {
        // Search is a refresh: getData reads the current search box text as the name filter, and
        // page 1 replaces the list.
        xrv_edit.startRefresh();
    }


    @Background()
    void getData(String type, String pagenum, int whatNumber) {
        try {
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("activity_id", activeid);
            form.add("is_apply", "0");
            form.add("actual_name", et_search.getText().toString());
            form.add("page_num", pagenum);
            form.add("page_size", "10");
            String s = restService.getActivityUserList(form);
            JSONObject object = JSON.parseObject(s);
            String error_code = object.getString("error_code");
            // Any error_code other than "1", including a missing one, goes to connectionError and
            // no rows are posted.
            if (error_code == null || !error_code.equals("1")) {
                connectionError();
                stopLoading(whatNumber);
                return;
            }
            ActivityUserInfo activityuserinfo = JSON.parseObject(object.getString("bus_json"), ActivityUserInfo.class);
            activemembers = activityuserinfo.getCount();
            showActiveList(whatNumber, activityuserinfo.getList());
        } catch (JSONException e) {
            e.printStackTrace();
            connectionError();
            showActiveList(whatNumber, null);
        } catch (RestClientException e) {
            connectionError();
            stopLoading(whatNumber);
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

    @Background
    void exitActivity(String user_Id, String member_id, int position) {
        try {
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("activity_id", activeid);
            form.add("user_id", user_Id);
            form.add("member_id", member_id);
            String s = restService.exitActivity(form);
            resultExitActivity(s, position);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void resultExitActivity(String json, int position) {
        // "1" removes the row and lowers the count, "-1" shows the server's error_msg in a
        // snackbar, and any other code is treated as a connection error.
        JSONObject object = JSON.parseObject(json);
        String error_code = object.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            datas.remove(position - lv_edit.getHeaderViewsCount());
            adapter.notifyDataSetChanged();
            activemembers--;
        } else if ("-1".equals(error_code)) {
            String error_msg = object.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, error_msg, 0);
        } else connectionError();
    }

    /**
     * Runs on the UI thread because it changes datas, which the adapter reads. A null list still
     * stops the indicator: load-more then keeps the earlier rows, while refresh leaves the list
     * empty.
     */
    @UiThread
    void showActiveList(int whatNumber, List<ActivityUserInfoItem> lst) {
        //在这里将数据加入列表
        switch (whatNumber) {
            case WHAT_DID_LOAD_DATA:

                 /*---清空列表数据,防止出现空白的数据项---*/
                datas.clear();
                if (null != lst) {
                    datas.addAll(lst);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_REFRESH:


                 /*---清空列表数据,防止出现空白的数据项---*/
                datas.clear();
                if (null != lst) {
                    datas.addAll(lst);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_MORE:

                if (null != lst) {
                    datas.addAll(lst);
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopLoadMore();
                break;
        }

    }


    /**
     * Builds two menus: menu0 with a single red delete button on direction -1, sized from a dimen
     * resource, and menu1 with no buttons.
     */
    public void initMenu() {
        mMenuList = new ArrayList<>();

        Menu menu0 = new Menu(true, true, 0);

        menu0.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.vol_litem_bg_btn_width))
                .setBackground(Util.getUtil().getDrawable(this, R.drawable.vol_listbtn_bak_red))
                .setDirection(-1)
                .setIcon(getResources().getDrawable(R.drawable.vol_delete))
                .build());
        Menu menu1 = new Menu(true, true, 1);
        mMenuList.add(menu0);
        mMenuList.add(menu1);

    }
}
