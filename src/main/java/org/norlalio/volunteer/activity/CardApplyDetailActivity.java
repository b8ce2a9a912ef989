/*
 * Displays one volunteer card application read from the server. Once the views are bound, initView
 * sets up the toolbar and starts doGetCardApplyInfo on a background thread. That method sends the
 * stored user_id and the id extra to one of two endpoints, chosen by the type extra. It then hands
 * the raw response to cardApplyInfoResult on the UI thread, which checks error_code, fills the
 * text views and status icon from bus_json, and loads the photo. The id and type extras must be
 * set before the views are bound, because type is compared directly here.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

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
import org.norlalio.volunteer.net.jsonbean.CardApplyInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;

@EActivity(R.layout.activity_card_apply_detail)
public class CardApplyDetailActivity extends BaseActivity {
/**
 * Set to this in initView, so the anonymous listener and the background method can reach the
 * activity.
 */
private Activity activity;
/**
 * Application id, sent as card_apply_id.
 */
@Extra
String id;
/**
 * When equal to "1", it selects the cmb endpoints and shows ll_cmb and ll_py; any other value uses
 * the plain endpoints and hides both rows.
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
    TextView tv_name,tv_name_py,tv_idcard,tv_time,tv_unit_name,tv_unit_address,tv_address,tv_phone;
    @ViewById
    LinearLayout ll_cmb,ll_py;

    @AfterViews
    void initView() {
        activity=this;
        // Passes the rest service and timeout to the base class before doGetCardApplyInfo below
        // issues the first request.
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
        // before any response is applied.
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
            // Falls back to an empty string when nothing is stored, so the request is still sent,
            // with an empty user_id.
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
        // Success means error_code is exactly "1". A missing key or any other code goes to
        // connectionError, and no view is touched.
        if (error==null||!error.equals("1")){
            connectionError();
            return;
        }else {
            CardApplyInfo cardApplyInfo= JSON.parseObject(jsonObject.getString("bus_json"),CardApplyInfo.class);
            // Status "0", "1" and "2" pick the checking, pass and fail images; any other value
            // leaves iv_status as the layout set it.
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
            // The photo URL is ConstUrls.getRoot() followed directly by logo_path, with no
            // separator added between them.
            Picasso.with(activity)
                    .load(ConstUrls.getRoot() + cardApplyInfo.getLogo_path())
                    .into(iv_photo);

        }
    }
}
