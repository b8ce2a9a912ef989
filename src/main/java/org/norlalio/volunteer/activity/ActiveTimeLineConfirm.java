/*
 * Screen on which an activity's leader reviews its members and assigns volunteer hours before
 * ending the activity. initLocalView sets up the toolbar, the swipe-menu list and its adapter,
 * then calls getData, which on a background thread fetches the member list and the maximum
 * assignable hours and passes the list to showActiveList on the UI thread. Each row's hour field
 * writes edits back into the matching item in datas. The all_apply item checks can_finish and
 * validateInput, joins every member's id and hours into one string that doOver posts, and
 * resultDoOver closes the screen or shows the server's message.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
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
import org.norlalio.volunteer.net.jsonbean.ActivityUserInfo;
import org.norlalio.volunteer.net.jsonbean.ActivityUserInfoItem;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

/**
 * 活动项目负责人确定活动信息列表，处理分配志愿者时长
 */
@EActivity(R.layout.activity_active_time_confirm_list)
@OptionsMenu(R.menu.menu_active_apply)
public class ActiveTimeLineConfirm extends BaseActivity {

	@Extra("activeid")
	String activeid;


	@Extra("activename")
	String activename;

	/**
	 * Must equal "1" for onAllApplyClick to submit; any other value only shows a dialog.
	 */
	@Extra("can_finish")
	String can_finish;

	@RestService
	ActivityRestService restService;


	@ViewById(R.id.toolbar)
	Toolbar toolbar;

	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;

	@ViewById(R.id.txtactivetitle)
	TextView txtactivetitle;

	@ViewById(R.id.tv_member_num)
	TextView tv_member_num;

	@ViewById(R.id.lv_edit)
	SlideAndDragListView lv_edit;

	private Activity activity;
	/**
	 * Member count from the last list received; null until getData sets it, and shown in
	 * tv_member_num.
	 */
	Integer activemembers;

	/**
	 * Update modes for showActiveList: the first two replace the contents of datas, WHAT_DID_MORE
	 * appends to them.
	 */
	private final static int WHAT_DID_LOAD_DATA = 0;
	private final static int WHAT_DID_REFRESH = 1;
	private final static int WHAT_DID_MORE = 2;

	/**
	 * Page number passed to getData as text; initLocalView sets it to 1.
	 */
	private int num = 0;
	private String type = "1";

	/**
	 * Cap on hours per member: 500 until getData replaces it with the server's max_zy_hour. Used
	 * to clip the displayed value and in validateInput.
	 */
	private int maxpost = 500;
	private List<Menu> mMenuList;

	private CommonAdapter<ActivityUserInfoItem> adapter;

	/**
	 * Backing list shared by the adapter, the hour watchers, validateInput and the submit string;
	 * showActiveList fills it on the UI thread.
	 */
	private List<ActivityUserInfoItem> datas = new ArrayList<ActivityUserInfoItem>();

	/**
	 * Records which watcher is attached to each recycled hour field so it can be removed before
	 * the field is rebound; weak keys let discarded views drop out.
	 */
	private final Map<EditText, TextWatcher> hourWatchers = new WeakHashMap<EditText, TextWatcher>();

	@AfterViews
	void initLocalView() {
		activity = this;

		toolbar.setTitle("");

		toolbar_title.setText("确定活动明细");
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();

			}
		});
		toolbar.setNavigationIcon(R.drawable.vol_back);

		txtactivetitle.setText(activename);
		// Here activemembers is normally still null, since getData has not returned yet;
		// showActiveList later writes the real count.
		tv_member_num.setText(Util.getUtil().integer2String(activemembers));

		setNetService(restService, ConstUrls.TimeOut);

		adapter = new CommonAdapter<ActivityUserInfoItem>(this, datas,
				R.layout.view_item_active_tline_confirm) {

			@Override
			public void convert(ViewHolder holder, final ActivityUserInfoItem item) {

				holder.setText(
						R.id.tv_user_nickname,
						item.getActual_name() + "("
								+ item.getUser_nickname() + ")");
				RatingBar ratingBar = (RatingBar) holder
						.getView(R.id.rb_level_num);
				// A null level shows zero stars; otherwise the level is cut to a whole number
				// before being shown.
				if (item.getLevel_num() != null) {
					ratingBar.setRating(item.getLevel_num().intValue());
				} else {
					ratingBar.setRating((float) (0.0));

				}

				EditText tv_hour = (EditText) holder.getView(R.id.et_zy_hour);
				// A recycled field still carries the watcher of the row it showed before; removing
				// it before setText keeps that old watcher from writing this row's number into
				// another item.
				TextWatcher oldWatcher = hourWatchers.get(tv_hour);
				if (oldWatcher != null) {
					tv_hour.removeTextChangedListener(oldWatcher);
				}
				// Only the text is capped: with maxpost 500 and zy_hour 620 the field shows "500",
				// while the item keeps 620 until the field is edited.
				if (item.getZy_hour().intValue() > maxpost) {
					tv_hour.setText(Util.getUtil().integer2String(maxpost));
				} else {
					tv_hour.setText(Util.getUtil()
							.integer2String(item.getZy_hour()));
				}

				tv_hour.setTag(R.id.id, item.getMember_id());
				TextWatcher hourWatcher = new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// The item is looked up by the holder's current position rather than the
						// captured item, so the edit lands on whatever row the view shows now.
						final ActivityUserInfoItem info = datas.get( holder.getPosition());

						try {
							info.setZy_hour(Integer.parseInt(s.toString()));

						}catch (NumberFormatException e){
							// 输入无法转换为数字时按0处理
							info.setZy_hour(0);

						}
					}
				};
				// The watcher is attached after setText, so filling the field does not trigger a
				// write-back.
				tv_hour.addTextChangedListener(hourWatcher);
				hourWatchers.put(tv_hour, hourWatcher);
				ImageView img_header = (ImageView) holder
						.getView(R.id.iv_avast);
				if (!TextUtils.isEmpty(item.getImg_path())) {

					// Image paths are relative and are appended to ConstUrls.getRoot().
					Picasso.with(activity)
							.load(ConstUrls.getRoot()+item.getImg_path())
							.into(img_header);
				} else {
					img_header.setImageResource(R.drawable.vol_user_normal_logo);
				}

				// Sex 1 shows the female icon; null or any other value shows the male icon.
				if (item.getSex() != null && item.getSex().intValue() == 1) {
					holder.setImageResource(R.id.iv_sex,
							R.drawable.vol_female);
				} else {
					holder.setImageResource(R.id.iv_sex,
							R.drawable.vol_male);
				}

			}

			@Override
			public int getViewTypeCount() {
				// mMenuList holds two menus, so this reports 2; initMenu runs before setAdapter so
				// the list is ready when asked. getItemViewType below gives 1 for every row.
				return mMenuList.size();
			}

			@Override
			public int getItemViewType(int position) {

				return 1;
			}
		};

		initMenu();
		lv_edit.setMenu(mMenuList);
		lv_edit.setAdapter(adapter);
		lv_edit.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
			@Override
			public int onMenuItemClick(View v, final int itemPosition,
					int buttonPosition, int direction) {
				// Returns 1 only for button 0 swiped in direction -1, which is the single 同意 item
				// built in initMenu; every other click returns 0.
				if (direction != -1) {
					return 0;
				}
				if (buttonPosition != 0) {
					return 0;
				}
				// 同意按钮
				return 1;
			}
		});

		num = 1;

		// The first load uses WHAT_DID_REFRESH, so datas is replaced rather than appended to.
		getData(type, String.format("%d", num), WHAT_DID_REFRESH);

	}



	/**
	 * 获取待分配志愿时的活动成员列表
	 * 
	 * @param msgtype 列表的更新方式
	 */
	@Background
	void getData(String listType, String num, int msgtype) {
		try {
			MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();

			params.add("activity_id", activeid);

			// The response is a JSON object holding max_zy_hour and a bus_json string with the
			// member list.
			JSONObject temp = JSON.parseObject(restService
					.getTimelineConfirmMemberList(params));

			// 最大可分配志愿时
			maxpost = temp.getInteger("max_zy_hour");

			ActivityUserInfo user = JSON.parseObject(temp.getString("bus_json"), ActivityUserInfo.class);
			// 目前没有分页

			if (user != null) {
				if (user.getList() != null) {
					// activemembers changes only when the list is non-null; otherwise the earlier
					// count stays on screen.
					activemembers=user.getList().size();
				}
                showActiveList(msgtype, user.getList());
			}


		} catch (JSONException e) {
			// A malformed response is only logged; the list on screen stays as it was.
			e.printStackTrace();
		} catch (RestClientException e) {
			// Network failures go to connectionError instead of reaching the background executor's
			// handler.
			connectionError();
		}
	}

	@UiThread
	void showActiveList(int msgtype, List<ActivityUserInfoItem> list) {
		tv_member_num.setText(Util.getUtil().integer2String(activemembers));
		switch (msgtype) {
		case WHAT_DID_LOAD_DATA:

			// For both replace modes a null list still leaves datas empty.
			datas.clear();
			if (list != null) {
				datas.addAll(list);
				adapter.notifyDataSetChanged();
			}

			break;
		case WHAT_DID_REFRESH:
			datas.clear();
			if (list != null) {
				datas.addAll(list);
				adapter.notifyDataSetChanged();
			}
			break;
		case WHAT_DID_MORE:
			if (list != null) {
				datas.addAll(list);
				adapter.notifyDataSetChanged();
			}

			break;
		default:
			break;
		}

	}



	/**
	 * 同意
	 */
	public void initMenu() {
		mMenuList = new ArrayList<Menu>();
		// menuLeft carries the only button, built with direction -1 to match the check in
		// onMenuItemClick; menuRight has no items.
		Menu menuLeft = new Menu(true, true, 0);
		menuLeft.addItem(new MenuItem.Builder()
				.setWidth(
						(int) (getResources()
								.getDimension(R.dimen.vol_litem_bg_btn_width)))
				.setBackground(
						Util.getUtil().getDrawable(this,
								R.drawable.vol_listbtn_bak)).setText("同意")
				.setDirection(-1).setTextColor(Color.WHITE)
				.setTextSize(14).build());

		Menu menuRight = new Menu(true, true, 1);

		mMenuList.add(menuLeft);
		mMenuList.add(menuRight);

	}

	@OptionsItem(R.id.all_apply)
	void onAllApplyClick() {

		// 收起键盘
		hideKeyboard();

		// The can_finish check runs before validation, so an activity that may not end yet never
		// reaches the submit step.
		if (!can_finish.equals("1")) {

			AlertDialog.Builder bd = new AlertDialog.Builder(activity)
					.setTitle("")
					.setMessage("活动结束时间未到，不能结束活动")
					.setPositiveButton(
							activity.getResources().getString(
									R.string.permission_dialog_ok), null);
			AlertDialog alertDialog = bd.create();
			alertDialog.show();

			return;
		}

		if (!validateInput()) {

			return;
		}
		// The progress dialog opened here is closed in resultDoOver.
		Util.getUtil().showProgressDialog(activity, "志愿时信息提交中......");

		StringBuilder sb = new StringBuilder();

		// Example: member 12 with 3 hours and member 15 with 0 give "12#3;15#0;", ending in a
		// semicolon; an empty list sends an empty string.
		for (ActivityUserInfoItem item : datas) {
			// 格式：成员ID#志愿时;
			sb.append(item.getMember_id());
			sb.append("#");
			sb.append(item.getZy_hour());
			sb.append(";");

		}
		doOver(sb.toString());

	}

	/**
	 * 检查分配的志愿时长是否超过最大分配志愿时长
	 * 
	 * @return
	 */
	public boolean validateInput() {
		for (ActivityUserInfoItem info : datas) {

			// Strict greater-than: with maxpost 500, 500 passes and 501 fails. The loop stops at
			// the first member over the cap and shows only that name.
			if (info.getZy_hour().intValue() > maxpost) {

				SnackbarHelper.showSanckbar(
						activity,
						String.format("为%s分配的志愿时超过最大分配限制",
								info.getUser_nickname()),
						0);
				return false;
			}

		}

		return true;
	}

	@Background
	void doOver(String overString) {
		try {
			MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
			params.add("activity_id", activeid);
			params.add("big_string", overString);
			// The reply is parsed on the UI thread in resultDoOver; a RestClientException goes to
			// connectionError instead.
			resultDoOver(restService.getTimelineConfirmMemberOver(params));

		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void resultDoOver(String resultInfo) {
		Util.getUtil().dismisProgressDialog();

		JSONObject temp = JSON.parseObject(resultInfo);

		String error_code = temp.getString("error_code");
		// error_code "1" means success and closes the screen; "-1" shows the server's error_msg;
		// any other value, including a missing code, is handled as a connection error.
		if (error_code != null && error_code.equals("1")) {
			activity.finish();
		} else if ("-1".equals(error_code)) {
			String error_msg = temp.getString("error_msg");
			SnackbarHelper.showSanckbar(activity, error_msg,
					0);
		} else {
			connectionError();
		}

	}

}
