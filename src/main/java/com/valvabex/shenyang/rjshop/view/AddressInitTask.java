/*
 * Reads the province, city and county data in the background and then, on the UI thread, opens an
 * AddressPicker that writes the chosen area into the given TextView. Building the task shows a
 * progress dialog at once, and onPostExecute dismisses it. The execute arguments preselect up to
 * three levels. setClear and initialize change fields that onPostExecute and the pick callback
 * read, so they must run before the result arrives. After a pick, the view's text and six tags
 * hold the selected ids and names, and an optional listener then receives that view.
 */
package com.valvabex.shenyang.rjshop.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.utils.FileHelper;

import java.util.ArrayList;

/**
 * 解析省市区数据
 */
public class AddressInitTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {
    /**
     * Created in both constructors with cancelable set to true, and dismissed in onPostExecute
     * whatever the result.
     */
    private ProgressDialog dialog;

    /**
     * These default to empty strings and stay empty for any level the execute arguments leave out;
     * setSelectedItem receives them as they are.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private boolean hideCounty = false;
    private Activity activity;
    private View view;
    /**
     * When true, the cancel button shows the clear label, and cancelling blanks the view and its
     * tags.
     */
    private boolean isClear = false;
    /**
     * Called after every pick callback, whether the user confirmed or cancelled.
     */
    public interface OnPostPickListener{
        void onPostPicked(View view);
    }
    private OnPostPickListener onPostPickListener;
    public void setOnPostPickListener(OnPostPickListener onPostPickListener){
        this.onPostPickListener = onPostPickListener;
    }

    /**
     * The dialog appears when the task is built, before execute is called.
     */
    public AddressInitTask(Activity activity, View _view) {
        this.activity = activity;
        this.view = _view;
        this.dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
    }

    public AddressInitTask(Activity activity, View _view, boolean hideCounty) {
        this.activity = activity;
        this.view = _view;
        this.hideCounty = hideCounty;
        this.dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
    }
    
    /**
     * Swaps the activity and the target view without making a new dialog. The activity is read in
     * onPostExecute and the view only when the pick callback runs.
     */
    public void initialize(Activity _activity ,  View _view){
        this.activity = _activity;
        this.view = _view;
    }

    @Override
    protected ArrayList<AddressPicker.Province> doInBackground(String... params) {
        // The argument count picks the levels: execute("P", "C") sets the province and city and
        // leaves the county "". Zero arguments, or more than three, set nothing.
        if(params != null){
            switch (params.length){
                case 1: selectedProvince = params[0]; break;
                case 2: selectedProvince = params[0]; selectedCity = params[1]; break;
                case 3: selectedProvince = params[0]; selectedCity = params[1]; selectedCounty = params[2]; break;
                default:break;
            }
        }
        ArrayList<AddressPicker.Province> data = new ArrayList<>();
        // Any read or parse exception is printed and leaves the list empty, which sends
        // onPostExecute to the failure toast.
        try {
            String json = FileHelper.readArea();
            data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<AddressPicker.Province> result) {
        dialog.dismiss();
        // An empty result, whether from failed parsing or empty data, shows a toast and no picker.
        if (result.size() > 0) {
            AddressPicker picker = new AddressPicker(activity, result);
            picker.setTitleText("请选择地址");
            picker.setTextSize(12);
            picker.setHideCounty(hideCounty);
            if(isClear){
                picker.setCancelText(R.string.btn_clear);
            }
            picker.setTextColor(Color.parseColor("#58AF4E"), Color.parseColor("#99cc66"));
            picker.setLineColor(Color.parseColor("#DEEFDC"));
            picker.setOffset(2);
            // Preselects the levels by name, using the empty defaults for levels not given.
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(AddressPicker.Area province, AddressPicker.Area city, AddressPicker.Area county, boolean isSubmit) {
                    // The text joins the three names with no separator, so "A", "B" and "C" become
                    // "ABC". The ids and names go under separate tag keys so callers can read them
                    // back.
                    if(isSubmit) {
                        ((TextView) view).setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                        view.setTag(R.id.province_id, province.getAreaId());
                        view.setTag(R.id.province_name, province.getAreaName());
                        view.setTag(R.id.city_id, city.getAreaId());
                        view.setTag(R.id.city_name, city.getAreaName());
                        view.setTag(R.id.county_id, county.getAreaId());
                        view.setTag(R.id.county_name, county.getAreaName());
                    }
                    // Only a cancel with clearing enabled resets the fields. The tags become empty
                    // strings, not null, so readers calling toString on them still get a value.
                    if(!isSubmit && AddressInitTask.this.isClear){
                        ((TextView) view).setText("");
                        view.setTag(R.id.province_id, "");
                        view.setTag(R.id.province_name, "");
                        view.setTag(R.id.city_id, "");
                        view.setTag(R.id.city_name, "");
                        view.setTag(R.id.county_id, "");
                        view.setTag(R.id.county_name, "");
                    }
                    if(onPostPickListener != null){
                        onPostPickListener.onPostPicked(view);
                    }
                }
            });
            picker.show();
        } else {
            Toast.makeText(activity, "数据初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns this so it can be chained before execute, as in new AddressInitTask(a,
     * v).setClear(true).execute(p).
     */
    public AddressInitTask setClear(boolean is_clear){
        this.isClear = is_clear;
        return this;
    }
}
