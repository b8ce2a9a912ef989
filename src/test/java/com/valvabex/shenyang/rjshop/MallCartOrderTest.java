/*
 * Cart-to-order tests, plus static helpers that MallCartTest-style flows reuse. checkOut ticks one
 * cart row and taps 结算. orderScreen builds the order screen from the started intent and waits for
 * its address and sum. payUnpaid taps 付款, builds PaySelectActivity from the captured for-result
 * intent and hands its result back to the order screen. Both tests first place an order that stays
 * unpaid, then try a second order, to check what a refusal or a retry keeps.
 */
package com.valvabex.shenyang.rjshop;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.valvabex.shenyang.rjshop.activity.MallAddressListActivity_;
import com.valvabex.shenyang.rjshop.activity.MallGoodsTypeActivity_;
import com.valvabex.shenyang.rjshop.activity.MallMainActivity_;
import com.valvabex.shenyang.rjshop.activity.MallOrdersPayActivity_;
import com.valvabex.shenyang.rjshop.view.AmountView;
import com.zenvitor.tools.payhelper.activity.PaySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Orders made from the cart: one the server refuses, and a second try after the payment stand-in answered unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MallCartOrderTest extends MallTestBase {

    /** The cart's line stays when the order made from it is refused (the user bought the last red cups at once meanwhile). */
    @Test
    public void refusedOrderKeepsCartTest() {
        MallMainActivity_ mall = openMall();
        // One red cup goes into the cart, then all 3 red cups in stock are bought at once through
        // 立即购买 and left unpaid, so checking out the cart line must be refused with 库存不足.
        addToCart(mall, "志愿者纪念水杯", "红色");
        MallGoodsTypeActivity_ specs = pickSpec(mall, "志愿者纪念水杯", R.id.tv_shop, "红色");
        ((AmountView) specs.findViewById(R.id.amount_view)).getEtAmount().setText("3");
        specs.findViewById(R.id.tv_pay).performClick();
        payUnpaid(orderScreen(nextStartedIntent()));

        Activity order = checkOut(mall, "志愿者纪念水杯");
        order.findViewById(R.id.tv_pay).performClick();
        waitShows(order, "志愿者纪念水杯库存不足");
        settle(500);
        // The refused order must not remove the cart line it came from.
        assertEquals(1, mine("carts").size());
    }

    /** An address added and picked on the order screen stays for the second try. */
    @Test
    public void pickedAddressStaysForSecondTryTest() {
        MallMainActivity_ mall = openMall();
        addToCart(mall, "志愿者晴雨伞", "白色");
        Activity order = checkOut(mall, "志愿者晴雨伞");
        // The empty loop drains any for-result intents already recorded, so the next one read is
        // the address list that lay_sltadd starts.
        while (shadowOf(order).getNextStartedActivityForResult() != null) {
        }
        order.findViewById(R.id.lay_sltadd).performClick();
        ShadowActivity.IntentForResult addrs = shadowOf(order).getNextStartedActivityForResult();
        ActivityController<MallAddressListActivity_> list = Robolectric.buildActivity(MallAddressListActivity_.class, addrs.intent).setup();
        list.get().findViewById(R.id.btn_add).performClick();
        Activity form = nextActivity();
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_phone, "13900000002");
        form.findViewById(R.id.ll_modify_address).performClick();
        pick("辽宁省", "大连市", "西岗区");
        type(form, R.id.et_address, "五四路8号");
        form.findViewById(R.id.btn_save).performClick();
        waitUntil(form::isFinishing);
        // Pausing and resuming the list reloads it, so the newly saved address shows as a row to
        // tap.
        list.pause().resume();
        tapItem(list.get(), "五四路8号");
        // Tapping a row sets the list's result, and receiveResult delivers that result code and
        // intent to the order screen as onActivityResult.
        shadowOf(order).receiveResult(addrs.intent, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        assertEquals("李四", text(order, R.id.tv_name));

        // After one unpaid try, the picked consignee must still show instead of the default
        // address coming back.
        payUnpaid(order);
        settle(500);
        assertEquals("李四", text(order, R.id.tv_name));
        payUnpaid(order);
        JSONArray orders = mine("orders");
        // The latest order in the table is the second try, and it must carry the picked address.
        assertEquals("五四路8号", orders.getJSONObject(orders.size() - 1).getJSONObject("order_address").getString("address"));
    }

    /** 购物车: this goods' row ticked, 结算. */
    static Activity checkOut(MallMainActivity_ mall, String goods) {
        // Tab 2 of the mall is the cart.
        tapMallTab(mall, 2);
        waitShows(mall, goods);
        MallCartTest.rowShowing((AdapterView<?>) mall.findViewById(R.id.lv_list), goods).findViewById(R.id.cb_select).performClick();
        // Started intents are cleared just before 结算, so nextStartedIntent returns the order
        // screen's intent.
        forgetStarted();
        mall.findViewById(R.id.btn_save).performClick();
        return orderScreen(nextStartedIntent());
    }

    /** The order screen once it shows the default address and the sum (its payment parameters come with them). */
    static Activity orderScreen(Intent intent) {
        Activity order = Robolectric.buildActivity(MallOrdersPayActivity_.class, intent).setup().get();
        // Both the consignee and the sum must be non-empty before the order screen counts as
        // loaded.
        waitUntil(() -> text(order, R.id.tv_name).length() > 0 && text(order, R.id.tv_sumPrice).length() > 0);
        settle(500);
        return order;
    }

    /** 付款, and the payment stand-in's answer (unpaid) handed back. */
    static void payUnpaid(Activity order) {
        // Earlier for-result intents are drained first, so the wait below finds the one that 付款
        // starts.
        while (shadowOf(order).getNextStartedActivityForResult() != null) {
        }
        order.findViewById(R.id.tv_pay).performClick();
        // The one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (pay[0] = shadowOf(order).getNextStartedActivityForResult()) != null);
        Activity stand = Robolectric.buildActivity(PaySelectActivity.class, pay[0].intent).setup().get();
        // The result code and intent that PaySelectActivity set during setup are passed back as
        // the payment's answer.
        shadowOf(order).receiveResult(pay[0].intent, shadowOf(stand).getResultCode(), shadowOf(stand).getResultIntent());
        waitForBackgroundWork();
    }
}
