package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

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
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

/**
 * Shows one activity's details and lets the reviewer pass or refuse it. It also handles sign-up,
 * exit, drop, edit and opening the map.
 */
@EActivity(R.layout.activity_active_approval_detail)
public class ActiveApprovalDetailActivity extends BaseActivity {

	private static final int REQUEST_MAP = 3;

	/**
	 * Extras are injected from the starting intent. activeid is the id sent with the requests
	 * here, and auditflag decides which review buttons show.
	 */
	@Extra("activeid")
	String activeid;
	@Extra("activename")
	String activename;
	@Extra("auditflag")
	String auditflag;

	/**
	 * Used by the anonymous listeners and Picasso as the context. It is set in initLocalView, so
	 * it is null until the views are bound.
	 */
	private Activity activity;

	ActivityInfo _activityinfo;

	@RestService
	ActivityRestService restService;
	@RestService
	UserRestService userRestService;

	@ViewById(R.id.txt_activity_type_name)
	TextView txt_activity_type_name;
	@ViewById(R.id.img_selectimg)
	ImageView img_selectimg;

	@ViewById(R.id.txtactivity_name)
	TextView txtactivity_name;

	@ViewById(R.id.txtisteam)
	TextView txtisteam;

	@ViewById(R.id.txtbeg_time)
	TextView txtbeg_time;

	@ViewById(R.id.txtend_time)
	TextView txtend_time;

	@ViewById(R.id.txtactivity_address)
	TextView txtactivity_address;

	@ViewById(R.id.txthour_day)
	TextView txthour_day;
	@ViewById(R.id.activity_days)
	TextView activity_days;
	@ViewById(R.id.nedd_presions)
	TextView nedd_presions;

	@ViewById(R.id.txttrained_beg_time)
	TextView txttrained_beg_time;
	@ViewById(R.id.txttrained_addr)
	TextView txttrained_addr;
	@ViewById(R.id.txttrained_discripts)
	TextView txttrained_discripts;
	@ViewById(R.id.txtZyzbz)
	TextView txtZyzbz;
	@ViewById(R.id.txtcontents)
	TextView txtcontents;

	@ViewById(R.id.txttrained_beg_time_name)
	TextView txttrained_beg_time_name;
	@ViewById(R.id.txttrained_addr_name)
	TextView txttrained_addr_name;
	@ViewById(R.id.txttrained_discripts_name)
	TextView txttrained_discripts_name;

	@ViewById(R.id.txtteam)
	TextView txtteam;

	@ViewById(R.id.btn_passed)
	Button btn_passed;

	@ViewById(R.id.btn_refuse)
	Button btn_refuse;

	@ViewById(R.id.lay_rained)
	LinearLayout lay_rained;

	@ViewById(R.id.btnexitactivity)
	Button btnexitactivity;
	@ViewById(R.id.btnaddactivity)
	Button btnaddactivity;
	@ViewById(R.id.btndropactivity)
	Button btndropactivity;

	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;

	@AfterViews
	void initLocalView() {
		activity = this;

		// Both services get the same timeout before the first request below.
		setNetService(restService, ConstUrls.TimeOut);
		setNetService(userRestService, ConstUrls.TimeOut);

		toolbar.setTitle("");
		toolbar_title.setText("活动详细");
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		toolbar.setNavigationIcon(R.drawable.vol_back);

		// The load starts only after the views are bound, because the result handler writes into
		// them.
		doGetActivityInfo(activeid);
	}

	@Background
	void doGetActivityInfo(String activityid) {
		try {
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
			map.add("activity_id", activityid);
			getActivityInfoResult((restService.getActivityInfo(map)));
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void getActivityInfoResult(String result) {
		// An error_code of "1" is success. "-1" means the session ended and marks the user logged
		// out. Anything else, a missing code included, shows the generic network error.
		JSONObject rObject = JSON.parseObject(result);
		String error = rObject.getString("error_code");

		if (null != error && error.equals("1")) {
			// bus_json holds the activity as a nested JSON string, which is parsed a second time
			// into ActivityInfo.
			_activityinfo = JSON.parseObject(rObject.getString("bus_json"),
					ActivityInfo.class);
			intndate();
		} else if ("-1".equals(error)) {
			setIsLogin(false);
			connectionError(R.string.net_session_error);
		} else {
			connectionError();
		}
	}

	void intndate() {

		// All view updates are skipped when no info was parsed.
		if (_activityinfo != null) {
			// 加载活动的logo图片
			if (!TextUtils.isEmpty(_activityinfo.getLogo_path())) {

				Picasso.with(activity)
						.load(ConstUrls.getRoot()
								+ _activityinfo.getLogo_path())
						.placeholder(R.drawable.vol_activity_normal_logo)
						.resizeDimen(R.dimen.image_size, R.dimen.image_size)
						.centerCrop().into(img_selectimg);
			} else {
				img_selectimg
						.setImageResource(R.drawable.vol_activity_normal_logo);
			}

			// The file id and image path are kept as view tags under two separate keys.
			img_selectimg.setTag(R.id.image_id, _activityinfo.getFile_id());
			img_selectimg
					.setTag(R.id.image_url, _activityinfo.getImg_path());

			txtactivity_name.setText(_activityinfo.getActivity_name());

			txt_activity_type_name.setText(_activityinfo
					.getActivity_type_name());

			if (_activityinfo.getIs_publish_by_team().equals("0")) {

				txtisteam.setVisibility(View.GONE);
			} else {
				txtisteam.setVisibility(View.VISIBLE);
			}

			txtbeg_time.setText(_activityinfo.getBeg_time());
			txtend_time.setText(_activityinfo.getEnd_time());
			// Only the displayed address is shortened. The full address is still passed to the map
			// screen in onShowMapClick.
			txtactivity_address.setText(Util.getUtil().getSubString(_activityinfo.getActivity_address(),28));
			txthour_day.setText(_activityinfo.getHour_day());

			activity_days.setText(_activityinfo.getActivity_days());
			nedd_presions.setText(_activityinfo.getNeed_persions());
			txttrained_beg_time.setText(_activityinfo.getTrained_beg_time());
			txttrained_addr.setText(_activityinfo.getTrained_addr());
			txttrained_discripts.setText(_activityinfo.getTrained_discripts());

			txtZyzbz.setText(_activityinfo.getZyzbz());
			txtcontents.setText(_activityinfo.getContents());

			// 根据审核状态显示通过/拒绝按钮
			if(!TextUtils.isEmpty(auditflag)){
				if (auditflag.equals("00")) {
					btn_passed.setVisibility(View.VISIBLE);
					btn_refuse.setVisibility(View.GONE);
				} else if (auditflag.equals("30")) {
					btn_passed.setVisibility(View.GONE);
					btn_refuse.setVisibility(View.GONE);
				} else if (auditflag.equals("20")) {
					btn_passed.setVisibility(View.VISIBLE);
					btn_refuse.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Click(R.id.btn_refuse)
	void btnRefuse_OnClick() {
		// 拒绝通过时，弹出输入框

		final View inputMessage = LayoutInflater.from(activity).inflate(
				R.layout.dialog_refuse, null);

		AlertDialog.Builder refusebuilder = new AlertDialog.Builder(
				activity, R.style.Colored_Dialog_Alert);
		refusebuilder.setTitle("拒绝通过");

		refusebuilder.setView(inputMessage);
		refusebuilder.setPositiveButton("提交",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText et = (EditText) inputMessage
								.findViewById(R.id.et);
						// A refusal needs a non-empty reason. Without one, no request is sent and
						// only a toast is shown.
						if (!TextUtils.isEmpty(et.getText().toString())) {
							// 拒绝审核通过
							setActivityApproval(activeid, "0", et.getText()
									.toString());
							dialog.dismiss();
						} else {
							Util.getUtil().showToast(activity, "请输入拒绝理由");

						}

					}
				});

		refusebuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		refusebuilder.show();

	}

	@Click(R.id.btn_passed)
	void btnPassed_OnClick() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity, R.style.Colored_Dialog_Alert);
		builder.setTitle("审核通过");
		builder.setMessage("");
		builder.setPositiveButton("提交",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A pass sends "1" with an empty contents field.
						setActivityApproval(activeid, "1", "");
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();
	}

	/**
	 * 审核
	 */
	@Background
	void setActivityApproval(String activity_ids, String is_pass,
			String contents) {
		try {
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
			map.add("activity_ids", activity_ids);
			map.add("is_pass", is_pass);
			map.add("contents", contents);
			// This call runs on a background thread. Parsing and the screen change happen in
			// ActivityApprovalResult on the UI thread.
			ActivityApprovalResult(userRestService.setActivityApproval(map));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void ActivityApprovalResult(String jsonResult) {
		// Success closes the screen. Unlike getActivityInfoResult, a "-1" here does not clear the
		// login flag.
		JSONObject rObject = JSON.parseObject(jsonResult);
		String error = rObject.getString("error_code");
		if (null != error && error.equals("1")) {
			finish();
		} else if ("-1".equals(error)) {
			connectionError(R.string.net_session_error);
		} else {
			connectionError();
		}
	}

	/**
	 * 报名
	 */
	@Click(R.id.btnaddactivity)
	void btnaddactivity_OnClick() {
		addActivity(activeid);
	}

	@Background
	void addActivity(String activityid) {

		try {
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
			map.add("activity_id", activityid);

			// Requires _activityinfo to be loaded. Member status "03" sends if_again=1, and every
			// other status sends 0.
			if (_activityinfo.getMember_status().equals("03")) {
				map.add("if_again", "1");
			} else {
				map.add("if_again", "0");
			}

			addActivityResult((restService.addActivity(map)));
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void addActivityResult(String result) {

		JSONObject rObject = JSON.parseObject(result);
		String error = rObject.getString("error_code");

		if (null != error && error.equals("1")) {

			activity.finish();

		} else if ("-1".equals(error)) {
			String msg = rObject.getString("error_msg");
			connectionError(R.string.net_session_error);

		} else {
			connectionError();
		}
	}

	/**
	 * 退出
	 */
	@Click(R.id.btnexitactivity)
	void btnexitactivity_OnClick() {

		// Exit needs a tap on the snackbar's action. The request is sent only from that action.
		SnackbarHelper.showSanckbar(activity,
				R.string.active_detailed_exit_title,
				Snackbar.LENGTH_LONG, R.string.active_apply,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						exitActivity(activeid);
					}

				});

	}

	@Background
	void exitActivity(String activityid) {
		try {
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
			map.add("activity_id", activeid);
			exitActivityResult((restService.exitActivity(map)));
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void exitActivityResult(String result) {
		JSONObject rObject = JSON.parseObject(result);
		String error = rObject.getString("error_code");

		if (null != error && error.equals("1")) {
			activity.finish();

		} else if ("-1".equals(error)) {
			String msg = rObject.getString("error_msg");
			connectionError(R.string.net_session_error);

		} else {
			connectionError();
		}
	}

	@Click(R.id.btndropactivity)
	void btndropactivity_OnClick() {
		dropActivity(activeid);
	}

	@Background
	void dropActivity(String activityid) {
		try {
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
			map.add("activity_id", activeid);
			dropActivityResult((restService.dropActivity(map)));
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void dropActivityResult(String result) {
		JSONObject rObject = JSON.parseObject(result);
		String error = rObject.getString("error_code");

		if (null != error && error.equals("1")) {
			activity.finish();

		} else if ("-1".equals(error)) {
			String msg = rObject.getString("error_msg");
			connectionError(R.string.net_session_error);

		} else {
			connectionError();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 当点击了toolbar上的菜单即编辑菜单时

		if (item.getItemId() == R.id.action_settings) {
			// Opens the edit screen with the loaded info and closes this one. The item still falls
			// through to super afterwards.
			ActiveCreateActivity_.intent(activity)
					._activityinfov(_activityinfo).start();
			activity.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 查看地图
	 */
	@Click(R.id.btn_show_map)
	void onShowMapClick() {
		// Requires _activityinfo to be loaded. The map screen's result comes back under
		// REQUEST_MAP.
		if (_activityinfo == null) {
			return;
		}
		MapActivity_.intent(activity).extra("lat", _activityinfo.getLat())
				.extra("lng", _activityinfo.getLng())
				.extra("maptype", MapActivity.MapType.MAP_ONLY)
				.address(_activityinfo.getActivity_address())
				.startForResult(REQUEST_MAP);
	}

}
