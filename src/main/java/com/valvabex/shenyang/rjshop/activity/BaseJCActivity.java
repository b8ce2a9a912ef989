/*
 * Same base behaviour as BaseActivity but built on the plain Activity class. It initialises
 * BaseApplication in onCreate and cancels its single bus subscription in onDestroy. It records
 * screens in its own static list, separate from BaseActivity's, and offers the same resource-name
 * lookups, keyboard, status-bar and view-id helpers. activity is set only in initBase after views
 * are bound, so the helpers that use it need that to have happened.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
public class BaseJCActivity extends Activity {

    protected BaseApplication app;
    protected Activity activity;

    /**
     * Each subscribe call replaces this reference, and onDestroy cancels only the one it holds.
     */
    private Subscription rxSubscription;
    /**
     * Static and distinct from BaseActivity.activityStack, so finishActivityStack here closes only
     * screens added through this class.
     */
    protected static List<Activity> activityStack = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No effect when this screen was not added or the list was cleared already.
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
                SnackbarHelper.showSanckbar(BaseJCActivity.this, getResources().getString(R.string.net_server_error), 0);
            }
        });
    }

    /**
     * A name with no matching resource of the given type yields 0.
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
     * Every listed screen is asked to finish, and the list is then cleared, so later onDestroy
     * removals are no-ops.
     */
    protected void finishActivityStack() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    protected void hideKeyboard() {
        // The keyboard is hidden against the focused view's window token; with nothing focused the
        // call is skipped.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }

    /**
     * Both layout flags are set together when hiding and cleared together when showing, so the two
     * states mirror each other.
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
     * Compare-and-set loop that hands out 1 up to 0x00FFFFFF and then restarts at 1. For example,
     * a stored value of 5 becomes 6 and 5 is returned, unless another thread won the race, in
     * which case the loop reads again.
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
