/*
 * Shows a read-only profile screen. The JSON string passed in the bus_json extra is parsed into a
 * MemberInfo, its fields are copied into the layout's text views, and the avatar is loaded with
 * Picasso. UserInfoActivity_ fills the views and the extra, then calls initView, which ends with
 * showView. The data is therefore read only after the views exist.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.MemberInfo;

@EActivity(R.layout.activity_user_info)
public class UserInfoActivity  extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar  toolbar;
    /**
     * Set to this in initView so that the toolbar listener and the Picasso call have a context. It
     * stays null until initView runs.
     */
    private Activity activity;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.img_selectimg)
    ImageView img_selectimg;

    @ViewById(R.id.tv_user_nickname)
    TextView tv_user_nickname;

    @ViewById(R.id.tv_actual_name) TextView tv_actual_name ;
    @ViewById(R.id.tv_sex_name) TextView tv_sex_name;
    @ViewById(R.id.tv_address) TextView tv_address;
    @ViewById(R.id.tv_political_status_name) TextView tv_political_status_name ;
    @ViewById(R.id.tv_cn_nation_name)TextView  tv_cn_nation_name ;
    @ViewById(R.id.tv_educational_status_name) TextView tv_educational_status_name ;
    @ViewById(R.id.tv_is_student_name) TextView tv_is_student_name ;
    @ViewById(R.id.tv_social_identity_name) TextView tv_social_identity_name ;
    @ViewById(R.id.tv_idcard_number) TextView tv_idcard_number ;
    @ViewById(R.id.tv_mobile_num) TextView tv_mobile_num ;
    @ViewById(R.id.tv_volunteer_code_province) TextView tv_volunteer_code_province ;
    /**
     * Read under the key constant of UserInfoEditActivity_, which is "bus_json". UserInfoActivity_
     * uses the same string, so a bus_json extra from either builder reaches this field.
     */
    @Extra(UserInfoEditActivity_.BUS_JSON_EXTRA)
    String  bus_json;
    @AfterViews
    void initView() {
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText("个人信息");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        // Pressing the navigation icon closes this screen directly instead of going through the
        // action bar's home-item handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        showView();

    }


    void showView() {
        // TextUtils.isEmpty is true for null or a zero-length string. A missing extra therefore
        // skips all of the copying, and the views keep their layout text.
        if(!TextUtils.isEmpty(bus_json)){
            MemberInfo memberInfo = JSON.parseObject(bus_json, MemberInfo.class);
            if(!TextUtils.isEmpty(memberInfo.getImg_path())) {
                // The image URL is plain concatenation: root "R" with path "P" gives "RP", so
                // img_path must carry any separator itself. Picasso loads the image asynchronously
                // and sets img_selectimg when it is ready.
                Picasso.with(activity).load(ConstUrls.getRoot() + memberInfo.getImg_path()).into( img_selectimg);
            }
            tv_user_nickname.setText(memberInfo.getUser_nickname());
            tv_actual_name.setText(memberInfo.getActual_name());
            tv_sex_name.setText(memberInfo.getSex_name());
            // The three parts are joined with no separator: city "A", county "B" and address "C"
            // display as "ABC".
            tv_address.setText(memberInfo.getCity_name()+memberInfo.getCounty_name()+memberInfo.getAddress());
            tv_political_status_name.setText(memberInfo.getPolitical_status_name());
            tv_cn_nation_name.setText(memberInfo.getCn_nation_name());
            tv_educational_status_name.setText(memberInfo.getEducational_status_name());
            tv_is_student_name.setText(memberInfo.getIs_student_name());
            tv_social_identity_name.setText(memberInfo.getSocial_identity_name());
            tv_idcard_number.setText(memberInfo.getIdcard_number());
            tv_mobile_num.setText(memberInfo.getMobile_num());
            tv_volunteer_code_province.setText(memberInfo.getVolunteer_code_province());

        }
    }
}
