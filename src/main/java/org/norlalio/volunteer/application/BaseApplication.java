/*
 * Holds a process-wide singleton of the application. On start it installs a crash handler and
 * listens for location broadcasts, whose extras are copied into one shared PointInfo. Activities
 * register through addActivity, so the newest one becomes currectActivity and all of them can be
 * finished together. Realtime fixes record a GPS timestamp and the local time it arrived, and
 * getNowDate uses the pair to give GPS-based time.
 */
package org.norlalio.volunteer.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.EApplication;
import org.norlalio.volunteer.net.jsonbean.PointInfo;
import org.norlalio.volunteer.service.LocationService;
import org.norlalio.volunteer.utils.CrashHandler;

@EApplication
public class BaseApplication extends MultiDexApplication {

	private static BaseApplication instance;
	private List<Activity> mList = new LinkedList();
	public static Activity currectActivity;
	private PointInfo pointInfo = new PointInfo();
	private static String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
	
	
	/**
	 * A value of -1 means no realtime fix has arrived yet, so getNowDate falls back to the device
	 * clock.
	 */
	long gpsTime = -1;
	long firstTime = -1;
	private LocationGpsBroadcastReceiver receiverGps;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance returns this object once onCreate has begun and null before
		// that.
		instance = this;
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// 获取定位/导航广播
		receiverGps = new LocationGpsBroadcastReceiver();
		// Only broadcasts with LocationService.LOCATION_ACTION reach the receiver, which stays
		// registered for the life of the application context.
		final IntentFilter filterGps = new IntentFilter();
		filterGps.addAction(LocationService.LOCATION_ACTION);
		registerReceiver(receiverGps, filterGps);

	}
	@Override
	protected void attachBaseContext(Context base) {
		MultiDex.install(this);
		super.attachBaseContext(base);
	}

	public static Activity getCurrectActivity() {
		return currectActivity;
	}

	// 获取程序实例的方法
	public static BaseApplication getInstance() {
		return instance;
	}

	// 添加Activity
	public void addActivity(Activity Activity) {
		// The most recently added activity is the one getCurrectActivity returns.
		currectActivity = Activity;
		mList.add(Activity);
	}

	// 得到mList
	public List<Activity> getActivityList() {

		return mList;
	}

	// 关闭所有的activity
	public void exitActivity() {
		try {
			for (Activity activity : mList) {
				if (activity != null) {

					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getNowDate() {

		SimpleDateFormat sDateFormat = new SimpleDateFormat(DATEFORMAT);
		String date = sDateFormat.format(new Date());
		if (gpsTime != -1) {

			long nowTime = new Date().getTime();

			// GPS时间加上自收到GPS时间以来经过的本地时间
			date = sDateFormat.format(new Date(gpsTime + nowTime - firstTime));
			Toast.makeText(getApplicationContext(), date, Toast.LENGTH_LONG);
		}

		return date;

	}

	public String getVersionName() {
		// Stays null if the package lookup fails.
		String verionCode = null;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			verionCode = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return verionCode;
	}

	public PointInfo getPointInfo() {
		return pointInfo;
	}

	public void setPointInfo(PointInfo pointInfo) {
		this.pointInfo = pointInfo;
	}

	// 定位广播
	class LocationGpsBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			pointInfo.setLat(intent.getStringExtra("lat"));
			pointInfo.setLng(intent.getStringExtra("lon"));
			pointInfo.setAddress(intent.getStringExtra("address"));
			// A missing time extra is stored as 0.
			pointInfo.setTime(intent.getLongExtra("time", 0));
			pointInfo.setCountry(intent.getStringExtra("country"));
			pointInfo.setProvince(intent.getStringExtra("province"));
			pointInfo.setCity(intent.getStringExtra("city"));
			pointInfo.setDistrict(intent.getStringExtra("district"));
			pointInfo.setAdcode(intent.getStringExtra("adcode"));

			long time = intent.getLongExtra("time", 0);
			boolean isRealtime = intent.getBooleanExtra("realtime", false);

			// Only realtime fixes reset the clock pair. Non-realtime fixes still update the
			// position fields above, but they leave the time offset unchanged.
			if (isRealtime) {
				gpsTime = time;
				firstTime = new Date().getTime();
			}

		}
	}
}
