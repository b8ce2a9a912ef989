/*
 * Shows an admin timeline of points for one activity and lets an admin act on each point. The
 * point list is fetched in the background and posted to the UI thread. `showActiveList` copies it
 * into `datas`, which the RecyclerView adapter draws, using one of two row layouts depending on
 * each point's `is_over`. Tapping a clickable row branches on its point type. Types 10/20 ask for
 * confirmation and then end the point. Type 30 runs a sign call and opens the sign screen. Type 40
 * picks images for a new post. Type 50 opens a confirm screen. The list reloads on every
 * `onResume` and after a successful end call.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;
import com.vipul.hp_hp.timelineview.TimelineView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.TimelineInfo;
import org.norlalio.volunteer.net.jsonbean.TimelinePointInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_active_tline_admin)
public class ActiveTLineAdminActivity extends BaseActivity {
	/**
	 * Merge mode for `showActiveList`: 0 and 1 replace the list, 2 appends; `loadData` always
	 * passes 0.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	/**
	 * Request code for the image picker; `onImageResult` receives results that carry this code.
	 */
	private static final int REQUEST_IMAGE = 2;
	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;
	@ViewById(R.id.btnSubmit)
	Button btnlogin;
	@ViewById(R.id.recyclerView)
	RecyclerView recyclerView;
	@Extra("activeid")
	String activeid;
	@Extra("activename")
	String activename;
	@RestService
	ActivityRestService restService;
	private Activity activity;
	private ListView mListView;
	private RecyclerAdapter<TimelinePointInfo> adapter;
	/**
	 * `loadData` resets this to 1, passes "0", then leaves it at 2; `getData` does not put it into
	 * the request.
	 */
	private int num = 0;
	private String type = "1";
	/**
	 * Backing list shared with the adapter; it is changed only in `showActiveList` on the UI
	 * thread, followed by a notify.
	 */
	private List<TimelinePointInfo> datas = new ArrayList<TimelinePointInfo>();
	private ArrayList<String> mSelectPath;

	@AfterViews
	void initLocalView() {
		activity = this;
		toolbar.setTitle("");
		toolbar_title.setText(activename);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		toolbar.setNavigationIcon(R.drawable.vol_back);
		setNetService(restService, ConstUrls.TimeOut);
		LinearLayoutManager manager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(manager);
		adapter = new RecyclerAdapter<TimelinePointInfo>(
				R.layout.view_item_tline_admin, datas) {

			@Override
			public void onBindData(RecyclerViewHolder holder, int position,
					TimelinePointInfo item) {
				holder.setText(R.id.tv_show_time, item.getPoint_show_time());
				holder.setText(R.id.tx_name, item.getPoint_name());
				TimelineView mTimelineView = (TimelineView) holder
						.findViewById(R.id.time_marker);
				RelativeLayout tlinename = (RelativeLayout) holder
						.findViewById(R.id.rl_tlinename);
				ImageView img_tlineright = (ImageView) holder
						.findViewById(R.id.img_tlineright);
				// Only the exact value "1" makes a row clickable and shows its arrow.
				if(item.getIs_canclick().equals("1")){
					img_tlineright.setVisibility(View.VISIBLE);
					// The point's values are stored as tags on the row view, so the click handler
					// reads whatever item was bound last to a recycled view.
					tlinename.setTag(R.id.id, item.getTimeline_gly_main_id());
					tlinename.setTag(R.id.name, item.getPoint_name());
					tlinename.setTag(R.id.type,item.getPoint_type());
					// A null `can_finish` is stored as "" so the later `toString()` on the tag has
					// a value to work with.
					tlinename.setTag(R.id.can_finish, item.getCan_finish()==null?"":item.getCan_finish());
					tlinename.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String tlineid = v.getTag(R.id.id).toString();
							final String type = v.getTag(R.id.type)
									.toString();
							String name = v.getTag(R.id.name).toString();
							final String can_finish =v.getTag(R.id.can_finish).toString();
							// Types "10" and "20" share the end-point path; any type other than 10
							// to 50 does nothing on tap.
							if (type.equals("10") || type.equals("20")) {
								// 结束正在进行中或未开始的项目
								doSetOver(tlineid, name);
							} else if (type.equals("30")) {
								// 志愿者签到
								doSign(activeid, name);
							} else if(type.equals("40")){
								MultiImageSelector selector = MultiImageSelector
										.create(activity);
								selector.showCamera(true);
								// max select image amount
								selector.count(9);
								// Up to 9 images, camera allowed, nothing preselected; the picked
								// paths come back through `onImageResult`.
								selector.multi();
								selector.origin(new ArrayList<String>());
								selector.start(activity,
										REQUEST_IMAGE);
							} else if(type.equals("50")){
								ActiveTimeLineConfirm_.intent(activity).extra("activeid", activeid)
								.extra("activename", activename).extra("can_finish", can_finish).start();
							}
						}
					});
				} else{
					// Clearing the listener stops a recycled view from keeping the handler of a
					// clickable row it showed earlier.
					img_tlineright.setVisibility(View.INVISIBLE);
					tlinename.setOnClickListener(null);
				}

				// Colours the top connector only where `is_over` changes between neighbours: a
				// previous "0" gives `colorMarker`, anything else gives `colorMarker_ash`. For
				// example, previous "1" and current "0" gives ash. Row 0 has no previous item and
				// is skipped.
				if (position > 0 && position < datas.size()) {
					TimelinePointInfo preitem = datas.get((position - 1));
					if (!preitem.getIs_over().equals(item.getIs_over())) {
						if (preitem.getIs_over().equals("0")) {
							mTimelineView.setStartLine(activity.getResources()
									.getDrawable(R.color.colorMarker));
						} else {
							mTimelineView.setStartLine(activity.getResources()
									.getDrawable(R.color.colorMarker_ash));
						}
					}
				}
				// The line type depends on the row's position within the item count, so the first
				// and last rows are drawn differently from middle rows.
				mTimelineView
						.initLine(TimelineView.getTimeLineViewType(position,
								getItemCount()));
			}

			@Override
			public int getItemViewType(int position) {
				// View type 0 is for `is_over` equal to "0" and type 1 for any other value;
				// `getItemLayout` maps them to the normal and the ash layouts.
				if (getItem(position).getIs_over().equals("0")) {
					return 0;
				} else {
					return 1;
				}
			}

			@Override
			protected int getItemLayout(int viewType) {
				if (viewType == 0) {
					return R.layout.view_item_tline_admin;
				} else {
					return R.layout.view_item_tline_admin_ash;
				}
			}

		};
		recyclerView.setAdapter(adapter);
		// `onResume` also calls `loadData`, and it runs after this on the first start.
		loadData();

	}

	@OnActivityResult(REQUEST_IMAGE)
	protected void onImageResult(int resultCode, Intent data) {
		// A cancelled picker does nothing. On success the selected paths are forwarded as
		// "images_path" along with the activity id and name.
		if (resultCode == activity.RESULT_OK) {
			mSelectPath = data
					.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
			DynamicActivity_
			.intent(activity)
			.extra("activeid", activeid)
			.extra("activename", activename)
			.stringArrayListExtra
			("images_path",mSelectPath)
			.start();
		}
	}
	@UiThread
	void doSetOver(final String timeline_gly_main_id, String name) {
		String sContent = String.format(activity.getResources().getString(
				R.string.timeline_gly_setover_msg), name);
		// `setOver` is reached only if the user taps the snackbar action; letting the bar time out
		// leaves the point unchanged.
		SnackbarHelper.showSanckbar(activity, sContent, Snackbar.LENGTH_LONG,
				activity.getResources().getString(R.string.active_apply),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setOver(timeline_gly_main_id);
					}
				});
	}

	@Background
	void setOver(String timeline_gly_main_id) {
		try {
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
			map.add("timeline_gly_main_id", timeline_gly_main_id);
			// The blocking REST call runs here on the background thread, and `resultSetOver` moves
			// the reply back to the UI thread.
			String resultstr = restService.setTimelineSetOver(map);
			resultSetOver(resultstr);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void resultSetOver(String resultstr) {
		// `error_code` "1" reloads the list, "-1" shows the server's `error_msg`, and any other
		// value, including a missing one, goes to `connectionError`.
		JSONObject obj = JSON.parseObject(resultstr);
		String error_code = obj.getString("error_code");
		if (error_code != null && error_code.equals("1")) {
			loadData();
		} else if ("-1".equals(error_code)) {
			String error_msg = obj.getString("error_msg");
			SnackbarHelper.showSanckbar(activity, error_msg,
					Snackbar.LENGTH_LONG);
		} else {
			connectionError();
		}
	}

	@UiThread
	void showActiveList(int what, TimelineInfo binfo) {
		switch (what) {
		case WHAT_DID_LOAD_DATA:

			datas.clear();
			if (binfo.getPoint_list() != null) {
				datas.addAll(binfo.getPoint_list());
			}
			adapter.notifyDataSetChanged();
			break;
		case WHAT_DID_REFRESH:
			datas.clear();
			if (binfo.getPoint_list() != null) {
				datas.addAll(binfo.getPoint_list());
			}
			adapter.notifyDataSetChanged();
			break;
		// Append mode leaves the list and adapter untouched when the page is null.
		case WHAT_DID_MORE:
			if (binfo.getPoint_list() != null) {
				datas.addAll(binfo.getPoint_list());
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Background
	void getData(String listType, String num, int msgtype) {
		try {
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
			map.add("activity_id", activeid);
			String resultstr = restService.getTimelistManagerList(map);
			JSONObject obj = JSON.parseObject(resultstr);
			String error_code = obj.getString("error_code");
			if (error_code != null && error_code.equals("1")) {
				// `bus_json` is read as a string and parsed again into `TimelineInfo`.
				showActiveList(msgtype, JSON.parseObject(
						obj.getString("bus_json"), TimelineInfo.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RestClientException e) {
			connectionError();
		}
	}

	private void loadData() {
		num = 1;
		getData(type, String.format("%d", num - 1), 0);
		this.num++;
	}

	@UiThread
	void doSign(final String activity_id, String name) {
		String sContent = activity.getResources().getString(
				R.string.timeline_gly_sign_msg);

		// Unlike ending a point, signing starts the background call at once, with no confirmation
		// step.
		activitySign(activity_id);
	}

	@Background
	void activitySign(String acitivit_id) {
		try {
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
			map.add("activity_id", acitivit_id);
			String resultstr = restService.activitySign(map);
			activitySignResult(resultstr);
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void activitySignResult(String resultstr) {
		// Any progress dialog held by `Util` is dismissed first, whatever the outcome.
		Util.getUtil().dismisProgressDialog();
		JSONObject obj = JSON.parseObject(resultstr);
		String error_code = obj.getString("error_code");
		// Codes "1" and "2" both open the sign screen. "-1" shows the session-error text, and
		// anything else shows the server's `error_msg`.
		if (error_code != null
				&& (error_code.equals("1") || error_code.equals("2"))) {
			ActiveTLineAdminSignActivity_.intent(activity)
					.extra("activeid", activeid)
					.extra("activename", activename).start();
		} else if ("-1".equals(error_code)) {
			String error_msg = obj.getString("error_msg");
			connectionError(R.string.net_session_error);
		} else {
			String error_msg = obj.getString("error_msg");
			SnackbarHelper
					.showSanckbar(activity, error_msg, Snackbar.LENGTH_LONG);
		}
	}

	@Override
	protected void onResume() {
		// Reloading before `super.onResume` refreshes the list each time the screen returns, for
		// example from the confirm or sign screen.
		loadData();
		super.onResume();
	}

}
