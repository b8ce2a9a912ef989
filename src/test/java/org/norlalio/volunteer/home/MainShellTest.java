package org.norlalio.volunteer.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserInfoEditActivity_;
import org.norlalio.volunteer.activity.UserLoginActivity_;
import org.norlalio.volunteer.activity.UserMessageActivity_;
import org.norlalio.volunteer.fragment.DynamicFragment_;
import org.norlalio.volunteer.fragment.Main2Fragment_;
import org.norlalio.volunteer.fragment.TeamFragment_;
import org.norlalio.volunteer.fragment.UserFragment_;
import org.norlalio.volunteer.fragment.WgFragment_;
import org.norlalio.volunteer.net.rest.utils.AuthInterceptor_;
import org.norlalio.volunteer.utils.FileHelper;
import org.norlalio.volunteer.utils.LocalStore;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainShellTest extends HomeBase {

    /** From the app's start with a stored account to the main screen, its tabs, badge and exit. */
    @Test
    public void mainScreenOpensWithItsTabsTest() {
        MainActivity_ main = mainScreen("13800000001", "123456");

        TabWidget tabs = tabs(main);
        String[] names = {"首页", "团队", "微观", "动态", "我"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText().toString());
        }
        assertTrue(shownTab(main) instanceof Main2Fragment_);
        // the dictionaries (also those only the main screen keeps) and the area data are cached
        assertTrue(LocalStore.getString(main, "volunteerCard_city_list", "").contains("沈阳市"));
        assertTrue(LocalStore.getString(main, "pj_type_list", "").contains("社区服务项目"));
        assertTrue(FileHelper.readArea().contains("和平区"));
        // two unread messages: the poll puts the red dot on the last tab; the ID number is there, so no prompt
        pollUnread();
        assertTrue(badgeShown(main));
        assertNull(ShadowDialog.getLatestDialog());

        Class<?>[] fragments = {Main2Fragment_.class, TeamFragment_.class, WgFragment_.class, DynamicFragment_.class, UserFragment_.class};
        String[] shows = {"附近活动", "和平区阳光志愿服务队", "一名社区志愿者的一天", "今天陪老人们包了饺子。", "张志愿"};
        for (int i = 4; i >= 0; i--) {
            tabs.getChildTabViewAt(i).performClick();
            waitForBackgroundWork();
            assertEquals(fragments[i], shownTab(main).getClass());
            final String shown = shows[i];
            waitUntil(() -> screenText(main).contains(shown));
        }

        pressBack(main);
        assertTrue(screenText(main).contains("再按一次退出程序"));
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /** The dot goes once the messages are read (the "我" tab marks them all read when they are opened). */
    @Test
    public void badgeHiddenWhenNothingUnreadTest() {
        MainActivity_ main = mainScreen("13800000001", "123456");
        pollUnread();
        assertTrue(badgeShown(main));

        tabs(main).getChildTabViewAt(4).performClick();
        waitForBackgroundWork();
        main.findViewById(R.id.lay_usermessage).performClick();
        waitForBackgroundWork();
        assertEquals(UserMessageActivity_.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        for (Object m : server.table("messages")) {
            if ("1".equals(((JSONObject) m).getString("member_id"))) {
                assertEquals("1", ((JSONObject) m).getString("is_read"));
            }
        }
        pollUnread();
        assertFalse(badgeShown(main));
    }

    /** A member without an ID number is held by a dialog that leads to the profile or to another account. */
    @Test
    public void completeProfilePromptTest() throws IOException {
        clearIdNumber("13800000003", "123456");
        MainActivity_ main = mainScreen("13800000003", "123456");

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("请完善您的个人信息后继续使用", shadowOf(prompt).getMessage().toString());
        assertFalse(shadowOf(prompt).isCancelable());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForBackgroundWork();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoEditActivity_.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("editflag", 0));
        assertEquals("", edit.getStringExtra("bus_json"));

        // back on the main screen with the ID number still empty, the prompt comes again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitForBackgroundWork();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != prompt && again.isShowing());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForBackgroundWork();
        assertEquals(UserLoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * When the main screen is the app's only screen (Android brings it back after the process was
     * killed, with the session gone), it signs in again with the stored account: the poll then
     * answers for that member.
     */
    @Test
    public void signsInAgainWhenItIsTheOnlyScreenTest() {
        storeAccount("admin", "admin123");
        LocalStore.saveBoolean(RuntimeEnvironment.getApplication(), "islogin", true);
        // a new process: the session cookie the app kept in memory is gone
        ReflectionHelpers.setStaticField(AuthInterceptor_.class, "instance_", null);
        MainActivity_ main = (MainActivity_) start(MainActivity_.intent(RuntimeEnvironment.getApplication()).get());
        waitForBackgroundWork();
        pollUnread();
        assertTrue(badgeShown(main));
        assertNull(ShadowDialog.getLatestDialog());
    }

    static TabWidget tabs(MainActivity_ main) {
        return ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
    }

    static Fragment shownTab(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** Lets the main screen's poll timer run once (it fires a second after the screen resumes, then every few seconds). */
    static void pollUnread() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForBackgroundWork();
    }

    static void pressBack(MainActivity_ main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitForBackgroundWork();
    }

    /** Whether the "我" tab's icon shows the red dot in its top right corner. */
    static boolean badgeShown(MainActivity_ main) {
        View icon = tabs(main).getChildTabViewAt(4).findViewById(R.id.imageview);
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        int r = Math.round(4 * icon.getResources().getDisplayMetrics().density);
        return drawn.getPixel(icon.getWidth() - r, r) == 0xFFFF0000;
    }

    /** The member empties the ID number of his profile on the server (as another client of it would). */
    static void clearIdNumber(String loginName, String password) throws IOException {
        HttpURLConnection login = post("syrj_security_check", "loginname=" + loginName + "&password=" + password, null);
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        assertEquals(200, post("phone/register/updateMember.do", "id_number=", cookie).getResponseCode());
    }

    private static HttpURLConnection post(String path, String form, String cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:18760/volunteer/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        return c;
    }
}
