/*
 * Shows the people who applied to one activity as a paged, searchable list, and lets a reviewer
 * reject or approve each one by sliding a row, or approve everyone from the options menu.
 * Pull-to-refresh and load-more on xrv_edit call getData with a page number held in num. getData
 * runs in the background and hands the page to showActiveList on the UI thread, which replaces or
 * extends datas and redraws through adapter. approveApply sends one decision in the background,
 * then resultApproveApply either drops the row and lowers the shown count or, after approve-all,
 * closes the screen. An audit_flag of "50" hides both the options menu and the row buttons.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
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
import org.norlalio.volunteer.net.jsonbean.ActivityUserInfo;
import org.norlalio.volunteer.net.jsonbean.ActivityUserInfoItem;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;
import org.norlalio.volunteer.view.ListViewForScrollView;

@EActivity(R.layout.activity_active_apply)
@OptionsMenu(R.menu.menu_active_apply)
public class ActiveApplyActivity extends BaseActivity{

    /**
     * Holds the same object as this, set in initLocalView; the anonymous listeners and the adapter
     * use it where this would mean the inner object.
     */
    private Activity activity;

	@ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @ViewById(R.id.et_search)
    EditText et_search;

    @ViewById(R.id.lv_teamranking)
    ListViewForScrollView lv_teamranking;
    /**
     * Next page number to request. onRefresh resets it to 1, sends page 1 and leaves it at 2, so
     * the first load-more asks for "2" and leaves 3.
     */
    private int num = 0;

    @RestService
    ActivityRestService restService;
    
    /**
     * 文本控件：活动标题
     */
    @ViewById(R.id.txtactivetitle)
    TextView txtactivetitle;
    
    /**
     * 文本控件：参与人数
     */
    @ViewById(R.id.tv_member_num)
    TextView tv_member_num;
    
    @ViewById(R.id.sv_page)
    ScrollView sv_page;
    
    /**
     * 参加活动人的列表
     */
    @ViewById(R.id.lv_edit)
    SlideAndDragListView lv_edit;
    
    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;
    
    /**
     * 参加活动列表的适配器
     */
    private CommonAdapter<ActivityUserInfoItem> adapter;
    
    /**
     * 活动的名称，从上级画面传值
     */
    @Extra("activename")
    String activename;
    
    /**
     * 活动的ID，从上级画面传值
     */
    @Extra("activeid")
    String activeid;
    
    /**
     * 参加活动人数
     */
    Integer activemembers;

    /**
     * 审核标识，从上级画面传值
     */
    @Extra("audit_flag")
    String audit_flag;

    /**
     * Rows shared with adapter. They change only on the UI thread (showActiveList,
     * resultApproveApply, the delete listener), and each change is followed by
     * notifyDataSetChanged.
     */
    private List<ActivityUserInfoItem> datas = new ArrayList<>();
    
    /**
     * 列表数据的类别
     */
    private String type = "1";

    /**
     * Right-side slide menu built by initMenu. Button index 0 is reject and 1 is approve, matching
     * the switch in the menu click listener.
     */
    private Menu mMenu;

    private List<Menu> mMenuList;

    /**
     * Tell showActiveList whether to replace the rows and stop the refresh header (LOAD_DATA,
     * REFRESH) or to append the page and stop the load-more footer (MORE).
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;


    /**
     * 审核标识为"50"时隐藏审核菜单
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Returning false for "50" keeps the options menu from showing; the subclass inflates the
        // menu before it calls this method.
        if(!audit_flag.equals("50")){
            return super.onCreateOptionsMenu(menu);

        }else {
            return false;
        }

    }


    /**
     * 初始化画面
     */
    @AfterViews
    void initLocalView(){
		activity = this;
    	//设置ToolBar的标题
    	toolbar.setTitle("");
    	//设置页面标题
        toolbar_title.setText("申请列表");
    	setSupportActionBar(toolbar);
    	toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        
        //设置活动标题
    	txtactivetitle.setText(activename);
    	
    	//设置参加活动人数
    	tv_member_num.setText(Util.instance.integer2String(activemembers));
    	
    	activity = this;
    	
    	setNetService(restService, ConstUrls.TimeOut);
    	
    	//为列表设置适配器
    	adapter = new CommonAdapter<ActivityUserInfoItem>(this, datas, R.layout.view_item_active_apply){
			
			// Fills one row from item. A null level_num shows 0 stars, and sex 1 shows the female
			// icon while any other value, null included, shows the male icon.
			@Override
			public void convert(ViewHolder holder, ActivityUserInfoItem item) {
				
				//设置申请人的昵称
				holder.setText(R.id.tv_user_nickname, item.getUser_nickname());
				
				//设置申请人等级
				RatingBar rb_level_num = (RatingBar)holder.getView(R.id.rb_level_num);
				if(item.getLevel_num() != null){
					rb_level_num.setRating(item.getLevel_num());
				} else{
					rb_level_num.setRating(0);
				}
				
				//志愿工时
				holder.setText(R.id.tv_zy_hour, Util.instance.integer2String(item.getZy_hour()));

                //签到时间
                holder.setText(R.id.tv_activity_time, Util.instance.integer2String(item.getActivity_time()));

                //设置积点
                holder.setText(R.id.tv_credit, Util.instance.integer2String(item.getCredit()));

				ImageView iv_avast = (ImageView)holder.getView(R.id.iv_avast);
	            // An empty img_path shows the default avatar. Otherwise the image is loaded from
	            // ConstUrls.getRoot() plus the relative path, resized to a square of
	            // vol_litem_logo_width and center-cropped.
	            if (!TextUtils.isEmpty(item.getImg_path())) {
	            	Picasso.with(activity).load(ConstUrls.getRoot() + item.getImg_path()).resizeDimen(R.dimen.vol_litem_logo_width, R.dimen.vol_litem_logo_width).centerCrop().into(iv_avast);

	            } else {
	            	iv_avast.setImageResource(R.drawable.vol_user_normal_logo);
	            }
				
				//设置性别的标志
				if(item.getSex() != null && item.getSex() == 1){
					holder.setImageResource(R.id.iv_sex, R.drawable.vol_female);
				}else{
					holder.setImageResource(R.id.iv_sex, R.drawable.vol_male);
				}
				
				//是否是管理员的标志
		    	ImageView img_admin = (ImageView)holder.getView(R.id.img_admin);

		    	// Only is_root "1" shows the admin badge; GONE makes the badge take no space for
		    	// everyone else.
		    	if(item.getIs_root().equals("1")){
		    		img_admin.setVisibility(View.VISIBLE);
		    	} else{
		    		img_admin.setVisibility(View.GONE);
		    	}	    	
			}

		};

        initMenu();


        // With "50" the list gets a Menu with no items, so rows open no buttons; otherwise it gets
        // the reject/approve menu from initMenu.
        if(!audit_flag.equals("50")){
            lv_edit.setMenu(mMenu);

        }else {
            lv_edit.setMenu(new Menu(true,true,0));

        }
        lv_edit.setAdapter(adapter);
        //菜单的点击事件
        lv_edit.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
            @Override
            public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
                // Only right-side buttons act. Button 0 rejects (is_pass "0") and button 1
                // approves (is_pass "1"), both with is_approve_all "0". ITEM_SCROLL_BACK closes
                // the row at once, and the row itself stays until resultApproveApply removes it
                // after the server reports success.
                switch (direction) {
                    case MenuItem.DIRECTION_LEFT:
                        return Menu.ITEM_NOTHING;
                    case MenuItem.DIRECTION_RIGHT:
                        switch (buttonPosition) {
                            case 0: {
                                ActivityUserInfoItem item = datas.get(itemPosition);
                                //拒绝
                                approveApply(item.getMember_id(), "0", itemPosition,"0");
                                return Menu.ITEM_SCROLL_BACK;
                            }
                            case 1: {
                                //同意
                                ActivityUserInfoItem item = datas.get(itemPosition);

                                approveApply(item.getMember_id(), "1", itemPosition,"0");
                                return Menu.ITEM_SCROLL_BACK;
                            }
                        }
                }
                return Menu.ITEM_NOTHING;
            }
        });
        // The delete position counts header views, so the header count is subtracted before
        // indexing datas.
        lv_edit.setOnItemDeleteListener(new SlideAndDragListView.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View view, int position) {
                //更新列表数据
                datas.remove(position - lv_edit.getHeaderViewsCount());
                adapter.notifyDataSetChanged();

            }
        });
        lv_edit.setOnListScrollListener(new SlideAndDragListView.OnListScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Load-more starts when the last row is visible. The firstVisibleItem > 0 test stops a
            // list sitting at its top, or one short enough to fit on one screen, from loading more
            // by itself.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滚动到底部时加载更多
                if (totalItemCount > 0 && (firstVisibleItem > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    xrv_edit.invokeLoadMore();
                }
            }
        });
        // Auto refresh makes the view run onRefresh once it is shown, which loads page 1. Nothing
        // else here makes the first request.
        xrv_edit.setAutoRefresh(true);
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        xrv_edit.setCustomFooterView(new CustomerFooter(this));
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // num is advanced as soon as the request is queued, before the background call
                // returns, so a load-more started meanwhile asks for the following page.
                num = 1;
                getData(type, String.format("%d", num), WHAT_DID_REFRESH);
                num += 1;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getData(type, String.format("%d", num), WHAT_DID_MORE);
                num += 1;
            }
        });
    }

    //初始化侧滑菜单
    public void initMenu() {
        // Both buttons sit on the right and have the same width. The order they are added sets
        // buttonPosition, so reject must stay first and approve second to match the click
        // listener.
        mMenu = new Menu(true,true);

        mMenu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.vol_litem_bg_btn_width)).setBackground(Util.getUtil().getDrawable(this, R.drawable.vol_listbtn_bak_red))
                .setText("拒绝")
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setTextColor(Color.WHITE)
                .setTextSize(14)
                .build());
        mMenu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.vol_litem_bg_btn_width)).setBackground(Util.getUtil().getDrawable(this, R.drawable.vol_listbtn_bak))
                .setText("同意")
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setTextColor(Color.WHITE)
                .setTextSize(14)
                .build());
    }

    /**
	 * "筛选"按钮的单击事件
	 */
	@Click(R.id.img_search)
	void onImgSearchClick(View view){
        // Search works as a refresh: startRefresh reaches onRefresh, which goes back to page 1,
        // and getData reads the current et_search text as actual_name.
        xrv_edit.startRefresh();
	}

	/**
	 * Runs off the UI thread and posts the filter with is_apply "1" and page_size fixed at 10.
	 * Only error_code "1" counts as success: bus_json is then parsed into an ActivityUserInfo,
	 * whose count becomes activemembers and whose list goes to showActiveList. Any other code, or
	 * a RestClientException, calls connectionError, while a JSONException is only printed; each
	 * failure stops the indicator, and a failed load-more asks for the same page next time.
	 */
	@Background
	void getData(String listType, String pageNum, int msgType) {
        try {
            MultiValueMap<String, Object> paramMap = new LinkedMultiValueMap<>();
            paramMap.add("activity_id", activeid);
            paramMap.add("is_apply", "1");
            paramMap.add("actual_name", et_search.getText().toString());

            //页数
            paramMap.add("page_num", pageNum);

            //页面大小
            paramMap.add("page_size", "10");

            String attend_active_json = restService.getActivityUserList(paramMap);

            JSONObject json_object = JSON.parseObject(attend_active_json);

            String error_codeStr = json_object.getString("error_code");

            if(error_codeStr != null && error_codeStr.equals("1")){
                String bus_json = json_object.getString("bus_json");

                ActivityUserInfo activity_user_info = JSON.parseObject(bus_json, ActivityUserInfo.class);
                activemembers = activity_user_info.getCount();

                List<ActivityUserInfoItem> activeList = activity_user_info.getList();

                showActiveList(msgType, activeList);
            }else{
                connectionError();
                stopLoading(msgType);
            }
        } catch (JSONException e) {
        	e.printStackTrace();
            stopLoading(msgType);
        } catch (RestClientException e) {
            connectionError();
            stopLoading(msgType);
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
     * 组建用户信息
     */
    @UiThread
    void showActiveList(int what, List<ActivityUserInfoItem> activityUserInfoList){
        // The count from the latest reply is shown for every message type, even when the page list
        // is null.
        tv_member_num.setText(Util.instance.integer2String(activemembers));

        switch (what) {
            // A refresh empties datas before adding page 1, so a null list leaves the rows
            // cleared.
            case WHAT_DID_REFRESH:
                datas.clear();
                if (activityUserInfoList != null) {
                    datas.addAll(activityUserInfoList);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if (activityUserInfoList != null) {
                    datas.addAll(activityUserInfoList);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            // Load-more appends to the rows already shown and stops the footer rather than the
            // header.
            case WHAT_DID_MORE:
                if (activityUserInfoList != null) {
                    datas.addAll(activityUserInfoList);
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopLoadMore();
                break;
            default:
                break;
        }
    }

    /**
     * 同意与拒绝申请
     */
    @Background
    void approveApply(String memberId, String isPass, int position, String isApproveAll){
        try {
            MultiValueMap<String, Object> paramMap = new LinkedMultiValueMap<>();
            paramMap.add("activity_id", activeid);
            paramMap.add("is_pass", isPass);

            if(position >= 0){
                paramMap.add("member_id", memberId);
            }

            paramMap.add("is_approve_all", isApproveAll);

            String result = restService.approveApply(paramMap);

            /**
             * 删除列表中的项目
             */
            resultApproveApply(result, position);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * 处理全部同意.单个同意后返回的错误码处理
     * @param result
     */
    @UiThread
    void resultApproveApply(String result, int position){
        JSONObject json_object = JSON.parseObject(result);

        String error_codeStr = json_object.getString("error_code");

        if(error_codeStr != null && error_codeStr.equals("1")) {
            if (position >= 0) {
                datas.remove(position - lv_edit.getHeaderViewsCount());
                adapter.notifyDataSetChanged();
                activemembers--;
                tv_member_num.setText(Util.instance.integer2String(activemembers));
            } else {
                activity.finish();
            }

        }else if("-1".equals(error_codeStr)){
            String msg = json_object.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, msg, Snackbar.LENGTH_LONG);
        } else {
            connectionError();
        }
    }

    /**
     * 同意所有申请的单击事件
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        if (item.getItemId() == R.id.all_apply) {
            // The Snackbar asks for confirmation first, and only its action button sends
            // approve-all, with memberId null and position -1.
            SnackbarHelper.showSanckbar(activity, R.string.active_apply_all_msg, Snackbar.LENGTH_LONG, R.string.active_apply, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //同意所有申请，全部同意
                    approveApply(null, "1", -1, "1");
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

}
