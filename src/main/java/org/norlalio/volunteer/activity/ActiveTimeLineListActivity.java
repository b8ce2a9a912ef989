/*
 * Shows the timeline of one volunteer activity, built from the activity id and name passed in the
 * launching Intent. After the views are bound, initLocalView sets up the toolbar, attaches a
 * RecyclerView adapter over the shared datas list and starts a single load through loadData.
 * getData runs off the UI thread and posts activity_id to the REST service. When error_code is
 * "1", it parses bus_json into a TimelineInfo and passes it to showActiveList. On the UI thread,
 * showActiveList sets the hours label and replaces or extends datas before notifying the adapter.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;
import com.vipul.hp_hp.timelineview.TimelineView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.TimelineInfo;
import org.norlalio.volunteer.net.jsonbean.TimelinePointInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;

@EActivity(R.layout.activity_active_time_line_list)
public class ActiveTimeLineListActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.btnSubmit)
    Button btnlogin;
    /**
     * Injected from the Intent before any view is bound, and the only value sent with the timeline
     * request in getData.
     */
    @Extra("activeid")
    String activeid;
    @Extra("activename")
    String activename;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Wraps the same datas list that showActiveList mutates, so every change to datas must be
     * followed by a notify call on this adapter.
     */
    private RecyclerAdapter<TimelinePointInfo> adapter;

    @ViewById(R.id.tv_zy_hour)
    TextView tv_zy_hour;

    @RestService
    ActivityRestService restService;

    private ListView mListView;
    private Activity activity;


    @AfterViews
    void initLocalView() {
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText(activename);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // Runs before loadData, so the first request already goes through a service configured
        // with ConstUrls.TimeOut.
        setNetService(restService, ConstUrls.TimeOut);
        activity = this;
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);
        // The adapter holds a reference to datas rather than a snapshot, which is why
        // showActiveList clears and fills that list in place.
        adapter = new RecyclerAdapter<TimelinePointInfo>(R.layout.view_item_active_tline, datas) {

            @Override
            public void onBindData(RecyclerViewHolder viewHolder, int position, TimelinePointInfo model) {

                viewHolder.setText(R.id.tv_show_time, model.getPoint_show_time());
                viewHolder.setText(R.id.tx_name, model.getPoint_name());
                TimelineView tv = (TimelineView) viewHolder.findViewById(R.id.time_marker);
                // The marker's line type depends on both position and getItemCount, so it can
                // change when the row count changes; notifyDataSetChanged rebinds every row.
                tv.initLine(TimelineView.getTimeLineViewType(position, getItemCount()));
            }
        };

        recyclerView.setAdapter(adapter);


        loadData();
    }


    /**
     * Page counter: loadData sets it to 1, sends num - 1 (the string "0") as the page, then leaves
     * it at 2.
     */
    private int num = 0;

    /**
     * Selects the branch in showActiveList: LOAD_DATA and REFRESH replace the rows, MORE appends
     * to them.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    private String type = "1";

    /**
     * Runs on a background thread through the subclass override. A response whose error_code is
     * missing or not "1" is dropped, and a JSONException is only printed, so in both cases the
     * list and the hours label keep their previous contents.
     */
    @Background
    void getData(String listType, String pageNum, final int what) {
        MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
        map.add("activity_id", activeid);
        String strresult = restService.getTimelistJoninnerList(map);
        try {
            JSONObject json = JSON.parseObject(strresult);
            String errorStr = json.getString("error_code");
            if (errorStr != null && errorStr.equals("1")) {
                String bus_json = json.getString("bus_json");
                TimelineInfo info = JSON.parseObject(bus_json, TimelineInfo.class);
                showActiveList(what, info);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the UI thread through the subclass override, so datas and the adapter are only
     * touched from that thread.
     */
    @UiThread
    void showActiveList(int what, TimelineInfo info) {
        // A null or empty hour string shows as "0" instead of a blank label.
        if(TextUtils.isEmpty(info.getZy_hour())) {
            tv_zy_hour.setText("0");
        }else{
            tv_zy_hour.setText(info.getZy_hour());
        }
        switch (what) {
            case WHAT_DID_LOAD_DATA:
                // Clearing happens even when point_list is null, so a load with no points leaves
                // datas empty.
                datas.clear();
                if (info.getPoint_list() != null) {
                    datas.addAll(info.getPoint_list());
                    adapter.notifyDataSetChanged();
                }

                break;
            case WHAT_DID_REFRESH:
                datas.clear();
                if (info.getPoint_list() != null) {
                    datas.addAll(info.getPoint_list());
                    adapter.notifyDataSetChanged();
                }

                break;
            case WHAT_DID_MORE:
                // Appends after the existing rows without clearing them; a null list adds nothing.
                if (info.getPoint_list() != null) {
                    datas.addAll(info.getPoint_list());
                    adapter.notifyDataSetChanged();
                }

                break;
        }
    }


    /**
     * Initialised together with the instance, so it already exists when initLocalView hands it to
     * the adapter; it must be changed in place and never reassigned, or the adapter would keep
     * showing the old list.
     */
    private List<TimelinePointInfo> datas = new ArrayList<>();

    /**
     * Always starts again from page 0 and leaves num pointing at the following page.
     */
    private void loadData() {
        num = 1;
        getData(type, String.format("%d", num - 1), WHAT_DID_LOAD_DATA);
        num++;
    }


}
