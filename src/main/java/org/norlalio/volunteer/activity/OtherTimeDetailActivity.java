/*
 * Screen that shows one volunteer-time application: its date, its requested hours and its attached
 * images. Once views are bound, initLocalView sets up the toolbar, stores the activity reference
 * and configures the REST service, then starts doGetOtherTimeInfo in the background. That request
 * sends the stored user id and the sj_apply_id extra. Its JSON reply goes to otherTimeInfoResult
 * on the UI thread, which fills the text views and passes the image paths to showImages. A network
 * failure or an unsuccessful reply ends in connectionError.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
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
import org.norlalio.volunteer.net.jsonbean.OtherTimeInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.ImageUtil;
import org.norlalio.volunteer.utils.LocalStore;

@EActivity(R.layout.activity_other_time_detail)
public class OtherTimeDetailActivity extends BaseActivity {

    @Extra
    String sj_apply_id;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById
    TextView tv_time, tv_apply_time;
    @ViewById(R.id.rv_images)
    GridLayout rv_images;

    @RestService
    UserRestService restService;
    /**
     * Set in initLocalView and used as the context by the listeners and by the background request.
     */
    private Activity activity;

    ArrayList<String> images_path = new ArrayList<>();

    @AfterViews
    void initLocalView(){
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

        // Must be assigned before doGetOtherTimeInfo, which reads LocalStore through it. The
        // navigation listener set above reads it only when tapped, which is later.
        activity = this;
        setNetService(restService, ConstUrls.TimeOut);

        doGetOtherTimeInfo();
    }

    @Background
    void doGetOtherTimeInfo(){
        try {
            // If no user id is stored, an empty string is sent and the request still goes out.
            String user_id = LocalStore.getString(activity, "user_id", "");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("user_id", user_id);
            params.add("sj_apply_id", sj_apply_id);
            otherTimeInfoResult(restService.getOtherTimeInfo(params));
        } catch (RestClientException e){
            connectionError();
        }
    }

    @UiThread
    void otherTimeInfoResult(String result){
        JSONObject json = JSON.parseObject(result);
        String error_code = json.getString("error_code");
        // Only error_code "1" counts as success. A missing code or any other value shows the
        // generic connection error.
        if (error_code != null && error_code.equals("1")) {
            OtherTimeInfo otherTimeInfo = JSON.parseObject(json.getString("bus_json"), OtherTimeInfo.class);
            tv_time.setText("申请时间：" + otherTimeInfo.getOp_date());
            tv_apply_time.setText("申请时长：" + otherTimeInfo.getActivity_time() + "小时");
            showImages(otherTimeInfo.getImg_attach_list());
        } else connectionError();
    }

    @UiThread
    void showImages(List<String> imagesPath){
        // Cleared first, so a repeated call replaces the grid instead of adding to it.
        rv_images.removeAllViews();
        for(String imagePath : imagesPath){
            ImageView iamge_view = new ImageView(activity);
            int size = ImageUtil.dip2px(activity, 112);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = ImageUtil.dip2px(activity, 4);
            params.bottomMargin = ImageUtil.dip2px(activity, 4);
            iamge_view.setLayoutParams(params);
            iamge_view.setClickable(true);
            // The relative path is stored on the view. The click handler reads it back and
            // prefixes the server root before opening the full image.
            iamge_view.setTag(R.id.image_url, imagePath);
            Picasso.with(activity).load(ConstUrls.getRoot() + imagePath).resize(size, size).centerCrop().into(iamge_view);
            iamge_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = v.getTag(R.id.image_url).toString();
                    FullImageActivity_.intent(activity).extra("image_url", ConstUrls.getRoot() + url).extra("image_type", "url").start();
                }
            });
            rv_images.addView(iamge_view);
        }
    }
}
