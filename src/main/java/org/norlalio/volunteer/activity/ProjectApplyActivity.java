/*
 * Screen where the user fills in a project application, with et_title, et_org and et_content text
 * and at least one image, and then submits it. Chosen image paths are kept in images_path, and
 * showImages draws them as tiles in rv_images, adding a tile that opens the image selector while
 * fewer than nine tiles exist. Saving validates the input and then uploads each image as its own
 * background task. Each reply is parsed on the UI thread and collected in imageInfoList. Once
 * every image has a reply, updateProjectApply sends the text fields with the joined file ids, and
 * resultProjectApply closes the screen on success. isclick blocks a second save until a failure
 * re-enables it.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import org.androidannotations.annotations.Extra;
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

@EActivity(R.layout.activity_project_apply)
public class ProjectApplyActivity extends BaseActivity {
    /**
     * Request code for the image selector. onImageResult is bound to it, and ProjectApplyActivity_
     * matches it as case 2.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Blocks repeated saves. It is cleared when uploads start and set back to true when an image
     * upload or the application submission fails.
     */
    private boolean isclick = true;
    /**
     * Set to this in initLocalView. Listeners and the background methods use it as their context,
     * so they depend on initLocalView having run.
     */
    private Activity activity;
    @RestService
    UserRestService userRestService;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.rv_images)
    GridLayout rv_images;

    @ViewById(R.id.et_title)
    EditText et_title;
    @ViewById(R.id.et_org)
    EditText et_org;
    @ViewById(R.id.et_content)
    EditText et_content;

    /**
     * The selector's result replaces this list wholesale. The list is also passed back to the
     * selector as its preselected set.
     */
    ArrayList<String> images_path = new ArrayList<>();
    /**
     * Upload replies, collected as they arrive. Submission starts when its size equals the size of
     * images_path.
     */
    ArrayList<ImageInfo> imageInfoList = new ArrayList<>();

    /**
     * Both extras are read from the launching intent by ProjectApplyActivity_. type is sent to the
     * server as pj_type, and title becomes the toolbar text.
     */
    @Extra
    String type;
    @Extra
    String title;

    @AfterViews
    void initLocalView(){
        // Clears the default title so that only toolbar_title shows text.
        toolbar.setTitle("");
        toolbar_title.setText(title);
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

        // The list starts empty, so the first draw shows only the add tile.
        showImages(images_path);
    }

    @UiThread
    void showImages(List<String> images){
        // Full rebuild: every call clears the grid and recreates one tile per path, so an upload
        // status set on the old tiles is not carried over.
        rv_images.removeAllViews();
        for (String path : images) {
            final ImageFwView imageFwView = new ImageFwView(activity);
            // 116 dp is converted to pixels for the current screen density, which gives square
            // tiles.
            int image_length = ImageUtil.dip2px(activity, 116);
            imageFwView.setLayoutParams(new LinearLayout.LayoutParams(image_length, image_length));
            imageFwView.setImage(path,image_length, image_length);
            imageFwView.setClickable(true);
            imageFwView.setOnClickListener(new ImageFwView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageFwView view = (ImageFwView) v;
                    // Opens the full-screen viewer with the tile's path and image_type set to
                    // file.
                    FullImageActivity_.intent(activity).extra("image_url", view.getImageUri()).extra("image_type", "file").start();
                }

                @Override
                public void onDeleteClick(View v) {
                    ImageFwView view = (ImageFwView) v;
                    // Removes the tile's path from images_path, then redraws the grid from the
                    // shortened list.
                    for (int idx = 0; idx < images_path.size(); idx++) {
                        if (images_path.get(idx).equals(view.getImageUri())) {
                            images_path.remove(idx);
                        }
                    }
                    showImages(images_path);
                }
            });
            rv_images.addView(imageFwView);
        }
        // The add tile appears only while fewer than nine tiles are present. With nine images it
        // is left out until one of them is deleted.
        if (rv_images.getChildCount() < 9) {
            ImageView iv_add = new ImageView(activity);
            int image_length = ImageUtil.dip2px(activity, 116);
            int image_padding = activity.getResources().getDimensionPixelSize(R.dimen.main_header_padding_length_4);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(image_length, image_length);

            iv_add.setPadding(image_padding, image_padding, image_padding, image_padding);
            iv_add.setLayoutParams(layoutParams);
            iv_add.setImageResource(R.drawable.vol_dynamic_image_add);
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MultiImageSelector selector = MultiImageSelector.create(activity);
                    selector.showCamera(true);
                    // Multi-select of up to 20 images, with the camera offered. origin preselects
                    // the current paths, so the returned list can replace images_path.
                    selector.count(20);
                    selector.multi();
                    selector.origin(images_path);
                    selector.start(activity, REQUEST_IMAGE);
                }
            });
            rv_images.addView(iv_add);
        }
    }

    @OnActivityResult(REQUEST_IMAGE)
    protected void onImageResult(int resultCode, Intent data) {
        // On cancel, the list and the grid stay unchanged. The select_result list replaces
        // images_path rather than being appended to it, because the current paths were passed in
        // as preselected.
        if (resultCode == RESULT_OK) {
            images_path = data.getStringArrayListExtra("select_result");
            showImages(images_path);
        }
    }

    @Click(R.id.btn_save)
    void onBtnSaveClick(View view) {
        // Guard against repeated taps. It stays false after a successful submission, at which
        // point the screen finishes.
        if (isclick) {
            hideKeyboard();

            boolean validated = validateInput();

            if (validated) {
                isclick = false;
                // Cleared so that replies from an earlier failed attempt do not count toward the
                // new total.
                imageInfoList.clear();
                // Each image is sent with its position as seq_num; for example, three images are
                // sent as 0, 1 and 2. Each upload is a separate background task.
                int seq = 0;
                for (String path : images_path) {
                    // Status 0 is set on the tile before its upload. Later calls set it to 1 on
                    // success or 2 on failure.
                    showImageStatus(0, path);
                    doUploadFile(path, String.format("%d", seq++));
                }
            }
        }
    }

    /**
     * Checks et_title, et_org, et_content and then the image list, in that order. It stops at the
     * first gap, so only one message is shown, and the message goes through connectionError with
     * text specific to that check.
     */
    private boolean validateInput() {
        boolean validated = true;

        if (TextUtils.isEmpty(et_title.getText().toString())) {
            connectionError("\u8bf7\u8f93\u5165\u9879\u76ee\u6807\u9898");
            validated = false;
        }
        if (validated) {
            if (TextUtils.isEmpty(et_org.getText().toString())) {
                connectionError("\u8bf7\u8f93\u5165\u9879\u76ee\u4e3b\u4f53");
                validated = false;
            }
        }
        if (validated) {
            if (TextUtils.isEmpty(et_content.getText().toString())) {
                connectionError("\u8bf7\u8f93\u5165\u5185\u5bb9");
                validated = false;
            }
        }
        if (validated) {
            if (images_path.size() <= 0) {
                connectionError("\u8bf7\u9009\u62e9\u56fe\u7247");
                validated = false;
            }
        }

        return validated;
    }

    @Background
    void doUploadFile(String path, String seq) {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            // When Util returns no file, the tile gets status 2 and save is re-enabled without
            // calling the server.
            File file = Util.getUtil().getFileImage(path, activity);
            if (file != null) {
                map.add("img_file", new FileSystemResource(file));
                map.add("seq_num", seq);
                map.add("item_type", "10");

                // The original path is passed along with the raw reply so that doUploadFileResult
                // can find the matching tile.
                doUploadFileResult(userRestService.uploadFile(map), path);
            } else {
                isclick = true;
                showImageStatus(2, path);
            }

        } catch (RestClientException e) {
            isclick = true;
            connectionError();
        }
    }

    @UiThread
    void doUploadFileResult(String result, String orgPath) {
        JSONObject obj = JSON.parseObject(result);
        String error_code = obj.getString("error_code");
        // error_code 1 counts as a successful upload. A null or any other value marks the tile as
        // failed and re-enables save.
        if (error_code != null && error_code.equals("1")) {
            String json = obj.getString("bus_json");
            ImageInfo uploadImageInfo = JSON.parseObject(json, ImageInfo.class);
            imageInfoList.add(uploadImageInfo);

            // Submission starts when the number of replies reaches the number of images; for
            // example, the third success out of three images triggers it. A failed upload keeps
            // the count short, so nothing is sent.
            if (imageInfoList.size() == images_path.size()) {
                updateProjectApply();
            }
            showImageStatus(1, orgPath);
        } else {
            isclick = true;
            showImageStatus(2, orgPath);
        }
    }

    @UiThread
    void showImageStatus(int status, String image_path) {
        // Linear scan of the grid that compares only ImageFwView tiles, which skips the add tile.
        // Only the first tile with a matching path is updated.
        for (int i = 0; i < rv_images.getChildCount(); i++) {
            View view = rv_images.getChildAt(i);
            if (view instanceof ImageFwView) {
                ImageFwView imageFwView = (ImageFwView) view;
                if(image_path.equals(imageFwView.getImageUri())){
                    imageFwView.setStatus(status);
                    return;
                }
            }
        }
    }

    @Background
    void updateProjectApply(){
        try {
            // File ids are joined with commas in imageInfoList order; for example, ids 7 and 9
            // become 7,9.
            List list = new ArrayList<>();
            for(ImageInfo imageInfo : imageInfoList){
                list.add(imageInfo.getFile_id());
            }

            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("apply_title", et_title.getText().toString());
            map.add("apply_name", et_org.getText().toString());
            map.add("contents", et_content.getText().toString());
            map.add("pj_type", type);
            map.add("file_ids", TextUtils.join(",",list));

            resultProjectApply(userRestService.updateProjectApplyInfo(map));
        } catch (RestClientException e) {
            isclick = true;
            connectionError();
        }
    }

    @UiThread
    void resultProjectApply(String result){
        JSONObject obj = JSON.parseObject(result);
        String error_code = obj.getString("error_code");
        // 1 finishes the screen. -1 shows the server's error_msg in a snackbar. Any other value
        // shows the generic connection error. The last two cases re-enable save.
        if (error_code != null && error_code.equals("1")) {
            activity.finish();
        } else if ("-1".equals(error_code)) {
            String error_msg = obj.getString("error_msg");
            isclick = true;
            SnackbarHelper.showSanckbar(activity, error_msg, 0);
        } else {
            isclick = true;
            connectionError();
        }
    }
}
