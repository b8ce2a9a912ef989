package org.norlalio.volunteer.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.valvabex.shenyang.rjbarter.activity.BarterMainActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveMyActivity_;
import org.norlalio.volunteer.activity.MallStartActivity_;
import org.norlalio.volunteer.activity.OtherTimeListActivity_;
import org.norlalio.volunteer.activity.PrivacyAgreementActivity_;
import org.norlalio.volunteer.activity.UserBadgeActivity_;
import org.norlalio.volunteer.activity.UserForgetPassActivity_;
import org.norlalio.volunteer.activity.UserInfoEditActivity_;
import org.norlalio.volunteer.activity.UserLoginActivity_;
import org.norlalio.volunteer.activity.UserMessageActivity_;
import org.norlalio.volunteer.activity.UserProveActivity_;
import org.norlalio.volunteer.activity.UserSignActivity_;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.MemberInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

/**
 * 我
 */
@EFragment(R.layout.fragment_user)
public class UserFragment extends UserBaseFragment {

    @ViewById(R.id.lay_showinfo)
    LinearLayout lay_showinfo;
    @ViewById(R.id.lay_badge)
    LinearLayout lay_badge;
    @ViewById(R.id.lay_usermessage)
    LinearLayout lay_usermessage;
    @ViewById(R.id.lay_myactive)
    LinearLayout lay_myactive;
    @ViewById(R.id.lay_changepass)
    LinearLayout lay_changepass;
    @ViewById(R.id.lay_credibility)
    LinearLayout lay_credibility;
    @ViewById(R.id.lay_sign)
    LinearLayout lay_sign;
    @ViewById(R.id.lay_login)
    LinearLayout lay_login;
    @ViewById(R.id.lay_barter)
    LinearLayout lay_barter;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @ViewById(R.id.tv_user_nickname)
    TextView tv_user_nickname;
    @ViewById(R.id.tv_actual_name)
    TextView tv_actual_name;
    @ViewById(R.id.tv_zy_hour)
    TextView tv_zy_hour;
    @ViewById(R.id.tv_activity_time)
    TextView tv_activity_time;
    @ViewById(R.id.tv_activity_days)
    TextView tv_activity_days;
    @ViewById(R.id.tv_credit)
    TextView tv_credit;
    @ViewById(R.id.rb_level_num)
    RatingBar rb_level_num;
    @ViewById(R.id.iv_image)
    ImageView iv_image;
    @ViewById(R.id.tv_volunteer_code_province)
    TextView tv_volunteer_code_province;

    // 我的消息 未读数
    @ViewById(R.id.btv_main_test)
    BGABadgeTextView unreadMsgBadge;

    @RestService
    UserRestService restService;

    // 当前可签到的活动
    private String activity_signup_id = "";
    private String activity_name = "";

    @AfterViews
    void initView() {
        toolbar.setTitle("");
        toolbar_title.setText("我");
        m_Activity.setSupportActionBar(toolbar);
        setNetService(restService, ConstUrls.TimeOut);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录后才加载个人信息、未读消息数和签到活动
        if (m_Activity.isLogin()) {
            doGetMemberInfo(LocalStore.getString(m_Activity, "member_id", ""));
            getNotReadMsgCnt();
            getData();
        }
    }

    @Click(R.id.lay_showinfo)
    void onShowInfoClick() {
        UserInfoEditActivity_.intent(this).start();
    }

    @Click(R.id.lay_badge)
    void onShowBadgeClick() {
        UserBadgeActivity_.intent(this).start();
    }

    @Click(R.id.lay_myactive)
    void oMyActiveClick() {
        ActiveMyActivity_.intent(this).start();
    }

    @Click(R.id.lay_usermessage)
    void onUserMessageClick() {
        setMsgRead();
        UserMessageActivity_.intent(this).start();
    }

    @Click(R.id.lay_prove)
    void lay_prove_OnClick() {
        UserProveActivity_.intent(this).weburl(ConstUrls.H5PROVE).start();
    }

    @Click(R.id.lay_changepass)
    void onChangePassClick() {
        UserForgetPassActivity_.intent(this).start();
    }

    @Click(R.id.lay_barter)
    void onLayBarterClick() {
        startActivity(new Intent(getActivity(), BarterMainActivity.class));
    }

    @Click(R.id.tv_pa)
    void onTvPAClick() {
        PrivacyAgreementActivity_.intent(this).start();
    }

    @Click(R.id.lay_sign)
    void lay_sign_OnClick(View view) {
        UserSignActivity_.intent(this).activity_signup_id(activity_signup_id).activity_name(activity_name).start();
    }

    @Click(R.id.lay_login)
    void lay_login_OnClick(View view) {
        UserLoginActivity_.intent(this).start();
    }

    @Click(R.id.lay_other_time)
    void lay_other_time_OnClick(View view) {
        OtherTimeListActivity_.intent(this).start();
    }

    @Click(R.id.sc_cs)
    void sccs() {
        MallStartActivity_.intent(this).start();
    }

    //================================个人信息================================
    @Background
    void doGetMemberInfo(String strUserId) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("member_id", strUserId);
            String result = restService.getMemberInfo(params);
            memberInfoResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void memberInfoResult(String result) {
        JSONObject jobj = JSON.parseObject(result);
        String error_code = jobj.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            MemberInfo memberInfo = JSON.parseObject(jobj.getString("bus_json"), MemberInfo.class);
            tv_user_nickname.setText(memberInfo.getUser_nickname());
            tv_actual_name.setText(memberInfo.getActual_name());
            tv_zy_hour.setText(Util.getUtil().integer2String(memberInfo.getZy_hour()));
            tv_activity_time.setText(Util.getUtil().integer2String(memberInfo.getActivity_time()));
            tv_activity_days.setText(Util.getUtil().integer2String(memberInfo.getActivity_days()));
            tv_credit.setText(Util.getUtil().integer2String(memberInfo.getCredit()));
            rb_level_num.setRating(memberInfo.getLevel_num() == null ? 0 : memberInfo.getLevel_num());
            tv_volunteer_code_province.setText(memberInfo.getVolunteer_code_province());
            if (!TextUtils.isEmpty(memberInfo.getImg_path())) {
                Picasso.with(m_Activity).load(ConstUrls.getRoot() + memberInfo.getImg_path())
                        .placeholder(R.drawable.vol_user_normal_logo).into(iv_image);
            } else {
                iv_image.setImageResource(R.drawable.vol_user_normal_logo);
            }
        } else if ("-1".equals(error_code)) {
            m_Activity.setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

    //================================签到活动================================
    @Background
    void getData() {
        try {
            LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            String result = restService.getUserActivitySign(map);
            ActiveListResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void ActiveListResult(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        String error_code = jsonObject.getString("error_code");
        if (error_code != null && error_code.equals("1")
                && !TextUtils.isEmpty(jsonObject.getString("bus_json"))) {
            JSONObject busJson = JSON.parseObject(jsonObject.getString("bus_json"));
            SignServiceResult(busJson.getString("activity_signup_id"), busJson.getString("activity_name"), "");
        } else {
            SignServiceResult("", "", "");
        }
    }

    @UiThread
    void SignServiceResult(String activity_id, String activity_name, String orgid) {
        this.activity_signup_id = activity_id;
        this.activity_name = activity_name;
    }

    //================================未读消息================================
    @Background
    void getNotReadMsgCnt() {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            String result = restService.getNotReadMsgCnt(params);
            getNotReadMsgCntResult(result);
        } catch (RestClientException e) {
            showmsgcount(0);
        }
    }

    @UiThread
    void getNotReadMsgCntResult(String result) {
        JSONObject jobj = JSON.parseObject(result);
        String error_code = jobj.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            JSONObject json = JSON.parseObject(jobj.getString("bus_json"));
            showmsgcount(json.getIntValue("not_read_cnt"));
        } else {
            showmsgcount(0);
        }
    }

    @UiThread
    public void showmsgcount(int unreadMsgsCount) {
        if (unreadMsgsCount > 0) {
            unreadMsgBadge.showTextBadge(String.valueOf(unreadMsgsCount));
        } else {
            unreadMsgBadge.hiddenBadge();
        }
    }

    // 全部消息置为已读
    @Background
    void setMsgRead() {
        try {
            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
            formData.add("is_all_read", "1");
            formData.add("msg_ids", "");
            String result = restService.setMsgRead(formData);
            setMsgReadResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void setMsgReadResult(String result) {
        JSONObject resultJson = JSON.parseObject(result);
        String error_code = resultJson.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            showmsgcount(0);
        } else if ("-1".equals(error_code)) {
            connectionError(R.string.net_session_error);
        } else {
            SnackbarHelper.showSanckbar(m_Activity, resultJson.getString("error_msg"), 0);
        }
    }
}
