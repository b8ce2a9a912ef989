/*
 * Lists the signed-in user's card applications and routes taps by application status. initView
 * sets up the toolbar and the adapter, and then each onResume calls doGetCardApplyList. That
 * method posts the stored user_id to the REST service and passes the raw reply to
 * getCardApplyListResult. The handler replaces the adapter contents and appends one extra item
 * with status "99". The adapter and the click listener treat that item as the entry for starting a
 * new application.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.simple.commonadapter.ListViewAdapter;
import com.simple.commonadapter.viewholders.GodViewHolder;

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
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.CardApplyInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.view.CompleteListView;

@EActivity(R.layout.activity_card_apply_list)
public class CardApplyListActivity extends BaseUserActivity {
    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    CompleteListView clv_list;

    @RestService
    UserRestService restService;
    /**
     * Set in initView, which runs during onCreate, so it is already non-null when onResume
     * triggers the first load.
     */
    private Activity activity;

    private ListViewAdapter<CardApplyInfo> adapter;


    @AfterViews
    void initView() {
        activity=CardApplyListActivity.this;
        // Hands restService and the timeout to the base class before any request is made.
        setNetService(restService, ConstUrls.TimeOut);

        toolbar.setTitle("");
        toolbar_title.setText("志愿者证申请");
        setSupportActionBar(toolbar);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);


        adapter = new ListViewAdapter<CardApplyInfo>(R.layout.view_item_card_apply) {
            @Override
            protected int getItemLayout(int position) {
                if (position == 0) {

                    return R.layout.view_item_card_apply;
                }
                return R.layout.view_item_card_image_result;
            }

            @Override
            protected void onBindData(GodViewHolder holder, final int position, final CardApplyInfo item) {
                // The status-99 placeholder gets no bound data; real rows get a status image for
                // "0", "1" or "2" (other values leave iv_status as inflated), followed by the
                // submission date.
                if (!item.getStatus().equals("99")) {

                    switch (item.getStatus()) {
                        case "0":
                            //审核中
                            holder.setImageResource(R.id.iv_status, R.drawable.card_photo_checking);
                            break;
                        case "1":
                            //审核通过
                            holder.setImageResource(R.id.iv_status, R.drawable.card_photo_pass);
                            break;
                        case "2":
                            //审核失败
                            holder.setImageResource(R.id.iv_status, R.drawable.card_photo_fail);
                            break;
                    }

                    holder.setText(R.id.tv_time, "申请时间：" + item.getOp_date());
                }
            }

            @Override
            public int getItemViewType(int position) {
                // The placeholder reports view type 0 and real applications type 1, so the list
                // recycles the two kinds of rows separately.
                CardApplyInfo item = adapter.getItem(position);
                if (item.getStatus().equals("99")) {
                    return 0;
                }
                return 1;
            }
        };
        clv_list.setAdapter(adapter);
        clv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Status picks the destination. A placeholder opens a new application, pending or
                // approved opens the detail screen, and rejected opens CardApplyFailActivity_. The
                // last two pass the application id and type "0", and unknown statuses do nothing.
                String status = adapter.getItem(position).getStatus();
                switch (status) {
                    case "99":
                        //新的申请
                        CardApplyNowActivity_.intent(activity).start();
                        break;
                    case "0":
                    case "1":
                        //审核中或已通过
                        CardApplyDetailActivity_.intent(activity).id(adapter.getItem(position).getCard_apply_id()).type("0").start();

                        break;
                    case "2":
                        //审核失败
                        CardApplyFailActivity_.intent(activity).id(adapter.getItem(position).getCard_apply_id()).type("0").start();
                        break;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the apply, detail or
        // fail screens.
        doGetCardApplyList();
    }

    @Background
    void doGetCardApplyList() {
        try {
            // Falls back to an empty user_id when nothing is stored; the request is still sent.
            String id = LocalStore.getString(activity, "user_id", "");
            MultiValueMap<String, Object> param = new LinkedMultiValueMap<>();
            param.add("user_id", id);
            getCardApplyListResult(restService.getCardApplyList(param));
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void getCardApplyListResult(String result) {
        JSONObject jo = JSON.parseObject(result);
        String error = jo.getString("error_code");
        // error_code "1" means success. Example: a bus_json array of two applications leaves the
        // adapter with three items, the last being the status-99 placeholder.
        if (error != null && error.equals("1")) {
            List<CardApplyInfo> cardApplyInfoList = JSON.parseArray(jo.getString("bus_json"), CardApplyInfo.class);
            adapter.clear();
            adapter.addItems(cardApplyInfoList);
            CardApplyInfo cardApplyInfo=new CardApplyInfo();
            //最后一个编列值为99 ，放个按钮
            cardApplyInfo.setStatus("99");
            adapter.addItem(cardApplyInfo);
        } else if ("-1".equals(error)) {
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }
}
