/*
 * Keeps app-wide state in static fields: the Application passed to init and the most recently
 * added Activity. Each instance also keeps its own list of activities. addActivity records the
 * newest activity and prunes finished ones. exitActivity finishes every listed activity and then
 * sends a logout request.
 */
package com.valvabex.shenyang.rjshop.application;

import android.app.Activity;
import android.app.Application;

import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.FileHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication {
    private static Application instance;
    /**
     * Per-instance list, unlike the static fields, so each BaseApplication object tracks only the
     * activities added through it.
     */
    private List<Activity> mList = new LinkedList<>();
    /**
     * Set by addActivity on any instance; stays null until the first add.
     */
    private static Activity currectActivity;

    /*
     * 初始化，保存Application并设置文件根路径
     */
    public static void init (Application app) {
        instance = app;
        // getInstance returns null until init has run.
        FileHelper.setBasePath("RJSHOP/");
    }

    public static Activity getCurrectActivity () {
        return currectActivity;
    }

    /*
     * 获取Application的Context
     */
    public static Application getInstance () {
        return instance;
    }

    /*
     * 添加Activity到栈
     */
    public void addActivity (Activity activity) {
        currectActivity = activity;
        // Drops entries already finishing before appending; for example [A(finishing), B] plus C
        // becomes [B, C]. Iterator.remove avoids a ConcurrentModificationException, and null
        // entries are kept.
        for (Iterator<Activity> it = mList.iterator(); it.hasNext(); ) {
            Activity old = it.next();
            if (old != null && old.isFinishing())
                it.remove();
        }
        mList.add(activity);
    }

    /*
     * 结束栈中所有Activity并注销登录
     */
    public void exitActivity () {
        // An exception from one finish call ends the loop early, but the logout below still runs.
        try {
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callbacks are empty, so the logout result and any error are ignored; the progress
        // subscriber is given the last added activity.
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class).userLogout()
                .compose(ObservableHelper.getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext (String strings) {

                    }

                    @Override
                    public void onError (Throwable e) {

                    }

                    @Override
                    public void onCompleted () {

                    }
                }, currectActivity));
    }

}
