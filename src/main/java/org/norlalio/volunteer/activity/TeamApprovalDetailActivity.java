/*
 * Shows one team's details, fetched by the teamid extra, and lets the user approve or reject it.
 * After views are bound, initLocalView sets up the toolbar and both rest services and starts
 * getTeamInfo on a background thread; its JSON reply is parsed on the UI thread and, when
 * error_code is "1", stored in _teaminfo and rendered by intndate. The approve and reject buttons
 * open dialogs that call setTeamApproval, and a successful reply closes the screen. addTeam,
 * exitTeam and dropTeam follow the same request-then-result pattern. A "-1" code reports a session
 * error and other codes a generic connection error.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.norlalio.volunteer.net.jsonbean.TeamInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_team_approval_detail)
public class TeamApprovalDetailActivity extends BaseActivity{

	/**
	 * Self-reference used as the Context inside anonymous listeners, for dialogs, Picasso, intents
	 * and finish calls.
	 */
	private Activity activity;

	@AfterViews
	void initLocalView(){
		// Assigned first because the listeners and intndate read it.
		activity = this;
		// Both services go through setNetService with ConstUrls.TimeOut before the first request
		// below is sent.
		setNetService(restService,ConstUrls.TimeOut);
		setNetService(userRestService,ConstUrls.TimeOut);
		// Clears the toolbar's own title so the text comes from toolbar_title alone.
		toolbar.setTitle("");
		toolbar_title.setText("团队详情");
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		toolbar.setNavigationIcon(R.drawable.vol_back);
		// teamid comes from the intent extra; if the extra is absent, null goes into the request
		// map.
		getTeamInfo(teamid);
	}

	@ViewById(R.id.img_selectimg)
	ImageView img_selectimg;
	@ViewById(R.id.txtteam_name)
	TextView txtteam_name; //团队名称
	@ViewById(R.id.txtteam_address)
	TextView txtteam_address; //地址
	@ViewById(R.id.txtteam_principal)
	TextView txtteam_principal; //负责人
	@ViewById(R.id.txtteam_description)
	TextView txtteam_description; //团队简介
	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;//中间标题
	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	@ViewById(R.id.btn_refuse)
	Button btn_refuse;
	@ViewById(R.id.btn_passed)
	Button btn_passed;
	@ViewById(R.id.tv_team_property_name)
	TextView tv_team_property_name;
	@ViewById(R.id.img_phone)
	ImageView img_phone;
	@ViewById(R.id.tv_service_type_name)
	TextView tv_service_type_name;

	@Extra("teamname")
	String teamname;//团队名称
	@Extra("teamid")
	String teamid;  //团队id

	/**
	 * Null until getTeamInfoResult succeeds; intndate does nothing and the map click returns early
	 * while it is null.
	 */
	TeamInfo _teaminfo; //团队实体
	/**
	 * Request code passed when the map screen is started.
	 */
	private static final int REQUEST_MAP = 3;

    @RestService
    TeamRestService restService;
    @RestService
    UserRestService userRestService;

	/**
	 * 获取团队资料
	 */
	@Background
	void getTeamInfo(String teamid) {
		// Form-style body with the single key team_id.
		MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
		map.add("team_id", teamid);
		try {
			// Blocking network call, acceptable because this method runs off the UI thread.
			String result = restService.getTeamInfo(map);
			// Hands the raw reply to the UI-thread method; all parsing happens there.
			getTeamInfoResult(result);
		} catch (RestClientException e) {
			// Only RestClientException is turned into connectionError.
			connectionError();
		}
	}

	@UiThread
	void getTeamInfoResult(String result) {
		JSONObject jsonObject = JSON.parseObject(result);
		// error_code is read as a string: "1" is success, "-1" an expired session, and anything
		// else, including a missing code, a generic error.
		String errorCode = jsonObject.getString("error_code");
		if (errorCode != null && errorCode.equals("1")) {
			// bus_json holds the team as nested JSON, which is read as a string and mapped onto
			// TeamInfo.
			_teaminfo = JSON.parseObject(jsonObject.getString("bus_json"),
					TeamInfo.class);
			intndate();

		} else if ("-1".equals(errorCode)) {
			// Marks the user logged out before showing the session error; the other result methods
			// do not change the login flag.
			setIsLogin(false);
			connectionError(R.string.net_session_error);
		} else {
			connectionError();
		}
	}

	/**
	 * Copies _teaminfo into the views; must run on the UI thread, which getTeamInfoResult
	 * guarantees.
	 */
	void intndate(){
		if(_teaminfo!=null){
			if (!TextUtils.isEmpty(_teaminfo.getLogo_path())) {
				// The logo path is relative and joined to ConstUrls.getRoot(); Picasso shows the
				// placeholder while loading and center-crops to an image_size square.
				Picasso.with(activity)
						.load(ConstUrls.getRoot() + _teaminfo.getLogo_path())
						.placeholder(R.drawable.vol_activity_normal_logo)
						.resizeDimen(R.dimen.image_size, R.dimen.image_size).centerCrop().into(img_selectimg);
			} else {
				// 没有图片路径时显示默认图片
				img_selectimg.setImageResource(R.drawable.vol_activity_normal_logo);
			}
			// The badge shows only when ismzj_registered equals "1"; INVISIBLE keeps its layout
			// space.
			if (!TextUtils.isEmpty(_teaminfo.getIsmzj_registered())
					&& _teaminfo.getIsmzj_registered().equals("1")) {
				iv_team_status.setVisibility(View.VISIBLE);
			} else {
				iv_team_status.setVisibility(View.INVISIBLE);
			}
			img_selectimg.setTag(R.id.image_id,_teaminfo.getFile_id());
			img_selectimg.setTag(R.id.image_url,_teaminfo.getImg_path());
			txtteam_name.setText(_teaminfo.getTeam_name());
			String str_team_property_type = _teaminfo.getService_type_name();
			if(str_team_property_type!=null){
				// Drops a trailing ';' separator and turns each remaining ';'
				// into '、'. For example, "助老;助残;" becomes "助老、助残".
				if(str_team_property_type.endsWith(";")){
					str_team_property_type = str_team_property_type.substring(0,str_team_property_type.length()-1);
				}
				str_team_property_type = str_team_property_type.replaceAll(";","、");
			}
			tv_service_type_name.setText(str_team_property_type);
			tv_team_property_name.setText(_teaminfo.getTeam_property_name());
			txtteam_address.setText(Util.getUtil().getSubString(_teaminfo.getAddress(), 28));
			txtteam_principal.setText(_teaminfo.getTeam_principal());
			txtteam_description.setText(_teaminfo.getTeam_description());
            //按审核状态显示审核按钮
            if(!TextUtils.isEmpty(_teaminfo.getAudit_flag())){
                // Only three audit flags change visibility: "00" shows approve only, "20" shows
                // both, "22" hides both. Any other value leaves the layout's default visibility.
                if(_teaminfo.getAudit_flag().equals("00")){
                    btn_passed.setVisibility(View.VISIBLE);
                    btn_refuse.setVisibility(View.GONE);
                }else if(_teaminfo.getAudit_flag().equals("22")){
                    btn_passed.setVisibility(View.GONE);
                    btn_refuse.setVisibility(View.GONE);
                }else if(_teaminfo.getAudit_flag().equals("20")){
                    btn_passed.setVisibility(View.VISIBLE);
                    btn_refuse.setVisibility(View.VISIBLE);
                }
            }

			// The phone number is stored in the view tag and read at click time, so the dialer
			// gets the number from the latest load.
			img_phone.setTag(_teaminfo.getTeam_phone());
			img_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL only opens the dialer with the number filled in, so no call
					// permission is required.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:"+img_phone.getTag());
					intent.setData(data);
					startActivity(intent);
				}
			});
		}
	}

	@Click(R.id.btn_passed)
	void btnPassed_OnClick() {
		// The approve dialog has no input; confirming sends is_pass "1" with empty contents.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.Colored_Dialog_Alert);
		builder.setTitle("审核通过");
		builder.setMessage("");
		builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Uses teamid from the extra rather than _teaminfo.
				setTeamApproval(teamid, "1", "");
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Background
	void setTeamApproval(String teamid,String is_pass,String contents) {
		MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
		map.add("team_ids", teamid);
		map.add("is_pass", is_pass);
		map.add("contents", contents);
		try {
			String result = userRestService.setTeamApproval(map);
			TeamApprovalResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void TeamApprovalResult(String result) {
		JSONObject jsonObject = JSON.parseObject(result);
		String errorCode = jsonObject.getString("error_code");
		if (errorCode != null && errorCode.equals("1")) {
			finish();
		} else if ("-1".equals(errorCode)) {
			connectionError(R.string.net_session_error);
		} else {
			connectionError();
		}
	}

	@Background
	void addTeam(String teamid) {
		MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
		map.add("team_id", teamid);
		try {
			String result = restService.addTeam(map);
			addTeamResult(result);
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void addTeamResult(String result) {
		JSONObject jsonObject = JSON.parseObject(result);
		String errorCode = jsonObject.getString("error_code");
		if (errorCode != null && errorCode.equals("1")) {
			activity.finish();
		} else if ("-1".equals(errorCode)) {
			jsonObject.getString("error_msg");
			connectionError(R.string.net_session_error);
		} else {
			connectionError();
		}
	}

	@Click(R.id.btn_refuse)
	void btnRefuse_OnClick() {
		// The reason field lives in this inflated view and is looked up only when the user
		// submits.
		final View inputMessage = LayoutInflater.from(activity).inflate(R.layout.dialog_refuse, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.Colored_Dialog_Alert);
		builder.setTitle("拒绝通过");
		builder.setView(inputMessage);
		builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText et = (EditText) inputMessage.findViewById(R.id.et);
				// Rejection requires non-empty text: with text, setTeamApproval gets is_pass "0"
				// and the text as contents; otherwise only a toast is shown.
				if(!TextUtils.isEmpty(et.getText().toString())){
					setTeamApproval(teamid,"0",et.getText().toString());
					dialog.dismiss();
				}else{
					Util.getUtil().showToast(activity,"请输入拒绝理由");

				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Background
	void exitTeam(String teamid) {
		MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
		map.add("team_id", teamid);
		try {
			String result = restService.exitTeam(map);
			exitTeamResult(result);
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void exitTeamResult(String result) {
		JSONObject jsonObject = JSON.parseObject(result);
		String errorCode = jsonObject.getString("error_code");
		if (errorCode != null && errorCode.equals("1")) {
			activity.finish();
		} else if ("-1".equals(errorCode)) {
			jsonObject.getString("error_msg");
			connectionError(R.string.net_session_error);
		} else {
			connectionError();
		}
	}

	@Background
	void dropTeam(String teamid) {
		MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
		map.add("team_id", teamid);
		try {
			String result = restService.dropTeam(map);
			dropTeamResult(result);
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void dropTeamResult(String result) {
		JSONObject jsonObject = JSON.parseObject(result);
		String errorCode = jsonObject.getString("error_code");
		if (errorCode != null && errorCode.equals("1")) {
			activity.finish();
		} else if ("-1".equals(errorCode)) {
			jsonObject.getString("error_msg");
			connectionError(R.string.net_session_error);
		} else {
			connectionError();
		}
	}

	@ViewById(R.id.iv_team_status)
	ImageView iv_team_status;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Opens the team editor with the loaded _teaminfo and closes this screen; the superclass
		// still receives the item afterwards.
		if (id == R.id.action_settings) {
			TeamCreateActivity_.intent(activity)._teaminfo(_teaminfo).start();
			activity.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Click(R.id.txt_showmap)
	void onShowMapClick() {
		// The coordinates come from _teaminfo, so the map cannot open before the details load.
		if (_teaminfo == null) {
			return;
		}
		// Opens the map in MAP_ONLY mode at the team's lat and lng, using REQUEST_MAP as the
		// request code.
		MapActivity_.intent(activity)
				.extra("lat", _teaminfo.getLat())
				.extra("lng", _teaminfo.getLng())
				.extra("maptype", MapActivity.MapType.MAP_ONLY)
				.startForResult(REQUEST_MAP);
	}

}
