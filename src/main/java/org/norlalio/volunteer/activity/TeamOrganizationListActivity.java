/*
 * Shows the signed-in user's teams as a paged list with pull-to-refresh and load-more.
 * initLocalView sets up the toolbar, the row adapter and the refresh listener. Each refresh or
 * load-more calls getData on a background thread with a page number taken from num. The reply goes
 * through ActiveListResult, and then either showActiveList, which replaces or appends rows in
 * datas, or stopLoading. datas, num and the refresh view are shared between these steps, and each
 * change to datas happens in a method marked to run on the UI thread.
 */
package org.norlalio.volunteer.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.androidannotations.annotations.EActivity;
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
import org.norlalio.volunteer.net.jsonbean.TeamInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;

//团队组织
@EActivity(R.layout.activity_team_organization_list)
public class TeamOrganizationListActivity extends BaseUserActivity {

    /**
     * Backing list handed to the adapter by reference, so rows change only when this list is
     * cleared or appended to and notifyDataSetChanged is then called; item clicks index into it by
     * position.
     */
    private List<TeamInfo> datas= new ArrayList<>();;
    private CommonAdapter<TeamInfo> adapter;
    private BaseActivity activity;
    /**
     * Next page number to request. A refresh asks for page 1 and leaves num at 2, and each
     * load-more asks for num and then increments it. Example: refresh gets page 1 (num=2),
     * load-more gets page 2 (num=3); if that load fails, stopLoading puts num back to 2 so the
     * next load-more asks for page 2 again.
     */
    private int num=0;

    @ViewById(R.id.pull_down_view)
    ListView mPullDownView;
    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;


    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @RestService
    TeamRestService restService;

    /**
     * Result kinds passed through getData to showActiveList or stopLoading; the refresh and
     * initial-load kinds replace the list, while WHAT_DID_MORE appends to it.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    /**
     * Runs once the views are bound. The REST client gets its timeout here, before any request can
     * be made from the refresh listener.
     */
    @AfterViews
    void initLocalView() {
        activity = this;
        setNetService(restService, ConstUrls.TimeOut);
        //初始化toolbar、
        toolbar.setTitle("");
        toolbar_title.setText("我的团队");
        setSupportActionBar(toolbar);
        //设置toolbar 左侧的功能
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // Each bind sets every view's state, including visibility and click targets, so a recycled
        // row keeps nothing from the team it showed before.
        adapter = new CommonAdapter<TeamInfo>(activity, datas, R.layout.view_item_team) {

            @Override
            public void convert(ViewHolder holder, TeamInfo value) {

                holder.setText(R.id.tv_team_name, Util.getUtil().getSubString(value.getTeam_name(),24));
                RatingBar rb_level_num =(RatingBar) holder.getView(R.id.rb_level_num);
                // An empty level string gives zero stars; otherwise the text is converted to an
                // int through Util.getStringToInt.
                if(!TextUtils.isEmpty(value.getLevel_num())){
                    rb_level_num.setRating(Util.getUtil().getStringToInt(value.getLevel_num()));
                }else{
                    rb_level_num.setRating(0);
                }
                holder.setText(R.id.tv_all_members, value.getAll_members());
                holder.setText(R.id.tv_wait_approves, value.getWait_approves());
                ImageView iv_team_status=holder.getView(R.id.iv_team_status);
                // The status badge shows only when getIsmzj_registered() is exactly "1". INVISIBLE
                // keeps the badge's space so rows stay aligned.
                if(!TextUtils.isEmpty(value.getIsmzj_registered())&&value.getIsmzj_registered().equals("1")){
                    iv_team_status.setVisibility(View.VISIBLE);
                }
                else {
                    iv_team_status.setVisibility(View.INVISIBLE);
                }
                ImageView img=holder.getView(R.id.imgadmin);
                // The admin icon shows when either is_root or is_gly is "1"; both null and empty
                // count as not set.
                if(!TextUtils.isEmpty(value.getIs_root())&&value.getIs_root().equals("1")){
                    img.setVisibility(View.VISIBLE);
                }
                else if(!TextUtils.isEmpty(value.getIs_gly())&&value.getIs_gly().equals("1")){
                    img.setVisibility(View.VISIBLE);
                }else {
                    img.setVisibility(View.INVISIBLE);
                }
                ImageView iv_activity_logo = holder.getView(R.id.iv_activity_logo);
                if (!TextUtils.isEmpty(value.getImg_path())) {
                    // Loads ConstUrls.getRoot() plus the relative image path, shows the default
                    // team image while loading, and resizes the result to a square of the
                    // logo-width dimension, cropped to the center.
                    Picasso.with(activity).load(ConstUrls.getRoot() + value.getImg_path()).placeholder
                            (R.drawable.vol_team_img).resizeDimen(R.dimen.vol_litem_logo_width, R.dimen.vol_litem_logo_width).centerCrop().into(iv_activity_logo);
                } else {
                    iv_activity_logo.setImageResource(R.drawable.vol_team_img);
                }
                LinearLayout lay_user = holder.getView(R.id.lay_user);
                // The member-management entry is offered only to a root or gly user of the team.
                // Its data goes into view tags, so the click listener reads the values bound most
                // recently rather than those of an earlier row that used this recycled view.
                if ("1".equals(value.getIs_root())||"1".equals(value.getIs_gly())) {
                    lay_user.setTag(R.id.id,value.getTeam_id());
                    lay_user.setTag(R.id.name,value.getTeam_name());
                    lay_user.setTag(R.id.is_root,value.getIs_root());
                    lay_user.setTag(R.id.is_gly,value.getIs_gly());
                    lay_user.setTag(R.id.number,value.getAll_members());

                    lay_user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //成员管理
                            TeamUserActivity_.intent(activity).extra("teamid", v.getTag(R.id.id).toString())
                                    .extra("teamname",v.getTag(R.id.name).toString())
                                    .extra("is_root",v.getTag(R.id.is_root).toString())
                                    .extra("is_gly",v.getTag(R.id.is_gly).toString())
                                    .extra("members",v.getTag(R.id.number).toString()).start();
                        }
                    });
                    lay_user.setVisibility(View.VISIBLE);
                }else{
                    lay_user.setVisibility(View.GONE);
                }
                LinearLayout lay_message = holder.getView(R.id.lay_message);
                // The pending-applications entry needs admin rights and a wait_approves count
                // above zero. For example, "3" shows it and "0" hides it. GONE removes it from the
                // layout entirely.
                if (("1".equals(value.getIs_root())||"1".equals(value.getIs_gly()))&&Util.getUtil().getStringToInt(value.getWait_approves())>0) {
                    lay_message.setTag(R.id.id,value.getTeam_id());
                    lay_message.setTag(R.id.name,value.getTeam_name());
                    lay_message.setTag(R.id.is_root,value.getIs_root());
                    lay_message.setTag(R.id.is_gly,value.getIs_gly());
                    lay_message.setTag(R.id.number,value.getWait_approves());

                    lay_message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //申请加入
                            TeamApplyActivity_.intent(activity).extra("teamid",v.getTag(R.id.id).toString())
                                    .extra("teamname",v.getTag(R.id.name).toString())
                                    .extra("is_root",v.getTag(R.id.is_root).toString())
                                    .extra("is_gly",v.getTag(R.id.is_gly).toString())
                                    .extra("members",v.getTag(R.id.number).toString()).start();
                        }
                    });
                    lay_message.setVisibility(View.VISIBLE);
                }else{
                    lay_message.setVisibility(View.GONE);
                }




            }

        };

        mPullDownView.setAdapter(adapter);
        //设置item点击事件
        mPullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                     TeamDetailedActivity_
                                                             .intent(activity)
                                                             .extra("teamid",datas.get(position).getTeam_id())
                                                             .extra("is_root",datas.get(position).getIs_root())
                                                             .start();
                                                 }
                                             }

        );

        xrv_edit.setAutoRefresh(true);
        //设置是否可以上拉加载
        xrv_edit.setPullLoadEnable(true);
        //设置刷新完成后头部停留的时间
        xrv_edit.setPinnedTime(100);
        //设置自动加载更多
        xrv_edit.setAutoLoadMore(true);

        xrv_edit.setCustomFooterView(new CustomerFooter(activity));
        //设置监听器
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1.
                num=1;
                getData(String.format("%d",num),WHAT_DID_REFRESH);
                num++;
            }

            @Override
            public void onLoadMore(boolean isSilence) {

                getData(String.format("%d",num),WHAT_DID_MORE);
                num++;
            }
        });

    }

    /**
     * Runs on a background thread and asks for pages of 10 teams with is_gly set to "1". On a
     * network failure it shows an error and ends the spinner; on success the reply text goes to
     * ActiveListResult.
     */
    @Background
    void getData(String num,int msgtype) {

        try {
            MultiValueMap<String,Object> paramsValue=new LinkedMultiValueMap<>();
            paramsValue.add("is_gly","1");
            paramsValue.add("page_num",num);
            paramsValue.add("page_size","10");
            String resultString = restService.teamList(paramsValue);
            ActiveListResult(resultString, msgtype);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            connectionError();
            stopLoading(msgtype);
        }

    }

    /**
     * error_code "1" means success, and bus_json is parsed into TeamInfo rows. "-1" marks the
     * session as expired and clears the login flag. Any other code, or a reply that can't be
     * parsed, shows a generic error.
     */
    @UiThread
    void ActiveListResult(String resultString, int msgtype) {
        JSONObject jsonObject = Util.getUtil().parseReply(resultString);
        String error_code = jsonObject != null ? jsonObject.getString("error_code") : null;
        if (error_code != null && error_code.equals("1")) {
            String bus_json = jsonObject.getString("bus_json");
            List<TeamInfo> InfoList = JSON.parseArray(bus_json, TeamInfo.class);
            showActiveList(msgtype,InfoList);
        } else if("-1".equals(error_code)){
            activity.setIsLogin(false);
            connectionError(R.string.net_session_error);
            stopLoading(msgtype);
        }else{
            connectionError();
            stopLoading(msgtype);
        }
    }

    /**
     * Posts to the UI thread because getData calls it from the background thread. On a failed
     * load-more it also steps num back one page.
     */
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
     * Refresh clears and refills the list, while load-more appends. A null list on load-more
     * leaves the rows unchanged but still closes the footer, so the spinner never stays open.
     */
    @UiThread
    void showActiveList(int what,List<TeamInfo> infoList) {
        switch (what) {
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if (infoList != null) {
                    datas.addAll(infoList);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_REFRESH:
                datas.clear();
                if (infoList != null) {
                    datas.addAll(infoList);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_MORE:
                if (infoList != null) {
                    datas.addAll(infoList);
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopLoadMore();
                break;
        }

    }
/**
 * Each return to this screen reloads from page 1, so changes made in the member or application
 * screens appear in the list.
 */
@Override
    public void onResume() {
        xrv_edit.startRefresh();
        super.onResume();
    }
}
