/*
 * Screen for applying for a volunteer card. After views are bound it loads the user's earlier
 * application to prefill the name and ID number. It lets the user pick a unit type, a city, a unit
 * from another screen and a photo, and it submits all fields once the apply button passes
 * validation. Requests run on background threads and hand their JSON replies to main-thread result
 * methods, which treat any error_code other than "1" as failure. The photo goes through permission
 * checks, single-image selection, a 198×248 crop, an upload, and finally a file_id tag on iv_photo
 * that validateInput and updateCardApplyInfo both read.
 */
package org.norlalio.volunteer.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.CardApplyInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.FileHelper;
import org.norlalio.volunteer.utils.IdcardInfoExtractor;
import org.norlalio.volunteer.utils.ImageUtil;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CommonDialog;
import org.norlalio.volunteer.view.OptionInitTask;

@EActivity(R.layout.activity_card_apply_now_cmb)  
public class CardApplyNowCMBActivity extends BaseActivity {

	@ViewById(R.id.toolbar)  
	Toolbar toolbar;
	@ViewById(R.id.toolbar_title)  
	TextView toolbar_title;
	@ViewById
	TextView tv_address;
	@ViewById
	TextView tv_address_type;
	@ViewById
	EditText et_unit_name;
	@ViewById
	EditText et_name_py;
	@ViewById
	ImageView iv_unit_name;
	@ViewById
	EditText et_unit_address;
	@ViewById 
	ImageView iv_status;
	@ViewById
	ImageView iv_photo;
	@ViewById
	EditText et_name;
	@ViewById
	EditText et_idcard_num;
	@ViewById
	EditText et_phone;
	/**
	 * Holds this activity, for use as the Context in callbacks and background methods; it is set
	 * in initView, so it is null until the views are bound.
	 */
	private BaseActivity activity;
	
	@RestService UserRestService restService;
	/**
	 * The request codes tell results apart in onActivityResult; they must differ from each other
	 * and from Crop.REQUEST_CROP, because the first matching branch wins.
	 */
	private static final int REQUEST_IMAGE = 2;
	private static final int REQUEST_SCHOOL_SELECT = 3;
	protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
	
	@AfterViews  
	void initView()
	{
		activity = this;
		// The REST service gets its timeout before the first request, which is made at the end of
		// this method.
		setNetService(restService,ConstUrls.TimeOut);
		toolbar.setTitle("");  
		toolbar_title.setText("志愿者证申请");
		setSupportActionBar(toolbar);     
		setSupportActionBar(toolbar);  
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				activity.finish();
			}  
		});
		toolbar.setNavigationIcon(R.drawable.vol_back);
		doGetCardApplyInfo();
	}
	
	@Background
    void doGetCardApplyInfo() {
        try {
        	// An empty user id is sent unchanged when none is stored.
        	String userId = LocalStore.getString(activity, "user_id","");
           	MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
           	params.add("user_id",userId);
            String res = restService.getCardCmbApplyInfo(params);
            cardApplyInfoResult(res);
        } catch (RestClientException e) {
        	connectionError();
        }
    }
	
	@UiThread
	void cardApplyInfoResult(String json)
	{
		// A missing error_code or any value other than "1" shows the generic connection error and
		// leaves the form untouched.
		JSONObject res = JSON.parseObject(json);  
		String error_code = res.getString("error_code");
		if(error_code == null || !error_code.equals("1"))
		{
			connectionError();
			return;
		}
		// bus_json holds a CardApplyInfo object; only the name and the ID number are copied into
		// the form, and all other fields stay as the user left them.
		CardApplyInfo cardApplyInfo = JSON.parseObject(res.getString("bus_json"), CardApplyInfo.class);
		et_name.setText(cardApplyInfo.getPerson_name());
		et_idcard_num.setText(cardApplyInfo.getIdcard_number());
	}
	
	
	@Click(R.id.btn_apply)
  	void onBtnApplyClick(View view) {  
  		if(validateInput())
  		{
  			// The progress dialog appears only after validation passes; updateCardApplyInfoResult
  			// dismisses it.
  			Util.getUtil().showProgressDialog(activity, "正在上传数据。。。");
  			updateCardApplyInfo();
  		}
  	}
  	
	@Background
    void updateCardApplyInfo() {
        try {
        	String userId = LocalStore.getString(activity, "user_id","");
         	MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
         	params.add("user_id",userId);
         	// Each form field goes under the key the update request uses; the city comes from the
         	// text that the picker put into tv_address.
         	params.add("person_name", et_name.getText().toString());
         	params.add("py", et_name_py.getText().toString());
         	params.add("idcard_number", et_idcard_num.getText().toString());
         	params.add("unit_name", et_unit_name.getText().toString());
         	params.add("unit_address", et_unit_address.getText().toString());
         	params.add("volunteerCard_city", tv_address.getText().toString());
         	params.add("telephone", et_phone.getText().toString());
         	// file_id is the tag that doUploadFileResult writes after a successful photo upload;
         	// validateInput refuses to submit until it exists.
         	params.add("file_id", Util.getUtil().getViewTag(iv_photo,R.id.image_id));
            String res = restService.updateCardCmbApplyInfo(params);
            updateCardApplyInfoResult(res);
        } catch (RestClientException e) {
        	connectionError();
        }
    }
	
	@UiThread
	void updateCardApplyInfoResult(String json)
	{
        // Dismissed first, so the dialog is cleared on success and on failure alike.
        Util.getUtil().dismisProgressDialog();
		JSONObject res = JSON.parseObject(json);  
		String error_code = res.getString("error_code");
		if(error_code == null || !error_code.equals("1"))
		{
			// "-1" gets the session-error message. Other failures show the server's error_msg in a
			// snackbar. Only success closes the screen.
			if("-1".equals(error_code))
			{
				connectionError(R.string.net_session_error);
				return;
			}
			String error_msg = res.getString("error_msg");
			SnackbarHelper.showSanckbar(activity, error_msg, 0);
			return;
		}
		finish();
	}
	
	public boolean validateInput()
    {
    	// The else-if chain reports only the first failing check, in this order: name, name
    	// pinyin, ID number, photo, unit name, unit address, city, phone.
    	boolean input_valid = false;
    	
    	//判断姓名1
    	if(TextUtils.isEmpty(et_name.getText())){
			connectionError("请填写真实姓名");
		}
    	else if(TextUtils.isEmpty(et_name_py.getText())){
    		connectionError("请输入本人的姓名全拼");
    	}
    	else if(TextUtils.isEmpty(et_idcard_num.getText())){
    		connectionError("请填写本人身份证号");
    	}
    	
    	//判断头像
    	else if(iv_photo.getTag(R.id.image_id) == null){
			connectionError("请选择照片");
		}
    	
    	//判断单位名称和地址
    	else if(TextUtils.isEmpty(et_unit_name.getText())){
    		connectionError("请输入单位名称");
    	}
    	else if(TextUtils.isEmpty(et_unit_address.getText())){
    		connectionError("请输入单位地址");
    	}
    	
    	//判断地址3
    	else if(TextUtils.isEmpty(tv_address.getText())){
    		connectionError("请选择单位");
    	}
    	
    	//判断电话号码4
    	else if(TextUtils.isEmpty(et_phone.getText())) {
	          connectionError( "请输入手机号码");
	     }
    	
    	//判断电话号码
    	else if(!TextUtils.isEmpty(et_phone.getText()) && et_phone.getText().toString().trim().length()<11) {
	          connectionError( "请输入正确的手机号码");
	     }
    	     	
    	else input_valid = true;


    	IdcardInfoExtractor extractor = new IdcardInfoExtractor();
		// The ID number check runs only after every field check has passed, so the user sees at
		// most one message per tap.
		if (input_valid && !extractor.is18Idcard(et_idcard_num.getText().toString())) {
			connectionError("身份证号有误");
			input_valid =  false;
		}
		
    	return input_valid;
    }
	
	
	@Click(R.id.tv_address_type)
	void onTvAddressTypeClick(View view)
	{
		// The options come from the unit_type.json text and go to OptionInitTask together with the
		// tapped view.
		String address_type_list = Util.getUtil().readText(activity, "unit_type.json");
		OptionInitTask task = new OptionInitTask(activity, view);
		task.setError("没有可选的单位类型！");
		task.setTitleText("请选择单位类型");
		task.setOnPostPickListener(new OptionInitTask.OnPostPickListener() {
			
			@Override
			public void onPostPicked(View view) { 
				// After a pick, the tag left on tv_address_type decides the result: "0" shows the
				// iv_unit_name button for choosing from the list, and any other value hides it.
				if( tv_address_type.getTag().toString().equals("0") )
				{
					iv_unit_name.setVisibility(View.VISIBLE);
				}
				else
				{
					iv_unit_name.setVisibility(View.GONE);
				}
			}
		});
		task.execute("",address_type_list);
	}
	
	
	
	@Click(R.id.tv_address)
	void onTvAddressClick(View view)
	{
		// The city options are the JSON string cached under volunteerCard_city_list, or an empty string
		// when nothing is cached.
		String address_list = LocalStore.getString(activity, "volunteerCard_city_list","");
		OptionInitTask task = new OptionInitTask(activity, view);
		task.setError("没有可选的单位！");
		task.setTitleText("请选择单位");
		task.execute("",address_list);
	}
	
	@Click(R.id.iv_unit_name)
	void onIvUnitNameClick(View view)
	{	
		// The chosen unit comes back in onActivityResult under REQUEST_SCHOOL_SELECT, where
		// unit_name is copied into et_unit_name.
		SchoolSelectActivity_.intent(activity).startForResult(REQUEST_SCHOOL_SELECT);
	}
	
	@Click(R.id.iv_photo)
	void onIvPhotoClick(View view)
	{
		pickImage();
	}
	
	/**
	 * The crop output path. It is set when the crop starts and read when the crop result arrives,
	 * so it must stay unchanged between those two results.
	 */
	private  String uritempFile;
	private void pickImage() {
		// Storage permission is checked only on API 16 and above. If it is missing, a request is
		// made and the picker does not open during this call, so the user taps again after
		// granting.
		if (Build.VERSION.SDK_INT >= 16
				&& ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			requestPermission( Manifest.permission.READ_EXTERNAL_STORAGE,	getString(R.string.permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
		}
		else
		{
			// Camera permission is not requested here. Without it, a dialog offers a button to the
			// app's detail settings, and cancel only closes the dialog.
			int hasPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
			boolean hasCamera = (hasPermission == PackageManager.PERMISSION_GRANTED);
			if( !hasCamera)
			{
				final CommonDialog commonDialog = CommonDialog.getInstance( 5
																, "提示"
																, getString(R.string.error_no_permission_CAMERA)
																);
				commonDialog.setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog1, int which1) {
								
								activity.getAppDetailSettingIntent(activity);
								
							}
						});
				commonDialog.setNegativeBtnClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog1, int which1) {
								dialog1.dismiss();
							}
						});
				commonDialog.show(activity.getFragmentManager(), "camera_per");
			}
			else
			{
				// The selector allows exactly one image and shows a camera tile; its result
				// arrives as REQUEST_IMAGE.
				MultiImageSelector selector = MultiImageSelector.create(activity);
				selector.showCamera(true);
				selector.count(1);
				selector.single();
				selector.start(activity, REQUEST_IMAGE);
			}
		}
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);  
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Only the first selected path is used. It becomes a content Uri and is cropped to a
            // 198:248 aspect, at most 198×248 pixels, into crop_small.jpg in the vlogo directory,
            // replacing any earlier crop.
            List<String> paths = data.getStringArrayListExtra("select_result");
            Uri imageUri = ImageUtil.getImageContentUri(activity,new File(paths.get(0)));
            uritempFile = FileHelper.mkdir("vlogo") + "crop_small.jpg";
            Crop.of(imageUri, Uri.parse("file://" + uritempFile)).withAspect(198, 248).withMaxSize(198, 248).start(activity);
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // The crop file is uploaded with seq_num "0"; a cancelled crop uploads nothing and
                // leaves the earlier photo tag in place.
                doUploadFile(uritempFile, "0");
            }
        } else if (requestCode == REQUEST_SCHOOL_SELECT) {
            if (resultCode == RESULT_OK) {
                et_unit_name.setText(data.getStringExtra("unit_name"));
            }
        }
    }
	
	private void requestPermission(final String permission, String rationale,final int requestCode) {
        // When the system asks for a rationale, a dialog explains it first. OK then requests the
        // permission, and cancel does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
	
	@Background
    void doUploadFile(String fileName,String activityId) {
        try {
        	MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        	// The image file is resolved from fileName through Util.getFileImage; the activityId
        	// parameter is sent as seq_num.
        	FileSystemResource resource = new FileSystemResource(Util.getUtil().getFileImage(fileName, activity));
         	params.add("img_file", resource);
         	params.add("seq_num", activityId);
         	params.add("item_type", "11");
        	String ret =  restService.uploadFile(params);
        	doUploadFileResult(ret);
        } catch (RestClientException e) {
        	connectionError();
        }
    }
	
	@UiThread
	void doUploadFileResult(String json)
	{
		Util.getUtil().dismisProgressDialog();
		JSONObject res = JSON.parseObject(json);  
		String error_code = res.getString("error_code");
	
		if(error_code == null || !error_code.equals("1"))
		{
			if("-1".equals(error_code))
			{
				// A "-1" reply also marks the user as logged out before the session error is
				// shown.
				setIsLogin(false);
				connectionError(R.string.net_session_error);
				return;
			}
			connectionError();
			return;
		}
		JSONObject res_file = JSON.parseObject(res.getString("bus_json"));
		// The image URL is the root plus big_img_path, a dot and suffix; for example, a path "a/b"
		// with suffix "jpg" gives root + "a/b.jpg".
		Picasso.with(activity).load(ConstUrls.getRoot()+res_file.getString("big_img_path")+"."+res_file.getString("suffix")).into(iv_photo);	
		// Tags store the server file_id, which validation and submission rely on, and the relative
		// image path.
		iv_photo.setTag(R.id.image_id, res_file.getString("file_id"));
		iv_photo.setTag(R.id.image_url, res_file.getString("big_img_path")+"."+res_file.getString("suffix"));
	}
}
