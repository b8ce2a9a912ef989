package org.norlalio.volunteer.teams;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.TeamShortCodeDetailedActivity_;
import org.norlalio.volunteer.activity.TeamShortCodeListActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A team's phone numbers, from the home tab's fixed banner: add, edit, delete, submit. On
 * Robolectric's default screen (470dp high) the team header leaves the number list no height; a
 * common phone screen is taller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TeamPhonesTest extends TeamsBase {

    /** From the home tab's fixed banner, the team list, then the phone list of 和平区阳光志愿服务队. */
    static Activity openPhones(MainActivity_ main, int count) {
        forgetStarted();
        main.findViewById(R.id.iv_ads).performClick();
        Activity teams = start(nextStartedIntent());
        assertTrue(teams instanceof TeamShortCodeListActivity_);
        Activity phones = openRow((ListView) teams.findViewById(R.id.pull_down_view), "和平区阳光志愿服务队");
        assertTrue(phones instanceof TeamShortCodeDetailedActivity_);
        waitUntil(() -> rows(phoneList(phones)).size() == count);
        return phones;
    }

    static ListView phoneList(Activity phones) {
        return (ListView) phones.findViewById(R.id.listview);
    }

    /** Taps the number field of a row and types into the dialog that opens; returns what it held. */
    static String typeNumber(Activity phones, int row, String number) {
        rowAt(phoneList(phones), row).findViewById(R.id.et_phone).performClick();
        Dialog d = dialog();
        String before = ((EditText) d.findViewById(R.id.et)).getText().toString();
        ((EditText) d.findViewById(R.id.et)).setText(number);
        submit(d);
        return before;
    }

    static View rowAt(ListView list, int row) {
        waitUntil(() -> {
            list.requestLayout();
            return list.getChildCount() > row;
        });
        return list.getChildAt(row);
    }

    /** The numbers of 和平区阳光志愿服务队 the server holds, with their status. */
    static String storedNumbers() {
        StringBuilder out = new StringBuilder();
        for (Object o : server.table("team_phones")) {
            JSONObject p = (JSONObject) o;
            out.append("1".equals(p.getString("team_id")) ? p.getString("telephone") + " " + p.getString("status") + ";" : "");
        }
        return out.toString();
    }

    @Test
    public void addEditDeleteAndSubmitNumbersTest() {
        MainActivity_ main = startAs("admin", "admin123");
        Activity phones = openPhones(main, 1);
        assertEquals("和平区阳光志愿服务队", text(phones, R.id.txtteam_name));
        // the number already accepted cannot be deleted
        assertFalse(rowAt(phoneList(phones), 0).findViewById(R.id.tv_delete).isShown());

        // add two rows; an empty number is refused in the dialog
        phones.findViewById(R.id.btn_add).performClick();
        phones.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> rows(phoneList(phones)).size() == 3);
        rowAt(phoneList(phones), 1).findViewById(R.id.et_phone).performClick();
        Dialog empty = dialog();
        submit(empty);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());
        ((EditText) empty.findViewById(R.id.et)).setText("13911112222");
        submit(empty);
        assertFalse(empty.isShowing());
        typeNumber(phones, 2, "13933334444");
        // edit the second, then delete the first new row (not sent yet: only the list changes)
        assertEquals("13933334444", typeNumber(phones, 2, "13955556666"));
        assertTrue(rows(phoneList(phones)).get(2).contains("13955556666"));
        rowAt(phoneList(phones), 1).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> rows(phoneList(phones)).size() == 2);
        assertEquals("13900000001 1;", storedNumbers());

        phones.findViewById(R.id.btn_submit).performClick();
        waitUntil(phones::isFinishing);
        assertEquals("13900000001 1;13955556666 0;", storedNumbers());

        // opened again: the submitted number waits, and can be deleted on the server
        Activity again = openPhones(main, 2);
        assertTrue(rows(phoneList(again)).get(1).contains("13955556666"));
        rowAt(phoneList(again), 1).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> rows(phoneList(again)).size() == 1);
        assertEquals("13900000001 1;", storedNumbers());
    }

    /** A row added and left empty is not sent: the typed number is saved and the screen closes. */
    @Test
    public void anEmptyNewRowIsLeftOutTest() {
        MainActivity_ main = startAs("13800000003", "123456");
        forgetStarted();
        main.findViewById(R.id.iv_ads).performClick();
        Activity teams = start(nextStartedIntent());
        Activity phones = openRow((ListView) teams.findViewById(R.id.pull_down_view), "大连海滨环保志愿队");
        waitUntil(() -> text(phones, R.id.txtteam_name).equals("大连海滨环保志愿队"));
        phones.findViewById(R.id.btn_add).performClick();
        phones.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> rows(phoneList(phones)).size() == 2);
        typeNumber(phones, 1, "13977778888");
        phones.findViewById(R.id.btn_submit).performClick();
        waitUntil(phones::isFinishing);
        StringBuilder saved = new StringBuilder();
        for (Object o : server.table("team_phones")) {
            JSONObject p = (JSONObject) o;
            saved.append("2".equals(p.getString("team_id")) ? p.getString("telephone") + ";" : "");
        }
        assertEquals("13977778888;", saved.toString());
    }
}
