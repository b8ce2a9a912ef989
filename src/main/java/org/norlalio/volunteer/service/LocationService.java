/*
 * Tracks the device position with the AMap client and a GpsHelper and rebroadcasts the latest
 * fixes once per second. onCreate starts both sources, launches a polling thread that sends the
 * last AMap fix under LOCATION_ACTION and the GpsHelper fix under LOCATION_GPS_ACTION, and
 * registers toggleReceiver, which starts or stops location when a LOCATION_ACTION broadcast
 * carries a boolean "location" extra. AMap callbacks update the shared aMapLocation field read by
 * the thread and append copies to list, which stopLocation clears. onDestroy sets threadDisable to
 * end the thread and releases both sources.
 */
package org.norlalio.volunteer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EService;
import org.norlalio.volunteer.utils.GpsHelper;

@EService
public class LocationService extends Service
        implements
        AMapLocationListener {

    public static String LOCATION_ACTION = "com.rj.action.location";
    public static String LOCATION_GPS_ACTION = "com.rj.action.location.gps";
    private AMapLocation aMapLocation;
    /**
     * Volatile because the polling thread reads it while startLocation and onDestroy replace or
     * clear it on the main thread.
     */
    private volatile GpsHelper gpsHelper = null;
    //定义一个变量，来标识是否退出
    protected volatile boolean threadDisable = false;
    //声明定位客户端
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    public Integer period = 10;
    /**
     * 计数
     */
    public Integer count = 0;

    /**
     * Grows by one copy per AMap callback until stopLocation clears it.
     */
    private List<AMapLocation> list = new ArrayList<>();

    private BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // 本服务每秒发出的位置广播不带开关参数，不作开关处理
            if (!intent.hasExtra("location")) return;
            // True starts or restarts location; false stops the AMap client and the 5-second
            // handler loop.
            final boolean i = intent.getBooleanExtra("location", false);
            if (i) {
                startLocation();
            } else {
                stopLocation();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startLocation();

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Each pass sleeps about a second before sending, so after onDestroy sets
                // threadDisable the thread may send one more round before it exits.
                while (!threadDisable) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Nothing is sent until the first AMap callback has stored a fix; after that
                    // the same last fix is rebroadcast every second until a new one arrives.
                    if (aMapLocation != null) {
                        Intent localIntent = new Intent();
                        localIntent.putExtra("lat", aMapLocation == null ? "" : aMapLocation.getLatitude() + "");//纬度
                        localIntent.putExtra("lon", aMapLocation == null ? "" : aMapLocation.getLongitude() + "");//经度
                        localIntent.putExtra("time", aMapLocation == null ? 0 : aMapLocation.getTime());//时间
                        localIntent.putExtra("address", aMapLocation == null ? "" : aMapLocation.getAddress() + "");// 地址信息
                        localIntent.putExtra("country", aMapLocation == null ? "" : aMapLocation.getCountry() + "");//国家信息
                        localIntent.putExtra("province", aMapLocation == null ? "" : aMapLocation.getProvince() + "");//省信息
                        localIntent.putExtra("city", aMapLocation == null ? "" : aMapLocation.getCity() + "");//城市信息
                        localIntent.putExtra("district", aMapLocation == null ? "" : aMapLocation.getDistrict() + "");//城区信息
                        localIntent.putExtra("adcode", aMapLocation == null ? "" : aMapLocation.getAdCode() + "");//区域编码字段
                        localIntent.setAction(LOCATION_ACTION);
                        LocationService.this.sendBroadcast(localIntent);
                    }

                    // Copying the volatile field to a local keeps the null check and the calls on
                    // the same instance even if onDestroy clears the field meanwhile.
                    final GpsHelper helper = gpsHelper;
                    if (helper != null) {
                        Location location = helper.getLocation();
                        if (location != null) {
                            Intent localIntent = new Intent();
                            localIntent.putExtra("lat", location == null ? "" : location.getLatitude() + "");//纬度
                            localIntent.putExtra("lon", location == null ? "" : location.getLongitude() + "");//经度
                            localIntent.putExtra("time", location == null ? 0 : location.getTime());//时间
                            localIntent.putExtra("realtime", location == null ? false : helper.isRealtime());//实时
                            // Resetting the flag after reading makes "realtime" true on at most
                            // one broadcast each time the helper sets it.
                            helper.setRealtime(false);
                            localIntent.putExtra("coordType", "gps");//坐标类型
                            localIntent.setAction(LOCATION_GPS_ACTION);
                            LocationService.this.sendBroadcast(localIntent);
                        }
                    }
                }
            }
        }).start();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOCATION_ACTION);
        // Registering for LOCATION_ACTION means this receiver also gets the service's own
        // per-second broadcasts, which it skips because they lack the "location" extra.
        registerReceiver(toggleReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        threadDisable = true;
        super.onDestroy();
        stopLocation();
        unregisterReceiver(toggleReceiver);

        if (gpsHelper != null) {
            gpsHelper.closeLocation();
            gpsHelper = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startLocation() {
        // The client is reused across restarts and only created again after stopLocation has
        // destroyed and cleared it.
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms，最低1000ms。
        mLocationOption.setInterval(10000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        // Removing pending messages first keeps repeated starts from running more than one
        // 5-second uploadLatLng loop.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5000);
        // Any previous helper is closed before a new one replaces it, so a restart does not leave
        // two GPS sources open.
        if (gpsHelper != null) {
            gpsHelper.closeLocation();
        }
        gpsHelper = new GpsHelper(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            this.aMapLocation = aMapLocation;

            Double latitude = aMapLocation.getLatitude();
            Double longitude = aMapLocation.getLongitude();

            Bundle locBundle = aMapLocation.getExtras();
            if (locBundle != null) {
                String cityCode = locBundle.getString("citycode");
                String desc = locBundle.getString("desc");
            }
            System.out.println("onLocationChanged" + latitude + longitude);
        }
        System.out.println("onLocationChanged");
        AMapLocation aMapLocation1 = new AMapLocation(aMapLocation);
        // Every callback appends a copy, so the list keeps the history since the last stopLocation
        // rather than just the latest fix.
        list.add(aMapLocation1);
    }

    public void stopLocation() {
        //停止定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // The client is destroyed and nulled rather than only stopped, so the next
            // startLocation builds a new one; the GpsHelper keeps running here.
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        handler.removeMessages(0);
        list.clear();
    }

    private void uploadLatLng() {
        if (list.isEmpty()) return;

    }

    /**
     * Created during service construction on the main thread, so the loop runs on the main looper
     * and reschedules itself every 5 seconds until a removeMessages call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uploadLatLng();
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    };
}
