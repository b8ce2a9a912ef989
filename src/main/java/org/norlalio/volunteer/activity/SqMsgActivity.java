/*
 * Shows a paged, pull-to-refresh list of SqMsg records for one unit. The records come from
 * ActivityRestService and are drawn by a CommonAdapter over the shared datas list. A refresh or
 * the phone search resets the page counter to 1, while load-more uses the current counter. Each
 * request runs getData on a background thread, which passes the JSON to ListResult and then
 * showList on the UI thread. The what code tells showList whether to replace datas or append to
 * it. Tapping a row opens its detail URL in a web page activity, and doSetOver offers to download
 * and open an attachment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;

import java.io.File;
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
import org.norlalio.volunteer.net.jsonbean.SqMsg;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.DownloadUtil;
import org.norlalio.volunteer.utils.FileUtil;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CustomerFooter;

@EActivity(R.layout.activity_sq_msg)
public class SqMsgActivity extends BaseActivity {

    @ViewById(R.id.name_search)
    ImageView name_search;

    @ViewById(R.id.phone_search)
    ImageView phone_search;

    @ViewById(R.id.et_name)
    EditText et_name;

    @ViewById(R.id.et_phone)
    EditText et_phone;

    /**
     * Filled from the "unit_id" intent extra and sent with every page request; it stays null if
     * the extra is absent.
     */
    @Extra("unit_id")
    String unit_id;

    @ViewById(R.id.lv_list)
    ListView lv_list;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @RestService
    ActivityRestService restService;

    private Activity activity;

    private CommonAdapter<SqMsg> adapter;

    @ViewById(R.id.xrv_list)
    XRefreshView xrv_list;

    private int numMax = 0;
    private int numMin = 0;

    /**
     * Passed to every getData call but never read inside it; the request carries only the unit,
     * page, page size and the optional phone filter.
     */
    private String type = "1";

    //下拉刷新和上拉加载的页面数字
    private int num = 0;

    //加载状态
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    /**
     * Backing list shared by the adapter and the row click handler. Only showList changes it, so a
     * clicked position indexes straight into it.
     */
    private List<SqMsg> datas = new ArrayList<>();

    /**
     * Builds the adapter and list bindings before the refresh listener is registered, so showList
     * always finds adapter and xrv_list assigned.
     */
    @AfterViews
    void initLocalView() {
        activity = this;

        toolbar.setTitle("");
        toolbar_title.setText("孤寡老幼信息列表");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        // Hands the REST client and the shared timeout to BaseActivity before any request is made.
        setNetService(restService, ConstUrls.TimeOut);

        adapter = new CommonAdapter<SqMsg>(this, this.datas, R.layout.view_item_sq_msg) {
            @Override
            public void convert(ViewHolder holder, SqMsg detailString) {
                holder.setText(R.id.person_name, detailString.getPerson_name());
                holder.setText(R.id.person_addr, detailString.getPerson_addr());
                holder.setText(R.id.person_phone, detailString.getPerson_phone());
            }
        };

        lv_list.setAdapter(adapter);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // The clicked position indexes datas directly, which holds because no header views
                // are added to lv_list here.
                SqMsg msg = datas.get(i);

                UserShowWebPageActivity_
                        .intent(SqMsgActivity.this)
                        .weburl(msg.getDetail_url())
                        .toolbarTitle("通知信息")
                        .start();
            }
        });

        //下拉刷新，上拉加载
        xrv_list.setAutoRefresh(true);
        xrv_list.setPullLoadEnable(true);
        xrv_list.setPinnedTime(100);
        xrv_list.setAutoLoadMore(true);
        xrv_list.setCustomFooterView(new CustomerFooter(this));
        // onRefresh requests page 1 and leaves num at 2. Each onLoadMore requests num and then
        // increments it, so successive loads ask for pages 2, 3, 4 and so on. num is bumped as
        // soon as the request is queued, not when it succeeds.
        xrv_list.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                num = 1;
                getData(type, num + "", WHAT_DID_REFRESH);
                num++;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getData(type, num + "", WHAT_DID_MORE);
                num++;
            }
        });
    }

    @Click(R.id.phone_search)
    void setPhone_search() {
        // Works like a pull refresh: page 1 is requested with WHAT_DID_REFRESH so the result
        // replaces the list, and num becomes 2 for the next load-more.
        num = 1;
        getData(type, num + "", WHAT_DID_REFRESH);
        num++;
    }

    /**
     * Runs off the UI thread and builds form parameters with the page size fixed at 10. JSON parse
     * errors are printed, and REST failures go to connectionError.
     */
    @Background
    void getData(String type, String num, int what) {
        try {

            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();

            params.add("unit_id", unit_id);

            params.add("page_num", num);

            params.add("page_size", "10");

            // The phone filter is sent only when the trimmed field text is non-empty; a blank
            // field lists every record for the unit.
            if (!et_phone.getText().toString().trim().isEmpty()){
                params.add("person_phone", et_phone.getText().toString().trim());
            }

            //执行网络请求，返回的是网络请求的json字符串
            String json = restService.getSqMsg(params);
            System.out.println("当前的json " + json);
            ListResult(json, what);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            //io 异常，连接异常等异常信息的捕捉
            connectionError();
            stopLoading(what);
        }

    }

    @UiThread
    void ListResult(String json, int what) {
        // When error_code is "1", the bus_json array is parsed into SqMsg objects and shown. When
        // it is "-1", the login flag is cleared and the session error message is shown. Any other
        // value, including a missing code, shows the generic connection error.
        JSONObject object = Util.getUtil().parseReply(json);
        String errorCode = object != null ? object.getString("error_code") : null;
        if (errorCode != null && errorCode.equals("1")) {
            List<SqMsg> list = JSON.parseArray(object.getString("bus_json"), SqMsg.class);
            showList(what, list);
        } else if ("-1".equals(errorCode)) {
            setIsLogin(false);
            connectionError(R.string.net_session_error);
            stopLoading(what);
        } else {
            connectionError();
            stopLoading(what);
        }

    }

    @UiThread
    void showList(int what, List<SqMsg> list) {
        // WHAT_DID_LOAD_DATA and WHAT_DID_REFRESH both clear datas and stop the header, while
        // WHAT_DID_MORE appends and stops the footer. For example, a refresh returning 10 rows
        // followed by a load-more returning 4 leaves 14 rows. Any other what value is ignored.
        switch (what) {
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if (list != null) {
                    datas.addAll(list);
                }
                adapter.notifyDataSetChanged();
                xrv_list.stopRefresh();
                break;
            case WHAT_DID_REFRESH:
                datas.clear();
                if (list != null) {
                    datas.addAll(list);
                }
                adapter.notifyDataSetChanged();
                xrv_list.stopRefresh();
                break;
            case WHAT_DID_MORE:
                if (list != null) {
                    datas.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                xrv_list.stopLoadMore();
                break;
        }

    }

    private void stopLoading(final int what) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (what == WHAT_DID_MORE) {
                    num--;
                    xrv_list.stopLoadMore();
                } else {
                    xrv_list.stopRefresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a snackbar whose action button downloads the file at url. The url is relative, and
     * download prefixes it with ConstUrls.getRoot().
     */
    @UiThread
    void doSetOver(final String url) {
        SnackbarHelper.showSanckbar(this, getResources().getString(R.string.dynamic_polic_msg), 0, getResources().getString(R.string.active_apply), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载并打开附件
                download(url);
            }
        });
    }

    /**
     * Shows a progress dialog and downloads on a new thread. It then switches to the UI thread to
     * open the file through FileUtil, or shows a failure toast when downloadFile returns null.
     */
    private void download(final String url) {
        Util.getUtil().showProgressDialog(SqMsgActivity.this, "正在打开文件");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = DownloadUtil.getInstance().downloadFile(ConstUrls.getRoot() + url);
                if (file != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtil.getInstance().chooseAppStart(SqMsgActivity.this, file);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.getUtil().showToast(SqMsgActivity.this, "文件打开失败");
                        }
                    });
                }
                Util.getUtil().dismisProgressDialog();
            }
        }).start();
    }
}
