/*
 * Lets the user invite team members to one volunteer activity, whose id arrives as an extra.
 * Members are loaded ten per page on a background thread, filtered by the search text and the
 * chosen team, then handed to showMemberList on the UI thread. That method either replaces or
 * extends the shared datas list behind the adapter. A refresh resets the page counter to 1 and
 * each load-more asks for the next page. Tapping a row's invite button posts the invitation and,
 * on success, marks that member invited so the row changes to its done state.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import org.norlalio.volunteer.net.jsonbean.MemberInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.view.CustomerFooter;
import org.norlalio.volunteer.view.OptionInitTask;

/**
 * 活动邀请
 * @ClassName: ActiveInviteActivity
 */
@EActivity(R.layout.activity_active_invite)
public class ActiveInviteActivity extends BaseActivity {
    /**
     * Backs the ListView; it renders from datas, so changes to datas show only after
     * notifyDataSetChanged.
     */
    private CommonAdapter<MemberInfo> adapter;
    /**
     * Passed through getData to showMemberList as whatUpData to choose between replacing and
     * appending the list.
     */
    private static final int WHAT_DID_LOAD_DATA = 0; //初始化
    private static final int WHAT_DID_REFRESH = 1; //刷新
    private static final int WHAT_DID_MORE = 2; //更多刷新
    /**
     * Next page number to request. A refresh sets it to 1 and every request moves it up by one: a
     * refresh asks for page 1 and leaves 2, and the next load-more asks for page 2 and leaves 3.
     */
    private int num = 0;

    @Extra("activeid")
    String activeid;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;
    @ViewById(R.id.pull_down_view)
    ListView mPullDownView;
    @ViewById(R.id.et_search) //搜索框
            EditText et_search;

    @ViewById(R.id.tv_team)
    TextView tv_team;
    @RestService
    ActivityRestService restService;
    /**
     * Assigned in initLocalView after the navigation listener is created. The listener reads it
     * only on click, by which point it is set.
     */
    private Activity activity;
    /**
     * Forwarded to getData as its type argument on each refresh and load-more.
     */
    private String type = "1";
    /**
     * Shared list owned by this activity; showMemberList changes it on the UI thread and the
     * adapter reads it for display.
     */
    private List<MemberInfo> datas = new ArrayList<>();

    @AfterViews
    void initLocalView() {
        toolbar.setTitle("");
        toolbar_title.setText("邀请加入");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow simply closes this screen.
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        activity = this;
        // Applies the shared timeout to restService before any request is made.
        setNetService(restService, ConstUrls.TimeOut);
        adapter = new CommonAdapter<MemberInfo>(this, datas, R.layout.view_item_active_invite) {
            @Override
            public void convert(ViewHolder viewHolder, final MemberInfo item) {
                viewHolder.setText(R.id.tv_user_nickname, item.getUser_nickname());
                ImageView iv_avast = (ImageView) viewHolder.getView(R.id.iv_avast);
                // Images are stored as relative paths and loaded from the server root. An empty
                // path shows the default avatar, so a recycled row never keeps another member's
                // picture.
                if (!TextUtils.isEmpty(item.getImg_path())) {
                    Picasso.with(activity).load(ConstUrls.getRoot() + item.getImg_path()).into(iv_avast);
                }else{
                    iv_avast.setImageResource(R.drawable.vol_user_normal_logo);
                }
                TextView end = (TextView) viewHolder.getView(R.id.btninvite_end);
                TextView invite = (TextView) viewHolder.getView(R.id.btninvite);
                // Invite flag "1" means already invited: the done label shows and the invite
                // button is hidden. Any other value shows the button wired to this row's member.
                if (item.getInvite_flag().equals("1")) {
                    end.setVisibility(View.VISIBLE);
                    invite.setVisibility(View.GONE);
                } else {
                    invite.setVisibility(View.VISIBLE);
                    end.setVisibility(View.GONE);
                    invite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inviteMember(item);
                        }
                    });
                }
            }
        };
        mPullDownView.setAdapter(adapter);
        xrv_edit.setAutoRefresh(false);
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        xrv_edit.setCustomFooterView(new CustomerFooter(this));//设置自定义底部
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, whatever was loaded before.
                num = 1;
                getData(type, String.format("%d", num), WHAT_DID_REFRESH);
                num++;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Requests the current num, then advances it, so pages are asked for in order
                // without repeats.
                getData(type, String.format("%d", num), WHAT_DID_MORE);
                num++;
            }

        });

    }

    @Click(R.id.img_search)
    void onImgSearchClick(View view) {
        // Refreshing with the current search text reloads from page 1 with the new filter.
        xrv_edit.startRefresh();
    }

    @Click(R.id.ll_team)
    void onLlTeamClick(View view) {
        OptionInitTask task = new OptionInitTask(activity, tv_team);
        task.setOnPostPickListener(new OptionInitTask.OnPostPickListener() {
            @Override
            public void onPostPicked(View view) {
                // After a team is picked into tv_team, whose tag getData sends as team_id, the
                // list reloads from page 1 for that team.
                xrv_edit.startRefresh();
            }
        });
        task.setClear(true);
        task.setError("没有可选的团队！").setTitleText("请选择团队").seturl("phone/team/selectMyTeamList.do").execute(new String[]{""});
    }


    @Background
    void inviteMember(MemberInfo memberInfo) {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
            map.add("to_user_id", memberInfo.getUser_id());
            map.add("activity_id", activeid);
            String json = restService.inviteMember(map);
            inviteMemberResult(json, memberInfo);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void inviteMemberResult(String json, MemberInfo memberInfo) {
        JSONObject jsonObject = JSON.parseObject(json);
        String code = jsonObject.getString("error_code");
        // error_code "1" means success: the flag is updated in place and the adapter redrawn, so
        // the row switches from the button to the done label. "-1" reports a session error and
        // anything else a general connection error.
        if (code != null && code.equals("1")) {
            memberInfo.setInvite_flag("1");
            adapter.notifyDataSetChanged();
        } else if ("-1".equals(code)) {
            String s = jsonObject.getString("error_msg");//获取错误信息
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

    @Background
    void getData(String type, String pageNum, int whatUpData) {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
            map.add("page_num", pageNum);
            map.add("page_size", "10");
            // The nickname and team filters are added only when set, so with neither the request
            // asks for all members, paged.
            if (!TextUtils.isEmpty(et_search.getText().toString()))
                map.add("user_nickname", et_search.getText().toString());
            if (tv_team.getTag() != null)
                map.add("team_id", tv_team.getTag().toString());
            String json = restService.getMyTeamMemberList(map);
            JSONObject object = JSON.parseObject(json);
            if (!"1".equals(object.getString("error_code"))) {
                connectionError();
                stopLoading(whatUpData);
                return;
            }
            // Members are read from the bus_json field as an array. A malformed reply is caught
            // below and only logged, so nothing reaches showMemberList for that request.
            List<MemberInfo> list = JSON.parseArray(object.getString("bus_json"), MemberInfo.class);
            showMemberList(whatUpData, list);
        } catch (JSONException e) {
            e.printStackTrace();
            stopLoading(whatUpData);
        } catch (RestClientException e) {
            connectionError();
            stopLoading(whatUpData);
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

    @UiThread
    void showMemberList(int what, List<MemberInfo> list) {
        // Initial load and refresh clear the list before adding, while load-more appends. A null
        // list leaves the cleared or current data, and the matching indicator is stopped in every
        // case.
        switch (what) {
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if (list != null) {
                    datas.addAll(list);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_REFRESH:
                datas.clear();
                if (list != null) {
                    datas.addAll(list);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_MORE:
                if (list != null) {
                    datas.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopLoadMore();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // A refresh starts on every resume, so the list is reloaded from page 1 each time the
        // screen comes back, including its first showing.
        xrv_edit.startRefresh();
        super.onResume();

    }
}
