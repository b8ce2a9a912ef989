package org.norlalio.volunteer.timeline;

import android.app.Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserSignActivity_;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: a volunteer checks in by scanning the organiser's code (关爱老人探访 has sign-in open). */
@RunWith(RobolectricTestRunner.class)
public class ScanCheckInTest extends TimelineTestBase {

    @Test
    public void scannedCodeSignsInOnceTest() {
        MainActivity_ main = mainScreen("13800000001", "123456");
        String code = "01_2," + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Activity sign = scan(main, code);
        assertTrue(sign instanceof UserSignActivity_);
        waitUntil(() -> shows(sign, "签到成功"));
        assertEquals("关爱老人探访", text(sign, R.id.txtactivity_name));
        assertFalse(row("activity_members", "activity_member_id", "1").getString("sign_time").isEmpty());

        // the same code again: nothing is open to sign in to any more
        Activity again = scan(main, code);
        waitUntil(() -> shows(again, "没有需要签到的活动"));
        assertFalse(shows(again, "签到成功"));
    }
}
