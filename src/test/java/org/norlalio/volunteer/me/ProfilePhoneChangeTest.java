package org.norlalio.volunteer.me;

import android.app.Activity;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.norlalio.volunteer.me.UserProfileTest.openProfile;
import static org.norlalio.volunteer.me.UserProfileTest.tapMenu;

/** A new mobile number is saved only with the short-message code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhoneChangeTest extends MeTestBase {

    static final String NEW_MOBILE = "13800000009";

    @Test
    public void phoneChangeNeedsTheCodeSentToTheNewNumberTest() {
        Activity edit = openProfile();
        tapMenu(edit);
        // the picture code of the screen, then the short message to the new number
        waitUntil(() -> ((ImageView) edit.findViewById(R.id.iv_img_vcode)).getDrawable() != null);
        type(edit, R.id.tv_mobile_num, NEW_MOBILE);
        type(edit, R.id.tv_img_verification_code, server.lastCaptcha());
        edit.findViewById(R.id.btnSendVC).performClick();
        waitUntil(() -> server.smsCode(NEW_MOBILE) != null);
        waitUntil(() -> text(edit, R.id.btnSendVC).contains("秒"));
        String sms = server.smsCode(NEW_MOBILE);

        // a wrong code: refused, nothing changes on the server
        type(edit, R.id.tv_verification_code, sms.equals("000000") ? "111111" : "000000");
        tapMenu(edit);
        waitUntil(() -> screenText(edit).contains("验证码不正确"));
        settle(500);
        assertFalse(edit.isFinishing());
        assertEquals("1", member(MOBILE).getString("member_id"));
        assertNull(member(NEW_MOBILE));

        // the right code, but the number was changed after it was sent: refused
        type(edit, R.id.tv_verification_code, sms);
        type(edit, R.id.tv_mobile_num, "13800000008");
        tapMenu(edit);
        waitUntil(() -> screenText(edit).contains("手机号码与接收验证码的号码不一致"));
        settle(500);
        assertFalse(edit.isFinishing());
        assertNull(member("13800000008"));

        // the number and the code that came to it: saved
        type(edit, R.id.tv_mobile_num, NEW_MOBILE);
        type(edit, R.id.tv_verification_code, sms);
        tapMenu(edit);
        waitUntil(edit::isFinishing);
        JSONObject m = member(NEW_MOBILE);
        assertEquals("1", m.getString("member_id"));
        assertEquals(NEW_MOBILE, m.getString("login_name"));
        assertNull(member(MOBILE));
    }
}
