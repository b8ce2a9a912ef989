/*
 * Shows the user's messages in a pull-to-refresh ListView, fetching them ten per page from a REST
 * service. When the screen pauses, it reports every shown message as read. The refresh view's
 * listener calls getData on a background thread, which hands the raw JSON to ActiveListResult on
 * the UI thread. That method either passes the parsed messages to showActiveList or reports an
 * error and calls stopLoading. The page counter num is shared by the listener and stopLoading, and
 * onPause copies datas into readDatas before setMsgRead reads it in the background.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;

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
import org.norlalio.volunteer.net.jsonbean.MsgInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.view.CustomerFooter;

@EActivity(R.layout.activity_user_message)
public class UserMessageActivity extends BaseActivity{

    /**
     * Set to this in initLocalView so the anonymous listeners and the adapter can refer to the
     * activity.
     */
    private Activity activity;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;

    @ViewById(R.id.pull_down_view)
    ListView mPullDownView;

    @RestService
    UserRestService restService;

    /**
     * Request codes carried through getData into showActiveList and stopLoading; they decide
     * whether results replace the list or are appended to it.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    /**
     * Next page number to request. Example: a refresh asks for page 1 and leaves num at 2, and a
     * load-more then asks for page 2 and leaves 3. If that load-more fails, stopLoading puts num
     * back to 2, so the same page is asked for again.
     */
    private int num = 0;
    private String type = "1";

    /**
     * Backs the adapter and is changed only on the UI thread in showActiveList; item clicks index
     * straight into it.
     */
    private List<MsgInfo> datas   = new ArrayList<MsgInfo>();
    /**
     * Snapshot taken in onPause for the background setMsgRead; volatile so that thread sees the
     * new list reference, and a copy so later UI changes to datas don't alter the loop.
     */
    private volatile List<MsgInfo> readDatas = new ArrayList<MsgInfo>();
    private CommonAdapter<MsgInfo> adapter;


    @AfterViews
    void initLocalView(){

        activity = this;

        // 初始化ToolBar
        toolbar.setTitle("");
        toolbar_title.setText("我的消息");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        // 网络服务初始化
        setNetService(restService, ConstUrls.TimeOut);

        // 初始化适配器
        adapter = new CommonAdapter<MsgInfo>(activity, datas,R.layout.view_item_user_message) {
            @Override
            public void convert(ViewHolder holder, final MsgInfo item) {

                holder.setText(R.id.txtop_date, item.getOp_date());
                TextView txtcontents = (TextView)holder.getView(R.id.txtcontents);
                // Message contents arrive as HTML and are rendered as styled text rather than
                // shown raw.
                txtcontents.setText(Html.fromHtml(item.getContents()));
            }
        };
        mPullDownView.setAdapter(adapter);

        // 注册处理函数
        mPullDownView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

                // The position maps directly onto datas because the adapter was built on that same
                // list; only message types 13 and 14 open the detail screen, passing the item id
                // as activeid.
                final MsgInfo msgInfo = datas.get(position);
                // 是否是 活动
                if(msgInfo.getMsg_type().equals("14") || msgInfo.getMsg_type().equals("13")){

                    // 跳转到活动详细
                    ActiveDetailedActivity_.intent(activity).extra("activeid",msgInfo.getItem_id()).extra("is_root","0").start();
                }
            }
        });

        // 进入时自动刷新
        xrv_edit.setAutoRefresh(true);
        // 是否可以上拉
        xrv_edit.setPullLoadEnable(true);
        // 刷新完成后停留时间
        xrv_edit.setPinnedTime(100);
        // 自动加载更多
        xrv_edit.setAutoLoadMore(true);

        // 设置加载更多 尾控件
        xrv_edit.setCustomFooterView(new CustomerFooter(activity));

        // 注册刷新监听器
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {

                // The page number is formatted before num is incremented, and getData returns at
                // once because it runs in the background, so num already points at page 2 before
                // the reply arrives.
                num = 1;
                getData(type,String.format("%d",num),WHAT_DID_REFRESH);
                num = num + 1;
            }

            @Override
            public void onLoadMore(boolean isSlience) {

                getData(type,String.format("%d",num),WHAT_DID_MORE);
                num = num + 1;
            }
        });
    }

    @Background
    void getData(String listType,String num,int msgtype){
        try {

            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("page_num",num);               // 页码
            params.add("page_size","10");             // 每页条数

            // Blocking network call, which is why this method is marked to run off the UI thread.
            String json = restService.getMsglist(params);
            // 解析返回结果
            ActiveListResult(json,msgtype);

        } catch (JSONException jsonex) {
            jsonex.printStackTrace();
        }catch (RestClientException e) {
            connectionError();
            // Ends the refresh or load-more spinner; for a load-more this also rolls num back one
            // page.
            stopLoading(msgtype);
        }
    }

    /**
     * Expects error_code "1" with bus_json holding a second JSON string that contains msg_list.
     * Code "-1" means the session ended, and any other value, including a missing one, is a
     * generic error.
     */
    @UiThread
    void ActiveListResult(String json,int msgtype){

        try {
            // 解析结果
            JSONObject data = JSON.parseObject(json);
            // 成功
            String error_code = data.getString("error_code");
            if(error_code != null && error_code.equals("1")){

                // 获取busJson
                String busJson = data.getString("bus_json");
                // bus_json is itself a JSON string, so it is parsed a second time.
                JSONObject busObject = JSON.parseObject(busJson);

                // 解析消息集合
                List<MsgInfo> array = JSON.parseArray(busObject.getString("msg_list"),MsgInfo.class);
                // 展示数据
                showActiveList(msgtype,array);

            }else if("-1".equals(error_code)){

                // Marks the user as logged out before showing the session error.
                setIsLogin(false);
                connectionError(R.string.net_session_error);
                stopLoading(msgtype);
            }else{
                connectionError();
                stopLoading(msgtype);
            }
        } catch (JSONException jsonex) {
            jsonex.printStackTrace();
        }
    }

    /**
     * Posts its work to the UI thread because getData calls it from a background thread.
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

    // 展示数据
    @UiThread
    void showActiveList(int what,List<MsgInfo> InfoList){

        // Both the load and refresh codes replace the whole list and stop the refresh spinner,
        // while load-more appends; a null result on load-more leaves the list and adapter
        // untouched.
        switch (what) {
            case WHAT_DID_LOAD_DATA:

                datas.clear();

                // 有更多的 元素加入
                if (InfoList != null) {
                    // 保存
                    datas.addAll(InfoList);
                }
                // 主界面刷新
                adapter.notifyDataSetChanged();

                // 停止刷新
                xrv_edit.stopRefresh();
                break;

            case WHAT_DID_REFRESH:

                datas.clear();
                if (InfoList != null) {
                    // 保存
                    datas.addAll(InfoList);
                }
                // 主界面刷新
                adapter.notifyDataSetChanged();

                xrv_edit.stopRefresh();
                break;

            case WHAT_DID_MORE:

                // 有更多的 元素加入
                if (InfoList != null) {
                    // 保存
                    datas.addAll(InfoList);
                    // 主界面刷新
                    adapter.notifyDataSetChanged();
                }

                // 停止加载更多
                xrv_edit.stopLoadMore();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume(){
        // Starting a refresh on each resume reloads page 1 and resets num, for example after
        // returning from the detail screen.
        xrv_edit.startRefresh();
        super.onResume();
    }

    @Override
    public void onPause(){

        // Copies the list on the UI thread so the background report works on a stable snapshot of
        // what was shown.
        readDatas = new ArrayList<MsgInfo>(datas);
        setMsgRead();
        super.onPause();
    }

    @Background
    void setMsgRead() {
        try {

            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
            // "0" limits the report to the ids listed in msg_ids instead of every message.
            formData.add("is_all_read", "0");

            // 将消息标识 合拼
            StringBuilder msg_ids = new StringBuilder();
            // Ids are joined with a trailing semicolon each, so ids 7 and 9 give "7;9;"; with
            // nothing shown, msg_ids is sent as an empty string.
            for(MsgInfo info:readDatas){
                msg_ids.append(info.getMsg_id() + ";");
            }
            formData.add("msg_ids", msg_ids.toString());

            String result = restService.setMsgRead(formData);
            setMsgReadResult(result);

        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void setMsgReadResult(String result){

        // Success is error_code "1"; "-1" shows the session error without changing the login flag,
        // and any other code shows the server's error_msg in a snackbar.
        JSONObject resultJson = JSON.parseObject(result);
        String error_code = resultJson.getString("error_code");

        if(error_code == null || !error_code.equals("1")){

            if("-1".equals(error_code)){
                connectionError(R.string.net_session_error);
            }else{
                String error_msg = resultJson.getString("error_msg");
                SnackbarHelper.showSanckbar(activity,error_msg, Snackbar.LENGTH_LONG);
            }
        }
    }



}
