/*
 * Shows a searchable, paged list of teams filtered by audit status and lets the user select teams
 * and submit an approve or refuse decision for them. A status tab click sets search_audit_flag and
 * calls toggleView, which leaves edit mode, starts a list refresh, rebuilds the menu and reloads
 * the per-status counts. Each network call runs in a @Background method and hands the raw JSON to
 * a @UiThread method, where error_code "1" means success and "-1" means a session error. The list
 * datas is shared by the adapter, the row check flags, the select-all box and the submit request.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.andview.refreshview.XRefreshView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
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
import org.norlalio.volunteer.net.jsonbean.TeamInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CheckableLinearLayout;
import org.norlalio.volunteer.view.CustomerFooter;

@EActivity(R.layout.activity_team_approval)
@OptionsMenu(R.menu.menu_activity_team_approval)
public class TeamApprovalActivity extends BaseActivity {

	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;
    @ViewById(R.id.et_search)
    EditText et_search;
    @ViewById(R.id.ll_edit_bar)
	LinearLayout ll_edit_bar;
    @ViewById(R.id.cb_all)
	CheckBox cb_all;
    
    /**
     * With no id given, the view id is taken from the field name.
     */
    @ViewById
    CheckableLinearLayout ll_nonchecked;
    @ViewById
    CheckableLinearLayout ll_passed;
    @ViewById
    CheckableLinearLayout ll_refuse;
    @ViewById(R.id.pull_down_view)
    ListView mPullDownView;

    
    @ViewById(R.id.tv_btn_passed)
	TextView tv_btn_passed;
    @ViewById(R.id.tv_btn_refuse)
   	TextView tv_btn_refuse;
    @ViewById(R.id.tv_team_pass)
   	TextView tv_team_pass;
    @ViewById(R.id.tv_team_refuse)
   	TextView tv_team_refuse;
    @ViewById(R.id.tv_team_wait)
   	TextView tv_team_wait;
    @ViewById(R.id.xrv_edit)
	XRefreshView xrv_edit;

	@RestService
	UserRestService restService;
    /**
     * Holds this activity so the anonymous listeners and the adapter can use it as a Context.
     */
    private Activity activity;
    /**
     * Created in initView after the first toggleView call, so it is still null during that call.
     */
    private CommonAdapter<TeamInfo> adapter;
    
    /**
     * Next page number to request; the refresh listener resets it to 1, and each request then
     * increments it.
     */
    private int num = 0;
    /**
     * Backing list for the adapter; each TeamInfo also carries its own check flag, so a selection
     * lasts only until a refresh clears the list.
     */
    private List<TeamInfo> datas = new ArrayList<>();

	private static final int WHAT_DID_LOAD_DATA = 0;
	/**
	 * Passed through getData to showTeamList; REFRESH replaces the list and MORE appends to it.
	 */
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private String type = "1";
	/**
	 * When true, rows show checkboxes and a tap toggles selection instead of opening the detail
	 * screen.
	 */
	private boolean isEdit = false;
	/**
	 * False while the passed tab is selected, which hides the edit menu item.
	 */
	private boolean isShowEdit = true;
	/**
	 * 审核标识(20=未审核/22=已通过/00=被拒绝)
	 */
	private String search_audit_flag="20";
	   
	   @AfterViews
	    void initView() {
	 	activity = this;
	    toolbar.setTitle("");
	    toolbar_title.setText("团队");
	    setSupportActionBar(toolbar);
	    setSupportActionBar(toolbar);
	    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	activity.finish();
	        }
	    });
	    toolbar.setNavigationIcon(R.drawable.vol_back);
	    
	    // The service is configured here, before toggleView starts the first counts request.
	    setNetService(restService,ConstUrls.TimeOut);
	    
	    // Runs before the adapter is created; setEditStatus checks for a null adapter because of
	    // this.
	    toggleView(ll_nonchecked);
	    adapter = new CommonAdapter<TeamInfo>(activity, datas, R.layout.view_item_team_approval) {
			@Override
			public void convert(ViewHolder holder, TeamInfo bean) {
				// Checkbox visibility is re-read on every bind, so a change to isEdit needs
				// notifyDataSetChanged to show.
				if(isEdit){
					holder.getView(R.id.cb).setVisibility(View.VISIBLE);
				}else{
					holder.getView(R.id.cb).setVisibility(View.GONE);
				}
				holder.setText(R.id.tv_team_name, bean.getTeam_name());
				String s_type = bean.getService_type_name();
				// A trailing separator is dropped, for example "a;b;" becomes "a、b".
				if(!TextUtils.isEmpty(s_type)){
					// 去掉末尾的分隔符，其余分号换成顿号
					if(s_type.endsWith(";")){
						s_type = s_type.substring(0, s_type.length()-1);
					}
					holder.setText(R.id.tv_service_type_name,s_type.replaceAll(";", "、"));
				}else{
					holder.setText(R.id.tv_service_type_name, s_type);
				}
				holder.setText(R.id.tv_team_city_name, bean.getTeam_city_name());
				holder.setText(R.id.tv_team_county_name, bean.getTeam_county_name());
				ImageView iv_team_status = (ImageView) holder.getView(R.id.iv_team_status);
				// Shows the badge only when the flag is exactly "1"; INVISIBLE keeps the badge's
				// space in the row layout.
				if(!TextUtils.isEmpty(bean.getIsmzj_registered())&&bean.getIsmzj_registered().equals("1")){
					iv_team_status.setVisibility(View.VISIBLE);
				}else{
					iv_team_status.setVisibility(View.INVISIBLE);
				}
				ImageView iv_activity_logo = (ImageView) holder.getView(R.id.iv_activity_logo);
				if(!TextUtils.isEmpty(bean.getImg_path())){
					// The image path is relative and is prefixed with the server root.
					Picasso.with(activity)
							.load(ConstUrls.getRoot()+bean.getImg_path())
							.placeholder(R.drawable.vol_activity_normal_logo)
							.resizeDimen(R.dimen.vol_litem_logo_width,R.dimen.vol_litem_logo_width)
							.centerCrop()
							.into(iv_activity_logo);
				}else{
					iv_activity_logo.setImageResource(R.drawable.vol_activity_normal_logo);
				}
				((CheckBox)holder.getView(R.id.cb)).setChecked(bean.isCheck());
				//全选判断
				setSelectAll();
			}
		};
		mPullDownView.setAdapter(adapter);
		mPullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes datas directly, since the list has no header rows.
				if(isEdit){
					TeamInfo bean=datas.get(position);
					bean.setCheck(!bean.isCheck());
					adapter.notifyDataSetChanged();
					setSelectAll();
				}else{
				TeamApprovalDetailActivity_.intent(activity).extra("teamid",datas.get(position).getTeam_id()).start();
				}
			}
		});
		//-----下拉刷新-------
		xrv_edit.setAutoRefresh(true);
		// Load-more is enabled and triggered automatically, using the custom footer set below.
		xrv_edit.setPullLoadEnable(true);
		xrv_edit.setPinnedTime(100);
		xrv_edit.setAutoLoadMore(true);
		xrv_edit.setCustomFooterView(new CustomerFooter(activity));
		xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				// Example: a refresh requests page 1 and leaves num at 2, so the next load-more
				// requests page 2 and leaves num at 3.
				num = 1;
				getData(type,String.format("%d", num), WHAT_DID_REFRESH);
		        num++;
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				getData(type,String.format("%d", num), WHAT_DID_MORE);
		        num++;
			}
		});
		  

	    }
	   
	   @Override
		protected void onResume() {
			super.onResume();
			toggleView(null);
		}
	   /**
	    * ANDs every row's check flag, so the box is checked only when all rows are selected; an
	    * empty list also yields checked.
	    */
	   void setSelectAll(){
		   boolean select = true;
			for (int i = 0; i < datas.size(); i++) {
				TeamInfo bean=datas.get(i);
				select &= bean.isCheck();
			}
			cb_all.setChecked(select);
		}
//********点击事件*****************************************************
   @Click(R.id.cb_all)
	void onCbAllClicked(View view) {
		//去除EditTextfocus
		et_search.clearFocus();
		// When the click comes from cb_all, the box has already toggled itself, so its new state
		// is copied to every row.
		boolean isChecked;
		if(view.getId() == R.id.cb_all){
			isChecked=cb_all.isChecked();
		}else{
			isChecked=!cb_all.isChecked();
		}
		cb_all.setChecked(isChecked);
		for (int i = 0; i < datas.size(); i++) {
			TeamInfo bean=datas.get(i);
			bean.setCheck(isChecked);
		}
		adapter.notifyDataSetChanged();
	}
   @Click(R.id.img_search)
	void onImgSearchClick(View view) {
	   // Refreshing restarts at page 1, and getData reads the current search text.
	   xrv_edit.startRefresh();
	}
   @Click(R.id.tv_btn_passed)
	void onBtnPassedClick(View view) {
	   // Nothing is shown when no team is selected, which also keeps setTeamApproval from getting
	   // an empty id list.
	   final int checkCount=getCheckCount();
		if(checkCount>0){
		String str = Util.getUtil().integer2String(checkCount);
        SpannableString spanColor = new SpannableString(str+"个团队审核通过");
        // Only the count digits at the start of the title are colored.
        spanColor.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.approval_active_text)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Colored_Dialog_Alert);
		builder.setTitle(spanColor);
		builder.setMessage("");
		builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// "1" submits approval with empty contents.
				setTeamApproval("1", "");
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
		}
	}
   @Click(R.id.tv_btn_refuse)
	void onBtnRefuseClick(View view) {
	    final View inputMessage = LayoutInflater.from(activity)
				.inflate(org.norlalio.volunteer.R.layout.dialog_refuse, null);
	    // The same check-count guard as the pass button; the dialog layout is inflated before the
	    // guard runs.
	    final int checkCount=getCheckCount();
		if(checkCount>0){
		String str = Util.getUtil().integer2String(checkCount);
        SpannableString spanColor = new SpannableString(str+"个团队拒绝通过");
        spanColor.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.approval_active_text)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Colored_Dialog_Alert);
		builder.setTitle(spanColor);
		builder.setView(inputMessage);
		builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				EditText et = (EditText) inputMessage.findViewById(R.id.et);
				// A refusal is sent, with "0" and the typed reason, only when the reason is not
				// empty; otherwise a prompt toast is shown.
				if(!TextUtils.isEmpty(et.getText().toString())){
					setTeamApproval("0", et.getText().toString());
				dialog.dismiss();
				}else{
				Util.getUtil().showToast(activity, "请输入拒绝理由");
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
		}
	}
   /**
    * Counts the rows in datas whose check flag is set.
    */
   int getCheckCount(){
	 //选择判断
	   int checkCount=0;
	 		for (int i = 0; i < datas.size(); i++) {
	 			TeamInfo bean=datas.get(i);
	 			if(bean.isCheck()){
	 				checkCount++;
	 			}
	 		}
	 		return checkCount;
   }
   /**
    * Passing null keeps the current tab selection; a non-null view checks only the layout with the
    * same id.
    */
   void toggleView(CheckableLinearLayout llArr) {
		isEdit = false;
		if(llArr!=null){
			ll_nonchecked.setChecked(ll_nonchecked.getId() == llArr.getId());
			ll_passed.setChecked(ll_passed.getId() == llArr.getId());
			ll_refuse.setChecked(ll_refuse.getId() == llArr.getId());
			// Edit mode is not offered on the passed tab.
			isShowEdit = !ll_passed.isChecked();
		}
		// Started before setEditStatus(false); the list reload then drops any previous selection.
		xrv_edit.startRefresh();
		invalidateOptionsMenu();
		setEditStatus(false);
		getApprovalCounts();
	}
   @Click(R.id.ll_nonchecked)
	void onLlNoncheckedClick(View view) {
	   // The flag is set before toggleView because the refresh it starts reads search_audit_flag.
	   search_audit_flag="20";
	   toggleView(ll_nonchecked);
	}
   @Click(R.id.ll_passed)
	void onLlPassedClick(View view) {
	   search_audit_flag="22";
	   toggleView(ll_passed);
	}
   @Click(R.id.ll_refuse)
	void onLlRefuseClick(View view) {
	   search_audit_flag="00";
	   toggleView(ll_refuse);
	}
   /**
    * Both menu handlers only switch edit mode; onPrepareOptionsMenu decides which item is shown.
    */
   @OptionsItem(R.id.edit)
	void onMenuEditClick() {
	   setEditStatus(true);
	}
   @OptionsItem(R.id.cancel)
	void  onMenuDeleteClick() {
	   setEditStatus(false);
	}
//******业务逻辑********************************************************
  
   void setEditStatus(boolean isEdit){
		this.isEdit = isEdit;
		if (this.isEdit ) {
			ll_edit_bar.setVisibility(View.VISIBLE);
			if(search_audit_flag.equals("20")){
				tv_btn_refuse.setVisibility(View.VISIBLE);
			}else{
				tv_btn_refuse.setVisibility(View.GONE);
			}
		}else {
			ll_edit_bar.setVisibility(View.GONE);
		}
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
		// Rebuilds the menu so the edit and cancel items match the new mode.
		invalidateOptionsMenu();
	}
   @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	   // In edit mode on an editable tab only cancel shows; otherwise edit shows if the tab allows
	   // it, and cancel is hidden.
	   if (isEdit && isShowEdit) {
		   menu.findItem(R.id.edit).setVisible(false);
		   menu.findItem(R.id.cancel).setVisible(true);
		}else{
			menu.findItem(R.id.edit).setVisible(isShowEdit);
			menu.findItem(R.id.cancel).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

   /**
    * Sends an empty request; a RestClientException is reported through connectionError.
    */
   @Background
	void getApprovalCounts() {
		try {

			MultiValueMap<String, Object> multiArgs = new LinkedMultiValueMap<>();
			String result = restService.getApprovalCounts(multiArgs);
			approvalCountsResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RestClientException e) {
			connectionError();
		}
	}
   @UiThread
	void approvalCountsResult(String result) {
	   // The counts arrive as a JSON string in bus_json that is parsed a second time; any
	   // error_code other than "1" leaves the counts unchanged.
	   com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
	   String error_code = jsonObject.getString("error_code");
	   if(error_code!=null&&error_code.equals("1")){
		   com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonObject.getString("bus_json"));
			tv_team_wait.setText(Util.getUtil().integer2String(json.getInteger("team_wait")));
			tv_team_pass.setText(Util.getUtil().integer2String(json.getInteger("team_pass")));
			tv_team_refuse.setText(Util.getUtil().integer2String(json.getInteger("team_refuse")));
		}
	}
   /**
    * Runs on a background thread and collects the checked team ids from datas at the time it runs.
    */
   @Background
	void setTeamApproval(String is_pass,String contents) {
		try {
			StringBuilder team_ids = new StringBuilder();
			for (int i = 0; i < datas.size(); i++) {
		    	TeamInfo bean=datas.get(i);
		    	if (bean.isCheck()) {
		    		// Each id gets a leading separator, for example ids 5 and 9 give ";5;9", and
		    		// substring(1) below turns that into "5;9".
		    		team_ids.append(";").append(bean.getTeam_id());
		    	}
		    }
		    MultiValueMap<String, Object> request_data = new LinkedMultiValueMap<String, Object>();
		    // Needs at least one checked row, or substring(1) on an empty string throws.
		    request_data.add("team_ids", team_ids.toString().substring(1));
			request_data.add("is_pass", is_pass);
			request_data.add("contents", contents);
			
			String result = restService.setTeamApproval(request_data);
			TeamApprovalResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RestClientException e) {
			connectionError();
		}
	}
   @UiThread
	void TeamApprovalResult(String result){
	   com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
		String error_code = jsonObject.getString("error_code");
		if(error_code!=null&&error_code.equals("1")){
			// On success, toggleView(null) leaves edit mode and reloads the list and counts for
			// the current tab.
			toggleView(null);
		}else if ("-1".equals(error_code)){
			 connectionError(R.string.net_session_error);
		} else {
			connectionError();
		}
	}

   @Background
	void getData(String type,String page_num,int what) {
		try {
			
			MultiValueMap<String, Object> multiArgs = new LinkedMultiValueMap<>();
			multiArgs.add("search_team_name", et_search.getText().toString());
			multiArgs.add("search_audit_flag", search_audit_flag);
			multiArgs.add("page_num", page_num);
			multiArgs.add("page_size", "10");
			String result = restService.getTeamApprovalList(multiArgs);
			TeamListResult(result, what);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RestClientException e) {
			connectionError();
			stopLoading(what);
		}
	}
   @UiThread
	void TeamListResult(String result, int what){
	   com.alibaba.fastjson.JSONObject jsonObject = Util.getUtil().parseReply(result);
	   String error_code = jsonObject != null ? jsonObject.getString("error_code") : null;
	   if(error_code!=null&&error_code.equals("1")){
		   showTeamList(what,
				   JSON.parseArray(jsonObject.getString("bus_json"),TeamInfo.class));
	   }else if ("-1".equals(error_code)){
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
   @UiThread
	void showTeamList(int WHAT_DID, List<TeamInfo> dataList) {
		switch (WHAT_DID) {
		case WHAT_DID_LOAD_DATA:
			datas.clear();
			if (dataList != null) {
				datas.addAll(dataList);
			}
			adapter.notifyDataSetChanged();
			xrv_edit.stopRefresh();
			break;
		case WHAT_DID_REFRESH:
			datas.clear();
			if (dataList != null) {
				datas.addAll(dataList);
			}
			adapter.notifyDataSetChanged();
			xrv_edit.stopRefresh();
			break;
		case WHAT_DID_MORE:
			if (dataList!= null) {
				datas.addAll(dataList);
				adapter.notifyDataSetChanged();
			}
			xrv_edit.stopLoadMore();
			break;
		default:
			break;
		}
	}
}
