/*
 * Walks the reviewer's team approval flow end to end against the local test server, checking both
 * the screens and the server's stored team rows. A second member first founds two teams over HTTP,
 * so three teams wait for review. The admin then reaches the approval hub through the team tab's
 * toolbar and checks its counters. Next the admin batch-passes one team, refuses one (first
 * without a reason), passes the seeded team from its detail screen and finally passes the refused
 * team from the refused tab. Each step relies on the ones before it: the waiting rows fall from 3
 * to 2 to 1, and the pass and refuse counters grow as the steps go.
 */
package org.norlalio.volunteer.teams;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.TeamApprovalActivity_;
import org.norlalio.volunteer.activity.TeamApprovalDetailActivity_;
import org.norlalio.volunteer.activity.TeamDynamicApprovalActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reviewer (admin) reviews teams: counts, batch pass, refuse with a reason, pass one from its detail, pass a refused one. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTeamsTest extends TeamsBase {

    @Test
    public void countsBatchPassRefuseAndPassFromDetailTest() throws IOException {
        // meanwhile 13800000003 founded two more teams: three wait for review, with 沈河区助老服务团 (seed)
        String founder = signIn("13800000003", "123456");
        // call asserts that error_code is "1", so a failed save stops the test here rather than at
        // the count of 3 further down.
        call(founder, "phone/team/saveTeamInfo.do", "team_name", "甲队", "service_type", "01");
        call(founder, "phone/team/saveTeamInfo.do", "team_name", "乙队", "service_type", "02");

        // the 团队 tab's menu offers 审批 to a reviewer only
        MainActivity_ main = startAs("admin", "admin123");
        View tab = tapTab(main, 1).getView();
        Toolbar bar = (Toolbar) tab.findViewById(R.id.toolbar);
        // The menu item is only looked up once it exists, because the tab's toolbar menu is filled
        // in after the tab opens.
        waitUntil(() -> bar.getMenu().findItem(R.id.team_approval) != null);
        MenuItem approvals = bar.getMenu().findItem(R.id.team_approval);
        assertTrue(approvals.isVisible());
        forgetStarted();
        bar.getMenu().performIdentifierAction(R.id.team_approval, 0);
        Activity hub = start(nextStartedIntent());
        assertTrue(hub instanceof TeamDynamicApprovalActivity_);
        // The counters load in the background, so the test waits on the waiting count before
        // reading the other two directly; 3 is the seeded team plus the two just founded.
        waitUntil(() -> text(hub, R.id.tv_team_wait).equals("3"));
        assertEquals("2", text(hub, R.id.tv_team_pass));
        assertEquals("0", text(hub, R.id.tv_team_refuse));

        forgetStarted();
        hub.findViewById(R.id.ll_team).performClick();
        Activity review = start(nextStartedIntent());
        assertTrue(review instanceof TeamApprovalActivity_);
        ListView list = (ListView) review.findViewById(R.id.pull_down_view);
        // The review list opens on the waiting teams, so it must show the same three teams the hub
        // counted.
        waitUntil(() -> rows(list).size() == 3);

        // batch pass: 编辑, tick 乙队, 审核通过, 提交
        shadowOf(review).clickMenuItem(R.id.edit);
        // The edit menu item brings up the batch bar that holds the pass and refuse buttons used
        // below.
        assertTrue(review.findViewById(R.id.ll_edit_bar).isShown());
        tapRow(list, "乙队");
        review.findViewById(R.id.tv_btn_passed).performClick();
        submit(dialog());
        // Passing 乙队 takes it off the waiting list (3 rows to 2) and moves the pass counter from 2
        // to 3.
        waitUntil(() -> rows(list).size() == 2 && text(review, R.id.tv_team_pass).equals("3"));
        assertEquals("22", team("乙队").getString("audit_flag"));

        // refuse: without a reason nothing is sent; with one, the team is refused
        shadowOf(review).clickMenuItem(R.id.edit);
        // A new edit session is opened and 甲队 is ticked here; the second refuse tap below does not
        // tick it again, so the tick must survive the dialog refused for lacking a reason.
        tapRow(list, "甲队");
        review.findViewById(R.id.tv_btn_refuse).performClick();
        submit(dialog());
        assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
        // Waits a moment so that any request sent by mistake would already show in the store; 甲队
        // must still hold its waiting flag "20".
        settle(300);
        assertEquals("20", team("甲队").getString("audit_flag"));
        review.findViewById(R.id.tv_btn_refuse).performClick();
        Dialog refuse = dialog();
        ((EditText) refuse.findViewById(R.id.et)).setText("材料不全");
        submit(refuse);
        // With a reason given, 甲队 leaves the waiting list (2 rows to 1) and the refuse counter
        // goes from 0 to 1.
        waitUntil(() -> rows(list).size() == 1 && text(review, R.id.tv_team_refuse).equals("1"));
        assertEquals("00", team("甲队").getString("audit_flag"));
        // The typed reason is stored on the team as check_content.
        assertEquals("材料不全", team("甲队").getString("check_content"));

        // one team's detail: pass it there
        Activity detail = openRow(list, "沈河区助老服务团");
        // Only the seeded team is left on the waiting list, and tapping it opens its detail
        // screen.
        assertTrue(detail instanceof TeamApprovalDetailActivity_);
        waitUntil(() -> text(detail, R.id.txtteam_name).equals("沈河区助老服务团"));
        // A waiting team's detail offers both refuse and pass.
        assertTrue(detail.findViewById(R.id.btn_refuse).isShown());
        detail.findViewById(R.id.btn_passed).performClick();
        submit(dialog());
        // The detail screen closes itself once the pass has been sent.
        waitUntil(detail::isFinishing);
        assertEquals("22", team("沈河区助老服务团").getString("audit_flag"));

        // the refused tab: a refused team's detail offers 通过 alone, and passing it there takes
        review.findViewById(R.id.ll_refuse).performClick();
        // The refused tab reuses the same list view, which now holds only 甲队.
        waitUntil(() -> rows(list).size() == 1);
        Activity refused = openRow(list, "甲队");
        waitUntil(() -> text(refused, R.id.txtteam_name).equals("甲队"));
        // A refused team's detail hides the refuse button, so only 通过 remains.
        assertFalse(refused.findViewById(R.id.btn_refuse).isShown());
        refused.findViewById(R.id.btn_passed).performClick();
        submit(dialog());
        waitUntil(refused::isFinishing);
        // Passing from the refused tab leaves the same flag "22" as the other passes.
        assertEquals("22", team("甲队").getString("audit_flag"));
    }
}
