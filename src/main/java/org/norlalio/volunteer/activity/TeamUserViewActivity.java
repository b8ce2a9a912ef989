/*
 * Shows one team member's profile, loaded by the memberid extra, and lets a viewer whose is_root
 * or is_gly extra is "1" change that member's hours and credit or send one of three do_type codes
 * for the membership. Every server call follows one pattern: an @Background method builds a form
 * map and calls a REST service, then an @UiThread method parses the JSON reply, treating
 * error_code "1" as success, "-1" as a server-reported failure and anything else as a connection
 * error. The loaded MemberInfo is kept in _memberinfo, which the edit dialog reads. A successful
 * edit re-runs the member load, which refreshes both the profile views and the badge grid.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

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
import org.norlalio.volunteer.adapter.CommonAdapter;
import org.norlalio.volunteer.adapter.ViewHolder;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.BadgesInfo;
import org.norlalio.volunteer.net.jsonbean.MemberInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_team_user_view)
public class TeamUserViewActivity extends BaseActivity {

    private static final int REQUEST_MAP = 3;
    private Activity activity;
    /**
     * Sent as member_id both when loading the profile and when posting hour and credit changes.
     */
    @Extra("memberid")
    String memberid;
    /**
     * Set only by memberInfoResult after a successful load; the edit dialog computes its offsets
     * against these values.
     */
    MemberInfo _memberinfo;
    /**
     * Stored as the tag of the three action buttons and sent as team_member_id by cancelGly.
     */
    @Extra("teammemberid")
    String teammemberid;
    /**
     * Each of these four extras is compared with the string "1": the viewer pair gates the edit
     * icon, and together with the item_ pair it decides which action buttons appear.
     */
    @Extra("is_root")
    String is_root;
    @Extra("is_gly")
    String is_gly;
    @Extra("item_is_root")
    String item_is_root;
    @Extra("item_is_gly")
    String item_is_gly;
    @ViewById
    ImageView img_selectimg;
    @ViewById
    TextView txtuser_nickname;
    @ViewById
    TextView txtactual_name;
    @ViewById
    TextView txtzy_hour;
    @ViewById
    TextView txtactivity_time;
    @ViewById
    TextView txtcredit;
    @ViewById
    TextView txtaddress;
    @ViewById
    RatingBar rb_level_num;
    @ViewById
    Button btnadd;
    @ViewById
    Button btndrop;
    @ViewById
    Button btnexit;
    @ViewById
    ImageView img_phone;
    @ViewById
    ImageView img_edit;
    @ViewById
    LinearLayout lay_badge;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    GridView gv_badge;
    /**
     * Backed by datas, so showList only has to change that list in place and call
     * notifyDataSetChanged.
     */
    private CommonAdapter<BadgesInfo> adapter;

    @RestService
    UserRestService restService;
    @RestService
    TeamRestService TrestService;
    /**
     * Tells showList how to merge a result: both LOAD_DATA and REFRESH replace the list, while
     * MORE appends to it.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    /**
     * Mutated only on the UI thread by showList, since the adapter reads it while drawing the
     * grid.
     */
    private List<BadgesInfo> datas = new ArrayList<>();

    @AfterViews
    void initLocalView() {
        activity = this;
        setNetService(restService, ConstUrls.TimeOut);
        setNetService(TrestService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("成员信息");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // The load runs in the background and its result is posted back to the UI thread, so the
        // adapter created below already exists when getData's results reach showList.
        memberInfo(memberid);

        adapter = new CommonAdapter<BadgesInfo>(this, datas, R.layout.view_team_user_item_badge) {
            @Override
            public void convert(final ViewHolder holder, final BadgesInfo infos) {

                holder.setText(R.id.tv_activity_type_name, infos.getActivity_type_name());
                ImageView img_badges_path = holder.getView(R.id.img_badges_path);
                // Badges without an image path show the default logo directly, instead of a
                // request that would only show the placeholder.
                if (!TextUtils.isEmpty(infos.getBadges_path())) {
                    // Badge paths are relative and are appended to ConstUrls.getRoot().
                    Picasso.with(activity).load(ConstUrls.getRoot() + infos.getBadges_path())
                            .placeholder(R.drawable.vol_activity_normal_logo).into(img_badges_path);

                } else {
                    img_badges_path.setImageResource(R.drawable.vol_activity_normal_logo);
                }
            }
        };
        gv_badge.setAdapter(adapter);

    }

    @Click(R.id.img_edit)
    void onImgEditClick(View view) {

        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_zyhour, null);

        final EditText et_zyhour = (EditText) dialogView.findViewById(R.id.et_zy_hour);
        final EditText et_cr = (EditText) dialogView.findViewById(R.id.et_cr);
        // The fields start with the current values, so the user edits absolute numbers, and only
        // the difference is sent.
        et_zyhour.setText(_memberinfo.getZy_hour().toString());
        et_cr.setText(_memberinfo.getCredit().toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Colored_Dialog_Alert);

        builder.setTitle(""); //设置对话框标题
        builder.setView(dialogView);
        final DialogInterface.OnClickListener submitListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                EditText et_zyhour = (EditText) dialogView.findViewById(R.id.et_zy_hour);
                EditText et_cr = (EditText) dialogView.findViewById(R.id.et_cr);

                // Both fields must be non-empty before anything is sent; otherwise a toast names
                // the empty field, checking hours first.
                if (!TextUtils.isEmpty(et_zyhour.getText().toString()) && !TextUtils.isEmpty(et_cr.getText().toString())) {
                    Integer zy_hour = Integer.parseInt(et_zyhour.getText().toString());
                    Integer cr = Integer.parseInt(et_cr.getText().toString());
                    // Credit is capped at 5 before the offset is taken; there is no lower bound.
                    if (cr > 5) cr = 5;
                    // With stored hours 10 and entered 12, the offset is 2; entering credit 7 over
                    // a stored 4 is capped to 5, giving a credit offset of 1.
                    Integer zy_hour_offset = zy_hour - _memberinfo.getZy_hour();
                    Integer cr_offset = cr - _memberinfo.getCredit();
                    uptMemberZyhour(memberid, Util.getUtil().integer2String(zy_hour_offset), Util.getUtil().integer2String(cr_offset));
                    dialog.dismiss();
                } else if (TextUtils.isEmpty(et_zyhour.getText().toString())) {
                    Util.getUtil().showToast(activity, "志愿时不能为空");
                } else if (TextUtils.isEmpty(et_cr.getText().toString())) {
                    Util.getUtil().showToast(activity, "信誉度不能为空");
                }
            }
        };
        builder.setPositiveButton("提交", submitListener); //设置确定按钮

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        final AlertDialog alertDialog = builder.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * Sends the changes as signed offsets rather than new totals, so the server applies them to
     * its own current values.
     */
    @Background
    void uptMemberZyhour(String memberid, String zy_hour_offset, String cr_offset) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("member_id", memberid);
            params.add("zy_hour_offset", zy_hour_offset);
            params.add("credit_offset", cr_offset);
            String json = TrestService.uptMemberZyhour(params);
            // Runs on the background thread, but the @UiThread annotation makes the handler run on
            // the UI thread.
            uptMemberZyhourResult(json);

        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void uptMemberZyhourResult(String result) {
        JSONObject json = JSON.parseObject(result);
        String error_code = json.getString("error_code");
        // On success the whole profile is reloaded, so the shown hours and credit come from the
        // server and not from the dialog input.
        if (error_code != null && error_code.equals("1")) {
            memberInfo(memberid);
        } else if ("-1".equals(error_code)) {
            String error_msg = json.getString("error_msg");
            // A "-1" reply shows the server's error_msg in a snackbar; here it is not treated as a
            // session error.
            SnackbarHelper.showSanckbar(this.activity, error_msg, 0);
        } else {
            connectionError();
        }
    }

    @Background
    void memberInfo(String memberid) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("member_id", memberid);
            String json = restService.getMemberInfo(params);
            memberInfoResult(json);

        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void memberInfoResult(String result) {
        JSONObject json = JSON.parseObject(result);
        String error_code = json.getString("error_code");
        // bus_json is itself a JSON string, so it is parsed a second time into MemberInfo.
        if (error_code != null && error_code.equals("1")) {
            String busjson = json.getString("bus_json");
            _memberinfo = JSON.parseObject(busjson, MemberInfo.class);
            // Badges are fetched by the member's user_id from the reply, not by memberid, and
            // REFRESH replaces any earlier list.
            getData(_memberinfo.getUser_id(), WHAT_DID_REFRESH);
            intndate();
        } else if ("-1".equals(error_code)) {
            // Unlike the update and membership calls, a "-1" here marks the user as logged out and
            // shows the session error.
            setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

    /**
     * Copies _memberinfo into the views and sets button visibility; it does nothing before a
     * profile has loaded.
     */
    void intndate() {
        if (_memberinfo != null) {
            if (!TextUtils.isEmpty(_memberinfo.getImg_path())) {
                Picasso.with(this.activity).load(ConstUrls.getRoot() + _memberinfo.getImg_path())
                        .placeholder(R.drawable.vol_activity_normal_logo)
                        .resizeDimen(R.dimen.image_size, R.dimen.image_size).centerCrop().into(img_selectimg);
            } else img_selectimg.setImageResource(R.drawable.vol_activity_normal_logo);
            txtuser_nickname.setText(_memberinfo.getUser_nickname());
            txtactual_name.setText(_memberinfo.getActual_name());
            // Hours, activity time and credit are shown as their toString forms.
            txtzy_hour.setText(_memberinfo.getZy_hour().toString());
            txtactivity_time.setText(_memberinfo.getActivity_time().toString());
            txtcredit.setText(_memberinfo.getCredit().toString());
            // The address goes through Util getSubString with a limit of 28.
            txtaddress.setText(Util.getUtil().getSubString(_memberinfo.getAddress(), 28));
            // A missing level shows an empty rating bar instead of keeping the previous one.
            if (_memberinfo.getLevel_num() != null) {
                rb_level_num.setRating(_memberinfo.getLevel_num());
            } else {
                rb_level_num.setRating(0f);
            }
            // The click handlers read the id back from these tags.
            btnadd.setTag(teammemberid);
            btnexit.setTag(teammemberid);
            btndrop.setTag(teammemberid);
            String user_id = LocalStore.getString(activity, "user_id", "");
            // Viewing your own profile hides all three action buttons, whatever the role extras
            // say.
            if (user_id.equals(_memberinfo.getUser_id())) {
                btnadd.setVisibility(View.GONE);
                btnexit.setVisibility(View.GONE);
                btndrop.setVisibility(View.GONE);
            } else {
                // When the viewer is root or gly and the shown member is not root: a member with
                // item_is_gly "1" gets btnexit and btndrop, and any other gets btnadd and btndrop.
                // The button not named keeps its layout visibility.
                if ((is_root.equals("1") || is_gly.equals("1")) && !item_is_root.equals("1")) {
                    if (item_is_gly.equals("1")) {
                        btnexit.setVisibility(View.VISIBLE);
                        btndrop.setVisibility(View.VISIBLE);
                    } else {
                        btnadd.setVisibility(View.VISIBLE);
                        btndrop.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnadd.setVisibility(View.GONE);
                    btnexit.setVisibility(View.GONE);
                    btndrop.setVisibility(View.GONE);
                }
            }
            if (is_gly.equals("1") || is_root.equals("1")) {
                img_edit.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the icon keeps its space in the layout.
                img_edit.setVisibility(View.INVISIBLE);
            }
            // The number lives in the tag and is read at click time, so a later reload updates
            // what gets dialled.
            img_phone.setTag(_memberinfo.getMobile_num());
            img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it places no
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    String str = String.valueOf(img_phone.getTag());
                    intent.setData(Uri.parse("tel:" + str));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Shared by all three action buttons; only the do_type code differs.
     */
    @Background
    void cancelGly(String id, String doType) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("team_member_id", id);
            params.add("do_type", doType);
            String json = TrestService.cancelGly(params);
            cancelGlyResult(json);

        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void cancelGlyResult(String result) {
        JSONObject json = JSON.parseObject(result);
        String error_code = json.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            // On success the screen closes instead of reloading.
            activity.finish();
        } else if ("-1".equals(error_code)) {
            String error_msg = json.getString("error_msg");
            SnackbarHelper.showSanckbar(this.activity, error_msg, 0);
        } else {
            connectionError();
        }
    }

    @Click(R.id.btnadd)
    void btnadd_OnClick(View view) {
        String teammemberid = view.getTag().toString();
        // Sends do_type "01".
        cancelGly(teammemberid, "01");
    }

    @Click(R.id.btnexit)
    void btnexit_OnClick(View view) {

        String teammemberid = view.getTag().toString();
        // Sends do_type "02".
        cancelGly(teammemberid, "02");
    }

    @Click(R.id.btndrop)
    void btndrop_OnClick(View view) {

        String teammemberid = view.getTag().toString();
        // Sends do_type "03".
        cancelGly(teammemberid, "03");
    }

    /**
     * A JSONException here is only printed, so no message reaches the user.
     */
    @Background
    void getData(String userid, int what) {

        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("user_id", userid);
            String json = restService.getMyBadges(params);
            teamMemberListResult(json, what);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void teamMemberListResult(String result, int what) {

        JSONObject json = JSON.parseObject(result);
        String error_code = json.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            String busjson = json.getString("bus_json");
            // bus_json is parsed as an array of BadgesInfo.
            List<BadgesInfo> list = JSON.parseArray(busjson, BadgesInfo.class);
            showList(what, list);
        } else if ("-1".equals(error_code)) {
            setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

    @UiThread
    void showList(int what, List<BadgesInfo> hourdetaillist) {

        switch (what) {
            case WHAT_DID_LOAD_DATA:
                // Clearing first drops the badges of any earlier load, so a reload shows no
                // duplicates.
                datas.clear();
                if (hourdetaillist != null) {
                    datas.addAll(hourdetaillist);
                }
                adapter.notifyDataSetChanged();
                break;
            case WHAT_DID_REFRESH:

                datas.clear();
                if (hourdetaillist != null) {
                    datas.addAll(hourdetaillist);
                }
                adapter.notifyDataSetChanged();
                break;
            case WHAT_DID_MORE:
                // The append path keeps existing entries and adds the new ones after them.
                if (hourdetaillist != null) {
                    datas.addAll(hourdetaillist);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:

                break;
        }
        // The badge section is shown only when at least one badge remains after the merge.
        if (datas.size() > 0) lay_badge.setVisibility(View.VISIBLE);
        else lay_badge.setVisibility(View.GONE);
    }

}
