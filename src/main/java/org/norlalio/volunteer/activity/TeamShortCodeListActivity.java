/*
 * Shows a paged, searchable list of teams filtered by an area picker, and opens a team's detail
 * screen when a row is tapped. Every load goes through getData, which posts the search text, the
 * area tags stored on sp_area and a page number to the team list service. ActiveListResult then
 * checks error_code and hands the parsed teams to showActiveList. That method either replaces or
 * extends the shared datas list and stops the matching XRefreshView indicator. The field num is
 * the page counter shared by the pull-to-refresh, load-more, search-icon and area-picker paths.
 */
package org.norlalio.volunteer.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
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
import org.norlalio.volunteer.net.jsonbean.PointInfo;
import org.norlalio.volunteer.net.jsonbean.TeamInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.AddressInitTask;
import org.norlalio.volunteer.view.CustomerFooter;

@EActivity(R.layout.activity_team_shortcode_list)
@OptionsMenu(R.menu.menu_team)
public class TeamShortCodeListActivity extends BaseActivity {
    /**
     * WHAT_DID_LOAD_DATA and WHAT_DID_REFRESH both make showActiveList replace the list, and
     * WHAT_DID_MORE makes it append; only REFRESH and MORE are passed by the code here.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    /**
     * Backs the adapter and is indexed directly by the row click listener, so rows and entries
     * must stay in step; it is only changed inside showActiveList.
     */
    private List<TeamInfo> datas = new ArrayList<TeamInfo>();
    private BaseActivity activity;
    private CommonAdapter<TeamInfo> adapter;
    /**
     * The next page number to request. A refresh resets it to 1, and every request increments it
     * as soon as the call is dispatched, before any response arrives.
     */
    private int num = 0;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById
    TextView sp_area;
    @ViewById
    EditText et_search;
    @ViewById(R.id.img_search)
    ImageView img_search;
    @ViewById(R.id.pull_down_view)
    ListView mPullDownView;
    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;

    @RestService
    TeamRestService restService;

    /**
     * Runs once the views are bound, so toolbar, sp_area, mPullDownView and xrv_edit are all
     * non-null here.
     */
    @AfterViews
    void initView() {
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText("团队");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        setNetService(restService, ConstUrls.TimeOut);


        // Seeds the area filter from the app's current location, but only when an adcode is known;
        // otherwise sp_area keeps its layout defaults and no tags.
        if (!TextUtils.isEmpty(activity.getApp().getPointInfo().getAdcode())) {
            PointInfo pointInfo = activity.getApp().getPointInfo();
            sp_area.setText(pointInfo.getCity());
            // The province and city ids are derived by zero-filling the adcode, e.g. adcode
            // "123456" gives province "120000" and city "123400".
            sp_area.setTag(R.id.province_id,pointInfo.getAdcode().substring(0,2)+"0000");
            sp_area.setTag(R.id.province_name,pointInfo.getProvince());
            sp_area.setTag(R.id.city_id,pointInfo.getAdcode().substring(0,4)+"00");
            sp_area.setTag(R.id.city_name,pointInfo.getCity());
            // County id is left empty so the search covers the whole city, while the district name
            // is still stored for the picker's initial selection.
            sp_area.setTag(R.id.county_id,"");
            sp_area.setTag(R.id.county_name,pointInfo.getDistrict());
        }

        adapter = new CommonAdapter<TeamInfo>(activity, datas, R.layout.view_item_team) {
            @Override
            public void convert(ViewHolder holder, TeamInfo info) {
                // Team names are cut to 24 by Util.getSubString so long names don't break the row
                // layout.
                holder.setText(R.id.tv_team_name, Util.getUtil().getSubString(info.getTeam_name(), 24));
                RatingBar rb_level_num = (RatingBar)holder.getView(R.id.rb_level_num);
                // An empty level string yields zero stars instead of passing an empty value to
                // getStringToInt.
                if(!TextUtils.isEmpty(info.getLevel_num())) {
                    rb_level_num.setRating(Util.getUtil().getStringToInt(info.getLevel_num()));
                }else{
                    rb_level_num.setRating(0.0f);
                }
                holder.setText(R.id.tv_all_members, info.getAll_members());
                holder.setText(R.id.tv_wait_approves, info.getWait_approves());
                ImageView imgstatus = (ImageView) holder.getView(R.id.iv_team_status);
                // TextUtils.isEmpty also covers null, so the equals call can't be reached with a
                // null flag.
                if(!TextUtils.isEmpty(info.getIsmzj_registered()) && info.getIsmzj_registered().equals("1")) {
                    imgstatus.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE rather than GONE keeps the icon's space so every row lines up the
                    // same.
                    imgstatus.setVisibility(View.INVISIBLE);
                }
                ImageView imgadmin = (ImageView) holder.getView(R.id.imgadmin);
                // Either flag, is_root or is_gly, shows the same admin badge.
                if(!TextUtils.isEmpty(info.getIs_root()) && info.getIs_root().equals("1")) {
                    imgadmin.setVisibility(View.VISIBLE);
                }else if(!TextUtils.isEmpty(info.getIs_gly()) && info.getIs_gly().equals("1")) {
                    imgadmin.setVisibility(View.VISIBLE);
                }else{
                    imgadmin.setVisibility(View.INVISIBLE);
                }
                ImageView img_activity_logo = (ImageView) holder.getView(R.id.iv_activity_logo);
                if(!TextUtils.isEmpty(info.getImg_path())) {
                    // img_path is relative and is prefixed with ConstUrls.getRoot(); both resize
                    // sides use the width dimension, giving a square centre-cropped logo.
                    Picasso.with(activity).load(ConstUrls.getRoot() + info.getImg_path()).placeholder(R.drawable.vol_team_img).resizeDimen(R.dimen.vol_litem_logo_width, R.dimen.vol_litem_logo_width).centerCrop().into(img_activity_logo);
                }else{
                    img_activity_logo.setImageResource(R.drawable.vol_team_img);
                }

            }
        };
        mPullDownView.setAdapter(adapter);

        mPullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's team_id is passed as the "teamid" extra.
                TeamShortCodeDetailedActivity_.intent(activity).extra("teamid", datas.get(position).getTeam_id()).start();
            }
        });
        xrv_edit.setAutoRefresh(true);
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        xrv_edit.setCustomFooterView(new CustomerFooter(activity));
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always starts again from page 1: it requests "1" and leaves num at 2, so
                // the next load-more asks for page "2".
                num = 1;
                getData(String.format("%d", num),WHAT_DID_REFRESH);
                num++;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more sends the current counter, then advances it, e.g. num 2 requests page
                // "2" and leaves 3.
                getData(String.format("%d", num),WHAT_DID_MORE);
                num++;

            }


        });



    }

    @Click(R.id.img_search)
    void img_search_OnClick(View view){
        // Searching is just a refresh, so the current search text and area are sent for page 1 and
        // the list is replaced.
        xrv_edit.startRefresh();
    }

    /**
     * error_code "1" means success and carries the teams as a JSON array string under bus_json.
     * "-1" marks the session as logged out and shows the session error. Any other value, including
     * a missing code, shows a generic connection error.
     */
    @UiThread
    void ActiveListResult(String ret, int what) {
        String error_code;
        JSONObject jsonObject = Util.getUtil().parseReply(ret);
        error_code = jsonObject != null ? jsonObject.getString("error_code") : null;
        if (error_code != null && error_code.equals("1")) {
            // This local list shadows the field; showActiveList merges it into the field according
            // to what.
            List<TeamInfo> datas = JSON.parseArray(jsonObject.getString("bus_json"), TeamInfo.class);
            showActiveList(what,datas);
        }else if("-1".equals(error_code)){
            activity.setIsLogin(false);
            connectionError(R.string.net_session_error);
            stopLoading(what);
        } else {
            connectionError();
            stopLoading(what);
        }
    }

    private void stopLoading(final int what) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (what == WHAT_DID_MORE) {
                    num--;
                    xrv_edit.stopLoadMore();
                } else {
                    xrv_edit.stopRefresh();
                }
            }
        });
    }

    /**
     * Builds the query from the current search text and sp_area tags, calls teamList, and passes
     * the raw reply on to ActiveListResult.
     */
    @Background
    void getData(String start,int what) {
        try {
            MultiValueMap<String, Object> paramsMap = new LinkedMultiValueMap<String, Object>();
            paramsMap.add("search_team_name",et_search.getText().toString());
            paramsMap.add("search_team_city", Util.getUtil().getViewTag(sp_area,R.id.city_id));
            paramsMap.add("search_team_county", Util.getUtil().getViewTag(sp_area,R.id.county_id));
            paramsMap.add("page_num",start);
            // Page size is fixed at 10 for every request.
            paramsMap.add("page_size","10");
            String ret = restService.teamList(paramsMap);
            ActiveListResult(ret,what);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            connectionError();
            stopLoading(what);
        }
    }

    /**
     * Refresh-type codes clear datas before adding the new page, while WHAT_DID_MORE appends to
     * it.
     */
    @UiThread
    void showActiveList(int what, List<TeamInfo> infoList) {
        switch (what) {
            case WHAT_DID_LOAD_DATA:
            case WHAT_DID_REFRESH:
                datas.clear();
                if (null != infoList) {
                    datas.addAll(infoList);
                }
                adapter.notifyDataSetChanged();

                // The indicator is stopped even when infoList is null, so a refresh never stays
                // spinning on an empty reply.
                xrv_edit.stopRefresh();

                break;
            case WHAT_DID_MORE:
                if (null != infoList) {
                    datas.addAll(infoList);
                    adapter.notifyDataSetChanged();

                }
                // stopLoadMore is the counterpart for the footer loader and is likewise called
                // whether or not rows came back.
                xrv_edit.stopLoadMore();

                break;
        }


    }

    //刷新
    @Override
    public void onResume() {
        // Each return to the screen reloads page 1, dropping any pages loaded earlier.
        xrv_edit.startRefresh();
        super.onResume();
    }

    @Click(R.id.sp_area)
    void sp_area_OnClick(View view){
        // Opens the area picker; its callback rewrites the area tags on the view and then reloads
        // page 1.
        AddressInitTask task = new AddressInitTask(activity, view);
        task.setOnPostPickListener(new AddressInitTask.OnPostPickListener() {
            @Override
            public void onPostPicked(View view) {
                // With no county chosen, the filter falls back to the device location when an
                // adcode exists, or else every area tag is cleared.
                if (TextUtils.isEmpty(view.getTag(R.id.county_name).toString())) {
                if (!TextUtils.isEmpty(activity.getApp().getPointInfo().getAdcode())) {
                    PointInfo pointInfo = activity.getApp().getPointInfo();
                    view.setTag(R.id.province_id,pointInfo.getAdcode().substring(0,2)+"0000");
                    view.setTag(R.id.province_name,pointInfo.getProvince());
                    view.setTag(R.id.city_id,pointInfo.getAdcode().substring(0,4)+"00");
                    view.setTag(R.id.city_name,pointInfo.getCity());
                    view.setTag(R.id.county_id,"");
                    view.setTag(R.id.county_name,pointInfo.getDistrict());
                    ((TextView) view).setText(view.getTag(R.id.city_name).toString());
                } else {
                    sp_area.setText("");
                    sp_area.setTag(R.id.province_id, "");
                    sp_area.setTag(R.id.province_name, "");
                    sp_area.setTag(R.id.city_id, "");
                    sp_area.setTag(R.id.city_name, "");
                    sp_area.setTag(R.id.county_id, "");
                    sp_area.setTag(R.id.county_name, "");
                }

                // Same reset as pull-to-refresh: page 1 is requested, num is left at 2, and the
                // list is replaced.
                num = 1;
                getData(String.format("%d", num),WHAT_DID_REFRESH);
                num++;

            }else{
                ((TextView) view).setText(view.getTag(R.id.county_name).toString());

                num = 1;
                getData(String.format("%d", num),WHAT_DID_REFRESH);
                num++;

            }

            }
        });
        // The current province, city and county names are passed to the picker as its starting
        // selection.
        task.setClear(true).execute(new String[]{Util.getUtil().getViewTag(sp_area,R.id.province_name), Util.getUtil().getViewTag(sp_area,R.id.city_name),Util.getUtil().getViewTag(sp_area,R.id.county_name)});

    }

    @OptionsItem(R.id.taem_settings)
    void onTeamSettingsClick(){
        // The team settings menu item opens the team creation screen.
        TeamCreateActivity_.intent(activity).start();
    }
}
