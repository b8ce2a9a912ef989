/*
 * Gathers app and device details into fastjson objects for logging, keeping the full device report
 * as a string for the rest of the process, and measures screen and window sizes through the
 * WindowManager or an activity's content view.
 */
package com.valvabex.shenyang.rjshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

public class DeviceInfoHelper {
    
    /**
     * Filled by the first collectDeviceInfo call that finishes and never cleared, so later calls
     * return that string whatever context they pass.
     */
    private static String infosCache;
    
    public static JSONObject getPackageInfo(Context context){
        
        JSONObject JsonObject = new JSONObject();
        
        PackageInfo pi;
        try {
            // Any failure, including a missing package, is logged and leaves the returned object
            // empty; versionCode is stored as a string and a null versionName as the text "null".
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                JsonObject.put("versionName", versionName);
                JsonObject.put("versionCode", versionCode);
            }
        } catch (Exception e) {
            CLog.e("DeviceInfoHelper", "an error occured when collect package info", e);
        }
        
        return JsonObject;
        
    }
    
    public static String collectDeviceInfo(Context context) {
        // 已采集过则直接返回缓存
        if (infosCache != null)
            return infosCache;
        
        JSONObject JsonObject = new JSONObject();
        
        JsonObject.put("PackageInfo", getPackageInfo(context));
        
        // Copies every declared field of Build by reflection; a field whose get(null) or toString
        // fails, such as a non-static one or one holding null, is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                JsonObject.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                CLog.e("DeviceInfoHelper", "an error occured when collect crash info", e);
            }
        }
        
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        JsonObject.put("DeviceId", tm.getDeviceId());
        
        // 把 DisplayMetrics 的 toString 结果改写成 JSON 再解析
        JsonObject.put("DisplayMetric", JSON.parseObject(context.getResources().getDisplayMetrics().toString().replace(
                "DisplayMetrics", "").replace("=", ":")));
        
        CLog.d("DeviceInfoHelper", JsonObject.toString());
        infosCache = JsonObject.toString();
        
        return infosCache;
        
    }
    
    public static int getDeviceWidth(final Context context) {
        return getDeviceSize(context).x;
    }
    
    public static Point getDeviceSize(final Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
        final Point deviceSize = new Point();
        
        // Below API 13 Display has no getSize, so width and height are read separately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            deviceSize.x = windowManager.getDefaultDisplay().getWidth();
            deviceSize.y = windowManager.getDefaultDisplay().getHeight();
        } else {
            windowManager.getDefaultDisplay().getSize(deviceSize);
        }
        
        return deviceSize;
    }
    
    public static int getDeviceHeight(final Context context) {
        return getDeviceSize(context).y;
    }
    
    public static int getTopBarHeight(Activity pActive) {
        // The content view's top offset inside the window, which is the space used above the app
        // content; it is 0 until the view has been laid out.
        return pActive.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }
}
