package org.norlalio.volunteer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.utils.LocalStore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server replacement on the manifest's port, waiting, and reading a screen. */
public abstract class AppTestBase {

    /** The server replacement, started afresh from its seed for each test class. */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(18760);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper, letting @Background threads work, until done holds. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no @Background task is queued or running, twice, as results start more. */
    public static void waitForBackgroundWork() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        for (int i = 0; i < 2; i++) {
            waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        }
    }

    /** The intent of the next activity the app starts. */
    public static Intent nextStartedIntent() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next activity the app starts, and starts it as the host would. */
    public static Activity nextActivity() {
        return start(nextStartedIntent());
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Turns the device's GPS on or off, as its user would. */
    public static void setLocationOn(boolean on) {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The account the app keeps after a sign-in (LocalStore), as on a phone that signed in before. */
    public static void storeAccount(String loginName, String password) {
        LocalStore.SaveString(RuntimeEnvironment.getApplication(), "login_name", loginName);
        LocalStore.SaveString(RuntimeEnvironment.getApplication(), "password", password);
    }

    /** Starts the app with GPS on and a stored account, and follows it to the main screen. */
    public static MainActivity_ mainScreen(String loginName, String password) {
        storeAccount(loginName, password);
        setLocationOn(true);
        Activity screen = startLauncher();
        while (!(screen instanceof MainActivity_)) {
            screen = nextActivity();
        }
        waitForBackgroundWork();
        return (MainActivity_) screen;
    }

    /** The user types into a field (replacing what it held). */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The server's member row with this mobile number, or null. */
    public static JSONObject member(String mobile) {
        for (Object o : server.table("members")) {
            if (mobile.equals(((JSONObject) o).getString("mobile_num"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The launcher activity of the manifest, started as the host starts it. */
    public static Activity startLauncher() {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The text of every shown TextView (buttons and edits too) of the activity, one a line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
