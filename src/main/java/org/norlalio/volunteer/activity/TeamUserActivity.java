/*
 * Shows a team's members in a swipeable, paged list. Creators and administrators can delete
 * members or grant and revoke administrator rights, and tapping a row opens that member's detail
 * screen. Pull-to-refresh and load-more both call getData with a page number on a background
 * thread. The reply is parsed on the UI thread by teamMemberListResult and applied by showList,
 * which either replaces or appends to datas, the list backing the adapter. Swipe buttons call
 * cancelGly with an action code, and a successful reply restarts the refresh so page 1 is fetched
 * again.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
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
import org.norlalio.volunteer.net.jsonbean.TeamMemberInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;

/**
 * Field binding, extra injection and threading for the annotated members are done by
 * TeamUserActivity_, so that subclass is the class other screens start.
 */
@EActivity(R.layout.activity_team_user)
public class TeamUserActivity extends BaseActivity {

	@RestService
	TeamRestService restService;

	@Extra("teamid")
	String teamid;
	@Extra("teamname")
	String teamname;
	/**
	 * Both flags must be present whenever the list shows another member's row, because
	 * getItemViewType calls equals("1") on them directly.
	 */
	@Extra("is_root")
	String is_root;

	@Extra("is_gly")
	String is_gly;

	/** 当获得网络数据之后，执行的操作 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	/** 当下拉刷新之后执行的操作 */
	private static final int WHAT_DID_REFRESH = 1;

	/** 当加载更多之后执行的操作 */
	private static final int WHAT_DID_MORE = 2;

	@ViewById(R.id.lv_edit)
	SlideAndDragListView lv_edit;

	@ViewById(R.id.xrv_edit)
	XRefreshView xrv_edit;

	@ViewById(R.id.et_search)
	EditText et_search;

	@ViewById(R.id.toolbar)
	Toolbar toolbar;

	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;

	@ViewById(R.id.tv_member_num)//团队成员人数
	TextView tv_member_num;

	@ViewById(R.id.tv_teamname)//团队名称
	TextView tv_teamname;

	/**
	 * Total member count from the last successful list reply; written into tv_member_num each time
	 * showList runs.
	 */
	Integer members;

	private Activity activity;

	/**
	 * Next page number to request. onRefresh resets it to 1 and every request increments it after
	 * sending, so a refresh asks for page 1 and the following load-more asks for page 2, then 3.
	 */
	private int num = 0;

	private String type = "1";

	private CommonAdapter<TeamMemberInfo> adapter;

	/**
	 * Backing list of the adapter, changed from UI-thread callbacks (showList and item delete) so
	 * getItemViewType and convert read it consistently.
	 */
	private List<TeamMemberInfo> datas = new ArrayList<TeamMemberInfo>();

	/**
	 * Holds one menu per view type; its size is what getViewTypeCount reports, so it must contain
	 * three entries for the types 0, 1 and 2.
	 */
	private List<Menu> mMenuList;// menu类型数组，一个item对应一个menu对象

	@AfterViews
	void initLocalView() {
		// Toolbar will now take on default actionbar characteristics
		toolbar.setTitle("");
		toolbar_title.setText("团队成员");
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		toolbar.setNavigationIcon(R.drawable.vol_back);

		// members is normally still unset here; the real count is written again by showList after
		// the first reply.
		tv_member_num.setText(Util.instance.integer2String(members));
		// The adapter and listeners below use activity as their Context; they only read it after
		// this method has finished.
		activity = this;

		tv_teamname.setText(teamname);

		setNetService(restService, ConstUrls.TimeOut);

		adapter = new CommonAdapter<TeamMemberInfo>(this, datas,
				R.layout.view_item_active_apply) {
			@Override
			public void convert(ViewHolder helper, TeamMemberInfo item) {

				final TeamMemberInfo i = item;
				helper.setText(R.id.tv_user_nickname, i.getUser_nickname());
				RatingBar rb_level = helper.getView(R.id.rb_level_num);
				// A missing level shows zero stars; otherwise the level string is converted to an
				// int rating.
				if (i.getLevel_num() != null) {
					rb_level.setRating(Util.getUtil().getStringToInt(
							i.getLevel_num()));
				} else {
					rb_level.setRating(0);
				}

				helper.setText(R.id.tv_zy_hour, i.getZy_hour());
				helper.setText(R.id.tv_activity_time, i.getActivity_time());
				helper.setText(R.id.tv_credit, i.getCredit());

				ImageView img_head = helper.getView(R.id.iv_avast);
				// A non-empty image path is joined to ConstUrls.getRoot() and loaded at the logo
				// size; an empty or null path falls back to the default avatar.
				if (!TextUtils.isEmpty(i.getImg_path())) {
					Picasso.with(activity)
							.load(ConstUrls.getRoot() + i.getImg_path())
							.resizeDimen(R.dimen.vol_litem_logo_width,
									R.dimen.vol_litem_logo_width).centerCrop()
							.into(img_head);
				} else {
					img_head.setImageResource(R.drawable.vol_user_normal_logo);
				}

				// Only the string "1" selects the female icon; null or any other value shows the
				// male one.
				if (i.getSex() != null && i.getSex().equals("1")) {
					helper.setImageResource(R.id.iv_sex, R.drawable.vol_female);
				} else {
					helper.setImageResource(R.id.iv_sex, R.drawable.vol_male);
				}

				// The creator badge takes precedence when both flags are "1"; a plain member gets
				// the badge view hidden.
				helper.getView(R.id.img_admin).setVisibility(View.VISIBLE);
				if ("1".equals(i.getIs_root())) {
					helper.setImageResource(R.id.img_admin,
							R.drawable.vol_creator);
				} else if ("1".equals(i.getIs_gly())) {
					helper.setImageResource(R.id.img_admin,
							R.drawable.vol_manager);
				} else {
					ImageView img = helper.getView(R.id.img_admin);
					img.setVisibility(View.GONE);
				}

			}

			/** 重新确认ViewType的数量 **/
			@Override
			public int getViewTypeCount() {
				// Three view types are declared because initMenu builds three menus; mMenuList
				// must already exist when the list asks for this count.
				return mMenuList.size();
			}

			@Override
			public int getItemViewType(int position) {

				// The view type picks the swipe menu a row gets. Example: a viewer with is_gly "1"
				// sees a plain member as type 0 (delete, set admin), an administrator as type 2
				// (delete, revoke admin), and the creator or their own row as type 1 (no buttons).
				// A viewer who is neither creator nor administrator gets type 1 for every row.
				String user_id = LocalStore.getString(activity,
						"user_id", "");
				TeamMemberInfo info = datas.get(position);

				if (user_id.equals(info.getUser_id())) {
					return 1;
				} else {
					if (is_root.equals("1") || is_gly.equals("1")) {

						if ("1".equals(info.getIs_root())) {
							return 1;
						} else {
							if ("1".equals(info.getIs_gly())) {
								return 2;
							} else {
								return 0;
							}
						}
					} else {
						return 1;
					}

				}
			}

		};

		initMenu();
		lv_edit.setMenu(mMenuList);

		lv_edit.setAdapter(adapter);

		lv_edit.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
			@Override
			public int onMenuItemClick(View v, int itemPosition, int buttonPosition,
					int direction) {

				// same direction as the menu buttons built in initMenu()
				if (direction == -1) {
					// Menus of types 0 and 2 both put their two buttons on direction -1, so
					// position 0 is always delete and position 1 the administrator toggle.
					switch (buttonPosition) {
					case 0:
						TeamMemberInfo i = datas.get(itemPosition);
						final TeamMemberInfo item = i;
						// Deletion waits for the snackbar action to be tapped; only then is
						// cancelGly sent with code 03.
						SnackbarHelper.showSanckbar(activity,
								R.string.active_team_user_msg1,
								0,
								R.string.active_apply, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										cancelGly(item.getTeam_member_id(), "03");
									}
								});
						// scroll the item back
						return 1;
					case 1:
						// 02 : 取消管理员权限 01:设为管理员 03 : 删除人员

						TeamMemberInfo info = datas.get(itemPosition);
						// The toggle reads the row's current flag: an administrator row sends 02
						// to revoke, any other row sends 01 to grant; the list redraws after the
						// server reports success.
						if ("1".equals(info.getIs_gly())) {
							// 取消管理员
							cancelGly(info.getTeam_member_id(), "02");
						} else {
							// 设为管理员
							cancelGly(info.getTeam_member_id(), "01");
						}
						return 1;
					}
				}

				// nothing to do
				return 0;
			}
		});

		lv_edit.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
			@Override
			public void onListItemClick(View v, int position) {
				TeamMemberInfo info = datas.get(position);
				// Forwards both the viewer's own rights and the tapped member's flags and ids to
				// the detail screen.
				TeamUserViewActivity_.intent(activity)
						.extra("is_root", is_root).extra("is_gly", is_gly)
						.extra("item_is_root", info.getIs_root())
						.extra("item_is_gly", info.getIs_gly())
						.extra("memberid", info.getMember_id())
						.extra("teammemberid", info.getTeam_member_id()).start();
			}
		});

		lv_edit.setOnItemDeleteListener(new SlideAndDragListView.OnItemDeleteListener() {

			@Override
			public void onItemDelete(View view, int position) {
				// List positions count header rows, so the header count is subtracted to get the
				// index into datas.
				datas.remove(position - lv_edit.getHeaderViewsCount());
				adapter.notifyDataSetChanged();
			}
		});

		lv_edit.setOnListScrollListener(new SlideAndDragListView.OnListScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Load-more fires once the last row is visible, but not while the first row is
				// still at the top. Example: 10 rows, first visible 6 and 4 visible gives 10 >= 10
				// and triggers; first visible 0 never triggers.
				if (totalItemCount > 0) {
					if (firstVisibleItem > 0
							&& firstVisibleItem + visibleItemCount >= totalItemCount)
						xrv_edit.invokeLoadMore();
				}
			}
		});

		xrv_edit.setAutoRefresh(true);
		xrv_edit.setPullLoadEnable(true);
		xrv_edit.setPinnedTime(100);
		xrv_edit.setAutoLoadMore(true);
		xrv_edit.setMoveForHorizontal(true);
		xrv_edit.setCustomFooterView(new CustomerFooter(this));
		xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {

				num = 1;

				// WHAT_DID_REFRESH makes showList replace datas instead of appending to it.
				getData(type, String.format("%d", num), WHAT_DID_REFRESH);
				num++;

			}

			/**
			 * 重写加载更多
			 */
			@Override
			public void onLoadMore(boolean isSlience) {

				// Requests whichever page num points at; WHAT_DID_MORE makes showList append the
				// rows.
				getData(type, String.format("%d", num), WHAT_DID_MORE);
				num++;

			}
		});

	}

	@Click(R.id.img_search)
	void onImgSearchClick(View v) {
		// Search runs as a full refresh: getData reads et_search into actual_name, so page 1 is
		// fetched again with the filter.
		xrv_edit.startRefresh();
	}

	@Background
	void getData(String listtype, String pagenum, int what) {

		try {
			MultiValueMap<String, Object> requestBody = new LinkedMultiValueMap<String, Object>();
			requestBody.add("team_id", teamid);
			requestBody.add("actual_name", et_search.getText().toString());
			requestBody.add("page_num", pagenum);
			// Pages are fixed at 10 rows; actual_name carries the search box text, empty when no
			// filter is typed.
			requestBody.add("page_size", "10");
			String data = restService.teamMemberList(requestBody);
			// The reply is handled on the UI thread. A JSONException is only printed, while a
			// RestClientException is reported through connectionError.
			teamMemberListResult(data, what);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RestClientException e) {
			connectionError();
			stopLoading(what);
		}

	}

	@UiThread
	void teamMemberListResult(String result, int what) {
		// error_code "1" means success with count and bus_json. "-1" marks an expired session and
		// clears the login flag. Any other code shows the generic connection error.
		JSONObject joResult = Util.getUtil().parseReply(result);
		String errorCode = joResult != null ? joResult.getString("error_code") : null;
		if (errorCode != null && errorCode.equals("1")) {
			members = joResult.getInteger("count");
			String dataList = joResult.getString("bus_json");
			List<TeamMemberInfo> infoList = JSON.parseArray(dataList,
					TeamMemberInfo.class);
			showList(what, infoList);
		} else if ("-1".equals(errorCode)) {
			setIsLogin(false);
			connectionError(R.string.net_session_error);
			stopLoading(what);
		} else {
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

	@Background
	void cancelGly(String teammemberid, String dotype) {

		try {
			MultiValueMap<String, Object> requestBody = new LinkedMultiValueMap<String, Object>();
			requestBody.add("team_member_id", teammemberid);
			// do_type is 01 to grant and 02 to revoke administrator rights, 03 to remove the
			// member, as sent by the swipe menu handler.
			requestBody.add("do_type", dotype);

			String data = restService.cancelGly(requestBody);
			cancelGlyResult(data, dotype);
		} catch (RestClientException e) {
			connectionError();
		}

	}

	@UiThread
	void cancelGlyResult(String result, String dotype) {

		JSONObject joResult = JSON.parseObject(result);
		String errorCode = joResult.getString("error_code");
		String errorMsg = null;

		if (errorCode != null && errorCode.equals("1")) {

			// Success triggers a refresh, which resets num and reloads page 1, so the changed
			// member's flags and view type are redrawn.
			xrv_edit.startRefresh();
		} else if ("-1".equals(errorCode)) {
			// On -1 the server's error_msg is shown unchanged in a snackbar.
			errorMsg = joResult.getString("error_msg");
			SnackbarHelper.showSanckbar(activity, errorMsg,
					0);
		} else {
			connectionError();
		}

	}

	@UiThread
	void showList(int msgWhat, List<TeamMemberInfo> infoList) {

		// The count is rewritten on every page, including load-more pages.
		tv_member_num.setText(Util.instance.integer2String(members));

		// Initial load and refresh both replace datas and stop the pull indicator; load-more
		// appends and stops the footer instead.
		if (msgWhat == WHAT_DID_LOAD_DATA) {
			datas.clear();
			if (infoList != null) {
				datas.addAll(infoList);
			}
			adapter.notifyDataSetChanged();
			xrv_edit.stopRefresh();

		} else if (msgWhat == WHAT_DID_REFRESH) {

			datas.clear();
			if (infoList != null) {
				datas.addAll(infoList);
			}
			adapter.notifyDataSetChanged();
			xrv_edit.stopRefresh();
		} else if (msgWhat == WHAT_DID_MORE) {

			if (infoList != null) {
				datas.addAll(infoList);
				adapter.notifyDataSetChanged();
			}
			xrv_edit.stopLoadMore();
		}
	}

	@Override
	protected void onResume() {
		// The list is fetched again every time the screen returns to the foreground, including the
		// first start.
		xrv_edit.startRefresh();
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// 创建活动
		if (id == R.id.action_settings) {
			// The settings action opens activity creation and closes this screen.
			ActiveCreateActivity_.intent(activity).start();
			activity.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	public void initMenu() {

		mMenuList = new ArrayList<Menu>();

		// ------------------
		Menu menu_0 = new Menu(true, true, 0);
		// view type 0 : ordinary member
		menu_0.addItem(new com.yydcdut.sdlv.MenuItem.Builder()
				.setWidth(
						(int) getResources().getDimension(
								R.dimen.vol_litem_bg_btn_width))
				.setBackground(
						Util.getUtil().getDrawable(this,
								R.drawable.vol_listbtn_bak_red))
				.setDirection(-1)
				.setIcon(getResources().getDrawable(R.drawable.vol_delete))
				.build());

		// Second button of the type-0 menu; its position 1 is what onMenuItemClick treats as the
		// grant action.
		menu_0.addItem(new com.yydcdut.sdlv.MenuItem.Builder()
				.setWidth(
						(int) getResources().getDimension(
								R.dimen.vol_litem_bg_btn_width))
				.setBackground(
						Util.getUtil().getDrawable(this,
								R.drawable.vol_listbtn_bak_yell))
				.setText("设置为管理员")
				.setDirection(-1)
				.setTextColor(Color.WHITE).setTextSize(14).build());
		// ------------------
		Menu menu_1 = new Menu(true, true, 2);
		// view type 2 : administrator
		menu_1.addItem(new com.yydcdut.sdlv.MenuItem.Builder()
				.setWidth(
						(int) getResources().getDimension(
								R.dimen.vol_litem_bg_btn_width))
				.setBackground(
						Util.getUtil().getDrawable(this,
								R.drawable.vol_listbtn_bak_red))
				.setDirection(-1)
				.setIcon(getResources().getDrawable(R.drawable.vol_delete))
				.build());
		// Second button of the type-2 menu, handled as the revoke action because the row's is_gly
		// is "1".
		menu_1.addItem(new com.yydcdut.sdlv.MenuItem.Builder()
				.setWidth(
						(int) getResources().getDimension(
								R.dimen.vol_litem_bg_btn_width))
				.setBackground(
						Util.getUtil().getDrawable(this,
								R.drawable.vol_listbtn_bak_yell))
				.setText("取消管理员").setDirection(-1)
				.setTextColor(Color.WHITE).setTextSize(14).build());

		// ------------------
		Menu menu_2 = new Menu(true, true, 1);
		// view type 1 : no buttons

		// 将menu添加到集合中
		mMenuList.add(menu_0);
		// The list order is 0, 2, 1 rather than view-type order; getViewTypeCount relies only on
		// the list size.
		mMenuList.add(menu_1);
		mMenuList.add(menu_2);
	}

}
