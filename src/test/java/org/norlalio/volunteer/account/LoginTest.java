package org.norlalio.volunteer.account;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in on UserLoginActivity, reached from the main screen's 我 tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    /** Name and password sign in: the member's ids and dictionaries are kept, and main opens again. */
    @Test
    public void signInKeepsTheMembersDataAndOpensMainTest() {
        Activity login = openLoginFromMain();
        signIn(login, "admin", "admin123");

        assertTrue(nextActivity() instanceof MainActivity_);
        assertTrue(login.isFinishing());
        assertTrue(signedIn());
        assertEquals("admin", stored("login_name"));
        assertEquals("admin123", stored("password"));
        assertEquals("2", stored("member_id"));
        assertEquals(member("13800000002").getString("user_id"), stored("user_id"));
        assertTrue(JSON.parseArray(stored("pj_type_list")).toJSONString().contains("社区服务项目"));
        assertTrue(JSON.parseArray(stored("clothin_size")).toJSONString().contains("XL"));
        assertTrue(JSON.parseArray(stored("TEAM_PROPERTY_LIST")).toJSONString().contains("高校志愿团队"));
    }

    /** A wrong password: the server's own message (not the app's fallback) shows on the login screen, which stays, signed out. */
    @Test
    public void wrongPasswordShowsTheServersMessageTest() {
        Activity login = openLoginFromMain();
        signIn(login, "13800000001", "654321");

        waitUntil(() -> shows(login, "用户名或密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(signedIn());
        assertEquals("", stored("login_name"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** QQ and WeChat are not installed: their buttons leave the login screen as it is, signed out. */
    @Test
    public void qqAndWechatButtonsKeepTheLoginScreenTest() {
        Activity login = openLoginFromMain();
        login.findViewById(R.id.btnqqlogin).performClick();
        login.findViewById(R.id.btnweixinlogin).performClick();
        waitUntil(() -> true);

        assertFalse(login.isFinishing());
        assertFalse(signedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
