package org.norlalio.volunteer.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The personal centre (the 我 tab). */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends MeTestBase {

    /** The unread count drawn on 我的消息, or "" when none shows. */
    static String badge(Activity main) {
        for (String line : drawnText(main.findViewById(R.id.btv_main_test)).split("\n")) {
            if (line.matches("\\d+")) {
                return line;
            }
        }
        return "";
    }

    @Test
    public void personalCentreShowsTheMembersFiguresAndUnreadCountTest() {
        MainActivity_ main = startToMain(true);
        tapMe(main);
        waitUntil(() -> text(main, R.id.tv_user_nickname).length() > 0);
        waitUntil(() -> badge(main).equals("2"));

        assertEquals("我", text(main, R.id.toolbar_title));
        assertEquals("小志", text(main, R.id.tv_user_nickname));
        assertEquals("张志愿", text(main, R.id.tv_actual_name));
        assertEquals("12", text(main, R.id.tv_zy_hour));
        assertEquals("2", text(main, R.id.tv_activity_time));
        assertEquals("2", text(main, R.id.tv_activity_days));
        assertEquals("3", text(main, R.id.tv_credit));
        assertEquals("LN210100000001", text(main, R.id.tv_volunteer_code_province));
        // level 1 + 12 hours / 20
        assertEquals(1f, ((RatingBar) main.findViewById(R.id.rb_level_num)).getRating(), 0f);
        // two unread messages in the seed
        assertEquals("2", badge(main));
    }

    @Test
    public void notSignedInTheCentreSendsToTheLoginScreenAndShowsTheMemberAfterTest() {
        MainActivity_ main = startToMain(false);
        forgetStarted();
        tapMe(main);

        Intent toLogin = nextStartedIntent();
        assertEquals("org.norlalio.volunteer.activity.UserLoginActivity_", toLogin.getComponent().getClassName());
        waitUntil(() -> screenText(main).contains("登录已超时，请重新登录"));
        // nothing of a member is shown
        assertEquals("", text(main, R.id.tv_user_nickname));
        assertEquals("0", text(main, R.id.tv_zy_hour));

        // signed in there, the app opens a new main screen whose centre shows the member
        Activity login = start(toLogin);
        type(login, R.id.txtname, MOBILE);
        type(login, R.id.txtpass, "123456");
        login.findViewById(R.id.btnlogin).performClick();
        Intent again = nextStartedIntent();
        assertEquals(MainActivity_.class.getName(), again.getComponent().getClassName());
        MainActivity_ main2 = startMain(again);
        tapMe(main2);
        waitUntil(() -> text(main2, R.id.tv_user_nickname).equals("小志"));
        assertEquals("12", text(main2, R.id.tv_zy_hour));
    }

    @Test
    public void sessionEndedTheCentreSaysSoAndSendsToTheLoginScreenNextTimeTest() throws Exception {
        MainActivity_ main = startToMain(true);
        tapMe(main);
        waitUntil(() -> badge(main).equals("2"));

        // the server forgets every session (it restarts), then the user comes back to the centre
        server.stop();
        server = StubServer.start(18760);
        backToMain();
        waitUntil(() -> screenText(main).contains("登录已超时，请重新登录"));
        waitUntil(() -> badge(main).isEmpty());

        // the app now counts itself signed out: showing the centre again sends to the login screen
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(0).performClick();
        settle(1500);
        forgetStarted();
        tapMe(main);
        assertEquals("org.norlalio.volunteer.activity.UserLoginActivity_", nextStartedIntent().getComponent().getClassName());
    }
}
