/*
 * Tests of the 我的 tab's address book and profile. The first test adds an address through the
 * form's checks and the area picker, makes it the default and deletes the old one, checking each
 * step against the server's "addresses" rows. The second test checks the nickname and that the
 * hotline starts a dial intent.
 */
package com.valvabex.shenyang.rjshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valvabex.shenyang.rjshop.activity.MallAddressListActivity_;
import com.valvabex.shenyang.rjshop.activity.MallMainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Delivery addresses, the mall profile and its hotline. */
@RunWith(RobolectricTestRunner.class)
public class MallMyTest extends MallTestBase {

    /** An address is added with its area after the form's checks, becomes the default, and the old one is deleted. */
    @Test
    public void addressAddDefaultAndDeleteTest() {
        MallMainActivity_ mall = openMall();
        tapMallTab(mall, 3);
        forgetStarted();
        mall.findViewById(R.id.ll_my_address).performClick();
        ActivityController<MallAddressListActivity_> list =
                Robolectric.buildActivity(MallAddressListActivity_.class, nextStartedIntent()).setup();
        Activity addresses = list.get();
        waitShows(addresses, "辽宁省沈阳市和平区南京北街1号");
        // The list shows the phone number masked.
        assertTrue(screenText(addresses).contains("138****0001"));
        assertTrue(addresses.findViewById(R.id.tv_default_address).isShown());

        addresses.findViewById(R.id.btn_add).performClick();
        Activity form = nextActivity();
        // Each pair of entries in typed goes with the refusal at the same index: an empty name, a
        // phone of 21 digits (over 20), and a valid name and phone with no area chosen.
        String[] refusals = {"请输入收货人姓名", "联系电话不能超过20位", "请选择所在地区"};
        String[][] typed = {{"", ""}, {"李四", "139000000001234567890"}, {"李四", "13900000002"}};
        for (int i = 0; i < refusals.length; i++) {
            type(form, R.id.et_name, typed[i][0]);
            type(form, R.id.et_phone, typed[i][1]);
            form.findViewById(R.id.btn_save).performClick();
            String refusal = refusals[i];
            waitUntil(() -> refusal.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            settle(1100); // the user's pause: the form ignores a second tap within a second
        }
        // None of the refused tries may save an address.
        assertEquals(1, mine("addresses").size());
        form.findViewById(R.id.ll_modify_address).performClick();
        pick("辽宁省", "大连市", "西岗区");
        // The picked area shows joined by spaces.
        assertEquals("辽宁省 大连市 西岗区", text(form, R.id.tv_area));
        type(form, R.id.et_address, "五四路8号");
        form.findViewById(R.id.cb_default).performClick();
        form.findViewById(R.id.btn_save).performClick();
        waitUntil(form::isFinishing);
        JSONArray mine = mine("addresses");
        assertEquals(2, mine.size());
        JSONObject added = mine.getJSONObject(1);
        // The city and district ids saved come from the area picker's choice.
        assertEquals("210200", added.getString("city_id"));
        assertEquals("210203", added.getString("district_id"));
        assertEquals("1", added.getString("is_default"));
        // Making the new address the default clears the flag on the old one.
        assertEquals("0", mine.getJSONObject(0).getString("is_default"));

        // Resuming the list reloads it, so it shows the new address and the moved default label.
        list.pause().resume();
        waitShows(addresses, "辽宁省大连市西岗区五四路8号");
        AdapterView<?> rows = (AdapterView<?>) addresses.findViewById(R.id.lv_address);
        View old = MallCartTest.rowShowing(rows, "南京北街1号");
        assertFalse(old.findViewById(R.id.tv_default_address).isShown());
        old.findViewById(R.id.ll_delete).performClick();
        confirmDialog();
        waitUntil(() -> !screenText(addresses).contains("南京北街1号"));
        assertEquals(1, mine("addresses").size());
        assertEquals("五四路8号", mine("addresses").getJSONObject(0).getString("address"));
    }

    /** 我的 shows the member's nickname; the hotline opens the dialler with the mall's number. */
    @Test
    public void profileAndHotlineTest() {
        MallMainActivity_ mall = openMall();
        tapMallTab(mall, 3);
        waitUntil(() -> text(mall, R.id.tv_username).equals("小志"));
        forgetStarted();
        mall.findViewById(R.id.ll_my_cs_phone).performClick();
        Intent dial = nextStartedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:024-88888888", dial.getDataString());
    }
}
