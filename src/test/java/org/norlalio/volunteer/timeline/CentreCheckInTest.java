package org.norlalio.volunteer.timeline;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserSignActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: a volunteer checks in from the personal centre's 签到 entry. */
@RunWith(RobolectricTestRunner.class)
public class CentreCheckInTest extends TimelineTestBase {

    /** Opens 我, lets it learn what can be signed in to now, and taps 签到. */
    static Activity centreSignIn(MainActivity_ main) {
        tapMe(main);
        waitUntil(() -> text(main, R.id.tv_user_nickname).length() > 0);
        waitForBackgroundWork();
        forgetStarted();
        main.findViewById(R.id.lay_sign).performClick();
        Activity sign = nextActivity();
        waitForBackgroundWork();
        return sign;
    }

    @Test
    public void centreSignsInTheOpenActivityOrSaysNoneIsOpenTest() {
        // 关爱老人探访 has sign-in open for 13800000001
        Activity sign = centreSignIn(mainScreen("13800000001", "123456"));
        assertTrue(sign instanceof UserSignActivity_);
        waitUntil(() -> shows(sign, "签到成功"));
        assertEquals("关爱老人探访", text(sign, R.id.txtactivity_name));
        assertFalse(row("activity_members", "activity_member_id", "1").getString("sign_time").isEmpty());

        // 13800000003 has no activity open for sign-in
        Activity none = centreSignIn(mainScreen("13800000003", "123456"));
        waitUntil(() -> shows(none, "没有需要签到的活动"));
        assertFalse(shows(none, "签到成功"));
        assertTrue(row("activity_members", "activity_member_id", "3").getString("sign_time").isEmpty());
    }
}
