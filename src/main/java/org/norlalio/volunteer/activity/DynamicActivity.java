/*
 * Screen for posting a comment with up to nine photos to an event. initLocalView sets up the
 * toolbar, a group key and the REST timeouts, then draws the passed-in image paths. showImages
 * rebuilds the grid each time images_path changes. The send menu item starts one background upload
 * per path. doUploadFileResult gathers the returned ImageInfo objects on the UI thread and calls
 * saveShow once the count matches the number of paths. resultSaveShow closes the screen on
 * success. The isclick flag is shared across these steps to block a second submit until a failure
 * re-enables it.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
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
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.ImageUtil;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.ImageFwView;

@OptionsMenu(R.menu.menu_active_dynamic_add)
@EActivity(R.layout.activity_dynamic)
public class DynamicActivity extends BaseActivity {
    /**
     * Request code given to the image selector and matched by onImageResult.
     */
    private final static int REQUEST_IMAGE = 0x02;

    @Extra("activeid")
    String activeid;

    @Extra("activename")
    String activename;

    //待上传的文件
    @Extra("images_path")
    ArrayList<String> images_path;
    /**
     * One UUID-based key per screen, sent as group_id with every upload so the server can group
     * this post's images.
     */
    private String md5code;
    private Activity activity;
    private boolean isclick = true;
    /**
     * Filled in the order uploads finish, not by seq, so the file_ids in saveShow follow
     * completion order.
     */
    ArrayList<ImageInfo> imageInfoList = new ArrayList<>();

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.rv_images)
    GridLayout rv_images;
    @ViewById(R.id.et_comments)
    EditText et_comments;

    @RestService
    ActivityRestService activityRestService;
    @RestService
    UserRestService userRestService;

    @AfterViews
    void initLocalView() {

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

        // The navigation listener reads activity only when clicked, so assigning it after setting
        // the listener is fine.
        activity = this;
        md5code = Util.getUtil().getPrimaryKeyByUUID();

        // Timeouts are set here, before any request can be made.
        setNetService(activityRestService, ConstUrls.TimeOut);
        setNetService(userRestService, ConstUrls.TimeOut);

        showImages(images_path);
    }

    @UiThread
    void showImages(List<String> paths) {
        // The grid is rebuilt from scratch, so any earlier upload status shown on tiles is reset.
        rv_images.removeAllViews();
        for (String path : paths) {
            ImageFwView imageFwView = new ImageFwView(activity);
            int width = ImageUtil.dip2px(activity, 116);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            imageFwView.setLayoutParams(params);
            imageFwView.setImage(path, width, width);
            imageFwView.setClickable(true);
            imageFwView.setOnClickListener(new ImageFwView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // image_type "file" tells the viewer the URI is a local path.
                    ImageFwView view = (ImageFwView) v;
                    FullImageActivity_.intent(activity)
                            .extra("image_url", view.getImageUri())
                            .extra("image_type", "file")
                            .start();
                }

                @Override
                public void onDeleteClick(View v) {
                    ImageFwView view = (ImageFwView) v;
                    // Removes the path matching the tapped tile from images_path itself, then
                    // redraws the grid from it.
                    for (int i = 0; i < images_path.size(); i++) {
                        if (images_path.get(i).equals(view.getImageUri())) {
                            images_path.remove(i);
                        }
                    }
                    showImages(images_path);
                }
            });
            rv_images.addView(imageFwView);
        }
        // The add tile appears only while the grid holds fewer than 9 tiles. Example: 3 images
        // give 3 children, so the add tile becomes the 4th; with 9 images there is none.
        if (rv_images.getChildCount() < 9) {
            ImageView imageView = new ImageView(activity);
            int width = ImageUtil.dip2px(activity, 116);
            int padding = getResources().getDimensionPixelSize(R.dimen.main_header_padding_length_4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.vol_dynamic_image_add);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MultiImageSelector selector = MultiImageSelector.create(activity);
                    selector.showCamera(true);
                    selector.count(9);
                    selector.multi();
                    // The current paths are passed in as the starting selection, and the result
                    // replaces images_path wholesale in onImageResult.
                    selector.origin(images_path);
                    selector.start(activity, REQUEST_IMAGE);
                }
            });
            rv_images.addView(imageView);
        }
    }

    @OnActivityResult(REQUEST_IMAGE)
    protected void onImageResult(int resultCode, Intent data1) {
        if (resultCode == Activity.RESULT_OK) {
            images_path = data1.getStringArrayListExtra("select_result");
            showImages(images_path);
        }
    }


    @OptionsItem(R.id.action_sendActive)
    void onSendDynamic() {
        // Guards against a second submit while uploads run. It is set back to true when an image
        // upload or the post's save fails.
        if (isclick) {
            isclick = false;
            imageInfoList.clear();
            int index = 0;
            for (String path : images_path) {
                // seq is the zero-based position as a decimal string, so 3 paths send "0", "1" and
                // "2".
                String seq = String.format("%d", index);
                // 0 marks a tile as uploading; later calls set 1 for success and 2 for failure.
                showImageStatus(0, path);
                doUploadFile(path, seq, md5code);
                index++;
            }
            // With every picture deleted there is no upload to trigger the save.
            if (images_path.isEmpty()) {
                saveShow(et_comments.getText().toString());
            }
        }
    }

    @Background
    void doUploadFile(String path, String seq, String groupTag) {
        try {
            MultiValueMap<String, Object> param = new LinkedMultiValueMap<String, Object>();
            File file1 = Util.getUtil().getFileImage(path, activity);
            // A path that yields no file skips the request and marks its tile failed. isclick is
            // re-enabled so the user can resend.
            if (file1 != null) {
                param.add("img_file", new FileSystemResource(file1));
                param.add("seq_num", seq);
                param.add("item_type", "04");
                param.add("group_id", groupTag);
                // The path travels with the response so the result handler can find the matching
                // tile.
                doUploadFileResult(userRestService.uploadFile(param), path);
            } else {
                isclick = true;
                showImageStatus(2, path);
            }
        } catch (RestClientException e) {
            isclick = true;
            // On a network failure the tile keeps status 0, but sending is re-enabled.
            connectionError();
        }
    }

    @UiThread
    void doUploadFileResult(String result, String path) {
        // This runs on the UI thread, so the updates to imageInfoList from concurrent uploads do
        // not overlap.
        JSONObject jsonObj = JSON.parseObject(result);
        String errcode = jsonObj.getString("error_code");
        if (errcode != null && errcode.equals("1")) {
            ImageInfo imageInfo = JSON.parseObject(jsonObj.getString("bus_json"), ImageInfo.class);
            imageInfoList.add(imageInfo);
            // Example: with 3 paths, the third successful result brings the size to 3 and triggers
            // the save. A failed upload adds nothing, so the save never fires for that round.
            if (imageInfoList.size() == images_path.size()) {
                saveShow(et_comments.getText().toString());
            }
            showImageStatus(1, path);
        } else {
            isclick = true;
            showImageStatus(2, path);
        }
    }

    @Background
    void saveShow(String comments) {
        try {
            StringBuilder builder = new StringBuilder();
            // Each id gets a trailing comma: ids a and b give "a,b,", and no images give an empty
            // string.
            for (ImageInfo info : imageInfoList) {
                builder.append(info.getFile_id()).append(",");
            }
            MultiValueMap<String, Object> param = new LinkedMultiValueMap<String, Object>();
            param.add("activity_id", activeid);
            param.add("comments", comments);
            param.add("file_ids", builder.toString());
            String result = activityRestService.saveShow(param);
            resultSaveShow(result);
        } catch (RestClientException e) {
            isclick = true;
            connectionError();
        }
    }

    @UiThread
    void resultSaveShow(String result) {
        JSONObject jsonObj = JSON.parseObject(result);
        String errcode = jsonObj.getString("error_code");
        // error_code "1" closes the screen. "-1" shows the server's error_msg. Any other value,
        // including a missing one, is treated as a connection error, and both failure cases
        // re-enable sending.
        if (errcode != null && errcode.equals("1")) {
            activity.finish();
        } else if ("-1".equals(errcode)) {
            String errmsg = jsonObj.getString("error_msg");
            isclick = true;
            SnackbarHelper.showSanckbar(activity, errmsg, 0);
        } else {
            isclick = true;
            connectionError();
        }
    }

    @UiThread
    void showImageStatus(int status, String path) {
        // Only the first tile whose URI equals path is updated. The add tile is skipped by the
        // instanceof check.
        for (int i = 0; i < rv_images.getChildCount(); i++) {
            View view = rv_images.getChildAt(i);
            if (view instanceof ImageFwView) {
                ImageFwView imageFwView = (ImageFwView) view;
                if (path.equals(imageFwView.getImageUri())) {
                    imageFwView.setStatus(status);
                    return;
                }
            }
        }
    }
}
