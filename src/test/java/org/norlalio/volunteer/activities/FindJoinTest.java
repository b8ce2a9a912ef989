/*
 * Drives the activity screens under Robolectric against the stub server: log in, open the find
 * list, filter it by type, organizer, area and name, join and leave activities, let the owner drop
 * one, and check the map point of an address. Each test starts from mainScreen or myActivities of
 * the base class and opens further screens by tapping views. After a tap that sends a request, the
 * test waits for background work before reading views or the server's stored rows. Later steps in
 * a test rely on the server state (memberships, messages, activities) that earlier steps changed.
 */
package org.norlalio.volunteer.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.andview.refreshview.XRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveAddActivity_;
import org.norlalio.volunteer.activity.ActiveDetailedActivity_;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.MapActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Finding activities (参加活动), joining and leaving one, the owner's drop, and the map point. */
@RunWith(RobolectricTestRunner.class)
public class FindJoinTest extends ActivitiesTestBase {

    /**
     * Logs in as the first user, taps the find tile and returns the new screen once its list has
     * at least one row, so callers can tap rows without racing the first load.
     */
    static Activity findScreen() {
        MainActivity_ main = mainScreen("13800000001", "123456");
        Activity find = open(main, R.id.lay_addactive);
        assertTrue(find instanceof ActiveAddActivity_);
        // Without this wait the list may still be empty when a test looks for a row by name.
        waitUntil(() -> list(find).getCount() > 0);
        return find;
    }

    /** The list shows these rows, in any order. */
    static void listed(Activity find, String... names) {
        // Pending requests finish first, so the rows reflect the last filter or search.
        waitForBackgroundWork();
        List<String> want = Arrays.asList(names);
        List<String> got = names(list(find));
        // Both lists are sorted so the comparison ignores the order the server returns; duplicates
        // still count, so a name shown twice must be expected twice.
        Collections.sort(want);
        Collections.sort(got);
        assertEquals(want, got);
    }

    /**
     * The filters stack: after the type filter is cleared, the organizer filter stays on while the
     * area and the name search are added, so each listed result must match all filters still set.
     */
    @Test
    public void findActivitiesByTypeOrganizerAreaAndNameTest() throws IOException {
        Activity find = findScreen();
        // open, running and finished activities; the one under review (海滨垃圾清理) is not offered
        listed(find, "社区环境清洁日", "关爱老人探访", "图书馆整理志愿");

        find.findViewById(R.id.sp_type_derection).performClick();
        pick(false, "助老助残");
        assertEquals("助老助残", text(find, R.id.sp_type_derection));
        listed(find, "关爱老人探访");
        find.findViewById(R.id.sp_type_derection).performClick();
        // pick(true) clears the choice, which empties the field text and drops the type from the
        // filter.
        pick(true);
        assertEquals("", text(find, R.id.sp_type_derection));

        find.findViewById(R.id.sp_org_derection).performClick();
        pick(false, "团队");
        listed(find, "社区环境清洁日", "图书馆整理志愿");

        find.findViewById(R.id.sp_area).performClick();
        pick(false, "辽宁省", "大连市", "中山区");
        assertEquals("中山区", text(find, R.id.sp_area));
        listed(find, "图书馆整理志愿");

        // a name that none of these holds: an empty list, no error
        type(find, R.id.et_search, "清洁");
        find.findViewById(R.id.img_search).performClick();
        // With no names given, listed expects an empty list; the next line checks that no server
        // error text appeared for it.
        listed(find);
        assertFalse(screenText(find).contains("服务器"));

        // Clearing the area while the organizer filter and the name search remain leaves the one
        // row that matches both.
        find.findViewById(R.id.sp_area).performClick();
        pick(true);
        listed(find, "社区环境清洁日");

        // The last step runs a load-more on the refresh view xrv_edit while the server does not
        // answer.
        loadMoreWhileTheServerIsSilent(find, R.id.xrv_edit);
    }

    /** The detail of an open activity offers 报名参加 once; leaving one from 我的活动 offers it again. */
    @Test
    public void joinOnceThenLeaveTest() {
        // The detail of an open activity the user has not joined shows only the join button and a
        // toolbar menu with no items, so no edit action is offered.
        Activity detail = tapRow(findScreen(), "社区环境清洁日");
        assertTrue(detail instanceof ActiveDetailedActivity_);
        waitUntil(() -> text(detail, R.id.txtactivity_name).equals("社区环境清洁日"));
        assertEquals("和平区南京北街社区广场", text(detail, R.id.txtactivity_address));
        assertEquals("和平区阳光志愿服务队", text(detail, R.id.txtteam));
        assertTrue(shown(detail, R.id.btnaddactivity));
        assertFalse(shown(detail, R.id.btndropactivity));
        assertFalse(shown(detail, R.id.btnexitactivity));
        assertEquals(0, ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().size());

        detail.findViewById(R.id.btnaddactivity).performClick();
        waitForBackgroundWork();
        // Joining closes the detail; membership("1", "1") becomes 01 and a message asking the
        // owner to review the application is stored.
        assertTrue(detail.isFinishing());
        assertEquals("01", membership("1", "1").getString("status"));
        assertTrue(stored("messages", "contents", "小志报名参加活动《社区环境清洁日》，请审核") != null);

        Activity again = tapRow(findScreen(), "社区环境清洁日");
        waitUntil(() -> text(again, R.id.txtactivity_name).equals("社区环境清洁日"));
        // While the application waits, the detail offers neither join nor exit.
        assertFalse(shown(again, R.id.btnaddactivity));
        assertFalse(shown(again, R.id.btnexitactivity));

        // 我的活动 marks the application that waits for approval
        Activity my = myActivities("13800000001", "123456");
        // The logo view on the waiting row is the mark checked for an application that waits for
        // approval.
        assertTrue(rowView(list(my), row(list(my), "社区环境清洁日")).findViewById(R.id.tv_activity_logo).isShown());

        // leave 关爱老人探访 (joined and approved): confirmed through the snackbar
        Activity mine = tapRow(my, "关爱老人探访");
        waitUntil(() -> shown(mine, R.id.btnexitactivity));
        assertTrue(shown(mine, R.id.btnnotice));
        assertFalse(shown(mine, R.id.btnaddactivity));
        assertFalse(shown(mine, R.id.btndropactivity));
        mine.findViewById(R.id.btnexitactivity).performClick();
        waitUntil(() -> shows(mine, "确定退出该活动吗？"));
        // Until the snackbar action is tapped the status stays 02; only the confirmation changes
        // it to 03 and closes the screen.
        assertEquals("02", membership("2", "1").getString("status"));
        tapSnackbarAction(mine);
        assertTrue(mine.isFinishing());
        assertEquals("03", membership("2", "1").getString("status"));

        Activity back = tapRow(myActivities("13800000001", "123456"), "关爱老人探访");
        // After leaving, the detail offers join again and hides exit.
        waitUntil(() -> shown(back, R.id.btnaddactivity));
        assertFalse(shown(back, R.id.btnexitactivity));
    }

    /** 我的活动 shows the owner's own activity with its panel; its detail lets the owner drop it. */
    @Test
    public void ownerDropsFromMyActivitiesTest() {
        // The row of an activity the user owns shows the admin mark, the normal panel, the members
        // link and the status icon; the waiting logo is INVISIBLE, not GONE.
        Activity my = myActivities("13800000001", "123456");
        ListView list = list(my);
        int at = row(list, "海滨垃圾清理");
        View row = rowView(list, at);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgadmin).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_normal).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.lay_user).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_activity_status).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_activity_logo).getVisibility());

        Activity detail = tapRow(my, "海滨垃圾清理");
        waitUntil(() -> text(detail, R.id.txtactivity_name).equals("海滨垃圾清理"));
        assertTrue(shown(detail, R.id.btndropactivity));
        assertTrue(shown(detail, R.id.btnnotice));
        assertFalse(shown(detail, R.id.btnaddactivity));
        // Only the owner's detail carries the toolbar item action_settings, titled 编辑.
        assertEquals("编辑", ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings).getTitle().toString());

        detail.findViewById(R.id.btndropactivity).performClick();
        waitForBackgroundWork();
        assertTrue(detail.isFinishing());
        // Dropping closes the detail and deletes activity 4 from the server store.
        assertNull(stored("activities", "activity_id", "4"));

        ((XRefreshView) my.findViewById(R.id.xrv_edit)).startRefresh();
        // startRefresh reloads the list, and this wait lets the reload finish; row then returns -1
        // for the dropped name while the other activity is still listed.
        waitForBackgroundWork();
        assertEquals(-1, row(list(my), "海滨垃圾清理"));
        assertTrue(row(list(my), "关爱老人探访") >= 0);
    }

    /** The address of the detail opens the map on the activity's point, only to look at. */
    @Test
    public void mapShowsTheActivityPointTest() {
        Activity detail = tapRow(findScreen(), "社区环境清洁日");
        waitUntil(() -> text(detail, R.id.txtactivity_name).equals("社区环境清洁日"));
        Activity map = open(detail, R.id.txtactivity_address);
        assertTrue(map instanceof MapActivity_);
        MapView view = (MapView) map.findViewById(R.id.map);
        // The markers are read by reflection from the map object's markers field; the same list
        // object is polled below until the activity's point has been added.
        List<Marker> markers = ReflectionHelpers.getField(view.getMap(), "markers");
        waitUntil(() -> markers.size() == 1);
        // Latitude and longitude are compared with a tolerance of 1e-6 degrees.
        assertEquals(41.7889, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(123.4195, markers.get(0).getPosition().longitude, 1e-6);
        // The toolbar has no getor_go item, so the map screen is only for looking at the point.
        assertNull(((Toolbar) map.findViewById(R.id.toolbar)).getMenu().findItem(R.id.getor_go));

        // a tap on the map picks nothing here
        long t = SystemClock.uptimeMillis();
        // A down and an up at (10, 10), 50 ms apart, form a tap on the map view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The always-true condition makes a single pass through the waiting helper before the
        // marker count is checked again.
        waitUntil(() -> true);
        assertEquals(1, markers.size());
    }
}
