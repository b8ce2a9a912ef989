/*
 * Checkout screen for the order passed in the orderinfo extra. After the views are bound it lists
 * the order lines and logs in again with the stored credentials. Only when that login completes
 * does it fetch the payment parameters, the default address and the freight, and then enable the
 * pay button. Tapping pay needs both payment parameters and an address. It submits the order,
 * removes the matching cart entries and opens PaySelectActivity with a PayInfo built from the
 * server reply and those parameters. Results from that screen and from the address picker come
 * back through onActivityResult, which closes the screen on a success status or updates the shown
 * address.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvitor.tools.payhelper.activity.PaySelectActivity;
import com.zenvitor.tools.payhelper.bean.AlipayInfo;
import com.zenvitor.tools.payhelper.bean.CmbpayInfo;
import com.zenvitor.tools.payhelper.bean.PayInfo;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.AddressInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.FreightGroup;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderDetailInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.SysPayParams;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.pref.LocalStore;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.ToastHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.CompleteListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EActivity(resName = "activity_mall_orders_pay")
public class MallOrdersPayActivity extends BaseActivity {

    /**
     * initView, getFreight, calSum and addgoods all read this without a null check, so the extra
     * must be supplied when the screen starts.
     */
    @Extra("orderinfo")
    OrderInfo orderinfo;

    @ViewById
    TextView toolbar_title;

    @ViewById
    Toolbar toolbar;

    @ViewById
    LinearLayout lay_sltadd;

    @ViewById
    TextView tv_name;

    @ViewById
    TextView tv_phone;

    @ViewById
    TextView tv_address;

    @ViewById
    CompleteListView clv_product;

    @ViewById
    TextView tv_pay;

    @ViewById
    TextView tv_sumPrice;

    @ViewById
    LinearLayout layexpress_price;

    @ViewById
    TextView txtexpress_price;

    @ViewById
    TextView txtfree;


    /**
     * This adapter is built over orderinfo.getOrder_dtl() itself rather than over datas.
     */
    CommonAdapter<OrderDetailInfo> detailAdapter;

    /**
     * Running product total; calSum adds each line's price times its quantity to it.
     */
    Double sumPrice = 0.00;
    List<OrderDetailInfo> datas = new ArrayList<>();
    /**
     * A null value means no address is chosen, which blocks checkout in onBtnAddClick. intnadd
     * sets it and a cancelled address picker clears it.
     */
    AddressInfo addressInfo;

    /**
     * These two codes tell onActivityResult whether a result comes from the payment screen or from
     * the address picker.
     */
    private static final int REQUEST_CODE = 1000;
    private static final int ADD_REQUEST_CODE = 1001;
    /**
     * Stays null until getPayParams delivers; both the pay button and addgoods check it.
     */
    SysPayParams spplist;//支付参数

    @AfterViews
    void initView() {
        // Stored so the listeners and anonymous classes below can refer to this screen.
        activity = this;
        // The toolbar's own title is blanked so that only toolbar_title shows the heading.
        toolbar.setTitle("");
        toolbar_title.setText(R.string.mall_my_orders_detail_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.mall_back_second);

        // Starts the login chain; the rest of the data loads from its completion.
        initLogin();

        // Because the adapter reads the order lines list directly, it reflects that list whenever
        // it is rebound, as calSum does.
        detailAdapter = new CommonAdapter<OrderDetailInfo>(activity, R.layout.view_orders_product, orderinfo.getOrder_dtl()) {
            @Override
            protected void convert(ViewHolder holder, OrderDetailInfo orderDetailInfo, int position) {
                holder.setText(R.id.tv_goods_name, orderDetailInfo.getGoods_name());
                holder.setText(R.id.tv_property, orderDetailInfo.getProperty());
                holder.setText(R.id.tv_num, orderDetailInfo.getNum());
                // The price string goes through Util's parser and is printed with two decimals.
                holder.setText(R.id.tv_price, String.format("%.2f", Util.instance.getStringToDouble(orderDetailInfo.getPrice())));
                ImageView iv_logo = holder.getView(R.id.iv_logo);
                // The image path is joined to ConstUrls.getRoot() and resolved through
                // FileHelper's cache, then loaded into iv_logo with a placeholder drawable.
                String path = FileHelper.getCache(activity, ConstUrls.getRoot() + orderDetailInfo.getImg_path());
                Util.instance.setImage(activity, path, iv_logo, R.dimen.mall_logo_width, R.drawable.mall_cp_logo);
                LinearLayout lay_freight = (LinearLayout) holder.getConvertView().findViewById(R.id.lay_freight);
                // The per-line freight block is hidden because freight is shown once for the whole
                // order.
                lay_freight.setVisibility(View.GONE);
            }
        };
        clv_product.setAdapter(detailAdapter);
    }


    void initLogin() {
        // Missing stored values fall back to empty strings, and both are sent to the login call as
        // they are.
        String userName = LocalStore.getString(activity, "login_name", "");//用户名
        String userPwd = LocalStore.getString(activity, "password", "");
        RetrofitBindHelper.getInstance()
                .doBind(CommonRestService.class)
                .userLogin(userName, userPwd, 1)
                .compose(ObservableHelper.getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onCompleted() {
                        // Loading only in onCompleted means a failed login fetches no pay
                        // parameters, address or freight. tv_pay is enabled only on this path.
                        getPayParams();//支付信息
                        initData();
                        getFreight();
                        tv_pay.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.getInstance().showToast(getString(R.string.session_timeout));
                    }
                }, activity, true, false));
    }

    void initData() {
        Map<String, String> params = new HashMap<>();
        // Only the default address is requested. Each item delivered goes to intnadd, so if
        // several arrive the last one stays shown.
        params.put("is_default", "1");

        RetrofitBindHelper.getInstance()
                .doBind(CommonRestService.class)
                .getUserAddressList(params)
                .compose(ObservableHelper.<AddressInfo>getList())
                .subscribe(new ProgressSubscriber<AddressInfo>(new ProgressSubscriber.SubscriberOnNextListener<AddressInfo>() {
                    @Override
                    public void onNext(AddressInfo addressInfo) {
                        intnadd(addressInfo);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.getInstance().showToast(getString(R.string.session_timeout));
                    }
                }, activity));
    }

    @Click(resName = "tv_pay")
    void onBtnAddClick(View view) {
        // The checks run in order. Missing pay parameters trigger a new fetch and nothing else, so
        // the user must tap again. A missing address then shows an error, and addgoods runs only
        // when both are present.
        if (spplist == null) {
            getPayParams();//支付信息
        } else if (addressInfo != null) {
            addgoods();
        } else {
            ToastHelper.getInstance().showToast(getString(R.string.mall_orders_error1));
        }
    }

    void doDeleteCart() {
        // Only order lines that carry a cart id are removed from the cart. Each removal is its own
        // request issued on a new thread, and its errors are ignored.
        Observable.from(orderinfo.getOrder_dtl()).filter(new Func1<OrderDetailInfo, Boolean>() {
            @Override
            public Boolean call(OrderDetailInfo orderDetailInfo) {
                return ((orderDetailInfo.getCart_id() != null));
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(new Action1<OrderDetailInfo>() {
            @Override
            public void call(OrderDetailInfo orderDetailInfo) {
                Map<String, String> params = new HashMap<>();
                params.put("cart_id", orderDetailInfo.getCart_id());

                RetrofitBindHelper.getInstance()
                        .doBind(CommonRestService.class)
                        .deleteCartGoods(params)
                        .compose(ObservableHelper.<String>getStringEntity())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                                // After each successful removal the default address is reloaded if
                                // none is set, so this can run once per removed line.
                                if (addressInfo == null) initData();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(String s) {

                            }
                        });
            }
        });
    }

    @Click(resName = "lay_sltadd")
    void lay_sltadd_onAddClick(View view) {
        // needResult(true) asks the address list to return a choice, which arrives in
        // onActivityResult under ADD_REQUEST_CODE.
        MallAddressListActivity_.intent(activity).needResult(true).startForResult(ADD_REQUEST_CODE);//选择地址
    }

    /**
     * Replaces the current address and shows it. The phone goes through Util.getPhoneMark, and the
     * address line joins province, city, district and street with no separator.
     */
    void intnadd(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
        tv_name.setText(this.addressInfo.getReciver_name());
        tv_phone.setText(Util.instance.getPhoneMark(this.addressInfo.getReciver_phone()));
        String province = this.addressInfo.getProvince_name();
        String city = this.addressInfo.getCity_name();
        String district = this.addressInfo.getDistrict_name();
        String text = this.addressInfo.getAddress();
        tv_address.setText(province + city + district + text);
    }

    void addgoods() {//添加订单
        Map<String, String> params = new HashMap<>();
        // The chosen address and the freight text currently shown are written into orderinfo
        // before it is serialised into bus_json, so the freight sent is whatever txtexpress_price
        // shows at tap time.
        orderinfo.setUser_addr_id(addressInfo.getUser_addr_id());
        orderinfo.setSum_freight(txtexpress_price.getText().toString());
        String bus_json = JSON.toJSONString(orderinfo);
        params.put("bus_json", bus_json);
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .addOrder(params)
                .compose(ObservableHelper.<String>getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        // The reply is parsed as a JSON object whose order_name, group_id,
                        // total_price and order_date fields fill the PayInfo below.
                        JSONObject jsonObject = JSON.parseObject(s);
                        // The order now exists: a second tap would make another one.
                        tv_pay.setEnabled(false);
                        // Cart cleanup starts as soon as the order is created, before and
                        // independent of payment.
                        doDeleteCart();
                        // If spplist is null at this point, the order stays created but no payment
                        // screen opens.
                        if (spplist != null) {
                            //调起付款页面
                            PayInfo payInfo = new PayInfo();
                            AlipayInfo alipayInfo = new AlipayInfo();
                            // The first channel's settings come from pay_typp_01, and its notify
                            // URL is built on ConstUrls.getRoot().
                            alipayInfo.setApp_id(spplist.getPay_typp_01().getSdewqex());
                            alipayInfo.setRsa_private(spplist.getPay_typp_01().getSdewqex2212());
                            alipayInfo.setNotify_url(ConstUrls.getRoot() + spplist.getPay_typp_01().getPay_url());
                            alipayInfo.setIs_show(spplist.getPay_typp_01().getIs_show());
                            alipayInfo.setPay_type(spplist.getPay_typp_01().getPay_type());
                            payInfo.setAlipay(alipayInfo);

                            CmbpayInfo cmbpayInfo = new CmbpayInfo();
                            // The second channel's settings are copied field by field from
                            // pay_typp_04.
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

                            payInfo.setBody(jsonObject.getString("order_name"));
                            payInfo.setSubject(jsonObject.getString("order_name"));
                            // group_id fills both the trade number and the passback value.
                            payInfo.setOut_trade_no(jsonObject.getString("group_id"));
                            payInfo.setTotal_amount(jsonObject.getString("total_price"));
                            payInfo.setOrder_date(jsonObject.getString("order_date"));
                            payInfo.setPassback_params(jsonObject.getString("group_id"));

                            Intent intent = new Intent();
                            intent.setClass(activity, PaySelectActivity.class);
                            intent.putExtra("PAY_INFO", payInfo);//支付参数
                            // The outcome comes back to onActivityResult under REQUEST_CODE.
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }, activity));
    }

    /**
     * Sends an empty parameter map and stores the returned entity in spplist. A failure leaves
     * spplist unchanged, so the next pay tap retries this fetch.
     */
    void getPayParams() {
        HashMap<String, String> params = new HashMap<>();
        RetrofitBindHelper.getInstance()
                .doBind(CommonRestService.class)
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

    void getFreight() {
        Map<String, String> params = new HashMap<>();
        // All order lines are sent as JSON, and the reply's sum_freight decides which freight
        // views show.
        String str = JSON.toJSONString(orderinfo.getOrder_dtl());
        params.put("bus_json", str);
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class).getFreight(params)
                .compose(ObservableHelper.<FreightGroup>getEntity())
                .subscribe(new ProgressSubscriber<FreightGroup>(new ProgressSubscriber.SubscriberOnNextListener<FreightGroup>() {
                    @Override
                    public void onNext(FreightGroup freightGroup) {
                        // A non-empty freight above zero, for example "8", hides the free label,
                        // shows the freight row and adds 8 to the total. An empty or zero value
                        // keeps the views as they are and adds 0.
                        if (!TextUtils.isEmpty(freightGroup.getSum_freight()) && Float.parseFloat(freightGroup.getSum_freight()) > 0) {
                            txtfree.setVisibility(View.GONE);
                            layexpress_price.setVisibility(View.VISIBLE);
                            txtexpress_price.setText(freightGroup.getSum_freight());
                            calSum(Util.instance.getStringToDouble(freightGroup.getSum_freight()));
                        } else {
                            // The text is still copied so that addgoods sends the server's value
                            // even when it is zero or empty.
                            txtexpress_price.setText(freightGroup.getSum_freight());
                            calSum(0.00);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }, activity));
    }

    /**
     * Adds price times quantity for each line to sumPrice, then shows sumPrice plus freight with
     * two decimals. For example, lines of 10.00×2 and 5.50×1 with freight 8 give 25.50 + 8 =
     * 33.50.
     */
    void calSum(Double sumFreight) {
        for (OrderDetailInfo info : orderinfo.getOrder_dtl()) {
            sumPrice += Util.instance.getStringToDouble(info.getPrice()) * Util.instance.getStringToDouble(info.getNum());
        }
        tv_sumPrice.setText(String.format("%.2f", sumPrice + sumFreight));
        // Setting the adapter again makes the product list redraw.
        clv_product.setAdapter(detailAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the pay screen, only result codes 1001 or 1002 are examined, and the status is read
        // from the returned intent.
        if (requestCode == REQUEST_CODE && (resultCode == 1001 || resultCode == 1002)) {//支付回调
            String resultStatus = data.getStringExtra("resultStatus");
            // An empty or missing status, or any status other than the one tested, leaves the
            // screen open.
            if (!TextUtils.isEmpty(resultStatus)) {
                //判断resultStatus 为“9000”则代表支付成功
                if (resultStatus.equals("9000")) {
                    activity.finish();
                }
            }
        } else if (requestCode == ADD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {//地址选择回调
            // The picked address comes back as the serialisable user_addr extra; a null extra
            // leaves the current address in place.
            AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("user_addr");
            if (addressInfo != null)
                intnadd(addressInfo);
        } else if (requestCode == ADD_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the picker clears the address and its views. The pay button then reports
            // the missing-address error until an address is chosen or loaded again.
            addressInfo = null;
            tv_name.setText("");
            tv_phone.setText("");
            tv_address.setText("");
        }
    }
}
