/*
 * Walks the two-step create screen (ActiveCreateActivity_) through its checks, then verifies what
 * the server stored and how 我的活动 lists it; a second test opens the same screen in edit mode from
 * an owned activity's detail menu. Each check is met with refused, which presses the bottom button
 * and waits for one message, so the fields are fixed one at a time in the order the screen checks
 * them. Step 2 is recognised by txtactivity_days being shown.
 */
package org.norlalio.volunteer.activities;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Checkable;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveCreateActivity_;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating an activity (创建活动 tile) through both steps and their checks; the owner's edit. */
@RunWith(RobolectricTestRunner.class)
public class CreateEditTest extends ActivitiesTestBase {

    /**
     * Member 13800000001 opens 创建活动 from main, trips the step-1 and step-2 checks in turn,
     * submits, and finds the new activity in its own 我的活动 list.
     */
    @Test
    public void createWithBothStepsChecksThenListedTest() throws IOException {
        Activity create = open(mainScreen("13800000001", "123456"), R.id.lay_createactive);
        assertTrue(create instanceof ActiveCreateActivity_);
        // With nothing filled in, the picture is the first thing refused.
        refused(create, "请选择活动图片");
        chooseLogo(create);
        type(create, R.id.txtactivity_name, "河畔植树活动");
        create.findViewById(R.id.txtactivity_type).performClick();
        pick(false, "环境保护");
        pickTime((FragmentActivity) create, create.findViewById(R.id.txtbeg_time));
        pickTime((FragmentActivity) create, create.findViewById(R.id.txtend_time));
        assertFalse(text(create, R.id.txtbeg_time).isEmpty());
        create.findViewById(R.id.txtactivity_address1).performClick();
        pick(false, "辽宁省", "沈阳市", "和平区");
        // The three picked levels are joined with no separator into the address field.
        assertEquals("辽宁省沈阳市和平区", text(create, R.id.txtactivity_address1));
        type(create, R.id.txtactivity_address, "和平区浑河岸边");
        type(create, R.id.txthour_day, "3");
        type(create, R.id.txtneed_persions, "2");
        // Every typed field is set but no map point has been picked, so the map check is what
        // refuses here.
        refused(create, "请在地图上选择活动地点");

        pickMapPoint(create);
        // Retyped after pickMapPoint, so the address no longer depends on what the map pick left
        // in the field.
        type(create, R.id.txtactivity_address, "和平区浑河岸边");
        // The 2 typed earlier is below the three the message names; 5 then passes.
        refused(create, "招募人数不能少于3人");
        type(create, R.id.txtneed_persions, "5");
        create.findViewById(R.id.button).performClick();
        // The button is pressed without refused here, since every step-1 check is now met and it
        // leads on to step 2.
        waitUntil(() -> create.findViewById(R.id.txtactivity_days) != null && shown(create, R.id.txtactivity_days));

        // step 2
        refused(create, "请输入活动天数");
        type(create, R.id.txtactivity_days, "1");
        // training is on by default: its time is asked for; off, its fields are emptied and locked
        refused(create, "请选择招募开始时间");
        pickTime((FragmentActivity) create, create.findViewById(R.id.txtzm_beg_time));
        pickTime((FragmentActivity) create, create.findViewById(R.id.txtzm_end_time));
        refused(create, "请选择培训时间");
        // Tapping the switch turns training off; the disabled training address shows its fields
        // are locked, and the next refusal is no longer about training time.
        create.findViewById(R.id.sbneed_trained).performClick();
        assertFalse(create.findViewById(R.id.txttrained_addr).isEnabled());
        // 29 characters, one under the 30 the message asks for; the full RIGHTS text passes.
        type(create, R.id.txtZyzbz, RIGHTS.substring(0, 29));
        refused(create, "志愿者保障不能少于30个字");
        type(create, R.id.txtZyzbz, RIGHTS);
        // 99 characters, one short of 100.
        type(create, R.id.txtcontents, DETAILS.substring(0, 99));
        refused(create, "活动详情不能少于100个字");
        // No activity reaches the server while any check still refuses.
        assertTrue(stored("activities", "activity_name", "河畔植树活动") == null);
        type(create, R.id.txtcontents, DETAILS);
        create.findViewById(R.id.button).performClick();
        waitForBackgroundWork();
        assertTrue(create.isFinishing());

        JSONObject a = stored("activities", "activity_name", "河畔植树活动");
        assertNotNull(a);
        // The stored row has owner 1, audit flag 20, type code 02 for the picked 环境保护 and county
        // 210102 for the picked 和平区.
        assertEquals("1", a.getString("owner"));
        assertEquals("20", a.getString("audit_flag"));
        assertEquals("02", a.getString("activity_type"));
        assertEquals("210102", a.getString("activity_county"));
        assertEquals("5", a.getString("need_persions"));
        assertEquals(DETAILS, a.getString("contents"));
        // The map point and the uploaded logo show up as a non-empty lat and file_id.
        assertFalse(a.getString("lat").isEmpty());
        assertFalse(a.getString("file_id").isEmpty());

        // listed in 我的活动 as the owner's, under review
        Activity my = myActivities("13800000001", "123456");
        int at = row(list(my), "河畔植树活动");
        assertTrue(at >= 0);
        // rowView lays the list out first, so these visibilities are the row's as drawn.
        View row = rowView(list(my), at);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgadmin).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_normal).getVisibility());
    }

    /** The owner edits an open activity from its detail: both steps come filled, their checks still hold. */
    @Test
    public void ownerEditsFromTheDetailTest() {
        // admin opens its own 社区环境清洁日 from 我的活动.
        Activity detail = tapRow(myActivities("admin", "admin123"), "社区环境清洁日");
        // The settings item exists only once the toolbar menu is built, so the menu click waits
        // for it.
        waitUntil(() -> ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings) != null);
        forgetStarted();
        shadowOf(detail).clickMenuItem(R.id.action_settings);
        Activity edit = nextActivity();
        waitForBackgroundWork();
        assertTrue(edit instanceof ActiveCreateActivity_);
        // Opening the edit finishes the detail screen.
        assertTrue(detail.isFinishing());
        assertEquals("社区环境清洁日", text(edit, R.id.txtactivity_name));
        assertEquals("社区服务", text(edit, R.id.txtactivity_type));
        assertEquals("辽宁省沈阳市和平区", text(edit, R.id.txtactivity_address1));
        assertEquals("和平区南京北街社区广场", text(edit, R.id.txtactivity_address));
        // The edit screen comes filled from the stored activity: published by a team, 和平区阳光志愿服务队,
        // 20 persons.
        assertTrue(((Checkable) edit.findViewById(R.id.sbis_publish_by_team)).isChecked());
        assertEquals("和平区阳光志愿服务队", text(edit, R.id.txtteam));
        assertEquals("20", text(edit, R.id.txtneed_persions));

        type(edit, R.id.txtactivity_name, "社区环境清洁日（第二期）");
        type(edit, R.id.txtneed_persions, "25");
        edit.findViewById(R.id.button).performClick();
        waitUntil(() -> edit.findViewById(R.id.txtactivity_days) != null && shown(edit, R.id.txtactivity_days));
        assertEquals("1", text(edit, R.id.txtactivity_days));
        // The stored safeguard text is under 30 characters, so even an unchanged edit is refused
        // until RIGHTS replaces it.
        assertEquals("提供饮用水和意外保险", text(edit, R.id.txtZyzbz));
        refused(edit, "志愿者保障不能少于30个字");
        type(edit, R.id.txtZyzbz, RIGHTS);
        type(edit, R.id.txtcontents, DETAILS);
        edit.findViewById(R.id.button).performClick();
        waitForBackgroundWork();
        assertTrue(edit.isFinishing());

        // The row is found by activity_id 1, which stays the same after the rename.
        JSONObject a = stored("activities", "activity_id", "1");
        assertEquals("社区环境清洁日（第二期）", a.getString("activity_name"));
        assertEquals("25", a.getString("need_persions"));
        assertEquals(RIGHTS, a.getString("zyzbz"));
        // Untouched fields keep their values (team 1, the logo path), and audit_flag reads 30
        // after the edit where the new activity got 20.
        assertEquals("1", a.getString("team_id"));
        assertEquals("img/activity_1.png", a.getString("logo_path"));
        assertEquals("30", a.getString("audit_flag"));
    }
}
