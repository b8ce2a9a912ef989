/*
 * Shared base for the app's AppCompat screens. onCreate initialises BaseApplication, and onDestroy
 * cancels the one event-bus subscription this screen keeps. Screens can join a static list that
 * finishActivityStack closes in one pass. Helpers look up resource ids by name, hide the soft
 * keyboard, toggle full-screen layout flags and hand out view ids. The activity field is filled
 * only by initBase once views are bound, so the name lookups and hideKeyboard need that step to
 * have run first.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.application.BaseApplication;
import com.valvabex.shenyang.rjshop.eventbus.RxBus;
import com.valvabex.shenyang.rjshop.utils.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import rx.Subscription;
import rx.functions.Action1;

@EActivity
public class BaseActivity extends AppCompatActivity {

    protected BaseApplication app;
    protected Activity activity;

    /**
     * Holds one subscription: each subscribe call overwrites it, and only the one held at destroy
     * time is cancelled.
     */
    private Subscription rxSubscription;
    /**
     * Static, so one list is shared by every instance of this class and its subclasses; a screen
     * is added only through appendActivityStack.
     */
    protected static List<Activity> activityStack = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If this screen was never added or the list was already cleared, remove does nothing.
        activityStack.remove(this);
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    protected <T> void subscribeRxSubscription(Class<T> tClass, Action1<T> action) {
        rxSubscription = RxBus.getInstance().subscribe(tClass, action);
    }

    protected <T> void subscribeRxSubscriptionOnMainThread(Class<T> tClass, Action1<T> action) {
        rxSubscription = RxBus.getInstance().subscribeOnMainThread(tClass, action);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.init(getApplication());
    }

    @AfterViews
    protected void initBase() {
        activity = this;
    }

    public void connectionError() {
        runOnUiThread(new Runnable() {
            public void run() {
                SnackbarHelper.showSanckbar(BaseActivity.this, getResources().getString(R.string.net_server_error), 0);
            }
        });
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists, so callers must treat
     * 0 as not found.
     */
    private int getResouceID(String resType, String resName) {
        return activity.getResources().getIdentifier(resName, resType, activity.getPackageName());
    }

    public int getDrawableID(String resName) {
        return getResouceID("drawable", resName);
    }

    public int getID(String resName) {
        return getResouceID("id", resName);
    }

    public int getLayoutID(String resName) {
        return getResouceID("layout", resName);
    }

    public int getStyleID(String resName) {
        return getResouceID("style", resName);
    }

    public int getSringID(String resName) {
        return getResouceID("string", resName);
    }

    public int getColorID(String resName) {
        return getResouceID("color", resName);
    }

    protected void appendActivityStack() {
        activityStack.add(this);
    }

    /**
     * Calls finish on every recorded screen, then empties the list, so their later onDestroy
     * removals find nothing left to remove.
     */
    protected void finishActivityStack() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    protected void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }

    /**
     * true adds FLAG_LAYOUT_IN_SCREEN and FLAG_LAYOUT_NO_LIMITS so content can lay out under the
     * status bar; false clears the same two flags.
     */
    public void hideStatusBar(boolean ishide) {
        if (ishide) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Lock-free counter: reads the value, computes the next, and retries if another thread changed
     * it in between. Values wrap: when the stored value is 0x00FFFFFF, the next would be
     * 0x01000000, which is over the limit, so 1 is stored and 0x00FFFFFF is returned.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

}
