/*
 * Drives a password reset end to end: from the login screen reached through main, 忘记密码？ opens the
 * reset screen, which gets the SMS code, the member's own ID number and a new password typed
 * twice. The same login screen stays open and is reused afterwards to show the old password
 * refused and the new one signing in.
 */
package org.norlalio.volunteer.account;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserForgetPassActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reset the password on UserForgetPassActivity, opened from the login screen's 忘记密码？. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassTest extends AccountTestBase {

    /** Captcha, SMS code, new password: the server holds it; the old password then fails, the new one signs in. */
    @Test
    public void resetPasswordThenOnlyTheNewOneSignsInTest() {
        Activity login = openLoginFromMain();
        login.findViewById(R.id.btnforgetpass).performClick();
        Activity forget = nextActivity();
        assertTrue(forget instanceof UserForgetPassActivity_);

        // This has to come before the form is filled: it waits for the captcha picture and asks
        // for the code, and the code it returns is typed into tv_verification_code below.
        String sms = requestSmsCode(forget, "13800000003");
        // The ID number is read from the member's own record, so it agrees with the stored member.
        type(forget, R.id.txtid_number, member("13800000003").getString("idcard_number"));
        type(forget, R.id.txtpassword, "newpass3");
        type(forget, R.id.txtre_pessword, "newpass3");
        type(forget, R.id.tv_verification_code, sms);
        forget.findViewById(R.id.btnSubmit).performClick();

        // The reset screen finishing marks success; only after that is the stored password read
        // back.
        waitUntil(forget::isFinishing);
        assertEquals("newpass3", member("13800000003").getString("password"));

        // The old password 123456 goes first, so its refusal is seen while the login screen is
        // still there, before the new one signs in and main opens.
        signIn(login, "13800000003", "123456");
        waitUntil(() -> shows(login, "用户名或密码错误"));
        assertFalse(signedIn());
        signIn(login, "13800000003", "newpass3");
        assertTrue(nextActivity() instanceof MainActivity_);
        assertTrue(signedIn());
    }
}
