/*
 * Registers new members through the register screen opened from the login screen's 注册新用户:
 * openRegister reaches it, and fill types the ID number, the password twice and the SMS code. One
 * test registers and then signs in with the new account on the same login screen. The other shows
 * two refusals on one form and leaves the server without that member.
 */
package org.norlalio.volunteer.account;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserRegisterActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register on UserRegisterActivity, opened from the login screen's 注册新用户. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

    /** Captcha, SMS code, register: the server holds the new member, who then signs in. */
    @Test
    public void registerThenSignInAsTheNewMemberTest() {
        Activity login = openLoginFromMain();
        Activity register = openRegister(login);
        String sms = requestSmsCode(register, "13900000011");
        assertNotNull(sms);
        // The ID number ending in 1235 is also the one the refusal test passes; the refused one
        // differs only in its last digit (1236).
        fill(register, "210102199506151235", "pass11", sms);
        register.findViewById(R.id.btnSubmit).performClick();

        // The screen finishing marks success, so the server's member record is only read after
        // that.
        waitUntil(register::isFinishing);
        JSONObject member = member("13900000011");
        assertNotNull(member);
        assertEquals("210102199506151235", member.getString("idcard_number"));

        signIn(login, "13900000011", "pass11");
        assertTrue(nextActivity() instanceof MainActivity_);
        // The stored member_id must equal the one on the server's new record, which ties this
        // sign-in to the account just made.
        assertEquals(member.getString("member_id"), stored("member_id"));
    }

    /** A bad ID number, then a mistyped SMS code: each is refused on the screen and no member is made. */
    @Test
    public void registerRefusesABadIdNumberAndAMistypedSmsCodeTest() {
        Activity register = openRegister(openLoginFromMain());
        String sms = requestSmsCode(register, "13900000012");

        fill(register, "210102199506151236", "pass12", sms);
        register.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> shows(register, "身份证号有误"));

        // The wrong code is built from the real one: 000000, or 111111 when the real code is
        // 000000, so it never matches by chance.
        fill(register, "210102199506151235", "pass12", sms.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> shows(register, "验证码不正确"));

        // Lets any pending request end before checking that neither refusal finished the screen or
        // created 13900000012.
        waitForBackgroundWork();
        assertFalse(register.isFinishing());
        assertNull(member("13900000012"));
    }

    /**
     * Expects the login screen's btnregister to start UserRegisterActivity_, and returns that
     * started screen.
     */
    static Activity openRegister(Activity login) {
        login.findViewById(R.id.btnregister).performClick();
        Activity register = nextActivity();
        assertTrue(register instanceof UserRegisterActivity_);
        return register;
    }

    /**
     * The same password goes into txtpassword and txtpassword1, so the two entries always agree;
     * each call retypes all four fields.
     */
    static void fill(Activity register, String idNumber, String password, String sms) {
        type(register, R.id.txtid_number, idNumber);
        type(register, R.id.txtpassword, password);
        type(register, R.id.txtpassword1, password);
        type(register, R.id.tv_verification_code, sms);
    }
}
