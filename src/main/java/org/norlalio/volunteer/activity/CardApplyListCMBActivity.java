/*
 * Shows the signed-in user's volunteer-card applications as a list, each with a status image and
 * apply time, followed by one extra entry that opens a new application. initView runs once the
 * views are bound and sets up the toolbar, the adapter and click routing. Each onResume reloads
 * the list: the user id is posted on a background thread, and the reply is parsed on the UI
 * thread, which replaces the adapter contents and appends a status "99" placeholder. Clicks
 * dispatch on the item's status string: "99" opens the apply screen, "0" and "1" the detail
 * screen, and "2" the failure screen.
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

/**
 * 志愿者证申请列表activity
 */
@EActivity(R.layout.activity_card_apply_list)
public class CardApplyListCMBActivity extends BaseUserActivity {

    /**
     * Set to this activity in initView. The click handlers and the background request read it, so
     * initView must run before doGetCardApplyList.
     */
    private Activity activity;
    /**
     * Filled only by getCardApplyListResult. After each successful load, its last item is the
     * status "99" placeholder.
     */
    private ListViewAdapter<CardApplyInfo> adapter;

    @RestService
    UserRestService restService;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @ViewById
    CompleteListView clv_list;

    @AfterViews
    void initView(){
        activity = this;

        // Applies the shared timeout to the rest client before onResume makes any request.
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


        // Binding maps status "0", "1" and "2" to the checking, pass and fail images. Any other
        // status apart from "99" keeps the layout's image and only sets the time text.
        adapter = new ListViewAdapter<CardApplyInfo>(R.layout.view_item_card_apply) {
            @Override
            protected void onBindData(GodViewHolder holder, int position, CardApplyInfo item) {
                // status "99" is the trailing "apply now" entry, which has nothing to bind
                if(!item.getStatus().equals("99")){
                    switch (item.getStatus()){
                        case "0":
                            holder.setImageResource(R.id.iv_status, R.drawable.card_photo_checking);
                            break;
                        case "1":
                            holder.setImageResource(R.id.iv_status, R.drawable.card_photo_pass);
                            break;
                        case "2":
                            holder.setImageResource(R.id.iv_status, R.drawable.card_photo_fail);
                            break;
                    }
                    holder.setText(R.id.tv_time, "申请时间："+item.getOp_date());
                }
            }

            // There are two view types: 0 for the "99" placeholder and 1 for every real
            // application, so a row of one kind is not recycled as the other.
            @Override
            public int getItemViewType(int position) {

                if(adapter.getItem(position).getStatus().equals("99")){
                    return 0;
                }else{
                    return 1;
                }
            }

            @Override
            protected int getItemLayout(int position) {
                if(position==0){
                    return R.layout.view_item_card_apply;
                }else{
                    return R.layout.view_item_card_image_result;
                }
            }
        };
        clv_list.setAdapter(adapter);
        // Real items pass their card_apply_id plus type "1" to the next screen. A status outside
        // "0", "1", "2" and "99" does nothing on click.
        clv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (adapter.getItem(position).getStatus()){
                    case "99":
                        CardApplyNowCMBActivity_.intent(activity).start();
                        break;
                    case "0":
                    case "1":
                        CardApplyDetailActivity_.intent(activity).id(adapter.getItem(position).getCard_apply_id()).type("1").start();
                        break;
                    case "2":
                        CardApplyFailActivity_.intent(activity).id(adapter.getItem(position).getCard_apply_id()).type("1").start();
                        break;
                }
            }
        });
    }

    /**
     * Reloading here, and not only at start, refreshes statuses when the user comes back from the
     * apply, detail or failure screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doGetCardApplyList();
    }

    @Background
    void doGetCardApplyList(){
        try {
            // If no user id was stored, an empty string is sent and the server's reply decides the
            // outcome.
            String userId = LocalStore.getString(activity, "user_id","");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("user_id", userId);
            String result = restService.getCardCmbApplyList(params);
            getCardApplyListResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }
    @UiThread
    void getCardApplyListResult(String result){
        // An error_code of "1" means success, and bus_json then holds a JSON array parsed into
        // CardApplyInfo items. "-1" shows the session-error message. Any other code, including a
        // missing one, shows the generic connection error and leaves the list as it was.
        JSONObject jsonRoot = JSON.parseObject(result);
        String error_code = jsonRoot.getString("error_code");
        if(error_code!=null&&error_code.equals("1")){
            String busJson = jsonRoot.getString("bus_json");
            List<CardApplyInfo> applys = JSON.parseArray(busJson, CardApplyInfo.class);
            // Clearing first keeps repeated onResume loads from duplicating rows. The placeholder
            // is appended last, so the apply entry ends the list; for example, two applications
            // give three rows.
            adapter.clear();
            adapter.addItems(applys);
            CardApplyInfo cardApplyInfo =new CardApplyInfo();
            cardApplyInfo.setStatus("99");
            adapter.addItem(cardApplyInfo);
        }else if("-1".equals(error_code)){
            connectionError(R.string.net_session_error);
        }else{
            connectionError();
        }
    }

}
