/*
 * Loads province, city and county data off the main thread and then shows an address picker that
 * writes the choice into a TextView. The constructor puts up a cancelable progress dialog at once.
 * doInBackground records any preselected names from execute's arguments and parses the area JSON.
 * onPostExecute closes the dialog and either builds the picker or shows a toast when the list is
 * empty. The picked names fill the text, and each area's id and name are stored as view tags,
 * which is how callers read the result back.
 */
package com.valvabex.shenyang.rjbarter.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.AddressPicker.Area;
import cn.qqtheme.framework.picker.AddressPicker.Province;

import com.alibaba.fastjson.JSON;
import com.valvabex.shenyang.rjbarter.R;
import com.valvabex.shenyang.rjbarter.utils.FileHelper;

import java.util.ArrayList;

public class AddressInitTask extends AsyncTask<String, Void, ArrayList<Province>> {

	private Activity activity;
	private ProgressDialog dialog;
	/**
	 * Preselected names are written in doInBackground from execute's arguments and read in
	 * onPostExecute; an empty string means nothing is preselected.
	 */
	private String selectedProvince = "";
	private String selectedCity = "";
	private String selectedCounty = "";
	private View view;
	private boolean hideCounty = false;
	/**
	 * When true, the picker's cancel button is labelled as clear, and cancelling wipes the text
	 * and tags; it is read in onPostExecute, so set it before the task runs.
	 */
	private boolean isClear = false;
	
	public AddressInitTask(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
		// The dialog shows as soon as the task is constructed, not when it is executed.
		this.dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
	}
	public AddressInitTask(Activity activity, View view,boolean hideCounty) {
		this.activity = activity;
		this.view = view;
		this.hideCounty = hideCounty;
		this.dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
	}

	@Override
	protected ArrayList<Province> doInBackground(String... params) {
		if (params != null) {
			// The argument count picks the depth: execute("A","B") sets province and city and
			// leaves county empty, while zero or more than three arguments set nothing.
			switch (params.length) {
			case 1:
				selectedProvince = params[0];
				break;
			case 2:
				selectedProvince = params[0];
				selectedCity = params[1];
				break;
			case 3:
				selectedProvince = params[0];
				selectedCity = params[1];
				selectedCounty = params[2];
				break;
			}
		}
		ArrayList<Province> data = new ArrayList<>();
		// Any read or parse failure is swallowed and leaves the list empty, which onPostExecute
		// turns into the failure toast.
		try {
			String province = FileHelper.readArea();
			data.addAll(JSON.parseArray(province, Province.class));//JSON.parseArray为fastJson方式解析
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	@Override
	protected void onPostExecute(ArrayList<Province> result) {
		dialog.dismiss();
		if (result.size() > 0) {
			AddressPicker picker = new AddressPicker(activity, result);
			picker.setTitleText("请选择地址");
			picker.setTextSize(12);
			picker.setHideCounty(hideCounty);
			if(isClear) {
				picker.setCancelText(R.string.btn_clear);
			}
			picker.setTextColor(Color.parseColor("#58AF4E"), Color.parseColor("#99cc66"));
			picker.setLineColor(Color.parseColor("#DEEFDC"));
			picker.setOffset(2);
			picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
			picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
				@Override
				public void onAddressPicked(Area province, Area city, Area county, boolean isPicked) {
					// view must be a TextView for these casts; the tags keep both id and name, so
					// callers need not parse the displayed text.
					if(isPicked) {
						((TextView) view).setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
						view.setTag(R.id.province_id,province.getAreaId());
						view.setTag(R.id.province_name,province.getAreaName());
						view.setTag(R.id.city_id,city.getAreaId());
						view.setTag(R.id.city_name,city.getAreaName());
						view.setTag(R.id.county_id,county.getAreaId());
						view.setTag(R.id.county_name,county.getAreaName());
					}
					// A cancel without clear mode leaves the previous text and tags untouched.
					if(!isPicked && isClear) {
						((TextView) view).setText("");
						view.setTag(R.id.province_id,"");
						view.setTag(R.id.province_name,"");
						view.setTag(R.id.city_id,"");
						view.setTag(R.id.city_name,"");
						view.setTag(R.id.county_id,"");
						view.setTag(R.id.county_name,"");
					}
					// The follow-up listener runs after every pick or cancel, whether or not
					// anything changed.
					if(onPostPickListener!=null){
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
	 * Returns this so it can be chained before execute.
	 */
	public AddressInitTask setClear(boolean isClear) {
		this.isClear = isClear;
		return this;
	}

	public void setOnPostPickListener(OnPostPickListener onPostPickListener) {
		this.onPostPickListener = onPostPickListener;
	}
	/**
	 * Rebinds the activity used for the picker and the target view; the progress dialog stays tied
	 * to the activity given to the constructor.
	 */
	public void initialize(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	public interface OnPostPickListener{
		void onPostPicked(View view);
	}
	private OnPostPickListener onPostPickListener;
}
