/*
 * Walks one activity through review under Robolectric and the stub server. The reviewer opens 活动审核
 * from the team tab's menu, selects the waiting activity in edit mode and refuses it, first
 * without a reason and then with one. The owner resubmits it from 我的活动 through the create screen,
 * and the reviewer then passes it from its detail. The audit_flag of activity 4 is checked at each
 * step: 20 while waiting, 00 after the refusal, 20 again after the resubmission, and 30 once
 * passed. lastDialog polls until the latest dialog is showing before the test touches its buttons.
 */
package org.norlalio.volunteer.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveApprovalActivity_;
import org.norlalio.volunteer.activity.ActiveApprovalDetailActivity_;
import org.norlalio.volunteer.activity.ActiveCreateActivity_;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reviewer refuses an activity (a reason is needed); its owner resubmits it; the reviewer passes it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends ActivitiesTestBase {

    /** The reviewer's way: 团队 tab, its 审批 menu, 活动审核. */
    static Activity reviewScreen() {
        // Calling forgetStarted before the menu click lets nextActivity return the approval hub
        // that the menu item opens.
        MainActivity_ main = mainScreen("admin", "admin123");
        tapTab(main, 1);
        forgetStarted();
        shadowOf(main).clickMenuItem(R.id.team_approval);
        Activity hub = nextActivity();
        waitForBackgroundWork();
        Activity review = open(hub, R.id.ll_active);
        assertTrue(review instanceof ActiveApprovalActivity_);
        return review;
    }

    /** The batch dialog (拒绝) that is up: types the reason, then 提交. */
    static void submitRefusal(Activity review, String reason) {
        // The refuse button of the edit bar brings up the batch dialog; the reason goes into its
        // field et, and the positive button submits it.
        review.findViewById(R.id.tv_btn_refuse).performClick();
        android.app.Dialog d = lastDialog();
        ((EditText) d.findViewById(R.id.et)).setText(reason);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForBackgroundWork();
    }

    static android.app.Dialog lastDialog() {
        final android.app.Dialog[] shown = new android.app.Dialog[1];
        // The one-element array lets the lambda hand back the dialog it found, because a lambda
        // can only assign through an effectively final reference; the wait ends once a latest
        // dialog exists and is showing.
        waitUntil(() -> (shown[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog()) != null && shown[0].isShowing());
        return shown[0];
    }

    @Test
    public void refuseNeedsAReasonThenResubmitThenPassOneTest() throws IOException {
        Activity review = reviewScreen();
        ListView waiting = list(review);
        waitUntil(() -> waiting.getCount() == 1);
        assertEquals("海滨垃圾清理", names(waiting).get(0));
        waitUntil(() -> text(review, R.id.tv_activity_wait).equals("1"));

        shadowOf(review).clickMenuItem(R.id.edit);
        waitUntil(() -> shown(review, R.id.ll_edit_bar));
        // With the edit bar shown, the item click marks row 0 for the batch refusal.
        waiting.performItemClick(rowView(waiting, 0), 0, 0);
        submitRefusal(review, "");
        // An empty reason is turned down with a toast, and the flag stays at 20.
        assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
        assertEquals("20", stored("activities", "activity_id", "4").getString("audit_flag"));
        submitRefusal(review, "活动地点描述不清");
        assertEquals("00", stored("activities", "activity_id", "4").getString("audit_flag"));
        assertEquals("活动地点描述不清", stored("activities", "activity_id", "4").getString("check_content"));
        // After the refusal, the waiting list is empty and the refused counter reads 1.
        waitUntil(() -> waiting.getCount() == 0 && text(review, R.id.tv_activity_refuse).equals("1"));

        // the owner sees the failure and resubmits from 我的活动
        Activity my = myActivities("13800000001", "123456");
        View row = rowView(list(my), row(list(my), "海滨垃圾清理"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_fail).getVisibility());
        // A refused row shows the failure panel, and the normal panel is GONE.
        assertEquals(View.GONE, row.findViewById(R.id.rl_normal).getVisibility());
        forgetStarted();
        row.findViewById(R.id.ll_active_resubmit).performClick();
        Activity again = nextActivity();
        waitForBackgroundWork();
        assertTrue(again instanceof ActiveCreateActivity_);
        assertEquals("海滨垃圾清理", text(again, R.id.txtactivity_name));
        // The create screen opens with the stored name and region filled in; the logo is chosen
        // and the address changed before the first button press.
        assertEquals("辽宁省大连市西岗区", text(again, R.id.txtactivity_address1));
        chooseLogo(again);
        type(again, R.id.txtactivity_address, "西岗区海滨路星海湾浴场东侧");
        again.findViewById(R.id.button).performClick();
        // The first button press moves the form to a second step; the days field may not exist
        // until then, so the wait checks for null before calling shown.
        waitUntil(() -> again.findViewById(R.id.txtactivity_days) != null && shown(again, R.id.txtactivity_days));
        type(again, R.id.txtZyzbz, RIGHTS);
        type(again, R.id.txtcontents, DETAILS);
        again.findViewById(R.id.button).performClick();
        waitForBackgroundWork();
        assertTrue(again.isFinishing());
        // Resubmitting sets the flag back to 20 and stores the new address.
        assertEquals("20", stored("activities", "activity_id", "4").getString("audit_flag"));
        assertEquals("西岗区海滨路星海湾浴场东侧", stored("activities", "activity_id", "4").getString("activity_address"));

        // the reviewer passes it from its detail
        Activity back = reviewScreen();
        waitUntil(() -> list(back).getCount() == 1);
        Activity detail = tapRow(back, "海滨垃圾清理");
        assertTrue(detail instanceof ActiveApprovalDetailActivity_);
        // The detail fills in after its request, so the wait needs both the pass button and the
        // loaded name.
        waitUntil(() -> shown(detail, R.id.btn_passed) && text(detail, R.id.txtactivity_name).equals("海滨垃圾清理"));
        assertTrue(shown(detail, R.id.btn_refuse));
        detail.findViewById(R.id.btn_passed).performClick();
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForBackgroundWork();
        assertTrue(detail.isFinishing());
        // Passing closes the detail and sets the flag to 30.
        assertEquals("30", stored("activities", "activity_id", "4").getString("audit_flag"));
    }
}
