package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.fragment.DynamicFragment_;
import org.norlalio.volunteer.fragment.Main2Fragment_;
import org.norlalio.volunteer.fragment.TeamFragment_;
import org.norlalio.volunteer.fragment.UserFragment_;
import org.norlalio.volunteer.fragment.WgFragment_;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.MemberInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.service.LocationService_;
import org.norlalio.volunteer.service.SignService_;
import org.norlalio.volunteer.utils.DownloadUtil;
import org.norlalio.volunteer.utils.FileHelper;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CommonDialog;

@EActivity(R.layout.activity_main_vol)
public class MainActivity extends BaseActivity {
    private  Activity activity ;

    private LayoutInflater mLayoutInflater;

    private FragmentTabHost mTabHost;

    @RestService
    UserRestService restService;

    private Class fragmentArray[] = {Main2Fragment_.builder().build().getClass(), TeamFragment_.builder().build().getClass(),
                                    WgFragment_.builder().build().getClass(),DynamicFragment_.builder().build().getClass(),
                                    UserFragment_.builder().build().getClass()};

    private int mImageViewArray[] = {R.drawable.rj_tab_home_selector, R.drawable.rj_tab_team_selector, R.drawable.rj_tab_map_selector,
                                    R.drawable.rj_tab_dynamic_selector, R.drawable.rj_tab_my_selector};

    private String mTextviewArray[] = {"首页", "团队", "微观", "动态", "我"};
    // 当前显示到那个指定activity
    private String show_activity_id = "";
    Integer read_msg_time = 0;

    @AfterViews
    void initView() {
        setNetService(restService, ConstUrls.TimeOut);
        mLayoutInflater = LayoutInflater.from(this);
        activity = this;
        initLocalView();
        lognload();
    }
    void lognload(){
        if(!isLogin() || app.getActivityList().size() == 1) {
           String name = LocalStore.getString(BaseApplication.getInstance(), "login_name", "");
            String password = LocalStore.getString(BaseApplication.getInstance(), "password", "");
            if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                doLogin(name,password);
            }else{
                pageload();
            }
        }else{
            pageload();
        }
    }
    @Background
    void doLogin(String name,String password) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("loginname", name);
            params.add("password", password);
            String result = restService.login(params);
            loginResult(result);
        } catch(RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void loginResult(String result){
        JSONObject jobj = JSON.parseObject(result);
        String error_code = jobj.getString("resultflag");
        if (error_code != null) {

            if (error_code.equals("1")) {
                setIsLogin(true);
            }

        }
        pageload();
    }
//加载  用户信息
    @Background
    void doGetMemberInfo(String member_id) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("member_id", member_id);
            String result = restService.getMemberInfo(params);
            memberInfoResult(result);
        } catch(RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void memberInfoResult(String result){
        JSONObject jobj = JSON.parseObject(result);
        String error_code = jobj.getString("error_code");
        if (error_code != null) {

            if (error_code.equals("1")) {

               String bus_json = jobj.getString("bus_json");

                MemberInfo memberInfo = JSON.parseObject(bus_json,MemberInfo.class);

                    String idcard_number = memberInfo.getIdcard_number();
                if(idcard_number.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setPositiveButton("去完善信息", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    UserInfoEditActivity_.intent(activity).extra("bus_json","").extra("editflag",1).start();
                                }
                            })
                            .setNegativeButton("更换账号", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    UserLoginActivity_.intent(activity).start();
                                }
                            });
                    builder.setTitle("");
                    builder.setMessage("请完善您的个人信息后继续使用");
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }

        }

    }

    void pageload(){
        getActivityTypeList();
    }

    public void setActiveTabView(int id ,String showActivityId){
        mTabHost.setCurrentTab(id);
        setShow_activity_id(showActivityId);
    }

    private void initLocalView(){
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        int count = fragmentArray.length;

        for(int i = 0; i < count; i++){
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        mTabHost.getTabWidget().setDividerDrawable(null);
    }

    private View getTabItemView(int index){
        View view = mLayoutInflater.inflate(R.layout.rj_tab_item_view, null);

        BGABadgeImageView imageView = (BGABadgeImageView) view.findViewById(R.id.imageview);

        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);

        return view;
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if((System.currentTimeMillis() - exitTime) > 2000) {
                // 退出app
                connectionError(R.string.vol_outApp);
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().exitActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //================================检查新版本================================
    @Background
    void checkVersion() {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("version_type", "1");
            String result = restService.checkVersion(params);
            checkVersionResult(result);
        } catch(RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void checkVersionResult(String result) {
        JSONObject jobj = JSON.parseObject(result);

        String error_code = jobj.getString("error_code");

        if (error_code != null && error_code.equals("1")) {
            String bus_json = jobj.getString("bus_json");

            JSONObject jbusobj = JSON.parseObject(bus_json);

            String newversion = jbusobj.getString("version_num");

            String pathtype = BaseApplication.getInstance().getVersionName();

            if (!pathtype.equals(newversion)) {
                String downloadpath = jbusobj.getString("download_path");

                showUpdateDialog(jbusobj.getString("version_num"), downloadpath);
            }
        } else if ("-1".equals(error_code)) {
            jobj.getString("error_msg");

            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

//===================================活动列表======================================
    /**
     * 活动列表
     */
    @Background
    void getActivityTypeList() {

        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();

            String result = restService.getActivityTypeList(params);
            getActivityTypeListResult(result);
        } catch(RestClientException e) {
            connectionError();
        }
    }
    @UiThread
    void getActivityTypeListResult(String result){
        JSONObject jobj = JSON.parseObject(result);

        String error_code = jobj.getString("error_code");

        if (error_code != null && error_code.equals("1")) {

                String bus_json = jobj.getString("bus_json");
                JSONObject busjson = JSON.parseObject(bus_json);
                LocalStore.SaveString(activity,"activity_type_list",busjson.getString("activity_type_list"));
                LocalStore.SaveString(activity,"TEAM_PROPERTY_LIST",busjson.getString("team_property_list"));

                LocalStore.SaveString(activity,"cn_nation_list",busjson.getString("cn_nation_list"));
                LocalStore.SaveString(activity,"political_status_list",busjson.getString("political_status_list"));
                LocalStore.SaveString(activity,"social_identity_list",busjson.getString("social_identity_list"));
                LocalStore.SaveString(activity,"educational_status_list",busjson.getString("educational_status_list"));
                LocalStore.SaveString(activity,"volunteerCard_city_list",busjson.getString("volunteerCard_city_list"));
                LocalStore.SaveString(activity,"clothin_size",busjson.getString("clothin_size"));
                LocalStore.SaveString(activity,"pj_type_list",busjson.getString("pj_type_list"));
                LocalStore.SaveString(activity,"org_type_list",busjson.getString("org_type_list"));
                String locz_area_version = LocalStore.getString(activity,"zyz_area_version","");
                String new_area_version = busjson.getString("zyz_area_version");
                if(!locz_area_version.equals(new_area_version) || !FileHelper.hasArea()) {

                    getArea(busjson.getString("zyz_area_version"));
                }

        } else if ("-1".equals(error_code)) {
            String error_msg = jobj.getString("error_msg");
            if (error_msg == null || "".equals(error_msg)) {
                error_msg = getResources().getString(R.string.login_error6);
            }
            SnackbarHelper.showSanckbar(activity, error_msg, 0);
        } else {
            connectionError();
        }
    }
//地区列表  jsonfile
    @Background
    void getArea(String area_version) {

        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();

            String result = restService.getArea(params);
            areaResult(result,area_version);
        } catch(RestClientException e) {
            connectionError();
        }
    }
    void areaResult(String result,String area_version){
        // save area version to local
        LocalStore.SaveString(activity,"zyz_area_version",area_version);

        JSONObject jobj = JSON.parseObject(result);

        String error_code = jobj.getString("error_code");

        if (error_code != null && error_code.equals("1")) {

            String bus_json = jobj.getString("bus_json");

            FileHelper.writeArea(bus_json);
        }
    }

    private void showUpdateDialog(final String newversion,final String downloadpath) {
        CommonDialog instance = CommonDialog.getInstance(5,"提示","确定更新到版本:"+newversion);
        instance.setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 开始下载
                DownloadUtil.getInstance().download(activity,ConstUrls.getRoot() + downloadpath,"志愿辽宁" + newversion);

            }
        });

        instance.setNegativeBtnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BaseApplication.getInstance().exitActivity();
            }
        });
        instance.show(getFragmentManager(), "update_version");
    }
//===================================启动服务======================================
    /**
     * 启动签到服务和位置上报服务
     */
    private void startServices() {
        // 開啟簽到服務
        startService(new Intent(activity, SignService_.class));
        // 開啟位置上報服務
        startService(new Intent(activity, LocationService_.class));
    }

    @Override
    public void onResume() {
        loadmsghandler();
        if(this.isLogin()) {
            doGetMemberInfo(LocalStore.getString(activity, "member_id", ""));
        }
            super.onResume();
        }

    @Override
    public void onPause() {
        closemsghandler();
        super.onPause();
    }
//=================================================拉取消息=======================================================

    private Handler msghandler = new Handler();
    int msgtime = 5;
    private void loadmsghandler(){
        String time = LocalStore.getString(activity,"read_msg_time","0");
        msgtime = Integer.parseInt(time);
        msghandler.postDelayed(msgrunnable, 1000);
    }
    private void closemsghandler(){
        msghandler.removeCallbacks(msgrunnable);
    }
    private Runnable msgrunnable  = new Runnable() {
        @Override
        public void run() {
            getNotReadMsgCnt();
            int run_time = 5;
            if(msgtime > 0){
                 run_time = msgtime;
            }
            msghandler.postDelayed(this, run_time * 1000);
        }
    };

    @Background
    void getNotReadMsgCnt() {
        try {
            Thread.sleep(read_msg_time * 1000);
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            String result = restService.getNotReadMsgCnt(params);
            getNotReadMsgCntResult(result);
        } catch(RestClientException | InterruptedException e) {
            showmsgcount(0);

        }
    }
    @UiThread
    void getNotReadMsgCntResult(String result){
        JSONObject jobj = Util.getUtil().parseReply(result);
        String error_code = jobj != null ? jobj.getString("error_code") : null;
        if (error_code != null && error_code.equals("1")) {

                String bus_json = jobj.getString("bus_json");
                JSONObject json = JSON.parseObject(bus_json);
            int msg = json.getIntValue("not_read_cnt");
            showmsgcount(msg);
        }else{
            showmsgcount(0);
        }
    }

    @UiThread
    public  void  showmsgcount(int msg) {
        View tabView = this.mTabHost.getTabWidget().getChildAt(4);
        BGABadgeImageView tabImage = (BGABadgeImageView) tabView.findViewById(R.id.imageview);
        if (msg > 0) {
            tabImage.showCirclePointBadge();
        } else {
            tabImage.hiddenBadge();
        }
    }

    public String getShow_activity_id() {
        return show_activity_id;
    }

    public void setShow_activity_id(String show_activity_id) {
        this.show_activity_id = show_activity_id;
    }
}
