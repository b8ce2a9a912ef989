/*
 * Checks that the message screen, started on its own, marks the messages it listed as read when it
 * pauses, and only the signed-in member's. The test counts unread rows in the server's messages
 * table before and after. It waits for the list to show three rows and taps a plain notice to see
 * that no screen starts. It then pauses the screen and waits for the count to reach zero.
 */
package org.norlalio.volunteer.me;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.UserMessageActivity_;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.norlalio.volunteer.me.UserMessageTest.rowOf;
import static org.norlalio.volunteer.me.UserMessageTest.unread;
import static org.robolectric.Shadows.shadowOf;

/** The message screen's own marking of what it listed. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageReadTest extends MeTestBase {

    @Test
    public void leavingTheMessageScreenMarksWhatItListedAsReadTest() {
        // the message screen alone (started as the centre starts it, without the centre's own marking)
        startToMain(true);
        assertEquals(2, unread("1"));
        ActivityController<UserMessageActivity_> messages = Robolectric.buildActivity(UserMessageActivity_.class,
                UserMessageActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        ListView list = (ListView) messages.get().findViewById(R.id.pull_down_view);
        waitUntil(() -> list.getChildCount() == 3);
        // The count is still two once the list has loaded, so showing the messages does not mark
        // them.
        assertEquals(2, unread("1"));

        // a plain notice opens nothing
        forgetStarted();
        int row = rowOf(list, "欢迎使用");
        list.performItemClick(list.getChildAt(row), row, row);
        settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Pausing is the leaving step that does the marking. The wait polls the server table until
        // member 1 has no unread rows.
        messages.pause();
        waitUntil(() -> unread("1") == 0);
        // another member's message stays unread
        assertEquals(1, unread("2"));
    }
}
