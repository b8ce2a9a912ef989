/*
 * Shows one team's details and lets the user join, leave or dissolve it. Once views are bound,
 * initLocalView sets up the toolbar and requests the team by the teamid extra on a background
 * thread; the JSON reply comes back on the UI thread, is parsed into _teaminfo, and intndate fills
 * the views. From the audit flag, is_root and member status, intndate also decides which of the
 * edit menu and the add, exit and drop buttons appear. Every action follows the same pattern: a
 * background REST call with team_id, then a UI-thread handler that closes the screen when
 * error_code is "1". The edit menu opens TeamCreateActivity_ with the loaded TeamInfo, and the map
 * icon opens MapActivity_ at the team's coordinates.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_team_detailed)
public class TeamDetailedActivity extends BaseActivity {

    @ViewById(R.id.toolbar_title) TextView toolbar_title;
    @ViewById(R.id.toolbar) Toolbar toolbar;
    @ViewById(R.id.btndrop) Button btndrop;
    @ViewById(R.id.btnadd) Button btnadd;
    @ViewById(R.id.btnexit)Button btnexit;

    /**
     * Taken from the launching intent; teamid is sent with every request here, and is_root is
     * compared only against "1".
     */
    @Extra("teamid") String teamid;
    @Extra("teamname") String teamname;
    @Extra("is_root") String is_root;
    @RestService TeamRestService restService;
    /**
     * Holds this activity so the anonymous listeners can call finish and start activities on it.
     */
    private Activity activity;


    @ViewById(R.id.img_selectimg)ImageView img_selectimg; //头像
    @ViewById(R.id.txtteam_name)TextView txtteam_name;//姓名
    @ViewById(R.id.txtteam_address)TextView txtteam_address;//地址
    @ViewById(R.id.txtteam_property)TextView txtteam_property;//团体性质
    @ViewById(R.id.txtteam_description)TextView txtteam_description;//团队描述
    @ViewById(R.id.zy_hour)TextView zy_hour;//志愿时
    @ViewById(R.id.rb_level_num) RatingBar rb_level_num;//等级
    @ViewById(R.id.txtservice_type)TextView txtservice_type;//服务类型
    @ViewById(R.id.txtteam_activities_num)TextView txtteam_activities_num;//活动总数
    @ViewById(R.id.img_phone) ImageView img_phone;
    @ViewById(R.id.txtfalg)TextView txtfalg;//标志
    @ViewById(R.id.txtteam_principal)TextView txtteam_principal;

    /**
     * Request code passed to startForResult when the map screen is opened.
     */
    private static final int REQUEST_MAP = 0x03;

    /**
     * Null until getTeamInfoResult parses a successful reply; intndate, the edit menu and the map
     * click all depend on it.
     */
    TeamInfo _teaminfo;
    @AfterViews void initLocalView(){
        activity=this;
        // Applies the shared timeout to restService before the first request below is made.
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("团队信息");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        // The request starts only after the views are bound, so the UI-thread result handler can
        // write to them.
        getTeamInfo(teamid);
    }

    @Background void getTeamInfo(String teamid){
        try {
            MultiValueMap<String,Object> mvm = new LinkedMultiValueMap<String,Object>();
            mvm.add("team_id", teamid);
            // A blocking network call, made here only because this method runs on a background
            // thread; only RestClientException is caught.
            String result  = restService.getTeamInfo(mvm);
            getTeamInfoResult(result);
        } catch (RestClientException e) {connectionError();}
    }
    @UiThread void getTeamInfoResult(String result){
        // error_code "1" means success with the team JSON in bus_json; "-1" clears the login flag
        // and shows the session error; anything else, including a missing code, shows the generic
        // error.
        JSONObject json =JSON.parseObject(result);
        String error_code = json.getString("error_code");
        if(error_code!=null&&error_code.equals("1")){
            _teaminfo =JSON.parseObject(json.getString("bus_json"), TeamInfo.class);
            intndate();
        }else if("-1".equals(error_code)){
            setIsLogin(false);
            connectionError(R.string.net_session_error);
        }else {
            connectionError();
        }
    }
    void intndate(){

        // A null team leaves every view as laid out, including the phone icon without a click
        // listener.
        if(_teaminfo != null){

            if(!TextUtils.isEmpty(_teaminfo.getLogo_path())){
                Picasso.with(activity).load(ConstUrls.getRoot()+ _teaminfo.getLogo_path())
                        .placeholder(R.drawable.vol_activity_normal_logo)
                        .resizeDimen(R.dimen.image_size,R.dimen.image_size).centerCrop()
                        .into(img_selectimg);
            }else{
                img_selectimg.setImageResource(R.drawable.vol_activity_normal_logo);
            }
            // File id and image path are kept as tags on the image view, keyed by resource ids,
            // for later reads from the view.
            img_selectimg.setTag(R.id.image_id, _teaminfo.getFile_id());
            img_selectimg.setTag(R.id.image_url, _teaminfo.getImg_path());

            txtteam_name.setText(_teaminfo.getTeam_name());
            txtteam_property.setText(_teaminfo.getTeam_property_name());

            if(!TextUtils.isEmpty(_teaminfo.getLevel_num())){
                // The level arrives as a string and is converted to an int for the stars; an empty
                // or null level gives 0 stars.
                rb_level_num.setRating(Util.getUtil().getStringToInt(_teaminfo.getLevel_num()));
            }else{rb_level_num.setRating(0f);}
            zy_hour.setText(_teaminfo.getZy_hour());
            txtteam_activities_num.setText(_teaminfo.getTeam_activities_num());
            // The address is passed through getSubString with a limit of 28 before display.
            txtteam_address.setText(Util.getUtil().getSubString(_teaminfo.getAddress(), 28));

            txtteam_principal.setText(_teaminfo.getTeam_principal());

            txtservice_type.setText(_teaminfo.getService_type_name());
            txtteam_description.setText(_teaminfo.getTeam_description());

            // Audit flag "00" shows the edit menu with red rejected text, "22" shows green
            // approved text, and "20" shows red in-review text; any other value leaves txtfalg and
            // all buttons unchanged.
            if(!TextUtils.isEmpty(_teaminfo.getAudit_flag())){

                if(_teaminfo.getAudit_flag().equals("00")){
                    toolbar.inflateMenu(R.menu.menu_team_detailed);
                    txtfalg.setText("审核未通过");
                    txtfalg.setTextColor(Color.RED);
                }else if(_teaminfo.getAudit_flag().equals("22")){
                    txtfalg.setText("审核通过");
                    txtfalg.setTextColor(Color.GREEN);
                    // Only for an approved team: a root user ("1") gets the edit menu and the drop
                    // button; others get exit for member status "02", add for "03" or "04", and
                    // nothing for an empty status, "01" or any other value.
                    if("1".equals(is_root)){
                        toolbar.inflateMenu(R.menu.menu_team_detailed);
                        btndrop.setVisibility(View.VISIBLE);
                    }else{
                        if(TextUtils.isEmpty(_teaminfo.getMember_status())||_teaminfo.getMember_status().equals("01")){
                            // 不显示按钮
                        }else if(_teaminfo.getMember_status().equals("02")){
                            btnexit.setVisibility(View.VISIBLE);
                        }else if(_teaminfo.getMember_status().equals("03")){
                            btnadd.setVisibility(View.VISIBLE);
                        }else if(_teaminfo.getMember_status().equals("04")){
                            btnadd.setVisibility(View.VISIBLE);
                        }
                    }

                }else if(_teaminfo.getAudit_flag().equals("20")){
                    txtfalg.setText("正在审核中");
                    txtfalg.setTextColor(Color.RED);
                }

            }

            // The number is kept as the view's tag, so the click handler dials whatever tag is set
            // at the time of the click.
            img_phone.setTag(_teaminfo.getTeam_phone());
            img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed by this code.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + img_phone.getTag()));
                    startActivity(intent);
                }
            });
        }
    }

    @Click(R.id.btnadd) void btnadd_OnClick(){
        // Joins using the teamid extra, not the id inside _teaminfo, so it works even before the
        // details arrive.
        addTeam(teamid);
    }

    @Background void addTeam(String team_id){
        try{
            MultiValueMap<String,Object> mvm = new LinkedMultiValueMap<String,Object>();
            mvm.add("team_id",team_id);
            String result=restService.addTeam(mvm);
            addTeamResult(result);
        } catch (RestClientException ex){
            connectionError();
        };
    }

    /**
     * Success finishes this screen; "-1" shows the session-error message and anything else the
     * generic error.
     */
    @UiThread void addTeamResult(String result){
        JSONObject json =JSON.parseObject(result);
        String error_code = json.getString("error_code");
        if(error_code!=null&&error_code.equals("1")){
           activity.finish();
        }else if("-1".equals(error_code)){
            String msg = json.getString("error_msg");
            connectionError(R.string.net_session_error);
        }else {
            connectionError();
        }
    }

    @Click(R.id.btnexit) void btnexit_OnClick(){exitTeam(teamid);}

    @Background void exitTeam(String team_id){
        try{
            MultiValueMap<String,Object> mvm = new LinkedMultiValueMap<String,Object>();
            mvm.add("team_id",team_id);
            String result=restService.exitTeam(mvm);
            exitTeamResult(result);
        } catch (RestClientException ex){
            connectionError();
        };
    }

    /**
     * Same handling as addTeamResult: success closes this screen, failures show a message and keep
     * it open.
     */
    @UiThread void exitTeamResult(String result){
        JSONObject json =JSON.parseObject(result);
        String error_code = json.getString("error_code");
        if(error_code!=null&&error_code.equals("1")){
            activity.finish();
        }else if("-1".equals(error_code)){
            String msg = json.getString("error_msg");
            connectionError(R.string.net_session_error);
        }else {
            connectionError();
        }
    }

    @Click(R.id.btndrop) void btndrop_OnClick(){
        // Dissolving first asks for confirmation through a snackbar; only its action button
        // triggers dropTeam.
        SnackbarHelper.showSanckbar(activity, R.string.active_team_drop_title, 0, R.string.active_apply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called on the UI thread, but the annotation on dropTeam moves the request to a
                // background thread.
                dropTeam(teamid);
            }
        });
    }

    @Background void dropTeam(String team_id){
        try{
            MultiValueMap<String,Object> mvm = new LinkedMultiValueMap<String,Object>();
            mvm.add("team_id",team_id);
            String result=restService.dropTeam(mvm);
            dropTeamResult(result);
        } catch (RestClientException ex){
            connectionError();
        };
    }

    /**
     * Same handling as addTeamResult for the outcome of dropping the team.
     */
    @UiThread void dropTeamResult(String result){
        JSONObject json =JSON.parseObject(result);
        String error_code = json.getString("error_code");
        if(error_code!=null&&error_code.equals("1")){
            activity.finish();
        }else if("-1".equals(error_code)){
            String msg = json.getString("error_msg");
            connectionError(R.string.net_session_error);
        }else {
            connectionError();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
           // Opens the create screen pre-filled with the loaded team, possibly null if details
           // never arrived, then finishes this screen so Back does not return to it.
           TeamCreateActivity_.intent(activity).
                   _teaminfo(_teaminfo)
                   .start();
            activity.finish();
        }
        // Other items, such as navigation, are left to the parent.
        return super.onOptionsItemSelected(item);
    }

    @Click(R.id.txt_showmap)
    void onShowMapClick() {
        // 团队信息尚未加载
        if (_teaminfo == null) {
            return;
        }
        // Passes the team's latitude, longitude and the MAP_ONLY type, and starts the map with
        // REQUEST_MAP as its request code.
        MapActivity_.intent(activity)
                .extra("lat",_teaminfo.getLat())
                .extra("lng",_teaminfo.getLng())
                .extra("maptype",MapActivity.MapType.MAP_ONLY)
                .startForResult(REQUEST_MAP);

    }
}
