/*
 * Opens an external map app through a URI intent and computes great-circle distances between
 * coordinates. One eagerly built instance is exposed both through a public static field and
 * through getMapUtil; it has no mutable state, so its methods can be called in any order. Both
 * launch methods check for the map app with isInstallPackage, show a toast on the current activity
 * when it is missing, and report with a boolean whether the intent was started.
 */
package org.norlalio.volunteer.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

import org.norlalio.volunteer.application.BaseApplication;

public class MapUtil {  
	
	public static MapUtil instance = new MapUtil();
	/**
	 * Sphere radius in meters used by getDistance; it is the WGS-84 equatorial radius.
	 */
	private static final double EARTH_RADIUS = 6378137.0; 
	
	private MapUtil(){
		
	}
	
	public static MapUtil getMapUtil(){
		return instance;
	}
	
	/**
	 * 打开高德地图查看指定位置
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param type 未使用
	 * @param toName 地点名称
	 * @param context
	 */
	public boolean openGaoDeMap(double longitude, double latitude,String type,String toName,Context context){
		try {
			if (isInstallPackage("com.autonavi.minimap")) {
				// Index 0 holds latitude and index 1 longitude, and the lat and lon parameters
				// below read them back in that order.
				double[] toLocation = new double[]{latitude,longitude};
				StringBuilder builder = new StringBuilder();  
				builder.append("androidamap://viewMap?sourceApplication=XX");
		        
		        if (!TextUtils.isEmpty(toName)) {  
		            builder.append("&poiname=").append(toName);  
		        }  
		        // A coordinate of exactly 0.0 is left out of the URI. For example, lat 30.5, lon
		        // 114.3 and name "Park" give
		        // viewMap?sourceApplication=XX&poiname=Park&lat=30.5&lon=114.3&dev=0.
		        if(latitude != 0.0){
		        	builder.append("&lat=").append(toLocation[0]);  
		        }
		        if(longitude != 0.0){
		        	builder.append("&lon=").append(toLocation[1]);  
		        }
		        builder.append("&dev=0");
		        // Any exception from parsing the URI or starting the activity is caught below and
		        // the method returns false.
		        context.startActivity(Intent.getIntent(builder.toString()));
			 }else{
				 Util.getUtil().showToast(BaseApplication.getCurrectActivity(), "请安装高德地图进行导航！");
				 return false;
			 }
		     return true;  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false; 
	}
	
	/**
	 * 打开高德地图我的位置
	 * @param context
	 * @return
	 */
	public boolean openGaoDeMapMyLocation(Context context){
		try {
			if (isInstallPackage("com.autonavi.minimap")) {
				StringBuilder builder = new StringBuilder();  
				builder.append("androidamap://myLocation?sourceApplication=XX");
		        context.startActivity(Intent.getIntent(builder.toString()));
		        return true; 
			 }else{
				 Util.getUtil().showToast(BaseApplication.getCurrectActivity(), "请安装高德地图进行导航！");
			 }
		     
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false; 
	}
	
	/**
	 * 判断是否安装 packageName 指定的软件
	 * @param packageName
	 * @return
	 */
	public boolean isInstallPackage(String packageName){
		// Treats the presence of the package's data directory as proof that the app is installed.
		return new File("/data/data/"+packageName).exists();
	}
	
	
	/**
	 * 判断是否安装高德地图
	 * @return
	 */
	public boolean isInstallPackage(){
		return isInstallPackage("com.autonavi.minimap");
	}
	
	/** 
     * 百度坐标系 (BD-09) 转 火星坐标系 (GCJ-02) 百度——>谷歌、高德 
     * @param bd_lat 
     * @param bd_lon 
     * @return 
     */ 
    private double[] bdToGaoDe(double bd_lat, double bd_lon){  
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;  
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);  
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);  
        double[] gg_point = new double[2];  
        gg_point[0] = z * Math.cos(theta);  
        gg_point[1] = z * Math.sin(theta);  
        return gg_point;  
    }  
    
    /**
     * 根据两点经纬度，获取两点间的距离：米
     * @param lng1
     * @param lat1
     * @param lng2
     * @param lat2
     * @return
     */
	public  double getDistance(double lng1, double lat1, double lng2, double lat2) {
		// Haversine formula on a sphere: latitude and longitude differences are converted to
		// radians, and s is the central angle between the two points.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// Converts the central angle to meters; a one-degree latitude difference along one
		// meridian gives 0.0174533 rad, which is about 111319.49 m.
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places: 123.456789 becomes round(1234567.89) = 1234568, divided
		// by 10000.0, giving 123.4568.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
		   
	/**
	 * Converts degrees to radians, so 180 becomes pi.
	 */
	private static double rad(double d) {
	     return d * Math.PI / 180.0;
	  }

}
