/*
 * Has admin drop its activity 社区环境清洁日 from the detail screen, then opens a message naming it
 * through main's lay_usermessage entry. The detail screen still opens for the dropped activity but
 * loads nothing, and taps on its address and its members start no screen.
 */
package org.norlalio.volunteer.activities;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveDetailedActivity_;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner (admin) drops an activity, then opens an older message about it. */
@RunWith(RobolectricTestRunner.class)
public class DroppedActivityTest extends ActivitiesTestBase {

    /** The detail of the dropped activity loads nothing; a tap on its address or its members opens nothing. */
    @Test
    public void messageOfADroppedActivityOpensAnEmptyDetailTest() {
        MainActivity_ main = mainScreen("admin", "admin123");
        tapMe(main);
        Activity my = open(main, R.id.lay_myactive);
        waitUntil(() -> list(my).getCount() > 0);
        Activity detail = tapRow(my, "社区环境清洁日");
        // The drop button is only tapped once the detail has loaded far enough to show it.
        waitUntil(() -> shown(detail, R.id.btndropactivity));
        detail.findViewById(R.id.btndropactivity).performClick();
        waitForBackgroundWork();
        // After the drop the server no longer holds activity 1.
        assertNull(stored("activities", "activity_id", "1"));

        // The message list opens from the same main screen that was used for 我的活动.
        Activity messages = open(main, R.id.lay_usermessage);
        ListView rows = list(messages);
        waitUntil(() -> rows.getChildCount() > 0);
        // Scans the laid-out children (getChildAt, not the adapter) for the first message whose
        // text mentions the dropped activity.
        int at = 0;
        while (!((TextView) rows.getChildAt(at).findViewById(R.id.txtcontents)).getText().toString().contains("社区环境清洁日")) {
            at++;
        }
        forgetStarted();
        rows.performItemClick(rows.getChildAt(at), at, at);
        Activity empty = nextActivity();
        waitForBackgroundWork();
        assertTrue(empty instanceof ActiveDetailedActivity_);

        // Clears the record of started screens, so the null check below only sees starts caused by
        // the two taps.
        forgetStarted();
        empty.findViewById(R.id.txtactivity_address).performClick();
        empty.findViewById(R.id.lay_teamuser).performClick();
        waitUntil(() -> true);
        // waitUntil(() -> true) lets queued work run before checking that nothing was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
