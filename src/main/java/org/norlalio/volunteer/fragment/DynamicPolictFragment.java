/*
 * Shows a paged list of policy notices with pull-to-refresh; tapping a row opens that item's URL
 * in a web page screen titled 通知信息. The refresh view refreshes automatically at start and loads
 * more at the bottom. Refresh fetches page 1 and each load-more fetches the next page, both
 * through getData on a background thread. ListResult parses the JSON reply on the UI thread and
 * then stops the indicators, passes the parsed PolicyInfo list to showList to replace or extend
 * datas, or reports a session or connection error. doSetOver offers a snackbar whose action
 * downloads a file on a plain thread and opens it through a chooser.
 */
package org.norlalio.volunteer.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.UserShowWebPageActivity_;
import org.norlalio.volunteer.adapter.CommonAdapter;
import org.norlalio.volunteer.adapter.ViewHolder;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.PolicyInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.DownloadUtil;
import org.norlalio.volunteer.utils.FileUtil;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;

@EFragment(R.layout.fragment_dynamic_polict)
/**
 * 政策动态页面
 * */
public class DynamicPolictFragment extends BaseFragment {

    /**
     * These message kinds travel from getData through ListResult to showList and decide whether
     * rows are replaced or appended.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    private Fragment fragment;

    @ViewById(R.id.lv_list)
    ListView lv_list;
    private CommonAdapter<PolicyInfo> adapter;
    @RestService
    ActivityRestService restService;
    private int numMax = 0, numMin = 0;
    private String type = "1";
    /**
     * The next page number to request. onRefresh resets it to 1 and increments it right after
     * queuing its request; a load-more increments it once its page has been shown.
     */
    private int num = 0;
    @ViewById(R.id.xrv_list)
    XRefreshView xrv_list;

    /**
     * The backing list shared by the adapter and the row click listener, so a list position
     * indexes straight into it.
     */
    private List<PolicyInfo> datas = new ArrayList<>();

    @AfterViews
    void initView() {
        fragment = this;
        // Configures restService with the shared timeout before any request can be made.
        setNetService(restService, ConstUrls.TimeOut);

        adapter = new CommonAdapter<PolicyInfo>(m_Activity, datas, R.layout.view_item_dynamic_polict_fragment) {
            @Override
            public void convert(ViewHolder helper, final PolicyInfo item) {
                // Each row shows the notice's publish date and notes.
                helper.setText(R.id.txtop_date, item.getPublish_date());
                helper.setText(R.id.txtcontents, item.getNotes());
            }
        };
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PolicyInfo data = datas.get(position);
                UserShowWebPageActivity_.intent(fragment).weburl(data.getUrl()).toolbarTitle("通知信息").start();
            }
        });

        // Auto refresh fires onRefresh at start, so the first page loads without any user action.
        xrv_list.setAutoRefresh(true);
        xrv_list.setPullLoadEnable(true);
        xrv_list.setPinnedTime(100);
        xrv_list.setAutoLoadMore(true);
        CustomerFooter customerFooter = new CustomerFooter(m_Activity);
        xrv_list.setCustomFooterView(customerFooter);
        xrv_list.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The page string is formatted before the increment. A refresh sends "1" and
                // leaves num at 2; the loads after it send "2", then "3", and so on.
                num = 1;
                getData(type, String.format("%d", num),WHAT_DID_REFRESH);
                num++;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getData(type, String.format("%d", num),WHAT_DID_MORE);
            }
        });
    }

    @Background
    void getData(String listType, String num,int msgtype) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("page_num", num);
            params.add("page_size", "10");
            String result = restService.fileList(params);
            ListResult(result,msgtype);
        } catch (JSONException e) {
            e.printStackTrace();
            stopLoading();
        } catch (RestClientException e) {
            connectionError();
            stopLoading();
        }
    }

    private void stopLoading() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (xrv_list != null) {
                    xrv_list.stopRefresh();
                    xrv_list.stopLoadMore();
                }
            }
        });
    }

    @UiThread
    void ListResult(String str,int msgtype){
        if (xrv_list == null) {
            return;
        }
        // An error_code of "1" means success. "-1" marks the user as logged out and shows the
        // session error. Any other code, or a missing one, shows the generic connection error.
        JSONObject rb;
        try {
            rb = JSON.parseObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
            connectionError();
            stopLoading();
            return;
        }
        String state = rb.getString("error_code");
        if(state != null && state.equals("1")){
            // An empty string or "[]" means there are no rows. Both indicators stop and datas is
            // left untouched, so a refresh that returns nothing keeps the rows already shown.
            if (rb.getString("bus_json").equals("") || rb.getString("bus_json").equals("[]")) {
                xrv_list.stopRefresh();
                xrv_list.stopLoadMore();
            } else {
                List<PolicyInfo> InfoList = JSON.parseArray(rb.getString("bus_json"), PolicyInfo.class);
                showList(msgtype,InfoList);
            }
        }else if("-1".equals(state)){
            m_Activity.setIsLogin(false);
            connectionError(R.string.net_session_error);
            stopLoading();
        }else{
            connectionError();
            stopLoading();
        }
    }

    @UiThread
    void showList(int what,List<PolicyInfo> InfoList) {
        if (xrv_list == null) {
            return;
        }
        // Load-data and refresh clear datas and fill it again; load-more appends. Each case stops
        // only its own indicator, and the adapter is notified only when a list was parsed.
        switch (what) {
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if (InfoList != null) {
                    datas.addAll(InfoList);
                    adapter.notifyDataSetChanged();
                }
                xrv_list.stopRefresh();
                break;
            case WHAT_DID_REFRESH:
                datas.clear();
                if (InfoList != null) {
                    datas.addAll(InfoList);
                    adapter.notifyDataSetChanged();
                }
                xrv_list.stopRefresh();
                break;
            case WHAT_DID_MORE:
                if (InfoList != null) {
                    datas.addAll(InfoList);
                    adapter.notifyDataSetChanged();
                }
                num++;
                xrv_list.stopLoadMore();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @UiThread
    void doSetOver(final String url) {
        // Builds the snackbar from string resources, and its action button starts the download of
        // the given url.
        String msg = m_Activity.getResources().getString(R.string.dynamic_polic_msg);
        String btnText = m_Activity.getResources().getString(R.string.active_apply);
        SnackbarHelper.showSanckbar(m_Activity, msg, 0, btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(url);
            }
        });
    }

    private void download(final String url) {
        // The progress dialog is shown before the worker thread starts. The thread dismisses it
        // once it has posted either outcome.
        Util.getUtil().showProgressDialog(m_Activity, "正在打开文件");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download URL is ConstUrls.getRoot() followed by the relative url. A null
                // file counts as failure, and both outcomes are posted to the UI thread.
                final File file = DownloadUtil.getInstance().downloadFile(ConstUrls.getRoot() + url);
                if (file != null) {
                    m_Activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtil.getInstance().chooseAppStart(m_Activity, file);
                        }
                    });
                } else {
                    m_Activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.getUtil().showToast(m_Activity, "文件打开失败");
                        }
                    });
                }
                Util.getUtil().dismisProgressDialog();

            }
        }).start();
    }

}
