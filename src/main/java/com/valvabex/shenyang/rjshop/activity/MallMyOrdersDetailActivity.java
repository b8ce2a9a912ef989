/*
 * Shows one order's details, loaded by the order_id extra each time the screen resumes, and offers
 * only the actions its status allows. initData fetches pay parameters into spplist and the order
 * into mOrderInfo; onNext fills the header views and datas, then onCompleted builds the product
 * list adapter. The pay, confirm-receipt, delete and per-item refund actions each call a REST
 * endpoint. Confirm and refund reload through initData, and delete closes the screen. Paying first
 * fetches a group id, then builds a PayInfo from spplist and mOrderInfo for PaySelectActivity,
 * whose result can close this screen.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.tools.payhelper.activity.PaySelectActivity;
import com.zenvitor.tools.payhelper.bean.AlipayInfo;
import com.zenvitor.tools.payhelper.bean.CmbpayInfo;
import com.zenvitor.tools.payhelper.bean.PayInfo;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.adapter.OrderDetailAdapter;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderDetailInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.SysPayParams;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.ToastHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.CompleteListView;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_mall_my_orders_detail")
public class MallMyOrdersDetailActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tv_name;
    @ViewById
    TextView tv_phone;
    @ViewById
    TextView tv_address;
    /**
     * Tapping this row runs onLlQq, which reads the chat number that onNext stores in the row's
     * tag.
     */
    @ViewById
    LinearLayout ll_qq;
    @ViewById
    CompleteListView clv_product;
    @ViewById
    TextView tv_all_price;
    @ViewById
    TextView tv_actually_paid;
    @ViewById
    TextView tv_freight;
    @ViewById
    TextView tv_order_number;
    @ViewById
    TextView tv_unit_name;
    @ViewById
    TextView tv_time;
    /**
     * The buy, receipt and delete bars are hidden together on each load, and then at most one is
     * shown according to the order status.
     */
    @ViewById
    LinearLayout ll_buy;
    @ViewById
    TextView tv_order_status;
    @ViewById
    LinearLayout ll_express;
    @ViewById
    TextView tv_express_company_name;
    @ViewById
    TextView tv_express_num;

    @ViewById
    LinearLayout ll_receipt;
    @ViewById
    LinearLayout ll_delete;

    /**
     * Passed in by the caller. initData and onTvBuyClick send this id, while doReceipt and
     * doDelete send the id from mOrderInfo.
     */
    @Extra
    String order_id;
    /**
     * Backing list for the product adapter. onNext refills it, and onCompleted hands it to a new
     * adapter.
     */
    List<OrderDetailInfo> datas = new ArrayList<>();
    OrderDetailAdapter detailAdapter;
    /**
     * Last order returned by getOrderInfo. It is null until the first onNext runs, and the pay,
     * receipt, delete and adapter code all read it.
     */
    OrderInfo mOrderInfo;

    /**
     * Pay parameters from getPayParams. The field stays null until that response arrives, and
     * onTvBuyClick checks for that before using it.
     */
    SysPayParams spplist;
    /**
     * Request code for PaySelectActivity; onActivityResult only acts on results carrying this
     * value.
     */
    private static final int REQUEST_CODE = 1000;

    @AfterViews
    void initView() {
        activity = this;

        toolbar.setTitle("");
        toolbar_title.setText(R.string.mall_my_orders_detail_title);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        // The navigation icon simply finishes the activity.
        toolbar.setNavigationIcon(R.drawable.mall_back_second);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    void initData() {
        // The pay-parameter request and the order request run independently, and nothing orders
        // their responses, so spplist may still be null after the order is shown.
        getPayParams();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getOrderInfo(params)
                .compose(ObservableHelper.<OrderInfo>getEntity())
                .subscribe(new ProgressSubscriber<OrderInfo>(new ProgressSubscriber.SubscriberOnNextListener<OrderInfo>() {
                    @Override
                    public void onNext(OrderInfo orderInfo) {
                        mOrderInfo = orderInfo;
                        tv_order_number.setText(orderInfo.getOrder_code_unit());
                        if (orderInfo.getOrder_address() != null) {
                            tv_name.setText(orderInfo.getOrder_address().getReciver_name());
                            tv_phone.setText(Util.instance.getPhoneMark(orderInfo.getOrder_address().getReciver_phone()));
                            String province_name = orderInfo.getOrder_address().getProvince_name();
                            String city_name = orderInfo.getOrder_address().getCity_name();
                            String district_name = orderInfo.getOrder_address().getDistrict_name();
                            String address = orderInfo.getOrder_address().getAddress();
                            // The address parts are joined with no separator, so province, city,
                            // district and street run together in one string.
                            tv_address.setText(province_name + city_name + district_name + address);
                        }
                        tv_all_price.setText(String.format("%.2f", Util.instance.getStringToDouble(orderInfo.getPrice())));
                        // The actually paid amount is price plus freight, each parsed by
                        // getStringToDouble; for example price "12.5" and freight "3" display as
                        // "15.50".
                        tv_actually_paid.setText(String.format("%.2f", Util.instance.getStringToDouble(orderInfo.getPrice()) + Util.instance.getStringToDouble(orderInfo.getFreight())));
                        // The express bar is only made visible, and only when an express number is
                        // present.
                        if (!TextUtils.isEmpty(orderInfo.getExpress_num())) {
                            ll_express.setVisibility(View.VISIBLE);
                            tv_express_company_name.setText(orderInfo.getExpress_company_name());
                            tv_express_num.setText(orderInfo.getExpress_num());
                        }
                        tv_freight.setText(String.format("%.2f", Util.instance.getStringToDouble(orderInfo.getFreight())));
                        tv_time.setText(orderInfo.getOrder_date());
                        tv_unit_name.setText(orderInfo.getUnit_name());
                        ll_qq.setTag(orderInfo.getQq_num());
                        // All three bars are hidden first, so after a reload that changes the
                        // status only the bar that matches the new status is visible.
                        ll_buy.setVisibility(View.GONE);
                        ll_receipt.setVisibility(View.GONE);
                        ll_delete.setVisibility(View.GONE);
                        // Status "10" shows the buy bar, "20" the receipt bar, and "30" or "50"
                        // the delete bar. Any other value leaves the status text empty and shows
                        // no bar.
                        if (orderInfo.getStatus().equals("10")) {
                            tv_order_status.setText("待付款");
                            ll_buy.setVisibility(View.VISIBLE);
                        } else if (orderInfo.getStatus().equals("20")) {
                            tv_order_status.setText("待收货");
                            ll_receipt.setVisibility(View.VISIBLE);
                        } else if (orderInfo.getStatus().equals("30")) {
                            tv_order_status.setText("已收货");
                            ll_delete.setVisibility(View.VISIBLE);
                        } else if (orderInfo.getStatus().equals("50")) {
                            tv_order_status.setText("过期");
                            ll_delete.setVisibility(View.VISIBLE);
                        } else {
                            tv_order_status.setText("");
                        }

                        // Clearing before addAll keeps a repeated load from appending the same
                        // items twice.
                        datas.clear();
                        datas.addAll(orderInfo.getOrder_dtl());
                    }

                    @Override
                    public void onCompleted() {
                        // A new adapter is built on each load with the current status, because
                        // convert reads that status to decide what each row offers.
                        detailAdapter = new OrderDetailAdapter(activity, mOrderInfo.getStatus(), datas) {
                            @Override
                            protected void convert(ViewHolder holder, final OrderDetailInfo info, int position) {
                                holder.setText(R.id.tv_goods_name, info.getGoods_name());
                                holder.setText(R.id.tv_property, info.getProperty());
                                holder.setText(R.id.tv_num, info.getNum());
                                holder.setText(R.id.tv_price, String.format("%.2f", Util.instance.getStringToDouble(info.getPrice())));
                                holder.setText(R.id.tv_freight, String.format("%.2f", Util.instance.getStringToDouble(info.getFreight())));
                                ImageView imageView = holder.getView(R.id.iv_logo);
                                String urlPath = FileHelper.getCache(activity, ConstUrls.getRoot() + info.getImg_path());
                                Util.instance.setImage(activity, urlPath, imageView, R.dimen.mall_logo_width, R.drawable.mall_cp_logo);
                                // Only rows of a status "30" order get the evaluate and refund
                                // controls.
                                if (mOrderInfo.getStatus().equals("30")) {
                                    TextView tv_evaluate = holder.getView(R.id.tv_evaluate);
                                    // With comments_status "01" the evaluate link opens
                                    // MallMyOrdersCommentActivity_ with this order id and row
                                    // item. Any other value shows the commented text with no
                                    // listener set here.
                                    if (info.getComments_status().equals("01")) {
                                        tv_evaluate.setText(R.string.mall_orders_evaluate);
                                        tv_evaluate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                MallMyOrdersCommentActivity_.intent(activity)
                                                        .orderId(mOrderInfo.getOrder_id())
                                                        .orderDetailInfo(info)
                                                        .start();
                                            }
                                        });
                                    } else {
                                        tv_evaluate.setText(R.string.activity_my_orders_commentover);
                                    }
                                    TextView tv_refunds = holder.getView(R.id.tv_refunds);
                                    tv_refunds.setVisibility(View.VISIBLE);
                                    // Rows are recycled, so the refund view's old listener and
                                    // colour are reset before the cancel_status branch runs. The
                                    // tag holds the view's default text colours, which are saved
                                    // the first time the view is seen and restored on each bind.
                                    tv_refunds.setOnClickListener(null);
                                    if (tv_refunds.getTag() == null) tv_refunds.setTag(tv_refunds.getTextColors());
                                    tv_refunds.setTextColor((ColorStateList) tv_refunds.getTag());
                                    // cancel_status "01" shows the propose text with no click
                                    // action, and "02" or "03" show the agree or refuse text in
                                    // red_gray. Any other value shows the refund link, which opens
                                    // a confirm dialog.
                                    if (info.getCancel_status().equals("01")) {
                                        tv_refunds.setText(R.string.mall_refunds_propose);
                                    } else if (info.getCancel_status().equals("02")) {
                                        tv_refunds.setTextColor(getResources().getColor(R.color.red_gray));
                                        tv_refunds.setText(R.string.mall_refunds_agree);
                                    } else if (info.getCancel_status().equals("03")) {
                                        tv_refunds.setTextColor(getResources().getColor(R.color.red_gray));
                                        tv_refunds.setText(R.string.mall_refunds_refuse);
                                    } else {
                                        tv_refunds.setText(R.string.mall_orders_refunds);
                                        holder.setOnClickListener(R.id.tv_refunds, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity, R.style.Colored_Dialog_Alert);
                                                dlgBuilder.setTitle(R.string.mall_orders_title12);
                                                dlgBuilder.setMessage("");
                                                dlgBuilder.setPositiveButton(R.string.mall_button_submit, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Sends this row's order_dtl_id. doPropose reloads
                                                        // the order once the request completes.
                                                        doPropose(info.getOrder_dtl_id());
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                dlgBuilder.setNegativeButton(R.string.mall_button_cancel, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                dlgBuilder.show();
                                            }
                                        });
                                    }

                                }
                            }
                        };
                        // The list gets the freshly built adapter on every load.
                        clv_product.setAdapter(detailAdapter);
                        detailAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, activity));
    }

    @Click(resName = "ll_qq")
    void onLlQq(View view) {
        if (Util.instance.isAvilible(activity, "com.tencent.mobileqq")) {
            if (ll_qq.getTag() != null) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + ll_qq.getTag().toString();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                ToastHelper.getInstance().showToast("商家客服不在线！");
            }
        } else {
            ToastHelper.getInstance().showToast("请安装QQ！");
        }
    }

    /**
     * Asks for a refund of one order line. The response body is ignored, and on completion
     * initData reloads so that the row shows its new cancel status.
     */
    void doPropose(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("order_dtl_id", id);
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .doProposeRefund(params)
                .compose(ObservableHelper.<String>getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onCompleted() {
                        initData();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, activity));
    }

    /**
     * Sends an empty parameter map and stores the result in spplist. It is called from initData
     * and again from onTvBuyClick when spplist is still null.
     */
    void getPayParams() {
        HashMap<String, String> params = new HashMap<>();
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getPayParams(params)
                .compose(ObservableHelper.<SysPayParams>getEntity())
                .subscribe(new ProgressSubscriber<SysPayParams>(new ProgressSubscriber.SubscriberOnNextListener<SysPayParams>() {
                    @Override
                    public void onNext(SysPayParams sysPayParams) {
                        spplist = sysPayParams;
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, activity));
    }

    @Click(resName = "tv_buy")
    void onTvBuyClick(final View view) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class).resetGroupInfo(params).compose(ObservableHelper.<OrderInfo>getEntity())
                .subscribe(new ProgressSubscriber<OrderInfo>(new ProgressSubscriber.SubscriberOnNextListener<OrderInfo>() {
                    @Override
                    public void onNext(OrderInfo orderInfo) {
                        // Without pay parameters it shows a loading toast, requests them again and
                        // returns without opening the pay screen, so the user has to tap again.
                        if (spplist == null) {
                            ToastHelper.getInstance().showToast("支付参数加载中，请稍后重试！");
                            getPayParams();
                            return;
                        }
                        // The subject is the first item's goods name, with "等" appended when there
                        // is more than one item; an empty item list gives "".
                        String subject = "";
                        if (mOrderInfo.getOrder_dtl().size() > 0) {
                            subject = mOrderInfo.getOrder_dtl().get(0).getGoods_name();
                        }
                        if (mOrderInfo.getOrder_dtl().size() > 1)
                            subject += "等";

                        PayInfo payInfo = new PayInfo();
                        AlipayInfo alipayInfo = new AlipayInfo();
                        // The pay_typp_01 fields fill AlipayInfo, and its notify URL is the server
                        // root followed by pay_url.
                        alipayInfo.setApp_id(spplist.getPay_typp_01().getSdewqex());
                        alipayInfo.setRsa_private(spplist.getPay_typp_01().getSdewqex2212());
                        alipayInfo.setNotify_url(ConstUrls.getRoot() + spplist.getPay_typp_01().getPay_url());
                        alipayInfo.setIs_show(spplist.getPay_typp_01().getIs_show());
                        alipayInfo.setPay_type(spplist.getPay_typp_01().getPay_type());
                        payInfo.setAlipay(alipayInfo);

                        CmbpayInfo cmbpayInfo = new CmbpayInfo();
                        // The pay_typp_04 fields fill CmbpayInfo one to one.
                        cmbpayInfo.setIs_show(spplist.getPay_typp_04().getIs_show());
                        cmbpayInfo.setPay_type(spplist.getPay_typp_04().getPay_type());
                        cmbpayInfo.setPayUrl(spplist.getPay_typp_04().getSdewqex555());
                        cmbpayInfo.setExpireTimeSpan(spplist.getPay_typp_04().getSdewqex161());
                        cmbpayInfo.setSignNoticeUrl(spplist.getPay_typp_04().getSdewqex521());
                        cmbpayInfo.setBranchNo(spplist.getPay_typp_04().getSdewqex101());
                        cmbpayInfo.setSecretKey(spplist.getPay_typp_04().getSdewqex661());
                        cmbpayInfo.setMerchantNo(spplist.getPay_typp_04().getSdewqex021());
                        cmbpayInfo.setAgrNo(spplist.getPay_typp_04().getSdewqex130());
                        cmbpayInfo.setPayNoticeUrl(spplist.getPay_typp_04().getSdewqex121());
                        payInfo.setCmbpay(cmbpayInfo);

                        payInfo.setBody(subject);
                        payInfo.setSubject(subject);
                        payInfo.setOut_trade_no(orderInfo.getGroup_id());
                        // Locale.US keeps a dot as the decimal separator whatever the device
                        // locale; for example price "99" and freight "10.5" give "109.50".
                        payInfo.setTotal_amount(String.format(Locale.US, "%.2f", Util.instance.getStringToDouble(mOrderInfo.getPrice()) + Util.instance.getStringToDouble(mOrderInfo.getFreight())));
                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat s2 = new SimpleDateFormat("yyyyMMdd");
                        String dateString = "";
                        // order_date is read as "yyyy-MM-dd HH:mm:ss" and rewritten as "yyyyMMdd".
                        // If parsing fails, the order date sent stays the empty string.
                        try {
                            dateString = s2.format(s.parse(mOrderInfo.getOrder_date()));
                        } catch (ParseException e) {
                        }
                        payInfo.setOrder_date(dateString);
                        payInfo.setPassback_params(orderInfo.getGroup_id());

                        Intent payIntent = new Intent();
                        payIntent.setClass(activity, PaySelectActivity.class);
                        // PaySelectActivity receives the PayInfo under the "PAY_INFO" extra, and
                        // its result comes back to onActivityResult.
                        payIntent.putExtra("PAY_INFO", payInfo);
                        startActivityForResult(payIntent, REQUEST_CODE);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, activity));
    }

    @Click(resName = "tv_receipt")
    void onTvReceiptClick(final View view) {
        // Asks for confirmation; only the submit button calls doReceipt.
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity, R.style.Colored_Dialog_Alert);
        dlgBuilder.setTitle(R.string.mall_orders_title18);
        dlgBuilder.setMessage("");
        dlgBuilder.setPositiveButton(R.string.mall_button_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doReceipt();
                dialogInterface.dismiss();
            }
        });
        dlgBuilder.setNegativeButton(R.string.mall_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dlgBuilder.show();
    }

    void doReceipt() {
        Map<String, String> params = new HashMap<>();
        // Uses the id from mOrderInfo, so this needs an order loaded by initData. On completion
        // the order is reloaded so that the status and bars update.
        params.put("order_id", mOrderInfo.getOrder_id());
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .confirmOrder(params)
                .compose(ObservableHelper.<String>getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onCompleted() {
                        initData();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, activity));
    }

    @Click(resName = "tv_delete")
    void onTvDeleteClick(final View view) {
        // Asks for confirmation; only the delete button calls doDelete.
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity, R.style.Colored_Dialog_Alert);
        dlgBuilder.setTitle(R.string.mall_orders_title17);
        dlgBuilder.setMessage("");
        dlgBuilder.setPositiveButton(R.string.mall_button_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doDelete();
                dialogInterface.dismiss();
            }
        });
        dlgBuilder.setNegativeButton(R.string.mall_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dlgBuilder.show();
    }

    void doDelete() {
        Map<String, String> params = new HashMap<>();
        // Deletes by the loaded order's id and closes the screen once the request completes, since
        // the order no longer exists to show.
        params.put("order_id", mOrderInfo.getOrder_id());
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .deleteOrder(params)
                .compose(ObservableHelper.<String>getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, activity));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE with result code 1001 or 1002 are examined. Of those, only
        // resultStatus "9000" finishes the screen; anything else leaves it open, and onResume then
        // reloads the order.
        if (requestCode == REQUEST_CODE) {
            // result codes returned by the payment screen
            if (resultCode == 1001 || resultCode == 1002) {
                String resultStatus = data.getStringExtra("resultStatus");
                if (!TextUtils.isEmpty(resultStatus)) {
                    if (resultStatus.equals("9000"))
                        finish();
                }
            }
        }
    }

}
