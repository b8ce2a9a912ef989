/*
 * Collects a recipient's name, mobile number, ID card number and address for a zero-cost goods
 * order and submits them for the order id passed in. Once the views are bound, it logs in again
 * with the stored login name and password, and the pay button is enabled when that login call
 * completes. A click needs a non-empty order id and all four fields filled, then disables the
 * button and posts the form. A failed submission enables the button again, and a completed one
 * closes the screen.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lanvetix.inputs.AndroidNextInputs;
import com.github.lanvetix.inputs.StaticScheme;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.pref.LocalStore;
import com.valvabex.shenyang.rjshop.utils.NextInputsExtend.AndroidToastMessageDisplay;
import com.valvabex.shenyang.rjshop.utils.NextInputsExtend.InputsAccessExtend;
import com.valvabex.shenyang.rjshop.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mall_orders_pay_zero)
public class MallOrdersPayZeroActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tv_pay;
    @ViewById
    EditText et_user_name;
    @ViewById
    EditText et_mobile_num;
    @ViewById
    EditText et_idcard_num;
    @ViewById
    EditText et_address;

    /**
     * Sent to the server as goods_id. If it is null or empty, clicking pay does nothing.
     */
    @Extra("orderid")
    String orderid;

    @AfterViews
    void initView() {
        // Assigned first because the back listener and both request callbacks finish the screen
        // through this reference and pass it as the progress owner.
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText(R.string.mall_my_orders_detail_title);
        setSupportActionBar(toolbar);
        //返回键监听-点击退出当前界面
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.mall_back_second);
        initLogin();
    }

    /**
     * Missing credentials fall back to empty strings and are still sent. An error shows only the
     * session-timeout toast and does not enable the pay button, so submission stays blocked until
     * a login completes.
     */
    void initLogin(){
        String loginname = LocalStore.getString(activity, "login_name", "");
        String password = LocalStore.getString(activity, "password", "");
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class).userLogin(loginname,password,1)
                .compose(ObservableHelper.getStringEntity())
                .subscribe(new ProgressSubscriber(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String strings) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.getInstance().showToast(getString(R.string.session_timeout));
                    }

                    @Override
                    public void onCompleted() {
                        // This is the only place the pay button is enabled after a login, so the
                        // form can be sent only once the login has succeeded.
                        tv_pay.setEnabled(true);
                    }
                },activity,true,false));
    }

    @Click(R.id.tv_pay)
    void onBtnAddClick(View v){
        if(!TextUtils.isEmpty(orderid) && validate()){
            // Disabled before the request so repeated taps cannot post duplicate orders. It is
            // enabled again only on error; on success the screen finishes.
            tv_pay.setEnabled(false);
            addgoodszero();
        }
    }
    /**
     * Builds a new validator on each click. Each field gets a required rule with its own message,
     * shown as a toast, and test() gives the overall result.
     */
    boolean validate(){
        AndroidNextInputs inputs = new AndroidNextInputs();
        InputsAccessExtend access = new InputsAccessExtend(this);
        AndroidToastMessageDisplay androidToastMessageDisplay = new AndroidToastMessageDisplay();
        inputs.setMessageDisplay(androidToastMessageDisplay);
        inputs.add(access.findEditText(R.id.et_user_name),
                StaticScheme.Required().msg(getString(R.string.activity_mall_orders_pay_zero_user_name_error)));
        inputs.add(access.findEditText(R.id.et_mobile_num),
                StaticScheme.Required().msg(getString(R.string.activity_mall_orders_pay_zero_mobile_num_error)));
        inputs.add(access.findTextView(R.id.et_idcard_num),
                StaticScheme.Required().msg(getString(R.string.activity_mall_orders_pay_zero_idcard_num_error)));
        inputs.add(access.findEditText(R.id.et_address),
                StaticScheme.Required().msg(getString(R.string.activity_mall_orders_pay_zero_address_error)));
        return inputs.test();
    }
    void addgoodszero(){
        Map<String, String> param = new HashMap<>();
        // The order id goes under the goods_id key, and each field's text is sent exactly as
        // entered.
        param.put("goods_id", orderid);
        param.put("user_name", et_user_name.getText().toString());
        param.put("mobile_num", et_mobile_num.getText().toString());
        param.put("idcard_num", et_idcard_num.getText().toString());
        param.put("address", et_address.getText().toString());
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class).freeGoodsOrder(param)
                .compose(ObservableHelper.getStringEntity())
                .subscribe(new ProgressSubscriber(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String result) {
                        ToastHelper.getInstance().showToast("订单生成成功！");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The failed request leaves the form filled, so enabling the button lets
                        // the user retry without re-entering anything.
                        tv_pay.setEnabled(true);
                    }
                    @Override
                    public void onCompleted() {
                        // Under Rx rules onCompleted follows a successful emission and never runs
                        // after onError, so the screen closes only after the success toast.
                        activity.finish();
                    }
                }, activity));
    }
}
