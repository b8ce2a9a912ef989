/*
 * Displays a card application the same way the detail screen does, adds the check_content text as
 * a failure reason, and lets the user replace the photo and resubmit. Tapping iv_photo asks for
 * storage permission, then opens a single-image selector. Its result is cropped to a file whose
 * path is held in uritempFile, and the cropped file is uploaded in the background. The upload
 * reply stores the server's file_id in a tag on iv_photo, and that tag is the shared state linking
 * the upload to resubmission. btn_save refuses to continue until the tag exists, then posts the
 * current text of the views plus that file_id to an update endpoint chosen by type.
 */
package org.norlalio.volunteer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.androidannotations.annotations.Extra;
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
import org.norlalio.volunteer.utils.ImageUtil;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_card_apply_fail)
public class CardApplyFailActivity extends BaseActivity {
/**
 * Set to this in initView and used by listeners, dialogs, background methods and the image
 * libraries.
 */
private Activity activity;
@Extra
String id;
/**
 * When equal to "1", it selects the cmb fetch and update endpoints and shows ll_cmb and ll_py.
 */
@Extra
String type;

    @RestService
    UserRestService restService;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById
    ImageView iv_status,iv_photo;
    @ViewById
    TextView tv_name,tv_name_py,tv_idcard,tv_time,tv_unit_name,tv_unit_address,tv_address,tv_phone,tv_message;
    @ViewById
    LinearLayout ll_cmb,ll_py;

    @AfterViews
    void initView() {
        activity=this;
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("志愿者证申请");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // Runs in the background and returns at once, so the visibility switch below completes
        // first.
        doGetCardApplyInfo();
        if(type.equals("1")){
            ll_cmb.setVisibility(View.VISIBLE);
            ll_py.setVisibility(View.VISIBLE);
        }else {
            ll_cmb.setVisibility(View.GONE);
            ll_py.setVisibility(View.GONE);
        }
    }
    @Background
    void doGetCardApplyInfo(){
        try {
            // Missing stored user id is sent as an empty string.
            String user_id=LocalStore.getString(activity, "user_id", "");
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<String, Object>();
            multiValueMap.add("user_id", user_id);
            multiValueMap.add("card_apply_id",id);
            String result;
            if(type.equals("1")){
                result=restService.getCardCmbApplyInfo(multiValueMap);
            }else {
                result = restService.getCardApplyInfo(multiValueMap);
            }
            cardApplyInfoResult(result);

        } catch (RestClientException e) {
            connectionError();
        }
    }
    @UiThread
    void cardApplyInfoResult(String result){
        JSONObject jsonObject=JSON.parseObject(result);
        String error=jsonObject.getString("error_code");
        // Only error_code "1" counts as success; anything else, including a missing code, goes to
        // connectionError.
        if (error==null||!error.equals("1")){
            connectionError();
            return;
        }else {
            CardApplyInfo cardApplyInfo= JSON.parseObject(jsonObject.getString("bus_json"),CardApplyInfo.class);
            // Status "0", "1" and "2" select the checking, pass and fail images; other values
            // leave the icon as laid out.
            switch (cardApplyInfo.getStatus()){
                case "0":
                    iv_status.setImageResource(R.drawable.card_photo_checking);
                    break;
                case "1":
                    iv_status.setImageResource(R.drawable.card_photo_pass);
                    break;
                case "2":
                    iv_status.setImageResource(R.drawable.card_photo_fail);
                    break;
                default:
                    break;
            }
            tv_name.setText(cardApplyInfo.getPerson_name());
            tv_name_py.setText(cardApplyInfo.getPy());
            tv_idcard.setText(cardApplyInfo.getIdcard_number());
            tv_time.setText("申请时间："+cardApplyInfo.getOp_date());
            tv_unit_name.setText(cardApplyInfo.getUnit_name());
            tv_unit_address.setText(cardApplyInfo.getUnit_address());
            tv_address.setText(cardApplyInfo.getVolunteerCard_city());
            tv_phone.setText(cardApplyInfo.getTelephone());
            // The reason is shown only when check_content is non-empty and is not the literal text
            // "null"; otherwise tv_message keeps its layout text.
            if(!TextUtils.isEmpty(cardApplyInfo.getCheck_content())&&!cardApplyInfo.getCheck_content().equals("null")){
                tv_message.setText("失败原因："+cardApplyInfo.getCheck_content());
            }

            // The fetched photo is loaded without setting the image_id tag, so validateInput still
            // requires a new upload before saving.
            Picasso.with(activity)
                    .load(ConstUrls.getRoot() + cardApplyInfo.getLogo_path())
                    .into(iv_photo);

        }
    }
    @Click
    void btn_save(View view){
        // The progress dialog opens before the background update starts and is closed in
        // updateCardApplyInfoResult.
        if(validateInput()){
            Util.getUtil().showProgressDialog(activity, "正在上传数据。。。");
            updateCardApplyInfo();
        }
    }

    @Background
    void updateCardApplyInfo(){
        try {
            String user_id=LocalStore.getString(activity, "user_id", "");
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<String, Object>();
            multiValueMap.add("user_id", user_id);
            multiValueMap.add("card_apply_id",id);
            // Values are read back from the text views, meaning the fields as last filled by
            // cardApplyInfoResult.
            multiValueMap.add("person_name", tv_name.getText().toString());
            multiValueMap.add("py",tv_name_py.getText().toString());
            multiValueMap.add("idcard_number",tv_idcard.getText().toString());
            multiValueMap.add("unit_name",  tv_unit_name.getText().toString());
            multiValueMap.add("unit_address",tv_unit_address.getText().toString());
            multiValueMap.add("volunteerCard_city",tv_address.getText().toString());
            multiValueMap.add("telephone",tv_phone.getText().toString());
            // The file_id that doUploadFileResult stored on iv_photo; validateInput has already
            // checked that it is set.
            multiValueMap.add("file_id",Util.getUtil().getViewTag(iv_photo,R.id.image_id));

            String result;
            if(type.equals("1")){
                result=restService.updateCardCmbApplyInfo(multiValueMap);
            }else {
                result = restService.updateCardApplyInfo(multiValueMap);
            }
            updateCardApplyInfoResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }
    @UiThread
    void updateCardApplyInfoResult(String result){
        // The dialog is closed first, whatever the outcome.
        Util.getUtil().dismisProgressDialog();
        JSONObject jsonObject=JSON.parseObject(result);
        String error=jsonObject.getString("error_code");
        // "1" shows a message and closes the screen, "-1" shows the session error, and any other
        // code shows the server's error_msg in a snackbar.
        if (error!=null&&error.equals("1")){
            connectionError("图片上传成功！");
            finish();

        }else if("-1".equals(error)){
            //session过期
            connectionError(R.string.net_session_error);
        }else {
            String errorMsg=jsonObject.getString("error_msg");
            SnackbarHelper.showSanckbar(activity,errorMsg, 0);
        }
    }
    /**
     * Only checks that a photo has been uploaded during this visit, through the image_id tag; the
     * text fields are not checked.
     */
    public boolean validateInput(){
        boolean valide = true;
        if(iv_photo.getTag(R.id.image_id)==null){
            connectionError("请选择照片");
            valide= false;
        }
        return valide;
    }

    /**
     * Request code the selector result comes back with in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Cropped file path, written when the crop starts and read when Crop.REQUEST_CROP returns, so
     * it links the two callbacks.
     */
    private String uritempFile;
    @Click
    void iv_photo(View view){
        pickImage();
    }
    private void pickImage() {
        // From API 16 on, READ_EXTERNAL_STORAGE is checked first. Without it, this branch only
        // requests the permission and does not open the selector.
        if (Build.VERSION.SDK_INT >= 16) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            } else {
                // Pick an image from storage
                MultiImageSelector selector = MultiImageSelector.create(activity);
                // Camera option on, one image at most, single-select mode; the result returns to
                // onActivityResult under REQUEST_IMAGE.
                selector.showCamera(true);
                selector.count(1);
                selector.single();
                selector.start(activity, REQUEST_IMAGE);
            }
        } else {
            // Pick an image from storage
            MultiImageSelector selector = MultiImageSelector.create(activity);
            selector.showCamera(true);
            selector.count(1);
            selector.single();
            selector.start(activity, REQUEST_IMAGE);
        }

    }
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Only the first selected path is used, matching the count of 1 set on the
                // selector.
                List<String> path = data.getStringArrayListExtra("select_result");
                // The file is converted to a content Uri before it is passed to the cropper.
                Uri uri = ImageUtil.getImageContentUri(activity,new File(path.get(0)));
                uritempFile ="vlogo";
                // The file name is appended to whatever FileHelper.mkdir returns, so every crop
                // writes the same crop_small.jpg.
                uritempFile = FileHelper.mkdir(uritempFile)
                        + "crop_small.jpg";
                // The crop is fixed to a 198:248 aspect ratio, at most 198 by 248 pixels, and
                // written to uritempFile as a file Uri.
                Crop.of(uri, Uri.parse(  "file://" + uritempFile))
                        .withAspect(198, 248).withMaxSize(198, 248).start(activity);
            }

        }else if(requestCode == Crop.REQUEST_CROP){
            if(resultCode==RESULT_OK){
                // The upload starts only when the crop finished with RESULT_OK; a cancelled crop
                // leaves the previous photo and tag as they were.
                doUploadFile(uritempFile,"0");
            }
        }

    }
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system asks for a rationale, a dialog explains it first and requests the
        // permission only on OK; Cancel just closes the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{permission},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(R.string.permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{permission},
                    requestCode);
        }
    }
    @Background
    void doUploadFile(String filePath,String seq_num){
        try {
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<String, Object>();
            // Wrapped as a FileSystemResource so the image is sent as a file part of the multipart
            // form, alongside seq_num and item_type.
            multiValueMap.add("img_file", new FileSystemResource(Util.getUtil().getFileImage(filePath, activity)));
            multiValueMap.add("seq_num",seq_num);
            multiValueMap.add("item_type","11");
            String result=restService.uploadFile(multiValueMap);
            doUploadFileResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }
    @UiThread
    void doUploadFileResult(String result){
        Util.getUtil().dismisProgressDialog();
        JSONObject jsonObject=JSON.parseObject(result);
        String error=jsonObject.getString("error_code");
        if (error!=null&&error.equals("1")){
            // The upload details arrive as a nested JSON string in bus_json.
            JSONObject jsonUpload=JSON.parseObject(jsonObject.getString("bus_json"));

            // The image path is big_img_path plus "." plus suffix; for example, "a/b" with "jpg"
            // gives "a/b.jpg" after the root.
            Picasso.with(activity)
                    .load(ConstUrls.getRoot() + jsonUpload.getString("big_img_path")+"."+jsonUpload.getString("suffix"))
                    .into(iv_photo);
            // image_id is what validateInput and updateCardApplyInfo read; image_url is stored
            // alongside it but not read in this class.
            iv_photo.setTag(R.id.image_id,jsonUpload.getString("file_id"));
            iv_photo.setTag(R.id.image_url,jsonUpload.getString("big_img_path")+"."+jsonUpload.getString("suffix"));
        }else if("-1".equals(error)){
            //session过期
            setIsLogin(false);
            // Marks the user as logged out before showing the session error.
            connectionError(R.string.net_session_error);
        }else {
            connectionError();
        }
    }
}
