/*
 * Shows the user's mall orders as a paged, pull-to-refresh list that status tabs filter. initView
 * builds a two-level adapter: each OrderInfo row shows totals and a status label, and holds a
 * nested list of its OrderDetailInfo items with review and refund actions for received orders. The
 * refresh and load-more callbacks call getData with the shared page counter num and the current
 * search_flag; replies go into datas and the adapter is notified on completion. Tapping a tab sets
 * search_flag, clears the list and starts a refresh. The refund dialog calls doPropose, which
 * refreshes again once the request completes.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.adapter.OrderDetailAdapter;
import com.valvabex.shenyang.rjshop.adapter.OrdersAdapter;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderDetailInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderInfo;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.CheckableLinearLayout;
import com.valvabex.shenyang.rjshop.view.CompleteListView;
import com.valvabex.shenyang.rjshop.view.CustomerFooter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_mall_my_orders_list")
public class MallMyOrdersListActivity extends BaseActivity {
    /**
     * Next page number to request: refresh resets it to 1, every request advances it, and a failed
     * load-more steps it back.
     */
    private int num = 0;
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView lv_orders;
    @ViewById
    XRefreshView xrv_edit;
    private OrdersAdapter adapter;
    private List<OrderInfo> datas = new ArrayList<>();
    private String type = "1";
    @ViewById
    CheckableLinearLayout ll_all;
    @ViewById
    CheckableLinearLayout ll_nobuy;
    @ViewById
    CheckableLinearLayout ll_noreceipt;
    @ViewById
    CheckableLinearLayout ll_noevaluate;
    /**
     * Value sent as "status": "" for the all tab, and "10", "20" or "30" for the other tabs, the
     * same codes the rows map to status labels.
     */
    private String search_flag = "";

    @AfterViews
    void initView() {
        // The adapter and every listener below use activity, so it is assigned first.
        activity = this;

        toolbar.setTitle("");
        toolbar_title.setText(R.string.mall_my_orders_list_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.mall_back_second);

        // adapter is still null here, so toggleView only checks ll_all and starts a refresh
        // without clearing anything.
        toggleView(ll_all);
        adapter = new OrdersAdapter(activity, datas) {

            @Override
            protected void convert(ViewHolder holder, final OrderInfo orderInfo, int position) {
                holder.setText(R.id.tv_order_number, orderInfo.getOrder_code_unit());
                holder.setText(R.id.tv_num, orderInfo.getNum());
                // Shown total is price plus freight, e.g. price "12.5" and freight "3" display
                // "15.50".
                holder.setText(R.id.tv_price, String.format("%.2f", Util.instance.getStringToDouble(orderInfo.getPrice()) + Util.instance.getStringToDouble(orderInfo.getFreight())));
                holder.setText(R.id.tv_freight, String.format("%.2f", Util.instance.getStringToDouble(orderInfo.getFreight())));
                // Status codes map to fixed labels; any other code, such as "40", shows empty
                // text.
                if (orderInfo.getStatus().equals("10")) {
                    holder.setText(R.id.tv_order_status, "待付款");
                } else if (orderInfo.getStatus().equals("20")) {
                    holder.setText(R.id.tv_order_status, "待收货");
                } else if (orderInfo.getStatus().equals("30")) {
                    holder.setText(R.id.tv_order_status, "已收货");
                } else if (orderInfo.getStatus().equals("50")) {
                    holder.setText(R.id.tv_order_status, "过期");
                } else {
                    holder.setText(R.id.tv_order_status, "");
                }

                CompleteListView clvProduct = holder.getView(R.id.clv_product);
                // A fresh nested adapter is built on every bind of the order row, from that
                // order's status and detail list.
                OrderDetailAdapter adapter = new OrderDetailAdapter(activity, orderInfo.getStatus(), orderInfo.getOrder_dtl()) {
                    @Override
                    protected void convert(ViewHolder holder, final OrderDetailInfo item, int position) {
                        holder.setText(R.id.tv_goods_name, item.getGoods_name());
                        holder.setText(R.id.tv_property, item.getProperty());
                        holder.setText(R.id.tv_num, item.getNum());
                        holder.setText(R.id.tv_price, String.format("%.2f", Util.instance.getStringToDouble(item.getPrice())));
                        holder.setText(R.id.tv_freight, String.format("%.2f", Util.instance.getStringToDouble(item.getFreight())));
                        ImageView ivLogo = holder.getView(R.id.iv_logo);
                        String cache = FileHelper.getCache(activity, ConstUrls.getRoot() + item.getImg_path());
                        Util.instance.setImage(activity, cache, ivLogo, R.dimen.mall_logo_width, R.drawable.mall_cp_logo);

                        // Review and refund controls are set up only for orders with status "30".
                        if (orderInfo.getStatus().equals("30")) {
                            TextView tvEvaluate = holder.getView(R.id.tv_evaluate);
                            // comments_status "01" shows the review action, which opens the
                            // comment screen for this item; any other value, including null, shows
                            // the finished-review text with no new listener.
                            if (item.getComments_status() != null && item.getComments_status().equals("01")) {
                                tvEvaluate.setText(R.string.mall_orders_evaluate);
                                tvEvaluate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MallMyOrdersCommentActivity_.intent(activity)
                                                .orderId(orderInfo.getOrder_id())
                                                .orderDetailInfo(item)
                                                .start();
                                    }
                                });
                            } else {
                                tvEvaluate.setText(R.string.activity_my_orders_commentover);
                            }

                            TextView tvRefunds = holder.getView(R.id.tv_refunds);
                            tvRefunds.setVisibility(View.VISIBLE);
                            // The listener is cleared first because the row view can be reused
                            // from another item; only the final branch installs a new one.
                            tvRefunds.setOnClickListener(null);
                            // The view's first text colors are kept in its tag and restored on
                            // each bind, so the red_gray set for "02" or "03" does not carry over
                            // to a reused row.
                            if (tvRefunds.getTag() == null) tvRefunds.setTag(tvRefunds.getTextColors());
                            tvRefunds.setTextColor((ColorStateList) tvRefunds.getTag());
                            // cancel_status "01", "02" and "03" show fixed labels with no click
                            // action; any other value offers the refund dialog.
                            if (item.getCancel_status().equals("01")) {
                                tvRefunds.setText(R.string.mall_refunds_propose);
                            } else if (item.getCancel_status().equals("02")) {
                                tvRefunds.setTextColor(getResources().getColor(R.color.red_gray));
                                tvRefunds.setText(R.string.mall_refunds_agree);
                            } else if (item.getCancel_status().equals("03")) {
                                tvRefunds.setTextColor(getResources().getColor(R.color.red_gray));
                                tvRefunds.setText(R.string.mall_refunds_refuse);
                            } else {
                                tvRefunds.setText(R.string.mall_orders_refunds);
                                holder.setOnClickListener(R.id.tv_refunds, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Colored_Dialog_Alert);

                                        builder.setTitle(R.string.mall_orders_title12);
                                        builder.setMessage("");
                                        builder.setPositiveButton(R.string.mall_button_submit, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Sends only this detail line's id; doPropose starts
                                                // a refresh once the request completes.
                                                doPropose(item.getOrder_dtl_id());
                                                dialog.dismiss();
                                            }
                                        });

                                        builder.setNegativeButton(R.string.mall_button_cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                });
                            }
                        }
                    }
                };
                clvProduct.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Tapping an item in the nested list opens the same detail screen as tapping the
                // order row.
                clvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        MallMyOrdersDetailActivity_.intent(activity).order_id(orderInfo.getOrder_id()).start();
                    }
                });
            }
        };
        lv_orders.setAdapter(adapter);
        lv_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes datas directly, which matches the rows while no header views
                // come before them.
                MallMyOrdersDetailActivity_.intent(activity).order_id(datas.get(i).getOrder_id()).start();
            }
        });

        // The list refreshes by itself at start and loads more automatically when scrolled to the
        // end, using CustomerFooter as the footer view.
        xrv_edit.setAutoRefresh(true);
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        xrv_edit.setCustomFooterView(new CustomerFooter(activity));
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for page 1 and leaves num at 2, so the next load-more asks for page
                // 2.
                num = 1;
                getData(type, String.format("%d", num), WHAT_DID_REFRESH);
                num = num + 1;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // num moves ahead before the reply arrives; onError moves it back if this page
                // fails.
                getData(type, String.format("%d", num), WHAT_DID_MORE);
                num = num + 1;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts a refresh, so coming back from the detail or comment screens reloads
        // page 1.
        xrv_edit.startRefresh();
    }
    /**
     * Sends page_num, page_size from ConstUrls.PAGE_SIZE and the current search_flag; whatDidMore
     * decides whether the reply replaces or extends datas.
     */
    void getData(String type, String pageNum, final int whatDidMore) {
        Map<String, String> map = new HashMap<>();
        map.put("page_num",pageNum);
        map.put("page_size",Util.instance.integer2String(ConstUrls.PAGE_SIZE));
        map.put("status", search_flag);
        // The filter is captured when the request is sent so onNext can compare it with
        // search_flag when the reply arrives.
        final String status = search_flag;
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getMyOrderList(map)
                .compose(ObservableHelper.<List<OrderInfo>>getEntity())
                .subscribe(new ProgressSubscriber<List<OrderInfo>>(new ProgressSubscriber.SubscriberOnNextListener<List<OrderInfo>>() {
                    @Override
                    public void onNext(List<OrderInfo> result) {
                        // A reply for a tab that is no longer chosen is dropped.
                        if (!status.equals(search_flag)) {
                            return;
                        }
                        // Refresh replaces the list and load-more appends to it; any other value
                        // leaves datas untouched.
                        switch (whatDidMore) {
                            case WHAT_DID_REFRESH:
                                datas.clear();
                                datas.addAll(result);
                                xrv_edit.stopRefresh();
                                break;
                            case WHAT_DID_MORE:
                                datas.addAll(result);
                                xrv_edit.stopLoadMore();
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The list is redrawn once, after the reply has been merged into datas.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page is requested again by the next load-more.
                        switch (whatDidMore) {
                            case WHAT_DID_REFRESH:
                                xrv_edit.stopRefresh();
                                break;
                            case WHAT_DID_MORE:
                                num = num - 1;
                                xrv_edit.stopLoadMore();
                                break;
                        }
                    }
                }, activity));
    }

    /**
     * Sends one detail line id; the reply body is ignored and a completed request triggers a
     * refresh so the new cancel status appears.
     */
    void doPropose(String order_dtl_id) {
        Map<String, String> map = new HashMap<>();
        map.put("order_dtl_id", order_dtl_id);
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .doProposeRefund(map)
                .compose(ObservableHelper.<String>getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String result) {}

                    @Override
                    public void onCompleted() {
                        xrv_edit.startRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {}
                }, activity));
    }

    /**
     * Only the tab whose id matches ll is checked. When the adapter exists, the rows are cleared
     * first so the previous tab's orders vanish before the new ones load. A null ll skips all of
     * this and only refreshes.
     */
    void toggleView(CheckableLinearLayout ll) {
        if (ll != null) {
            ll_all.setChecked((ll_all.getId() == ll.getId()));
            ll_nobuy.setChecked((ll_nobuy.getId() == ll.getId()));
            ll_noreceipt.setChecked((ll_noreceipt.getId() == ll.getId()));
            ll_noevaluate.setChecked((ll_noevaluate.getId() == ll.getId()));
            if (adapter != null) {
                datas.clear();
                adapter.notifyDataSetChanged();
            }
        }
        xrv_edit.startRefresh();
    }

    @Click(resName = "ll_all")
    void onLlAll(View view) {
        // Every tab handler sets search_flag before calling toggleView, because the refresh it
        // starts reads that value.
        search_flag = "";
        toggleView(ll_all);
    }
    @Click(resName = "ll_nobuy")
    void onLlNobuy(View view) {
        search_flag = "10";
        toggleView(ll_nobuy);
    }
    @Click(resName = "ll_noreceipt")
    void onLlNoreceipt(View view) {
        search_flag = "20";
        toggleView(ll_noreceipt);
    }
    @Click(resName = "ll_noevaluate")
    void onLlNoevaluate(View view) {
        search_flag = "30";
        toggleView(ll_noevaluate);
    }
}
