/*
 * Cart tests check four things: count and total following quantity changes, a quantity typed above
 * stock, leaving the cart before it loads, and a 立即购买 order through to the my-orders status tabs.
 * The static helpers are also used by the other test classes. rowShowing finds a laid-out list row
 * by its text. cart finds a cart line in the server's "carts" rows by its spec id.
 */
package com.valvabex.shenyang.rjshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabWidget;

import com.alibaba.fastjson.JSONObject;
import com.valvabex.shenyang.rjshop.activity.MallGoodsTypeActivity_;
import com.valvabex.shenyang.rjshop.activity.MallMainActivity_;
import com.valvabex.shenyang.rjshop.activity.MallOrdersPayActivity_;
import com.valvabex.shenyang.rjshop.view.AmountView;
import com.zenvitor.tools.payhelper.activity.PaySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, and an order with its payment (the payment stand-in answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class MallCartTest extends MallTestBase {

    /** The count and total follow + and a typed quantity at once (not one change behind); a long press deletes a row. */
    @Test
    public void cartTotalFollowsQuantityAndDeleteTest() {
        MallMainActivity_ mall = openMall();
        addToCart(mall, "志愿者纪念水杯", "蓝色");
        addToCart(mall, "志愿者晴雨伞", "白色");
        tapMallTab(mall, 2);
        waitShows(mall, "志愿者晴雨伞");
        mall.findViewById(R.id.cb_all).performClick();
        // One blue cup at 29 and one white umbrella at 42 give 71.00 once all rows are ticked.
        waitUntil(() -> text(mall, R.id.tv_all_price).equals("71.00"));
        assertEquals("2", text(mall, R.id.tv_num));

        AdapterView<?> list = (AdapterView<?>) mall.findViewById(R.id.lv_list);
        AmountView cups = (AmountView) rowShowing(list, "志愿者纪念水杯").findViewById(R.id.amount_view);
        // Tapping plus makes 2 cups and 1 umbrella: 3 items and 2×29+42 = 100.00, and the server
        // line for spec "101" must read 2.
        cups.getChildAt(2).performClick();
        waitUntil(() -> text(mall, R.id.tv_num).equals("3"));
        assertEquals("100.00", text(mall, R.id.tv_all_price));
        waitUntil(() -> "2".equals(cart("101").getString("num")));
        // Typing 4 gives 4×29+42 = 158.00 and 5 items, with no further tap needed.
        cups.getEtAmount().setText("4");
        waitUntil(() -> text(mall, R.id.tv_num).equals("5"));
        assertEquals("158.00", text(mall, R.id.tv_all_price));
        waitUntil(() -> "4".equals(cart("101").getString("num")));

        View umbrellas = rowShowing(list, "志愿者晴雨伞");
        // The long-click listener expects the adapter position, which is the row's child index
        // plus the first visible position; the listener is called directly with it.
        int at = list.indexOfChild(umbrellas) + list.getFirstVisiblePosition();
        list.getOnItemLongClickListener().onItemLongClick(list, umbrellas, at, at);
        confirmDialog();
        waitUntil(() -> !screenText(mall).contains("志愿者晴雨伞"));
        assertEquals(1, mine("carts").size());
        assertEquals("4", cart("101").getString("num"));
    }

    /** A quantity typed above the stock shows the stock, and the count and total follow the cart the server keeps. */
    @Test
    public void cartQuantityAboveStockTest() {
        MallMainActivity_ mall = openMall();
        addToCart(mall, "志愿者纪念水杯", "红色");
        tapMallTab(mall, 2);
        waitShows(mall, "红色");
        AdapterView<?> list = (AdapterView<?>) mall.findViewById(R.id.lv_list);
        AmountView cups = (AmountView) rowShowing(list, "红色").findViewById(R.id.amount_view);
        // Typing 9 is cut to the red spec's stock of 3 in the field itself.
        cups.getEtAmount().setText("9");
        assertEquals("3", cups.getEtAmount().getText().toString());
        waitUntil(() -> "3".equals(cart("102").getString("num")));
        // the server refuses 9, and the cart shows again what it keeps
        waitUntil(() -> rowShowing(list, "红色").findViewById(R.id.amount_view) != cups);
        rowShowing(list, "红色").findViewById(R.id.cb_select).performClick();
        waitUntil(() -> text(mall, R.id.tv_num).equals("3"));
        // 3 red cups at 29 each make 87.00.
        assertEquals("87.00", text(mall, R.id.tv_all_price));

        View red = rowShowing(list, "红色");
        int at = list.indexOfChild(red) + list.getFirstVisiblePosition();
        list.getOnItemLongClickListener().onItemLongClick(list, red, at, at);
        confirmDialog();
        // cart returns an empty object when the line is gone, so deletion is checked with isEmpty.
        waitUntil(() -> cart("102").isEmpty());
    }

    /** Leaving the cart before its list arrives: the late reply finds no view and the app goes on. */
    @Test
    public void leaveCartBeforeItLoadsTest() {
        MallMainActivity_ mall = openMall();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions are collected instead of ending the run; the finally block restores
        // the handler so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            TabWidget tabs = ((FragmentTabHost) mall.findViewById(android.R.id.tabhost)).getTabWidget();
            tabs.getChildTabViewAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the cart is made and asks for its list
            // The test switches back to tab 0 before the cart's reply arrives, and the one-second
            // settle lets that late reply run.
            tabs.getChildTabViewAt(0).performClick();
            settle(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(app);
        }
        // Comparing with an empty list makes a failure print the collected throwables.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /** 立即购买: the order screen shows the default address, freight and sum; addOrder makes an unpaid order, which stays 待付款; the status tabs show only their orders. */
    @Test
    public void orderShowsAddressFreightAndStaysUnpaidTest() {
        MallMainActivity_ mall = openMall();
        MallGoodsTypeActivity_ specs = pickSpec(mall, "志愿者晴雨伞", R.id.tv_shop, "白色");
        ((AmountView) specs.findViewById(R.id.amount_view)).getEtAmount().setText("2");
        specs.findViewById(R.id.tv_pay).performClick();
        Intent orderIntent = nextStartedIntent();
        assertEquals(MallOrdersPayActivity_.class.getName(), orderIntent.getComponent().getClassName());
        Activity order = Robolectric.buildActivity(MallOrdersPayActivity_.class, orderIntent).setup().get();
        // 2 umbrellas at 42 plus 8.00 freight make 92.00.
        waitUntil(() -> text(order, R.id.tv_sumPrice).equals("92.00"));
        assertEquals("8.00", text(order, R.id.txtexpress_price));
        assertEquals("张志愿", text(order, R.id.tv_name));
        assertEquals("辽宁省沈阳市和平区南京北街1号", text(order, R.id.tv_address));
        assertTrue(screenText(order).contains("志愿者晴雨伞"));
        waitForBackgroundWork();

        while (shadowOf(order).getNextStartedActivityForResult() != null) {
        }
        order.findViewById(R.id.tv_pay).performClick();
        ShadowActivity.IntentForResult pay = null;
        // The for-result intent may appear only after background work, so each round lets pending
        // work run before checking again.
        while (pay == null) {
            waitUntil(() -> true);
            pay = shadowOf(order).getNextStartedActivityForResult();
        }
        assertEquals(PaySelectActivity.class.getName(), pay.intent.getComponent().getClassName());
        Activity stand = Robolectric.buildActivity(PaySelectActivity.class, pay.intent).setup().get();
        shadowOf(order).receiveResult(pay.intent, shadowOf(stand).getResultCode(), shadowOf(stand).getResultIntent());
        waitForBackgroundWork();
        // An unpaid answer leaves the order screen open with 付款 disabled.
        assertFalse(order.isFinishing());
        assertFalse(order.findViewById(R.id.tv_pay).isEnabled());
        JSONObject made = mine("orders").getJSONObject(mine("orders").size() - 1);
        assertEquals("10", made.getString("status"));
        // The stored price of 84.00 covers the goods only; the freight is kept separately.
        assertEquals("84.00", made.getString("price"));
        assertEquals("8.00", made.getString("freight"));
        assertEquals("212", made.getJSONArray("order_dtl").getJSONObject(0).getString("goods_property_dtl_id"));

        // my orders: 待付款 holds it, 已收货 the seeded received order only
        Activity orders = myOrders(mall);
        orders.findViewById(R.id.ll_nobuy).performClick();
        waitShowsOnly(orders, made.getString("order_code_unit"), "SO202505010001");
        assertTrue(screenText(orders).contains("待付款"));
        orders.findViewById(R.id.ll_noevaluate).performClick();
        waitShowsOnly(orders, "SO202505010001", made.getString("order_code_unit"));
    }

    /**
     * Only children that are laid out are searched, so a row scrolled out of view is not found and
     * the method throws AssertionError.
     */
    static View rowShowing(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static JSONObject cart(String dtlId) {
        for (Object o : mine("carts")) {
            if (dtlId.equals(((JSONObject) o).getString("goods_property_dtl_id"))) {
                return (JSONObject) o;
            }
        }
        // An empty object, not null, comes back when no line matches, so callers can call
        // getString or isEmpty on it directly.
        return new JSONObject();
    }
}
