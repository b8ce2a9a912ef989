/*
 * Screen for adding a new shipping address or editing an existing one. When a non-empty address id
 * arrives as an extra, it fetches that address and fills the name, phone, area, detail and default
 * fields; otherwise it starts with an empty form. The area text view also carries province, city
 * and county names and ids in its view tags. Those tags are set when an address loads, read by the
 * area picker, and read again for the ids when saving. Saving runs a double-click check and field
 * validation first, then posts the form and closes the screen when the request completes.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lanvetix.inputs.AndroidNextInputs;
import com.github.lanvetix.inputs.StaticScheme;
import com.github.lanvetix.inputs.ValueScheme;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.jsonbean.AddressInfo;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.NextInputsExtend.AndroidToastMessageDisplay;
import com.valvabex.shenyang.rjshop.utils.NextInputsExtend.InputsAccessExtend;
import com.valvabex.shenyang.rjshop.utils.NoDoubleClickUtils;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.AddressInitTask;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is bound by the annotation, while the MallAddressModifyActivity_ subclass does the
 * view lookup, extra injection and click wiring that the annotated members rely on.
 */
@EActivity(R.layout.activity_mall_address_modify)
public class MallAddressModifyActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tv_area;
    @ViewById
    EditText et_name;
    @ViewById
    EditText et_phone;
    @ViewById
    EditText et_address;
    @ViewById
    CheckBox cb_default;
    /**
     * A null or empty value selects add mode; a non-empty value selects edit mode and is also sent
     * back when saving.
     */
    @Extra("user_addr_id")
    String user_addr_id;

    @AfterViews
    void initView() {
        // Keeps this screen in the shared activity reference, which the toolbar listener, the area
        // picker and both progress subscribers use as their context.
        activity = this;
        // Clears the built-in toolbar title so that only the custom toolbar_title text is shown.
        toolbar.setTitle("");

        // The id decides both the title and whether anything is loaded; only edit mode calls
        // initData.
        if (TextUtils.isEmpty(user_addr_id)) {
            toolbar_title.setText(R.string.mall_address_add_title);
        } else {
            toolbar_title.setText(R.string.mall_address_modify_title);

            initData();
        }

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        toolbar.setNavigationIcon(R.drawable.mall_back_second);
    }

    /**
     * Requests the address by id and, through the list helper, receives AddressInfo items in
     * onNext. Each item received overwrites every field, so if several arrive, the last one is
     * what the form shows.
     */
    void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("user_addr_id", user_addr_id);
        RetrofitBindHelper.getInstance()
                .doBind(CommonRestService.class)
                .getUserAddressList(params)
                .compose(ObservableHelper.getList())
                .subscribe(new ProgressSubscriber(new ProgressSubscriber.SubscriberOnNextListener<AddressInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AddressInfo addressInfo) {
                        et_name.setText(addressInfo.getReciver_name());
                        et_phone.setText(addressInfo.getReciver_phone());
                        // The area text joins province, city and district names with single
                        // spaces, for example "A B C".
                        tv_area.setText(addressInfo.getProvince_name() + " " + addressInfo.getCity_name() + " " + addressInfo.getDistrict_name());

                        // The name tags let the area picker and its callback start from the loaded
                        // selection.
                        tv_area.setTag(R.id.province_name, addressInfo.getProvince_name());
                        tv_area.setTag(R.id.city_name, addressInfo.getCity_name());
                        tv_area.setTag(R.id.county_name, addressInfo.getDistrict_name());

                        // The id tags are what onSave actually sends; the visible area text is
                        // never parsed.
                        tv_area.setTag(R.id.province_id, addressInfo.getProvince_id());
                        tv_area.setTag(R.id.city_id, addressInfo.getCity_id());
                        tv_area.setTag(R.id.county_id, addressInfo.getDistrict_id());

                        et_address.setText(addressInfo.getAddress());
                        // Only the exact string "1" checks the box, which mirrors the "1"/"0"
                        // values that onSave writes.
                        cb_default.setChecked(addressInfo.getIs_default().equals("1"));
                    }
                }, activity));
    }

    /**
     * Opens the area picker on the tv_area view. The picker reports back through the listener, and
     * the displayed text is rebuilt from the tags.
     */
    @Click(resName = "ll_modify_address")
    void onLlModifyAddress(View v) {
        AddressInitTask task = new AddressInitTask(activity, tv_area);
        task.setOnPostPickListener(new AddressInitTask.OnPostPickListener() {
            @Override
            public void onPostPicked(View view) {

                // The text is replaced only when the picked county name is non-empty; otherwise
                // the previous text stays as it was.
                if (!TextUtils.isEmpty(view.getTag(R.id.county_name).toString())) {
                    tv_area.setText(view.getTag(R.id.province_name).toString() + " " +
                            view.getTag(R.id.city_name).toString() + " " +
                            view.getTag(R.id.county_name).toString());
                }
            }
        });
        // The current province, city and county names are read from the tags and passed as the
        // task arguments, with setClear(true) set before execute.
        task.setClear(true).execute(Util.getUtil().getViewTag(tv_area, R.id.province_name),
                Util.getUtil().getViewTag(tv_area, R.id.city_name),
                Util.getUtil().getViewTag(tv_area, R.id.county_name));
    }

    @Click(resName = "btn_save")
    void onBtnSave(View v) {
        hideKeyboard();

        // Saving happens only when the click is not treated as a repeat and validate returns true,
        // in that order.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            if (validate()) {
                onSave();
            }
        }
    }

    /**
     * Each field is given its rules and error message, and inputs.test() returns true only if
     * every rule passes. The toast display shows the message of a rule that fails. For example, a
     * 21-character phone number passes Required but fails MaxLength(20), so error5 is shown.
     */
    boolean validate() {
        AndroidNextInputs inputs = new AndroidNextInputs();
        InputsAccessExtend inputsAccess = new InputsAccessExtend(this);
        AndroidToastMessageDisplay messageDisplay = new AndroidToastMessageDisplay();

        inputs.setMessageDisplay(messageDisplay);

        inputs.add(inputsAccess.findEditText(R.id.et_name),
                StaticScheme.Required().msg(getString(R.string.activity_address_modify_error1)));
        inputs.add(inputsAccess.findEditText(R.id.et_phone),
                StaticScheme.Required().msg(getString(R.string.activity_address_modify_error2)),
                ValueScheme.MaxLength(20).msg(getString(R.string.activity_address_modify_error5)));
        // Only the area text is checked here, while onSave reads the ids from the tags.
        inputs.add(inputsAccess.findTextView(R.id.tv_area),
                StaticScheme.Required().msg(getString(R.string.activity_address_modify_error3)));
        inputs.add(inputsAccess.findEditText(R.id.et_address),
                StaticScheme.Required().msg(getString(R.string.activity_address_modify_error4)));

        return inputs.test();
    }

    void onSave() {
        Map<String, String> params = new HashMap<>();
        // The id is sent only in edit mode; in add mode the key is left out of the map.
        if(!TextUtils.isEmpty(user_addr_id)){
            params.put("user_addr_id", user_addr_id);
        }
        params.put("reciver_name", et_name.getText().toString());
        params.put("reciver_phone", et_phone.getText().toString());
        params.put("is_default", cb_default.isChecked() ? "1" : "0");
        // These tags must already hold values from a loaded address or from the picker, because
        // toString is called on each of them.
        params.put("province_id", tv_area.getTag(R.id.province_id).toString());
        params.put("city_id", tv_area.getTag(R.id.city_id).toString());
        params.put("district_id", tv_area.getTag(R.id.county_id).toString());
        params.put("address", et_address.getText().toString());

        RetrofitBindHelper.getInstance()
                .doBind(CommonRestService.class)
                .saveModifyUserAddress(params)
                .compose(ObservableHelper.getStringEntity())
                .subscribe(new ProgressSubscriber(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onCompleted() {
                        // The screen closes only on completion; onError leaves it open so the
                        // user's input is kept.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                }, activity));
    }
}
