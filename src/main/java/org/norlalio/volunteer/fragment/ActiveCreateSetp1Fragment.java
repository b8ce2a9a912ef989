/*
 * Collects the first step of an activity-creation form: a logo image, name, type, optional team,
 * start and end times, region, street address with map coordinates, hours per day and headcount.
 * On start it either fills the views from the passed ActivityInfo or prefills the region from the
 * app's current location. Values not shown as text, such as the uploaded file id and url and the
 * region ids and names, are kept as view tags, and validateInput and getNetData read them back
 * from there. The next button validates, copies every field into the ActivityInfo and adds the
 * step 2 fragment with that same object.
 */
package org.norlalio.volunteer.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MapActivity_;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.jsonbean.PointInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.AddressInitTask;
import org.norlalio.volunteer.view.CommonDialog;
import org.norlalio.volunteer.view.OptionInitTask;

@EFragment(R.layout.fragment_active_create_step1)
public class ActiveCreateSetp1Fragment extends BaseFragment implements OnDateSetListener {

	/**
	 * Request code for the storage-read permission, which onRequestPermissionsResult matches to
	 * resume pickImage after a grant; it differs from the activity-result codes 2 and 3.
	 */
	protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;
	
	@ViewById(R.id.img_selectimg)
	ImageView img_selectimg;
	
	@ViewById(R.id.txtactivity_name)
	EditText txtactivity_name;
	@ViewById(R.id.txtactivity_type)
	TextView txtactivity_type;
	
	@ViewById(R.id.txtteamtit)
	TextView txtteamtit;
	
	@ViewById(R.id.sbis_publish_by_team)
	SwitchButton sbis_publish_by_team;
	@ViewById(R.id.txtteam)
	TextView txtteam;
	
	@ViewById(R.id.txtbeg_time)
	TextView txtbeg_time;
	@ViewById(R.id.txtend_time)
	TextView txtend_time;
	
	@ViewById(R.id.txtactivity_address1)
	TextView txtactivity_address1;
	@ViewById(R.id.txtactivity_address)
	EditText txtactivity_address;
	@ViewById(R.id.iv_showmap)
	ImageView iv_showmap;
	
	@ViewById(R.id.txthour_day)
	EditText txthour_day;
	@ViewById(R.id.txtneed_persions)
	EditText txtneed_persions;
	
	@ViewById(R.id.button)
	Button button;
	
	@RestService
	UserRestService restService;
	
	/**
	 * This stays null when no argument replaces it. The location prefill in
	 * intndate runs only when it is null.
	 */
	@FragmentArg
	ActivityInfo _activityinfo;
	
	/**
	 * Map coordinates, either returned by MapActivity_ or copied from _activityinfo; validateInput
	 * rejects the form only when both are empty.
	 */
	String lat="",lng=""; 

	/**
	 * Request codes that let onActivityResult tell the image selector's result from the map's
	 * result.
	 */
	private static final int REQUEST_IMAGE = 2;
	private static final int REQUEST_MAP	 = 3;
	
    /**
     * Paths returned by the image selector, passed back to it as origin so the previous choice is
     * preselected on the next pick.
     */
    private ArrayList<String> mSelectPath;
    
    @AfterViews
    void initView() { 
    	
    	setNetService(restService, ConstUrls.TimeOut);
    	
    	toolbar.setTitle("");
    	toolbar_title.setText("创建活动");
    	m_Activity.setSupportActionBar(toolbar);
    	// The back arrow closes the whole activity, the same as onBackPressed does.
    	toolbar.setNavigationOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_Activity.finish();
			}
		});
    	toolbar.setNavigationIcon(R.drawable.vol_back);
    	
    	// Turning the switch off clears the team text and sets the tag to an empty string, so
    	// getNetData then sends an empty team name and id; turning it on only re-enables the
    	// fields. It is registered before intndate runs, so a state change made by the setChecked
    	// there goes through this listener too.
    	sbis_publish_by_team.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(sbis_publish_by_team.isChecked())
				{ 
					txtteamtit.setEnabled(true);
					txtteam.setEnabled(true);
				}
				else
				{
					txtteamtit.setEnabled(false);
					txtteam.setEnabled(false);
					txtteam.setText("");
					txtteam.setTag("");
				}
			}
		});
    	
    	intndate();
        
    }
    
	@Click(R.id.img_selectimg)
	void lay_selectimg_OnClick() 
	{ 
		// Camera permission is checked first; without it a dialog offers to open the app's
		// settings and no picker opens. With it, pickImage still checks storage read access.
		if(ActivityCompat.checkSelfPermission(m_Activity,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED)//相机
        {
			CommonDialog commonDialog= CommonDialog.getInstance(5, "提示", getString(R.string.error_no_permission_CAMERA));
			commonDialog.setPositiveBtnClickListener(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						m_Activity.getAppDetailSettingIntent(m_Activity);
					}
				});
				commonDialog.setNegativeBtnClickListener(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss(); 
					}
				});
				commonDialog.show(m_Activity.getFragmentManager(), "camera_per"); 
        	
        }
        else
        {
        	pickImage();
        }
		
		
	}
	
	@Click(R.id.button)
	void button_OnClick() 
	{ 
		// getNetData runs only after validation passes, and step 2 then receives the ActivityInfo
		// object just filled here.
		if(validateInput())
    	{
			getNetData();
    		m_Activity.addFragment(R.id.fragment_content,ActiveCreateSetp2Fragment_.builder()._activityinfo(_activityinfo).build());
    		m_Activity.commitFragment();
    	}
	}
	
	@Click(R.id.iv_showmap)
	void onShowMapClick()
	{
        // MapActivity_ reports back under REQUEST_MAP, which onActivityResult handles.
        MapActivity_.intent(m_Activity).startForResult(REQUEST_MAP); 
	}
	
    private void pickImage()
    {
        // Storage read permission is checked only from API 16 (JELLY_BEAN) on, where
        // READ_EXTERNAL_STORAGE exists; on older versions the selector opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
        && ActivityCompat.checkSelfPermission(m_Activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
        {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } 
        else 
        {
            // Opens a single-image selection with a camera entry; the result comes back under
            // REQUEST_IMAGE as the select_result string list.
            MultiImageSelector selector = MultiImageSelector.create(m_Activity);
            selector.showCamera(true);
            selector.count(1);
            selector.single();
            selector.origin(mSelectPath);
            selector.start(m_Activity, REQUEST_IMAGE);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) 
    {
        // Only the storage request is handled here: the picker reopens when the first result is a
        // grant, while a denial or an empty result array does nothing. Other request codes go to
        // the base class.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) 
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                pickImage();
            }
        } 
        else 
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    private void requestPermission(final String permission, String rationale, final int requestCode) 
    {
        // When Android reports that a rationale should be shown, the explanation dialog comes
        // first and the system request follows only its OK button; Cancel ends the flow without a
        // request. Otherwise the system dialog is requested at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(m_Activity, permission)) 
        {
            new AlertDialog.Builder(m_Activity)
                    .setTitle(R.string.permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.permission_dialog_ok, new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            ActivityCompat.requestPermissions(m_Activity, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.permission_dialog_cancel, null)
                    .create().show();
        } 
        else 
        {
            ActivityCompat.requestPermissions(m_Activity, new String[]{permission}, requestCode);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE)
        { 
            if (resultCode == m_Activity.RESULT_OK) 
            {
                mSelectPath = data.getStringArrayListExtra("select_result");
                StringBuilder sb = new StringBuilder();
                int i=0; 
                // Each selected path shows the progress dialog and starts its own background
                // upload, numbered from 0 as its seq_num, so the first path is sent as "0".
                for (String p : mSelectPath)
                { 
                	Util.getUtil().showProgressDialog(this.m_Activity, "正在上传数据。。。");
                	doUploadFile(p,String.format("%d",i)); 
                	i++;
                }
            }
        }
        else if (requestCode == REQUEST_MAP)
        { 
            // The map screen returns the chosen address text plus lat and lng strings; the address
            // goes into the editable field, and the coordinates go into the fields that are
            // validated and sent later.
            if (resultCode == m_Activity.RESULT_OK) 
            { 
            	txtactivity_address.setText(data.getStringExtra("address"));
            	lat = data.getStringExtra("lat");
            	lng = data.getStringExtra("lng");
            }
        } 
    }  
    
    /**
     * Runs off the UI thread. Builds a multipart form with the image file at the path from Util's
     * getFileImage, the sequence number and the fixed item type 03, then hands the server's JSON
     * reply to doUploadFileResult on the UI thread. A RestClientException instead dismisses the
     * progress dialog and reports a connection error.
     */
    @Background
    void doUploadFile(String file, String eventNo) 
    {
    	try 
    	{  
			MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
			String filename = Util.getUtil().getFileImage(file,m_Activity).getPath(); 
			params.add("img_file", new FileSystemResource(filename));
			params.add("seq_num",eventNo);
			params.add("item_type","03");
		    String str = restService.uploadFile(params); 
		    doUploadFileResult(str); 
		} 
    	catch (RestClientException e) 
    	{   
    		Util.getUtil().dismisProgressDialog();
    		connectionError();
		}
    }

    /**
     * Closes the progress dialog and branches on error_code: 1 means success, -1 marks the user as
     * logged out and shows the session error, and anything else, including a missing code, shows a
     * generic error.
     */
    @UiThread
    void doUploadFileResult(String jsonResult) 
    {
    	Util.getUtil().dismisProgressDialog();
    	JSONObject resultJsonObj = JSON.parseObject(jsonResult);
    	
		String error_code = resultJsonObj.getString("error_code");
		
		if(error_code!=null&&error_code.equals("1"))
		{
			JSONObject bus_json = JSON.parseObject(resultJsonObj.getString("bus_json"));
			// The image url is the server root plus big_img_path, a dot and suffix, so a path a/b
			// with suffix jpg loads root + a/b.jpg. The tags below keep the file id and the url
			// without the root; validateInput checks that url, getNetData sends it as logo_path,
			// and intndate adds the root back when prefilling.
			Picasso.with(m_Activity).load(ConstUrls.getRoot()+bus_json.getString("big_img_path") +"." +bus_json.getString("suffix")).
			placeholder(R.drawable.vol_active_head_portrait).
			resizeDimen(R.dimen.image_size,R.dimen.image_size).centerCrop().into(img_selectimg);
			
			img_selectimg.setTag(R.id.image_id, bus_json.getString("file_id"));
			img_selectimg.setTag(R.id.image_url, bus_json.getString("big_img_path") +"." +bus_json.getString("suffix")); 
		}
		else if("-1".equals(error_code))
		{
			m_Activity.setIsLogin(false);
			connectionError(R.string.net_session_error);
		}
		else
		{
			connectionError(); 
		}
    }
    
    @Click({R.id.txtbeg_time, R.id.txtend_time})
    void selectTime_OnClick(View v)
    { 
		// The tag names which field the picked time belongs to, and onDateSet switches on the
		// dialog's tag, so both places must use the same two strings.
		String Tag = "";
		int i = v.getId();
		if (i == R.id.txtbeg_time) {
			Tag = "txtbeg_time";

		} else if (i == R.id.txtend_time) {
			Tag = "txtend_time";
		}
		Util.getUtil().showSelectTiemOfHMDialog(m_Activity, this,
				m_Activity.getSupportFragmentManager(), Tag);
    }
    
    @Click(R.id.txtactivity_type)
    void txtactivity_type_OnClick(View v)
    { 
		
		// Activity types come from a list cached in LocalStore under activity_type_list, with an
		// empty string when nothing is cached, and are passed as the task's second argument.
		String strArrActivityTypeList = LocalStore.getString(m_Activity, "activity_type_list","");  
		OptionInitTask task = new OptionInitTask(m_Activity,v); 
		task.setError("没有可选的活动类型！").
		 setTitleText("请选择活动类型").
		
		 execute(new String[]{"",strArrActivityTypeList});
    }
    
    @Click(R.id.txtteam)
    void txtteamOnClick(View v)
    { 
		// Unlike the type picker, team options are loaded from the selectTeamList.do endpoint
		// rather than from local storage.
		OptionInitTask task = new OptionInitTask(m_Activity,v); 
		task.setError("没有可选的活动团队！").
		 setTitleText("请选择活动团队").
		 seturl("phone/team/selectTeamList.do").
		 execute(new String[]{""}); 
    }
    
    
    @Click(R.id.txtactivity_address1)
    void txtactivity_address1_OnClick(View v)
    { 
		
		// With no region chosen yet, the address picker starts from a fixed default province, city
		// and county; otherwise it starts from the names stored as tags on this view.
		if(TextUtils.isEmpty(txtactivity_address1.getText())){
			AddressInitTask task = new AddressInitTask(this.m_Activity,v); 
			task.execute(new String[]{"辽宁","沈阳","铁西"});  
		}else{
			
			AddressInitTask task = new AddressInitTask(this.m_Activity,v); 
			task.execute(new String[]{
					Util.getUtil().getViewTag(txtactivity_address1,R.id.province_name),
					Util.getUtil().getViewTag(txtactivity_address1,R.id.city_name),
					Util.getUtil().getViewTag(txtactivity_address1,R.id.county_name)});
			
		}
		
    }
    
    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) 
    {
        // The picked time is formatted as hours and minutes by Util and written into the field
        // named by the dialog's tag; any other tag changes nothing.
        String HM = Util.getUtil().getDateToStringOfHM(millseconds);

		String Tag = timePickerDialog.getTag();

		switch (Tag) {
			case "txtbeg_time" :
				txtbeg_time.setText(HM);
				break;
			case "txtend_time" :
				txtend_time.setText(HM);
				break;
			default :
				break;
		}
    }
    
    void getNetData()
    {
    	// Creates the ActivityInfo when none was passed, so button_OnClick always hands step 2 a
    	// non-null object. Every field is then overwritten from the current views and tags, so
    	// edits replace the passed values.
    	if(_activityinfo==null)_activityinfo= new ActivityInfo();
		_activityinfo.setFile_id(Util.getUtil().getViewTag(img_selectimg,R.id.image_id));
		_activityinfo.setLogo_path(Util.getUtil().getViewTag(img_selectimg,R.id.image_url));
		_activityinfo.setActivity_name(txtactivity_name.getText().toString());
		_activityinfo.setActivity_type(Util.getUtil().getViewTag(txtactivity_type));
		_activityinfo.setActivity_type_name(txtactivity_type.getText().toString());
    	// The switch state is sent as 1 or 0, and team_id falls back to an empty string when the
    	// team view has no tag.
    	_activityinfo.setIs_publish_by_team(sbis_publish_by_team.isChecked()?"1":"0");
		_activityinfo.setTeam_name(txtteam.getText().toString());
		_activityinfo.setTeam_id(txtteam.getTag()==null?"":txtteam.getTag().toString());
		_activityinfo.setBeg_time(txtbeg_time.getText().toString());
		_activityinfo.setEnd_time(txtend_time.getText().toString());
		_activityinfo.setActivity_province(Util.getUtil().getViewTag(txtactivity_address1,R.id.province_id));
		_activityinfo.setActivity_province_name(Util.getUtil().getViewTag(txtactivity_address1,R.id.province_name));
		_activityinfo.setActivity_city(Util.getUtil().getViewTag(txtactivity_address1,R.id.city_id));
		_activityinfo.setActivity_city_name(Util.getUtil().getViewTag(txtactivity_address1,R.id.city_name));
		_activityinfo.setActivity_county(Util.getUtil().getViewTag(txtactivity_address1,R.id.county_id));
		_activityinfo.setActivity_county_name(Util.getUtil().getViewTag(txtactivity_address1,R.id.county_name));
		
		_activityinfo.setActivity_address(txtactivity_address.getText().toString());
		_activityinfo.setHour_day(txthour_day.getText().toString());
		
		_activityinfo.setNeed_persions(txtneed_persions.getText().toString());
		
		_activityinfo.setLat(lat);
		_activityinfo.setLng(lng);
		
		
    }
    /**
     * Mirrors getNetData in reverse by setting the same tags on the image and region views, so
     * validateInput and a later getNetData see the prefilled values.
     */
    void intndate()
    {
    	if(_activityinfo!=null)
    	{
    		Picasso.with(m_Activity).load(ConstUrls.getRoot()+_activityinfo.getLogo_path()).
    		placeholder(R.drawable.vol_active_head_portrait).
    		resizeDimen(R.dimen.image_size,R.dimen.image_size).centerCrop().into(img_selectimg); 
    		
    		img_selectimg.setTag(R.id.image_id, _activityinfo.getFile_id());
    		img_selectimg.setTag(R.id.image_url, _activityinfo.getLogo_path());
    		
    		txtactivity_name.setText(_activityinfo.getActivity_name());
    		txtactivity_type.setTag(_activityinfo.getActivity_type());
    		txtactivity_type.setText(_activityinfo.getActivity_type_name());
    		 sbis_publish_by_team.setChecked(_activityinfo.getIs_publish_by_team().equals("1"));
    		txtteam.setText(_activityinfo.getTeam_name());
    		txtteam.setTag(_activityinfo.getTeam_id());
    		txtbeg_time.setText(_activityinfo.getBeg_time());
    		txtend_time.setText(_activityinfo.getEnd_time());
    		// The region text is the three names joined with no separator, while the ids and names
    		// are kept in separate tags.
    		txtactivity_address1.setText(_activityinfo.getActivity_province_name()+
    				_activityinfo.getActivity_city_name()+
    				_activityinfo.getActivity_county_name());
    		txtactivity_address1.setTag(R.id.province_id, _activityinfo.getActivity_province());
    		txtactivity_address1.setTag(R.id.province_name, _activityinfo.getActivity_province_name());
    		txtactivity_address1.setTag(R.id.city_id, _activityinfo.getActivity_city());
    		txtactivity_address1.setTag(R.id.city_name, _activityinfo.getActivity_city_name());
    		txtactivity_address1.setTag(R.id.county_id, _activityinfo.getActivity_county());
    		txtactivity_address1.setTag(R.id.county_name, _activityinfo.getActivity_county_name());
    		 
    		txtactivity_address.setText(_activityinfo.getActivity_address());
    		txthour_day.setText(_activityinfo.getHour_day()); 
    		txtneed_persions.setText(_activityinfo.getNeed_persions()); 
    		
    		lat = _activityinfo.getLat();
        	lng = _activityinfo.getLng();
    		
    	}
    	else
    	{ 
    		// The region is prefilled only when the app's current location has a non-empty adcode;
    		// otherwise it stays empty for the user to pick.
    		if(!TextUtils.isEmpty(m_Activity.getApp().getPointInfo().getAdcode()))
    		{
    			PointInfo pointInfo = m_Activity.getApp().getPointInfo();
    			
    			// The ids are cut from the adcode, which needs at least four characters; for
    			// 123456 the province, city and county tags get 120000, 123400 and 123456.
    			txtactivity_address1.setText(pointInfo.getProvince()+
        				pointInfo.getCity()+
        				pointInfo.getDistrict());
        		//省、市编码由区县编码的前两位、前四位补零得到
        		txtactivity_address1.setTag(R.id.province_id, pointInfo.getAdcode().substring(0, 2)+"0000");
        		txtactivity_address1.setTag(R.id.province_name, pointInfo.getProvince());
        		txtactivity_address1.setTag(R.id.city_id, pointInfo.getAdcode().substring(0, 4)+"00");
        		txtactivity_address1.setTag(R.id.city_name, pointInfo.getCity());
        		txtactivity_address1.setTag(R.id.county_id, pointInfo.getAdcode());
        		txtactivity_address1.setTag(R.id.county_name, pointInfo.getDistrict());
    			
    		
    		}  
    	} 
    }
    
    /**
     * Closes the whole activity on back and reports the press as handled by returning true.
     */
    @Override
    public boolean onBackPressed()
    { 
    	m_Activity.finish();
    	return true; 
    }
    
    /**
     * Checks the fields in screen order and stops at the first failure: once isValidate is false
     * every later check is skipped, so only one error is shown. The team is required only while
     * the switch is on, and the region needs both its text and a county id tag.
     */
    public boolean validateInput()
    { 
		boolean isValidate = true;
		
		if(TextUtils.isEmpty(Util.getUtil().getViewTag(img_selectimg,R.id.image_url))){
			connectionError(R.string.error_null_selectimg);
			isValidate = false;
		}
		
		if(isValidate&&TextUtils.isEmpty(txtactivity_name.getText())){
			connectionError(R.string.error_null_activity_name);
			isValidate = false;
		}
		
		if(isValidate&&TextUtils.isEmpty(txtactivity_type.getText())){
			connectionError(R.string.error_null_activity_type);
			isValidate = false;
		}
		
		if(sbis_publish_by_team.isChecked())
		{
			if(isValidate&&TextUtils.isEmpty(txtteam.getText())){
				connectionError(R.string.error_null_txtteam);
				isValidate = false;
			}
		}
		
		if(isValidate&&TextUtils.isEmpty(txtbeg_time.getText())){
			connectionError(R.string.error_null_txtbeg_time);
			isValidate = false;
		}
		if(isValidate&&TextUtils.isEmpty(txtend_time.getText())){
			connectionError(R.string.error_null_txtend_time);
			isValidate = false;
		}
		
		
		if(isValidate&&TextUtils.isEmpty(txtactivity_address1.getText())){
			connectionError(R.string.error_null_txtactivity_address1);
			isValidate = false;
		}
		
		if(isValidate&&TextUtils.isEmpty(Util.getUtil().getViewTag(txtactivity_address1,R.id.county_id)))
		{
			connectionError(R.string.error_null_txtactivity_address2);
			isValidate = false;
		}
		
		if(isValidate&&TextUtils.isEmpty(txtactivity_address.getText())){
			connectionError(R.string.error_null_txtactivity_address);
			isValidate = false;
		}else if(isValidate&&TextUtils.isEmpty(lat)&&TextUtils.isEmpty(lng)){
			connectionError(R.string.error_null_txtactivity_sel_address);
			isValidate = false;
		}
		
		if(isValidate&&TextUtils.isEmpty(txthour_day.getText())){
			connectionError(R.string.error_null_txthour_day);
			isValidate = false;
		}
		
		if(isValidate&&TextUtils.isEmpty(txtneed_persions.getText())){
			connectionError(R.string.error_null_txtneed_persions);
			isValidate = false;
		}
		else if(isValidate&&Util.getUtil().getStringToInt(txtneed_persions.getText().toString())<3){
			connectionError(R.string.error_3_txtneed_persions);
			isValidate = false;
		} 
		
		
		
		return isValidate;
	} 
    
    
}
