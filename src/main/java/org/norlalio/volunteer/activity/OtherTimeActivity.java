/*
 * Collects a volunteer-hours claim: a typed duration plus up to nine proof images, uploaded one by
 * one and then submitted together. showImages rebuilds the grid from images_path and adds a tile
 * that opens a multi-image picker, whose result replaces images_path. On save, validateInput
 * checks both inputs, then each image goes to doUploadFile in the background. doUploadFileResult
 * collects the returned ImageInfo in imageInfoList and, once its size equals the size of
 * images_path, calls updateOtherTime with the joined file ids. showImageStatus marks each
 * thumbnail with the states 0, 1 or 2 as each upload starts, succeeds or fails, and isclick blocks
 * a second save while uploads run.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.ImageInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.ImageUtil;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.ImageFwView;

@EActivity(R.layout.activity_other_time)
public class OtherTimeActivity extends BaseActivity {
    @ViewById(R.id.et_time)
    TextView et_time;
    @ViewById(R.id.rv_images)
    GridLayout rv_images;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @RestService
    UserRestService userRestService;
    /**
     * Assigned in initLocalView after the toolbar listener is created; the listener reads it only
     * on a click, by which time it is set.
     */
    private Activity activity;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Save guard: cleared when uploads start, and set back to true when an upload or the final
     * submission fails.
     */
    private boolean isclick=true;
    /**
     * Local paths of the selected proof images; their order sets the grid order and the seq_num
     * sent with each upload.
     */
    ArrayList<String> images_path = new ArrayList<String>();
    /**
     * Upload results in the order they finish, not the order they were selected; cleared on each
     * save.
     */
    ArrayList<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
    @AfterViews
    void initLocalView() {
        toolbar.setTitle("");
        toolbar_title.setText("志愿时长归集");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        activity = this;
        setNetService(userRestService, ConstUrls.TimeOut);
        // Draws the grid, which starts empty and so shows only the add tile.
        showImages(images_path);
    }

    @UiThread
    void showImages(List<String> images) {
        // Rebuilds the whole grid on each call, so thumbnails always follow images_path order with
        // the add tile last.
        rv_images.removeAllViews();
        for(String path : images) {
            final ImageFwView iv_photo = new ImageFwView(activity);
            // 116dp squares; dip2px converts the size to pixels for this screen's density.
            int image_width = ImageUtil.dip2px(activity, 116.0f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(image_width, image_width);
            iv_photo.setLayoutParams(lp);
            iv_photo.setImage(path, image_width, image_width);
            iv_photo.setClickable(true);
            iv_photo.setOnClickListener(new ImageFwView.OnClickListener() {
                @Override
                public void onClick(View iv) {
                    ImageFwView face = (ImageFwView)iv;
                    // Opens the image full screen, passing its local path with image_type "file".
                    FullImageActivity_.intent(activity).extra("image_url", face.getImageUri()).extra("image_type", "file").start();
                }
                @Override
                public void onDeleteClick(View iv) {
                    ImageFwView face = (ImageFwView)iv;
                    // Removes the entry whose path matches this thumbnail, then redraws the grid.
                    for(int i=0;i<images_path.size();i++) {
                        if(images_path.get(i).equals(face.getImageUri())) {
                            images_path.remove(i);
                        }
                    }
                    showImages(images_path);
                }
            });
            rv_images.addView(iv_photo);
        }
        // At this point the child count equals the number of images, so the add tile appears only
        // while fewer than nine are selected; with nine the grid holds just the thumbnails.
        if(rv_images.getChildCount()<9) {
            final ImageView iv_photo = new ImageView(activity);
            int image_width = ImageUtil.dip2px(activity, 116.0f);
            int iv_face_padding = activity.getResources().getDimensionPixelSize(R.dimen.main_header_padding_length_4);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(image_width, image_width);
            iv_photo.setPadding(iv_face_padding, iv_face_padding, iv_face_padding, iv_face_padding);
            iv_photo.setLayoutParams(lp);
            iv_photo.setImageResource(R.drawable.vol_dynamic_image_add);
            iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MultiImageSelector selector = MultiImageSelector.create(activity);
                    selector.showCamera(true);
                    selector.count(9);
                    selector.multi();
                    // Hands the current selection to the picker so it starts from there; its
                    // result replaces the list rather than adding to it.
                    selector.origin(images_path);
                    selector.start(activity, REQUEST_IMAGE);
                }
            });
            rv_images.addView(iv_photo);
        }
    }
    @OnActivityResult(REQUEST_IMAGE)
    protected void onImageResult(int resultCode, Intent data) {
        // A cancelled pick leaves images_path unchanged.
        if (resultCode == Activity.RESULT_OK) {
            //获取返回的图片列表
            images_path =  data
                    .getStringArrayListExtra("select_result");
            showImages(images_path);
        }
    }
    @Click(R.id.btn_save)
    void onBtnSaveClick(View v) {
        if(isclick) {
            hideKeyboard();
            if (!validateInput()) {
                return;
            }
            // Each image is marked as uploading and sent in its own background task, with its
            // index as seq_num; three images go out as "0", "1" and "2".
            isclick=false;
            imageInfoList.clear();
            int seq_num=0;
            for (String image_url : images_path) {
                showImageStatus(0, image_url);
                doUploadFile(image_url, String.format("%d", seq_num++));
            }
        }

    }

    private boolean validateInput() {
        boolean flag = true;
        String input_et_time = et_time.getText().toString();
        if(TextUtils.isEmpty(input_et_time)){
            flag = false;
            connectionError("请输入志愿服务时长");
        }
        // Checked only when a time was entered, so at most one error message is shown.
        if(flag && images_path.size() <= 0){
            flag = false;
            connectionError("请选择证明文件");
        }
        return flag;
    }

    @Background
    void doUploadFile(String uri,String seq_num) {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            File file_photo = Util.getUtil().getFileImage(uri, activity);
            // A path that can't be turned into a file marks that thumbnail as failed, and its
            // upload is skipped.
            if (file_photo == null) {
                showImageStatus(2, uri);
                isclick=true;
                return;
            }
            FileSystemResource res_photo = new FileSystemResource(file_photo);
            map.add("img_file",res_photo);
            map.add("seq_num",seq_num);
            map.add("item_type","12");
            String strResult = userRestService.uploadFile(map);
            doUploadFileResult(strResult, uri);
        }catch (RestClientException e) {
            //连接错误
            isclick=true;
            connectionError();
        }
    }
    @UiThread
    void doUploadFileResult(String strResult, String uri) {
        JSONObject resultObj = JSON.parseObject(strResult);
        String error_code = resultObj.getString("error_code");
        // error_code "1" is success; bus_json then holds the file info whose file_id is submitted
        // later.
        if (error_code != null && error_code.equals("1")) {
            //文件上传成功
            ImageInfo imageInfo = JSON.parseObject(resultObj.getString("bus_json"), ImageInfo.class);
            imageInfoList.add(imageInfo);
            // Submits once the success count equals the selected count, for example on the third
            // success of three images; failed uploads are never added.
            if(imageInfoList.size()==images_path.size()){
                //文件全部上传成功，提交内容给后台
                String input_et_time = et_time.getText().toString();

                updateOtherTime(input_et_time);
            }
            showImageStatus(1, uri);
        } else {
            //文件上传失败
            showImageStatus(2,uri);
            isclick=true;
        }
    }
    @UiThread
    void showImageStatus(int state,String uri) {
        // Updates only the first thumbnail whose path matches; the add tile is a plain ImageView,
        // so it is skipped.
        for (int i = 0; i < rv_images.getChildCount(); i++) {
            View v = rv_images.getChildAt(i);
            if (v instanceof ImageFwView) {
                ImageFwView iv = (ImageFwView) v;
                if (uri.equals(iv.getImageUri())) {
                    iv.setStatus(state);
                    break;
                }
            }
        }
    }
    @Background
    void updateOtherTime(String input_et_time) {
        try {
            List<String> file_id_array = new ArrayList<String>();
            // File ids are joined with ";" in the order the uploads finished, so two ids become
            // "id1;id2".
            for(ImageInfo imgInfo : imageInfoList) {
                file_id_array.add(imgInfo.getFile_id());
            }
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("activity_time",input_et_time);
            map.add("img_attach_ids", TextUtils.join(";",file_id_array));
            String strResult = userRestService.updateOtherTimeInfo(map);
            resultOtherTime(strResult);
        }catch (RestClientException e) {
            isclick=true;
            connectionError();
        }
    }

    @UiThread
    void resultOtherTime(String strResult) {
        JSONObject resultObj = JSON.parseObject(strResult);
        String error_code = resultObj.getString("error_code");
        // Success closes the screen. "-1" shows the server's error_msg in a snackbar, and any
        // other code shows a generic connection error.
        if (error_code != null && error_code.equals("1")) {
            //返回正常
            activity.finish();
        }else {
            isclick=true;
            if("-1".equals(error_code)){
                String error_msg = resultObj.getString("error_msg");
                SnackbarHelper.showSanckbar(activity, error_msg, 0);
            }else {
                //连接错误
                connectionError();
            }
        }
    }
}
