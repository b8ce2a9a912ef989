/*
 * Loads province, city and county data off the main thread, then shows an address picker that
 * writes the chosen area into a target view. The constructor shows a cancelable progress dialog at
 * once. doInBackground records the preselected names and parses the area JSON from
 * FileHelper.readArea into Province objects. onPostExecute dismisses the dialog and opens either
 * the picker or a failure toast. The pick callback writes display text and id and name tags onto
 * the view, then notifies the optional OnPostPickListener.
 */
package org.norlalio.volunteer.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.AddressPicker.Area;
import cn.qqtheme.framework.picker.AddressPicker.OnAddressPickListener;
import cn.qqtheme.framework.picker.AddressPicker.Province;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.norlalio.volunteer.R;
import org.norlalio.volunteer.utils.FileHelper;

/**
 * 编辑地区时做一次省市区的初始化
 */
public class AddressInitTask extends AsyncTask<String, Void, ArrayList<Province>> {
	private ProgressDialog dialog;
	private Activity activity;
	private View view;
	private String selectedProvince = "";
	private String selectedCity = "";
	private String selectedCounty = "";
	private boolean hideCounty = false;
	private boolean isClear = false;

	private OnPostPickListener onPostPickListener;

	public AddressInitTask(Activity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
		// The dialog appears as soon as the task is built, not when it is executed, and is
		// dismissed in onPostExecute.
		dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
	}

	public AddressInitTask(Activity activity, View view, boolean hideCounty) {
		super();
		this.activity = activity;
		this.view = view;
		this.hideCounty = hideCounty;
		dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
	}

	public void setOnPostPickListener(OnPostPickListener onPostPickListener) {
		this.onPostPickListener = onPostPickListener;
	}

	/**
	 * Rebinds the activity and target view that onPostExecute and the pick callback use; the
	 * progress dialog stays tied to the constructor's activity.
	 */
	public void initialize(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected ArrayList<Province> doInBackground(String... params) {
		if (params != null) {
			// One to three arguments preselect province, then city, then county; any other count
			// leaves all three empty, e.g. execute("A", "B") selects A and B with no county.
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
		ArrayList<Province> list = new ArrayList<Province>();

		// Any read or parse failure is swallowed and leaves the list empty, which onPostExecute
		// reports with a toast instead of a picker.
		try {
			list.addAll(JSON.parseArray(FileHelper.readArea(), Province.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList<Province> result) {
		dialog.dismiss();
		if (result.size() > 0) {
			AddressPicker picker = new AddressPicker(activity, result);
			picker.setTitleText("请选择地址");
			picker.setTextSize(12);
			picker.setHideCounty(hideCounty);
			if (isClear) {
				picker.setCancelText(R.string.btn_clear);
			}
			picker.setTextColor(Color.parseColor("#58AF4E"), Color.parseColor("#99cc66"));
			picker.setLineColor(Color.parseColor("#DEEFDC"));
			picker.setOffset(2);
			picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
			picker.setOnAddressPickListener(new OnAddressPickListener() {
				@Override
				public void onAddressPicked(Area province, Area city, Area county, boolean isPicked) {
					// The view must be a TextView; with province A, city B and no county the text
					// becomes AB and both county tags are empty strings.
					if (isPicked) {
						((TextView) view).setText(province.getAreaName() + city.getAreaName() + (county == null ? "" : county.getAreaName()));
						view.setTag(R.id.province_id, province.getAreaId());
						view.setTag(R.id.province_name, province.getAreaName());
						view.setTag(R.id.city_id, city.getAreaId());
						view.setTag(R.id.city_name, city.getAreaName());
						view.setTag(R.id.county_id, county != null ? county.getAreaId() : "");
						view.setTag(R.id.county_name, county != null ? county.getAreaName() : "");
					}

					// When clearing is enabled, cancelling acts as a clear and resets the text and
					// every tag to empty.
					if (!isPicked && isClear) {
						((TextView) view).setText("");
						view.setTag(R.id.province_id, "");
						view.setTag(R.id.province_name, "");
						view.setTag(R.id.city_id, "");
						view.setTag(R.id.city_name, "");
						view.setTag(R.id.county_id, "");
						view.setTag(R.id.county_name, "");
					}

					// Called after every pick or cancel, whether or not anything was written.
					if (onPostPickListener != null) {
						onPostPickListener.onPostPicked(view);
					}

				}
			});

			picker.show();
		} else {
			Toast.makeText(activity, "数据初始化失败", Toast.LENGTH_SHORT).show();
		}
	}

	public interface OnPostPickListener {
		void onPostPicked(View view);
	}

	/**
	 * Read in onPostExecute, where it also relabels the cancel button; returns this so it can be
	 * chained before execute.
	 */
	public AddressInitTask setClear(boolean isClear) {
		this.isClear = isClear;
		return this;
	}
}
