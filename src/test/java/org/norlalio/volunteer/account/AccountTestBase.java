package org.norlalio.volunteer.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TabHost;

import org.norlalio.volunteer.AppTestBase;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserLoginActivity_;
import org.norlalio.volunteer.utils.LocalStore;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** What the account tests share: reaching the login screen, signing in, the captcha and SMS steps. */
public abstract class AccountTestBase extends AppTestBase {

    /**
     * The login screen as a signed-out user reaches it: the main screen (started as the start and
     * advert screens start it), then its 我 tab, which opens the login screen itself.
     */
    static Activity openLoginFromMain() {
        Activity main = start(MainActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // the home tab's answers land before its views go with the tab change
        waitForBackgroundWork();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        Activity login = nextActivity();
        assertTrue(login instanceof UserLoginActivity_);
        return login;
    }

    /** Types a name and a password into the login screen and presses 登录. */
    static void signIn(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.txtname)).setText(name);
        ((EditText) login.findViewById(R.id.txtpass)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
    }

    /**
     * On the register or reset screen: waits for the captcha picture, types the mobile number and
     * the captcha's digits, presses 发送验证码 and waits until the screen holds the SMS code.
     */
    static String requestSmsCode(Activity screen, String mobile) {
        waitUntil(() -> server.lastCaptcha() != null
                && ((android.widget.ImageView) screen.findViewById(R.id.iv_img_vcode)).getDrawable() != null);
        ((EditText) screen.findViewById(R.id.txtmobile_num)).setText(mobile);
        ((EditText) screen.findViewById(R.id.tv_img_verification_code)).setText(server.lastCaptcha());
        screen.findViewById(R.id.btnSendVC).performClick();
        waitUntil(() -> screen.findViewById(R.id.tv_verification_code).getTag() != null);
        return server.smsCode(mobile);
    }

    static boolean signedIn() {
        return LocalStore.getBoolean(RuntimeEnvironment.getApplication(), "islogin", false);
    }

    static String stored(String key) {
        return LocalStore.getString(RuntimeEnvironment.getApplication(), key, "");
    }
}
