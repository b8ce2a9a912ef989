/*
 * Walks the founder through administering one team, using the screens reached from that team's row
 * in the team list: join requests, members and admin rights, a member's hours and credit, and
 * removal. Before the app starts, a volunteer signs in through the server API, leaves team 1 and
 * asks to join again, so the requests screen has two pending rows. Each step taps a view and
 * starts the resulting intent by hand. It then checks both the rows on screen and the server's
 * team-member record, looked up by team and member id.
 */
package org.norlalio.volunteer.teams;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.TeamApplyActivity_;
import org.norlalio.volunteer.activity.TeamOrganizationListActivity_;
import org.norlalio.volunteer.activity.TeamUserActivity_;
import org.norlalio.volunteer.activity.TeamUserViewActivity_;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The founder administers a team from the home tile 我的团队 (TeamOrganizationListActivity):
 * join requests (TeamApplyActivity), members and admins (TeamUserActivity), a member's hours and
 * credit (TeamUserViewActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AdministerTeamTest extends TeamsBase {

    @Test
    public void requestsMembersAdminsAndHoursTest() throws IOException {
        // meanwhile 小志 (13800000001) left 和平区阳光志愿服务队 and asked to join it again; 小红 asks too (seed)
        String volunteer = signIn("13800000001", "123456");
        // Leaving and then asking again through the API puts this member's record back to pending,
        // status "01", as checked below.
        call(volunteer, "phone/team/exitTeam.do", "team_id", "1");
        call(volunteer, "phone/team/addTeam.do", "team_id", "1");

        MainActivity_ main = startAs("admin", "admin123");
        forgetStarted();
        main.findViewById(R.id.lay_search).performClick();
        Activity teams = start(nextStartedIntent());
        assertTrue(teams instanceof TeamOrganizationListActivity_);
        ListView teamList = (ListView) teams.findViewById(R.id.pull_down_view);

        // join requests: refuse 小红's, then approve all (confirmed)
        forgetStarted();
        // forgetStarted comes before each tap, so nextStartedIntent returns the intent this row's
        // button starts.
        rowView(teamList, "和平区阳光志愿服务队").findViewById(R.id.lay_message).performClick();
        Activity apply = start(nextStartedIntent());
        assertTrue(apply instanceof TeamApplyActivity_);
        ListView requests = (ListView) apply.findViewById(R.id.lv_edit);
        waitUntil(() -> rows(requests).size() == 2);
        assertEquals("2", text(apply, R.id.tv_member_num));
        tap(rowView(requests, "小红"), "拒绝");
        waitUntil(() -> rows(requests).size() == 1);
        assertEquals("1", text(apply, R.id.tv_member_num));
        // Refusing sets that request's status to "04" while the other request stays "01".
        // Approving all below moves the other to "02".
        assertEquals("04", teamMember("1", "3").getString("status"));
        assertEquals("01", teamMember("1", "1").getString("status"));
        // Approving all goes through the menu and a confirm dialog, and the screen finishes once
        // the approval is done.
        shadowOf(apply).clickMenuItem(R.id.action_settings);
        waitUntil(() -> shows(apply, "确定全部同意申请吗？"));
        confirm(apply);
        waitUntil(apply::isFinishing);
        assertEquals("02", teamMember("1", "1").getString("status"));

        // members: make 小志 an admin, then not
        forgetStarted();
        rowView(teamList, "和平区阳光志愿服务队").findViewById(R.id.lay_user).performClick();
        Activity members = start(nextStartedIntent());
        assertTrue(members instanceof TeamUserActivity_);
        ListView memberList = (ListView) members.findViewById(R.id.lv_edit);
        waitUntil(() -> rows(memberList).size() == 2);
        assertEquals("2", text(members, R.id.tv_member_num));
        tap(rowView(memberList, "小志"), "设置为管理员");
        // Row 1 is the volunteer's row. Its button label flips between setting and cancelling
        // admin, and the server's is_gly flag follows as "1" or "0".
        waitUntil(() -> rows(memberList).get(1).contains("取消管理员"));
        assertEquals("1", teamMember("1", "1").getString("is_gly"));
        assertTrue(rowView(memberList, "小志").findViewById(R.id.img_admin).isShown());
        tap(rowView(memberList, "小志"), "取消管理员");
        waitUntil(() -> rows(memberList).get(1).contains("设置为管理员"));
        assertEquals("0", teamMember("1", "1").getString("is_gly"));
        assertFalse(rowView(memberList, "小志").findViewById(R.id.img_admin).isShown());

        // 小志's profile: hours and credit set by the admin; credit is capped at 5
        Activity profile = openRow(memberList, "小志");
        assertTrue(profile instanceof TeamUserViewActivity_);
        waitUntil(() -> text(profile, R.id.txtzy_hour).equals("12"));
        assertEquals("3", text(profile, R.id.txtcredit));
        profile.findViewById(R.id.img_edit).performClick();
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.et_zy_hour)).setText("20");
        ((EditText) edit.findViewById(R.id.et_cr)).setText("9");
        // Credit 9 is entered, but both the screen and the server end at 5, the cap. The 20 hours
        // are kept as entered.
        submit(edit);
        waitUntil(() -> text(profile, R.id.txtcredit).equals("5"));
        assertEquals("20", text(profile, R.id.txtzy_hour));
        assertEquals(20, member("13800000001").getIntValue("zy_hour"));
        assertEquals(5, member("13800000001").getIntValue("credit"));

        // remove 小志 from the team (its delete button, confirmed)
        buttons(rowView(memberList, "小志")).get(0).performClick();
        waitUntil(() -> shows(members, "确定将该成员移出团队吗？"));
        confirm(members);
        waitUntil(() -> rows(memberList).size() == 1);
        assertEquals("04", teamMember("1", "1").getString("status"));

        // a reply that is not JSON ends the refresh with the error and keeps the rows
        refreshWhileTheServerAnswersAPage(members, (XRefreshView) members.findViewById(R.id.xrv_edit));
        assertEquals(1, rows(memberList).size());
        refreshWhileTheServerAnswersAPage(teams, (XRefreshView) teams.findViewById(R.id.xrv_edit));
        assertTrue(rows(teamList).size() > 0);
    }
}
