/*
 * Walks a member through team pages and then has a founder dissolve a team, checking each screen
 * against the server's team and member rows. teamList opens the team tab, on the member's own
 * teams or on the other teams, and waits for an exact row count. The member asks to join one team,
 * uses the phone and map links of a team they are in, and leaves it. Then the founder of the first
 * team dissolves it. The join request made early on creates the member row that the final
 * assertions expect to vanish along with the team.
 */
package org.norlalio.volunteer.teams;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.MapActivity;
import org.norlalio.volunteer.activity.MapActivity_;
import org.norlalio.volunteer.activity.TeamDetailedActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A team's page (TeamDetailedActivity): join, dial, map, leave; its founder dissolves it. */
@RunWith(RobolectricTestRunner.class)
public class TeamPageTest extends TeamsBase {

    /** The team tab's list, on my teams or (other) on the other teams, once it shows this many rows. */
    static ListView teamList(MainActivity_ main, boolean other, int count) {
        // Tab index 1 is the team tab.
        View page = tapTab(main, 1).getView();
        if (other) {
            // Switches the tab's list to the other teams; without this tap the list shows the
            // member's own teams.
            page.findViewById(R.id.ll_other_task).performClick();
        }
        ListView list = (ListView) page.findViewById(R.id.pull_down_view);
        // Rows load in the background; waiting for an exact count also shows that the intended
        // list has arrived.
        waitUntil(() -> rows(list).size() == count);
        return list;
    }

    @Test
    public void joinLeaveAndDissolveTest() {
        MainActivity_ main = startAs("13800000001", "123456");
        ListView others = teamList(main, true, 2);

        // a team I am not in: I ask to join; the request waits for its admins
        Activity page = openRow(others, "大连海滨环保志愿队");
        assertTrue(page instanceof TeamDetailedActivity_);
        // The join button only appears after the team's details load, so it serves as the signal
        // that the page is ready.
        waitUntil(() -> page.findViewById(R.id.btnadd).isShown());
        assertEquals("审核通过", text(page, R.id.txtfalg));
        assertEquals("环境保护", text(page, R.id.txtservice_type));
        assertFalse(page.findViewById(R.id.btnexit).isShown());
        assertFalse(page.findViewById(R.id.btndrop).isShown());
        page.findViewById(R.id.btnadd).performClick();
        waitUntil(page::isFinishing);
        // A join request is stored as member 1 in team 2 with status "01", which is not yet a
        // membership.
        assertEquals("01", teamMember("2", "1").getString("status"));

        // a team I am in: its phone, its map point, then I leave it
        Activity mine = openRow(others, "和平区阳光志愿服务队");
        // For a team the member belongs to, the exit button takes the join button's place once the
        // page loads.
        waitUntil(() -> mine.findViewById(R.id.btnexit).isShown());
        assertFalse(mine.findViewById(R.id.btnadd).isShown());
        assertEquals("李管理", text(mine, R.id.txtteam_principal));
        mine.findViewById(R.id.img_phone).performClick();
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone icon starts a dial intent carrying the team's number as a tel: URI.
        assertEquals("tel:024-23456789", dial.getDataString());
        mine.findViewById(R.id.txt_showmap).performClick();
        Intent map = shadowOf(mine).getNextStartedActivity();
        assertEquals(MapActivity_.class.getName(), map.getComponent().getClassName());
        assertEquals("41.7889", map.getStringExtra("lat"));
        assertEquals("123.4195", map.getStringExtra("lng"));
        // The map link passes the coordinates as strings and asks for a map-only view.
        assertEquals(MapActivity.MapType.MAP_ONLY, map.getSerializableExtra("maptype"));
        mine.findViewById(R.id.btnexit).performClick();
        waitUntil(mine::isFinishing);
        // Leaving the team keeps the member row and sets its status to "04".
        assertEquals("04", teamMember("1", "1").getString("status"));

        // the founder of 大连海滨环保志愿队 (13800000003) dissolves it, after confirming
        MainActivity_ founder = startAs("13800000003", "123456");
        // The founder's own list holds just this one team.
        Activity own = openRow(teamList(founder, false, 1), "大连海滨环保志愿队");
        waitUntil(() -> own.findViewById(R.id.btndrop).isShown());
        assertFalse(own.findViewById(R.id.btnexit).isShown());
        own.findViewById(R.id.btndrop).performClick();
        waitUntil(() -> shows(own, "确定解散该团队吗？"));
        // After the confirmation appears, the test waits and checks that the team is still there
        // with flag "22", which shows that nothing is sent before the user confirms.
        settle(300);
        assertEquals("22", team("大连海滨环保志愿队").getString("audit_flag"));
        // Taps the snackbar's action, which is the confirmation that sends the dissolve request.
        confirm(own);
        waitUntil(own::isFinishing);
        assertNull(team("大连海滨环保志愿队"));
        assertNull(teamMember("2", "3"));
        // Dissolving the team also removes its member rows, including the join request member 1
        // made above.
        assertNull(teamMember("2", "1"));
    }
}
