/*
 * Drives the owner's work on an activity under Robolectric and the stub server. From 我的活动 the
 * owner opens an activity's row links or its detail, sends a notice, invites a team mate, removes
 * a member and handles applicants. Two more tests check what happens when the session is lost and
 * when the server stays silent. The helpers find rows and buttons through the list adapters.
 * tapLink clears the record of started screens before a tap, so nextActivity returns the screen
 * that tap opened. After each request the tests wait for background work, then check both the
 * screen and the server's stored rows.
 */
package org.norlalio.volunteer.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveApplyActivity_;
import org.norlalio.volunteer.activity.ActiveInviteActivity_;
import org.norlalio.volunteer.activity.ActiveNoticeActivity_;
import org.norlalio.volunteer.activity.ActiveUserListActivity_;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner (admin) works on an activity from 我的活动: notice, invite, members, applicants. */
@RunWith(RobolectricTestRunner.class)
public class OwnerManageTest extends ActivitiesTestBase {

    /** The owner's row shows its links: members and applicants counts, the timeline; not 审核未通过. */
    static View ownerRow(Activity my, String name) {
        ListView list = list(my);
        View row = rowView(list, row(list, name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_normal).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.lay_message).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txttiemline).getVisibility());
        // The check expects INVISIBLE, which keeps the logo's space in the layout; a GONE logo
        // would fail it.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_activity_logo).getVisibility());
        return row;
    }

    /** Taps a link of a row and starts the screen it opens. */
    static Activity tapLink(View row, int id) {
        // Clearing the started record first makes nextActivity return the screen this tap opens,
        // not one from an earlier tap.
        forgetStarted();
        row.findViewById(id).performClick();
        Activity next = nextActivity();
        waitForBackgroundWork();
        return next;
    }

    /** The button of a list row's menu with this text (null: the one button without text). */
    static Button menuButton(ListView list, int position, String label) {
        ViewGroup row = (ViewGroup) rowView(list, position);
        // Only the row's direct children are searched, in order, and the first Button that matches
        // is returned; with a null label any Button matches, so the first button in the row is the
        // one returned.
        for (int i = 0; i < row.getChildCount(); i++) {
            View v = row.getChildAt(i);
            if (v instanceof Button && (label == null || label.equals(((Button) v).getText().toString()))) {
                return (Button) v;
            }
        }
        // If no child matches, the test fails with the label in the message.
        throw new AssertionError("no button " + label);
    }

    static String nickname(ListView list, int position) {
        // Builds a fresh row view from the adapter, passing no view to recycle, so the nickname
        // comes from the adapter's data for that position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_user_nickname))
                .getText().toString();
    }

    @Test
    public void ownerSendsNoticeInvitesAndRemovesAMemberTest() {
        // Logs in as the admin; the row's member count reads 1 before the member is removed below.
        Activity my = myActivities("admin", "admin123");
        View row = ownerRow(my, "关爱老人探访");
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_all_members)).getText().toString());

        Activity detail = tapRow(my, "关爱老人探访");
        waitUntil(() -> shown(detail, R.id.btninviteactivity));
        assertTrue(shown(detail, R.id.btndropactivity));

        // notice: the members get it as a message
        Activity notice = open(detail, R.id.btnnotice);
        assertTrue(notice instanceof ActiveNoticeActivity_);
        type(notice, R.id.txtcontents, "明天下午两点在养老院门口集合");
        notice.findViewById(R.id.btnrelease).performClick();
        waitForBackgroundWork();
        waitUntil(() -> shows(notice, "发布成功"));
        // The notice is stored as a message whose text joins the activity name and the notice
        // text, addressed to member_id 1.
        assertEquals("1", stored("messages", "contents", "活动《关爱老人探访》通知：明天下午两点在养老院门口集合").getString("member_id"));

        // invite: my team mates, by nickname
        Activity invite = open(detail, R.id.btninviteactivity);
        assertTrue(invite instanceof ActiveInviteActivity_);
        ListView mates = list(invite);
        waitUntil(() -> mates.getCount() == 1);
        type(invite, R.id.et_search, "小红");
        invite.findViewById(R.id.img_search).performClick();
        waitForBackgroundWork();
        // A search by this nickname finds no team mate and leaves the list empty.
        assertEquals(0, mates.getCount());
        type(invite, R.id.et_search, "小志");
        invite.findViewById(R.id.img_search).performClick();
        waitUntil(() -> mates.getCount() == 1);
        View mate = rowView(mates, 0);
        assertTrue(mate.findViewById(R.id.btninvite).isShown());
        mate.findViewById(R.id.btninvite).performClick();
        waitForBackgroundWork();
        // rowView is called again to get the view built after the invite; it shows the invited
        // mark in place of the invite button.
        assertTrue(rowView(mates, 0).findViewById(R.id.btninvite_end).isShown());
        assertFalse(rowView(mates, 0).findViewById(R.id.btninvite).isShown());
        // The stored invite to member 1 points at activity 2.
        assertEquals("2", stored("invites", "to_member_id", "1").getString("activity_id"));

        // members: search, then remove 小志
        Activity members = tapLink(ownerRow(my, "关爱老人探访"), R.id.lay_user);
        assertTrue(members instanceof ActiveUserListActivity_);
        ListView people = (ListView) members.findViewById(R.id.lv_edit);
        waitUntil(() -> people.getCount() == 1);
        assertEquals("1", text(members, R.id.tv_member_num));
        // The member search finds the member by a term that is not in the nickname, so it matches
        // another field of the member.
        type(members, R.id.et_search, "王");
        members.findViewById(R.id.img_search).performClick();
        waitUntil(() -> people.getCount() == 0);
        type(members, R.id.et_search, "张");
        members.findViewById(R.id.img_search).performClick();
        waitUntil(() -> people.getCount() == 1);
        assertEquals("小志", nickname(people, 0));
        // menuButton with a null label takes the first button in the row, and here that button
        // removes the member.
        menuButton(people, 0, null).performClick();
        waitForBackgroundWork();
        assertEquals(0, people.getCount());
        assertEquals("0", text(members, R.id.tv_member_num));
        // Removal sets the membership to 03, the same status that leaving gives.
        assertEquals("03", membership("2", "1").getString("status"));
    }

    /** The invite list, once the session is gone, says the request failed and keeps its rows. */
    @Test
    public void inviteListWithTheSessionGoneShowsTheErrorTest() throws IOException {
        Activity detail = tapRow(myActivities("admin", "admin123"), "关爱老人探访");
        waitUntil(() -> shown(detail, R.id.btninviteactivity));
        Activity invite = open(detail, R.id.btninviteactivity);
        int mates = list(invite).getCount();
        // The running stub server is replaced by a freshly started one on port 18760; in this test
        // that is what ends the session, so the next search request fails.
        server.stop();
        server = StubServer.start(18760);
        invite.findViewById(R.id.img_search).performClick();
        waitForBackgroundWork();
        assertTrue(shows(invite, "服务器连接失败，请检查网络后重试"));
        // The row count taken before the restart must be unchanged after the failed search.
        assertEquals(mates, list(invite).getCount());
    }

    /** The owner's applicant list: a load-more while the server does not answer ends. */
    @Test
    public void applicantsLoadMoreEndsWhenTheServerIsSilentTest() throws IOException {
        // The applicant screen is reached through the lay_message link of the owner's row.
        Activity apply = tapLink(ownerRow(myActivities("admin", "admin123"), "社区环境清洁日"), R.id.lay_message);
        loadMoreWhileTheServerIsSilent(apply, R.id.xrv_edit);
    }

    /** 小志 applies; the owner refuses 小红 and then approves everyone left. */
    @Test
    public void ownerRefusesOneApplicantThenApprovesAllTest() {
        // The user first applies to activity 1, so it has two applicants: this one and one who was
        // already waiting.
        Activity find = open(mainScreen("13800000001", "123456"), R.id.lay_addactive);
        waitUntil(() -> list(find).getCount() > 0);
        Activity detail = tapRow(find, "社区环境清洁日");
        waitUntil(() -> shown(detail, R.id.btnaddactivity));
        detail.findViewById(R.id.btnaddactivity).performClick();
        waitForBackgroundWork();
        assertEquals("01", membership("1", "1").getString("status"));

        Activity my = myActivities("admin", "admin123");
        View row = ownerRow(my, "社区环境清洁日");
        // The waiting count is read as text from the owner's row.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_wait_approves)).getText().toString());
        Activity apply = tapLink(row, R.id.lay_message);
        assertTrue(apply instanceof ActiveApplyActivity_);
        ListView applicants = (ListView) apply.findViewById(R.id.lv_edit);
        waitUntil(() -> applicants.getCount() == 2);
        assertEquals("2", text(apply, R.id.tv_member_num));
        // The test does not rely on the order of the two applicants in the adapter, so it finds
        // the row to refuse by nickname.
        int red = nickname(applicants, 0).equals("小红") ? 0 : 1;
        menuButton(applicants, red, "拒绝").performClick();
        waitForBackgroundWork();
        assertEquals(1, applicants.getCount());
        assertEquals("小志", nickname(applicants, 0));
        assertEquals("1", text(apply, R.id.tv_member_num));
        // Refusing sets that applicant's membership to 03 and leaves the other applicant at 01.
        assertEquals("03", membership("1", "3").getString("status"));
        assertEquals("01", membership("1", "1").getString("status"));

        // The approve-all menu item asks for confirmation in a snackbar; nothing changes until its
        // action is tapped.
        shadowOf(apply).clickMenuItem(R.id.all_apply);
        waitUntil(() -> shows(apply, "确定全部同意申请吗？"));
        tapSnackbarAction(apply);
        assertTrue(apply.isFinishing());
        // Approval moves the remaining applicant from 01 to 02 and stores a message telling them
        // so.
        assertEquals("02", membership("1", "1").getString("status"));
        assertNotNull(stored("messages", "contents", "您报名的活动《社区环境清洁日》已审核通过"));
    }
}
