/*
 * Polls the server for the user's current activity sign-in state and rebroadcasts it under
 * SIGN_SERVICE_LOCATION. start waits, retrying every 5 seconds, until BaseApplication has a
 * current activity, then reads the interval from the "sign_in_time" store, configures restService
 * through that activity and schedules two independent loops. One calls getData, whose result
 * ActiveListResult parses into the three state fields; the other sends those fields in a
 * broadcast. Both loops begin after 15 seconds and repeat every time seconds.
 */
package org.norlalio.volunteer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.core.NestedRuntimeException;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.activity.BaseActivity;
import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.Util;

/**
 * 自动签到
 */
@EService
public class SignService extends Service {

    // 加锁
    Lock lock = new ReentrantLock();
    /**
     * Empty ids and startSign "0" are broadcast until a response reports an active sign-up.
     */
    String activity_signup_id = "";
    String activity_name = "";
    String startSign = "0";
    /**
     * Interval in seconds for both loops; zero or negative values fall back to 5, so "3" in the
     * store gives 3000 ms between runs.
     */
    int time = 5;
    protected BaseApplication app;

    public static String SIGN_SERVICE_LOCATION = "sign.service.location";

    @RestService
    UserRestService restService;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = BaseApplication.getInstance();
        start();
    }

    private void start() {
        String t = "5";
        // 等待当前Activity可用
        if (BaseApplication.currectActivity == null) {
            handler.postDelayed(startRunnable, 5000);
            return;
        }
        t = LocalStore.getString(BaseApplication.currectActivity, "sign_in_time", "");
        ((BaseActivity) BaseApplication.currectActivity).setNetService(restService, ConstUrls.TimeOut);
        time = Util.getUtil().getStringToInt(t);
        handler.postDelayed(runnable, 15000);
        sendhandler.postDelayed(sendrunnable, 15000);
    }

    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    @Override
    public void onDestroy() {
        handler.removeCallbacks(startRunnable);
        handler.removeCallbacks(runnable);
        sendhandler.removeCallbacks(sendrunnable);
        super.onDestroy();
    }

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 开始执行的代码
            getData();
            handler.postDelayed(this, (time > 0 ? time : 5) * 1000);
        }

    };

    @Background
    void getData() {
        try {
            LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();

            // Runs off the main thread through @Background; network and JSON errors are only
            // logged, leaving the previous state in place.
            String result = restService.getUserActivitySign(map);
            ActiveListResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void ActiveListResult(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        String error_code = jsonObject.getString("error_code");
        // Only error_code "1" with a non-empty bus_json marks an active sign-up; any other
        // response clears the fields and sets startSign to "0".
        if (error_code != null && error_code.equals("1")
                && !TextUtils.isEmpty(jsonObject.getString("bus_json"))) {
            jsonObject = JSON.parseObject(jsonObject.getString("bus_json"));
            activity_signup_id = jsonObject.getString("activity_signup_id");
            activity_name = jsonObject.getString("activity_name");
            startSign = "1";
        } else {
            activity_signup_id = "";
            activity_name = "";
            startSign = "0";
        }
    }

    private Handler sendhandler = new Handler();
    private Runnable sendrunnable = new Runnable() {
        @Override
        public void run() {
            send();
            // This loop is not tied to getData, so the same state may be broadcast several times,
            // or a change may wait up to one interval.
            sendhandler.postDelayed(this, (time > 0 ? time : 5) * 1000);
        }
    };

    void send() {
        // 加锁
        lock.lock();
        try {
            Intent localIntent = new Intent();
            localIntent.putExtra("activity_signup_id", activity_signup_id);
            localIntent.putExtra("activity_name", activity_name);
            localIntent.putExtra("startSign", startSign);
            localIntent.setAction(SIGN_SERVICE_LOCATION);
            SignService.this.sendBroadcast(localIntent);
        } catch (NestedRuntimeException e) {
        } finally {
            // 释放锁
            lock.unlock();
        }
    }
}
