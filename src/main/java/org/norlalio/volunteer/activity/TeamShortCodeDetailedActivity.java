/*
 * Shows one team's details and lets the user manage a list of phone numbers for that team. After
 * the views bind, initLocalView starts a background fetch of the team, and its UI-thread handler
 * fills the header and then fetches the team's phone list into datas. Rows the user adds get
 * status "-1" and stay local until submit sends them to the server in one request. Rows with
 * status "0" are deleted through the server, while "-1" rows are just dropped. The adapter reads
 * datas directly, so every change is followed by notifyDataSetChanged.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import org.norlalio.volunteer.net.jsonbean.ShortCodeInfo;
import org.norlalio.volunteer.net.jsonbean.TeamInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_team_shortcode_detailed)
public class TeamShortCodeDetailedActivity extends BaseActivity {

    /**
     * Kept so the anonymous listeners and dialog builders can use the activity as a Context.
     */
    private Activity activity;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;



    @RestService
    TeamRestService restService;
    @ViewById(R.id.img_selectimg)
    ImageView img_selectimg;
    @ViewById(R.id.txtteam_name)
    TextView txtteam_name;
    @ViewById(R.id.txtteam_property)
    TextView txtteam_property;
    @ViewById(R.id.txtteam_activities_num)
    TextView txtteam_activities_num;
    @ViewById(R.id.zy_hour)
    TextView zy_hour;
    @ViewById(R.id.rb_level_num)
    RatingBar rb_level_num;
    @ViewById(R.id.txtfalg)
    TextView txtfalg;

    @ViewById(R.id.listview)
    ListView listview;

    /**
     * Filled from the launching intent's "teamid" extra before initLocalView runs; it is the only
     * key sent in the first request.
     */
    @Extra("teamid")
    String teamid;
    @Extra("teamname")
    String teamname;
    /**
     * Set only by a successful getTeamInfoResult and null until then; initData does nothing while
     * it is null.
     */
    TeamInfo _teaminfo;

    private CommonAdapter<ShortCodeInfo> adapter;
    /**
     * Shared with the adapter as its backing list. The status of each item decides what its row
     * allows: "-1" can be edited and deleted locally, "0" can be deleted through the server, and
     * any other status is read-only.
     */
    private List<ShortCodeInfo> datas = new ArrayList<>();


    /**
     * Runs once the layout's views are bound. The rest timeout is set before getTeamInfo queues
     * its request. The adapter is created after that call, but the result arrives as a posted
     * UI-thread task, so it cannot run until this method has returned and the adapter exists.
     */
    @AfterViews
    void initLocalView() {
        activity = this;
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("团队信息");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        getTeamInfo(teamid);


        // The row position is stored as the view's tag and read back on click, so each listener
        // works on whatever row a recycled view currently shows.
        adapter = new CommonAdapter<ShortCodeInfo>(activity, datas, R.layout.view_item_shortcode) {
            @Override
            public void convert(final ViewHolder holder, final ShortCodeInfo element) {
                TextView txtPhone = (TextView) holder.getView(R.id.et_phone);

                // A null or empty telephone shows blank text; clearing it matters because a
                // recycled row view still holds the text of the row it last showed.
                if (element.getTelephone() != null && !element.getTelephone().isEmpty()) {
                    txtPhone.setText(element.getTelephone());
                } else {
                    txtPhone.setText("");
                }
                txtPhone.setTag(holder.getPosition());
                // Only unsaved rows open the edit dialog. Otherwise the listener is removed, so a
                // recycled view does not keep an earlier row's handler.
                if (element.getStatus().equals("-1")) {
                    txtPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = Util.getUtil().getStringToInt(v.getTag().toString());
                            editItem(index);
                        }
                    });
                } else {
                    txtPhone.setOnClickListener(null);
                }

                TextView txtDelete = (TextView) holder.getView(R.id.tv_delete);
                txtDelete.setTag(holder.getPosition());
                if (element.getStatus().equals("-1") || element.getStatus().equals("0")) {
                    txtDelete.setVisibility(View.VISIBLE);
                } else {
                    txtDelete.setVisibility(View.GONE);
                }
                txtDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = Util.getUtil().getStringToInt(v.getTag().toString());
                        deleteItem(index);
                    }
                });
            }
        };
        listview.setAdapter(adapter);
    }

    /**
     * Example: with [saved "0", new "-1"], deleting index 1 removes it at once, while deleting
     * index 0 sends its id and the row stays until deletePhoneResult confirms.
     */
    void deleteItem(final int position) {
        if (datas.get(position).getStatus().equals("0")) {
            deletePhone(datas.get(position).getId(), position);
        } else {
            datas.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a dialog prefilled with the row's current number. The positive button gets its
     * listener after show(), replacing the builder's null listener, so an empty entry shows a
     * toast and keeps the dialog open instead of letting it close.
     */
    void editItem(final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_shortcode,null);
        if(datas.get(position).getTelephone()!=null && !datas.get(position).getTelephone().isEmpty()){
            EditText et = (EditText) view.findViewById(R.id.et);
            et.setText(datas.get(position).getTelephone());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Colored_Dialog_Alert);
        builder.setTitle("");
        builder.setView(view);
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        final View finalView = view;
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText et = (EditText) finalView.findViewById(R.id.et);
                // Only a non-empty entry is written back; no format check is made here.
                if (!TextUtils.isEmpty(et.getText().toString())) {
                    datas.get(position).setTelephone(et.getText().toString());
                    adapter.notifyDataSetChanged();
                    alertDialog.dismiss();
                } else {
                    Util.getUtil().showToast(activity, "请输入手机号");
                }
            }
        });
    }

    /**
     * Runs off the UI thread. A RestClientException goes to connectionError, and the result
     * handler is never called in that case.
     */
    @Background
    void getTeamInfo(String teamid) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("team_id", teamid);
            String result = restService.getTeamInfo(params);
            getTeamInfoResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * error_code "1" means success, with the payload in bus_json. "-1" also marks the user as
     * logged out before showing the session error. Any other value, or a missing code, gives the
     * generic connection error.
     */
    @UiThread
    void getTeamInfoResult(String result) {
        JSONObject jsonobject = JSON.parseObject(result);
        String errorCode = jsonobject.getString("error_code");
        if (errorCode != null && errorCode.equals("1")) {
            _teaminfo = JSON.parseObject(jsonobject.getString("bus_json"),
                    TeamInfo.class);
            // initData goes on to request the phone list, so the list only loads after a
            // successful team load.
            initData();
        } else if ("-1".equals(errorCode)) {
            setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

    void initData() {
        if (_teaminfo != null) {
            // An empty logo path uses the default drawable. Otherwise the relative path is
            // appended to the server root and loaded with that same drawable as the placeholder.
            if (!TextUtils.isEmpty(_teaminfo.getLogo_path())) {
                Picasso.with(activity)
                        .load(ConstUrls.getRoot() + _teaminfo.getLogo_path())
                        .placeholder(R.drawable.vol_activity_normal_logo)
                        .resizeDimen(R.dimen.image_size, R.dimen.image_size)
                        .centerCrop().into(img_selectimg);
            } else {
                img_selectimg
                        .setImageResource(R.drawable.vol_activity_normal_logo);
            }
            img_selectimg.setTag(R.id.image_id, _teaminfo.getFile_id());
            img_selectimg.setTag(R.id.image_url, _teaminfo.getImg_path());
            txtteam_name.setText(_teaminfo.getTeam_name());
            txtteam_property.setText(_teaminfo.getService_type_name());
            // The level string is converted to an int star count; an empty level shows zero stars.
            if (!TextUtils.isEmpty(_teaminfo.getLevel_num())) {
                rb_level_num.setRating(Util.getUtil().getStringToInt(_teaminfo.getLevel_num()));
            } else {
                rb_level_num.setRating(0);
            }
            zy_hour
                    .setText(_teaminfo.getZy_hour());
            txtteam_activities_num.setText(_teaminfo.getTeam_activities_num());
            getPhoneList(_teaminfo.getTeam_id());
        }
    }

    /**
     * Adds an empty unsaved row; its number is filled in through the edit dialog.
     */
    @Click(R.id.btn_add)
    void btnadd_OnClick() {
        ShortCodeInfo info = new ShortCodeInfo();
        info.setStatus("-1");
        datas.add(info);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from initData with the team id from the server's reply, not the teamid extra.
     */
    @Background
    void getPhoneList(String id) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("team_id", id);
            String result = restService.getTeamMobileApplyPhoneList(params);
            getPhoneListResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void getPhoneListResult(String result) {
        JSONObject jsonobject = JSON.parseObject(result);
        String errorCode = jsonobject.getString("error_code");
        if (errorCode != null && errorCode.equals("1")) {
            // Clears the list before adding, so a repeated load does not duplicate rows; any
            // unsaved rows added before the load are dropped too.
            List<ShortCodeInfo> infos = JSON.parseArray(jsonobject.getString("bus_json"),
                    ShortCodeInfo.class);
            datas.clear();
            datas.addAll(infos);
            adapter.notifyDataSetChanged();
        } else if ("-1".equals(errorCode)) {
            String errorMsg = jsonobject.getString("error_msg");
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

    /**
     * Collects the numbers of all unsaved rows and sends them in one request joined with ";". For
     * example, new rows "111" and "222" become "111;222". With no new rows the screen just closes.
     */
    @Click(R.id.btn_submit)
    void btnsubmit_OnClick() {
        List<String> phones = new ArrayList<>();
        for (ShortCodeInfo info : datas) {
            if (info.getStatus().equals("-1") && !TextUtils.isEmpty(info.getTelephone())) {
                phones.add(info.getTelephone());
            }
        }
        if (phones.size() > 0) {
            if (_teaminfo == null) {
                return;
            }
            savePhone(_teaminfo.getTeam_id(), TextUtils.join(";", phones));
        } else {
            activity.finish();
        }

    }

    @Background
    void savePhone(String id, String str) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("team_id", id);
            params.add("telephoneStr", str);
            String result = restService.saveTeamMobileApplyInfo(params);
            savePhoneResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * Closes the screen only on success; on failure the screen stays open with the unsaved rows
     * intact.
     */
    @UiThread
    void savePhoneResult(String result) {
        JSONObject jsonobject = JSON.parseObject(result);
        String errorCode = jsonobject.getString("error_code");
        if (errorCode != null && errorCode.equals("1")) {
            activity.finish();
        } else if ("-1".equals(errorCode)) {
            String errorMsg = jsonobject.getString("error_msg");
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

    /**
     * The position is passed through so the result handler knows which row to remove once the
     * server confirms.
     */
    @Background
    void deletePhone(String id, int position) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("id", id);
            String result = restService.deleteTeamMobileApplyInfo(params);
            deletePhoneResult(result, position);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * The row is removed by index only after the server confirms; on failure it stays in the list.
     */
    @UiThread
    void deletePhoneResult(String result, int position) {
        JSONObject jsonobject = JSON.parseObject(result);
        String errorCode = jsonobject.getString("error_code");
        if (errorCode != null && errorCode.equals("1")) {
            datas.remove(position);
            adapter.notifyDataSetChanged();
        } else if ("-1".equals(errorCode)) {
            String errorMsg = jsonobject.getString("error_msg");
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }
}
