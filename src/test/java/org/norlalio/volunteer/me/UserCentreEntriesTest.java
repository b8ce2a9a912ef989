/*
 * Walks every entry of the 我 tab in turn: each tap must start the named screen, and that screen
 * must then open. Mismatches and failures are gathered into one text instead of stopping at the
 * first, so a single run reports every broken entry. The test passes only when that text is empty.
 * Two entries are also checked for the extras they hand on.
 */
package org.norlalio.volunteer.me;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Each entry of the personal centre opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreEntriesTest extends MeTestBase {

    @Test
    public void eachEntryOpensItsScreenTest() {
        MainActivity_ main = startToMain(true);
        tapMe(main);
        waitUntil(() -> text(main, R.id.tv_user_nickname).length() > 0);
        // Each row pairs a view id with the class name its tap must start. Names are compared as
        // strings, so the barter screen from another package is matched too.
        Object[][] entries = {
                {R.id.lay_showinfo, "org.norlalio.volunteer.activity.UserInfoEditActivity_"},
                {R.id.lay_badge, "org.norlalio.volunteer.activity.UserBadgeActivity_"},
                {R.id.lay_myactive, "org.norlalio.volunteer.activity.ActiveMyActivity_"},
                {R.id.lay_changepass, "org.norlalio.volunteer.activity.UserForgetPassActivity_"},
                {R.id.lay_sign, "org.norlalio.volunteer.activity.UserSignActivity_"},
                {R.id.lay_login, "org.norlalio.volunteer.activity.UserLoginActivity_"},
                {R.id.lay_other_time, "org.norlalio.volunteer.activity.OtherTimeListActivity_"},
                {R.id.lay_prove, "org.norlalio.volunteer.activity.UserProveActivity_"},
                {R.id.lay_barter, "com.valvabex.shenyang.rjbarter.activity.BarterMainActivity"},
                {R.id.sc_cs, "org.norlalio.volunteer.activity.MallStartActivity_"},
                {R.id.tv_pa, "org.norlalio.volunteer.activity.PrivacyAgreementActivity_"},
                {R.id.lay_usermessage, "org.norlalio.volunteer.activity.UserMessageActivity_"},
        };
        StringBuilder wrong = new StringBuilder();
        for (Object[] entry : entries) {
            // This runs before each tap, so the intent read next belongs to this entry and not to
            // an earlier one.
            forgetStarted();
            main.findViewById((Integer) entry[0]).performClick();
            Intent intent = nextStartedIntent();
            String opened = intent.getComponent().getClassName();
            if (!opened.equals(entry[1])) {
                wrong.append(entry[1]).append(" <- ").append(opened).append('\n');
                // A wrong target is recorded and its screen is not started.
                continue;
            }
            // the sign-in entry hands on the activity the member can sign in to now (seed: 关爱老人探访)
            if ((Integer) entry[0] == R.id.lay_sign) {
                assertEquals("1", intent.getStringExtra("activity_signup_id"));
                assertEquals("关爱老人探访", intent.getStringExtra("activity_name"));
            }
            if ((Integer) entry[0] == R.id.lay_prove) {
                assertEquals("phone/prove/h5Prove.do", intent.getStringExtra("weburl"));
            }
            // Any failure while starting the screen, including a failed assertion, is caught and
            // recorded, so the loop goes on with the remaining entries.
            try {
                Activity screen = start(intent);
                waitUntil(() -> true);
                assertNotNull(screen);
                // 志愿购 hands on to the mall and closes (MallTestBase); the others stay open
                assertEquals(opened, (Integer) entry[0] == R.id.sc_cs, screen.isFinishing());
            } catch (Throwable e) {
                wrong.append(opened).append(" fails to open: ").append(e).append('\n');
            }
        }
        // Comparing to the empty string puts every recorded line into the failure message.
        assertEquals("", wrong.toString());
    }
}
