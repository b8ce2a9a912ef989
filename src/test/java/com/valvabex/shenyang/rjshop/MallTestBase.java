package com.valvabex.shenyang.rjshop;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.valvabex.shenyang.rjshop.activity.MallGoodsTypeActivity_;
import com.valvabex.shenyang.rjshop.activity.MallGoodsViewActivity;
import com.valvabex.shenyang.rjshop.activity.MallMainActivity_;
import com.valvabex.shenyang.rjshop.activity.MallMyOrdersListActivity_;

import org.junit.After;
import org.junit.Before;
import org.norlalio.volunteer.AppTestBase;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.MallStartActivity_;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The way into the mall as the user takes it: the app's start, the personal centre, 志愿购. */
abstract class MallTestBase extends AppTestBase {

    static final String MOBILE = "13800000001";

    /** The screens made in this test. Their carousels tick on timer threads of their own, so they are stopped after it, before a tick lands in the next test's start. */
    private static final List<Activity> made = new ArrayList<>();

    @Before
    public void watchScreens() {
        made.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle saved) { made.add(a); }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle out) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    @After
    public void stopCarousels() {
        for (Activity a : made) {
            stopCarousels(a.getWindow().getDecorView());
        }
    }

    private static void stopCarousels(View v) {
        if (v instanceof SliderLayout) {
            ((SliderLayout) v).stopAutoCycle();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            stopCarousels(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Starts the app up to the main screen, taps 我 and then 志愿购, and returns the mall with its home tab shown. */
    static MallMainActivity_ openMall() {
        MainActivity_ main = startToMain(MOBILE);
        tapMe(main);
        forgetStarted();
        main.findViewById(org.norlalio.volunteer.R.id.sc_cs).performClick();
        Activity start = nextActivity();
        assertTrue(start instanceof MallStartActivity_);
        Activity mall = nextActivity();
        assertTrue(mall instanceof MallMainActivity_);
        // back from the mall goes to 我, not to an empty screen
        assertTrue(start.isFinishing());
        waitUntil(() -> screenText(mall).contains("志愿者纪念水杯"));
        return (MallMainActivity_) mall;
    }

    /** Taps the mall's tab at this index (首页, 分类, 购物车, 我的) and returns the fragment it shows. */
    static Fragment tapMallTab(MallMainActivity_ mall, int index) {
        String tag = new String[] {"首页", "分类", "购物车", "我的"}[index];
        FragmentTabHost host = (FragmentTabHost) mall.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(index).performClick();
        Fragment[] shown = new Fragment[1];
        waitUntil(() -> (shown[0] = mall.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && shown[0].getView() != null);
        waitForBackgroundWork();
        return shown[0];
    }

    /** Taps the row or cell (of any list or grid of the screen) that shows this text. */
    static void tapItem(Activity screen, String text) {
        waitUntil(() -> itemShowing(screen.getWindow().getDecorView(), text) != null);
        View row = itemShowing(screen.getWindow().getDecorView(), text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int i = list.indexOfChild(row);
        list.performItemClick(row, i + list.getFirstVisiblePosition(), 0);
    }

    private static View itemShowing(View view, String text) {
        if (!(view instanceof ViewGroup) || !view.isShown()) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View hit = itemShowing(child, text);
            if (hit != null) {
                return hit;
            }
            if (group instanceof AdapterView && textOf(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /** The words a view and its children show. */
    static String textOf(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** From the mall's home, opens this recommended goods' page, taps the button (加入购物车 / 立即购买) and picks the spec. */
    static MallGoodsTypeActivity_ pickSpec(MallMainActivity_ mall, String goods, int button, String spec) {
        tapMallTab(mall, 0);
        forgetStarted();
        tapItem(mall, goods);
        MallGoodsViewActivity page = (MallGoodsViewActivity) nextActivity();
        waitUntil(() -> page.findViewById(button).isShown());
        waitForBackgroundWork();
        // 立即购买 waits for the page's own sign-in, a separate reply: the user taps until the specs open
        waitUntil(() -> {
            page.findViewById(button).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        MallGoodsTypeActivity_ specs = (MallGoodsTypeActivity_) nextActivity();
        tapItem(specs, spec);
        return specs;
    }

    /** Puts one of this goods' spec into the cart, as the user does from its page. */
    static void addToCart(MallMainActivity_ mall, String goods, String spec) {
        MallGoodsTypeActivity_ specs = pickSpec(mall, goods, R.id.tv_addcart, spec);
        int before = mine("carts").size();
        specs.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> mine("carts").size() > before);
    }

    static Activity myOrders(MallMainActivity_ mall) {
        return myOrdersScreen(mall).get();
    }

    /** 我的 tab -> 我的订单. */
    static ActivityController<MallMyOrdersListActivity_> myOrdersScreen(MallMainActivity_ mall) {
        tapMallTab(mall, 3);
        forgetStarted();
        mall.findViewById(R.id.ll_my_orders).performClick();
        ActivityController<MallMyOrdersListActivity_> list =
                Robolectric.buildActivity(MallMyOrdersListActivity_.class, nextStartedIntent()).setup();
        // as a user would, look at the first page (all orders; the seeded one at least) before tapping a tab
        waitUntil(() -> ((AdapterView<?>) list.get().findViewById(R.id.lv_orders)).getCount() > 0);
        return list;
    }

    /** The question shown last (not a progress dialog of a reload), confirmed with its positive button. */
    static void confirmDialog() {
        AlertDialog[] shown = new AlertDialog[1];
        waitUntil(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()) {
                    shown[0] = (AlertDialog) d;
                }
            }
            return shown[0] != null;
        });
        shown[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForBackgroundWork();
    }

    /** The store's rows of a table that belong to the seeded member 13800000001 (member_id 1). */
    static JSONArray mine(String table) {
        JSONArray out = new JSONArray();
        for (Object o : server.table(table)) {
            if ("1".equals(((JSONObject) o).getString("member_id"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Waits until the screen shows this line of text (a label, a snackbar...). */
    static void waitShows(Activity screen, String text) {
        waitUntil(() -> screenText(screen).contains(text));
    }

    /** Waits until the screen shows the one text and not the other (a tab's list replacing the one before). */
    static void waitShowsOnly(Activity screen, String text, String gone) {
        waitUntil(() -> screenText(screen).contains(text) && !screenText(screen).contains(gone));
    }
}
