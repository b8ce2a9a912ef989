/*
 * Tests the member's message list as reached from the centre: the badge count, the list's order
 * and row contents, opening an activity from a message, and the badge clearing after the return.
 * The static helpers unread and rowOf, with screenTextOf, are shared with the read-marking test.
 * unread counts rows in the server's messages table; rowOf finds a list row by the text in its
 * contents view.
 */
package org.norlalio.volunteer.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserMessageActivity_;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.norlalio.volunteer.me.UserCentreTest.badge;

/** My messages, and the unread count of the centre. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageTest extends MeTestBase {

    /** Unread messages of a member on the server. */
    static int unread(String memberId) {
        // Counts rows whose member_id matches and whose is_read is anything but "1", so a missing
        // is_read also counts as unread. For example, rows (1, "0"), (1, missing) and (2, "0")
        // give 2 for "1".
        int n = 0;
        for (Object o : server.table("messages")) {
            JSONObject msg = (JSONObject) o;
            if (memberId.equals(msg.getString("member_id")) && !"1".equals(msg.getString("is_read"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Scans only the list's child views, so only rows currently laid out are found. It returns the
     * first row whose contents text contains the words and fails the test if none does.
     */
    static int rowOf(ListView list, String words) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenTextOf(list.getChildAt(i)).contains(words)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + words);
    }

    static String screenTextOf(android.view.View row) {
        return ((android.widget.TextView) row.findViewById(R.id.txtcontents)).getText().toString();
    }

    @Test
    public void myMessagesListAndOpenTheActivityAndStopCountingTest() {
        MainActivity_ main = startToMain(true);
        tapMe(main);
        // The centre's badge shows the seeded member's two unread messages before the list is
        // opened.
        waitUntil(() -> badge(main).equals("2"));
        forgetStarted();
        main.findViewById(R.id.lay_usermessage).performClick();
        Intent intent = nextStartedIntent();
        assertEquals(UserMessageActivity_.class.getName(), intent.getComponent().getClassName());
        ActivityController<UserMessageActivity_> messages = Robolectric.buildActivity(UserMessageActivity_.class, intent).setup();
        ListView list = (ListView) messages.get().findViewById(R.id.pull_down_view);
        waitUntil(() -> list.getChildCount() == 3);

        settle(500);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("我的消息", text(messages.get(), R.id.toolbar_title));
        // newest first
        assertTrue(screenTextOf(list.getChildAt(0)).contains("社区环境清洁日"));
        assertTrue(screenTextOf(list.getChildAt(2)).contains("欢迎使用"));
        assertEquals("2025-06-02 09:00:00", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.txtop_date)).getText().toString());

        // an activity message opens that activity
        forgetStarted();
        int row = rowOf(list, "关爱老人探访");
        list.performItemClick(list.getChildAt(row), row, row);
        Intent detail = nextStartedIntent();
        assertEquals("org.norlalio.volunteer.activity.ActiveDetailedActivity_", detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("activeid"));
        Activity shown = start(detail);
        waitUntil(() -> screenText(shown).contains("关爱老人探访"));

        // read now: back on the centre the count is gone, and stays gone
        messages.pause().stop();
        backToMain();
        settle(1000);
        assertEquals(0, unread("1"));
        assertEquals("", badge(main));
    }
}
