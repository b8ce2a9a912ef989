package org.norlalio.volunteer.timeline;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.norlalio.volunteer.AppTestBase;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** The ways to the timelines, check-in and the feed, and reading their lists. */
abstract class TimelineTestBase extends AppTestBase {

    static final String ROOT = "http://localhost:18760/volunteer/";

    /** Starts the app signed in with this account and opens 我 -> 我的活动. */
    static Activity myActivities(String login, String password) {
        MainActivity_ main = mainScreen(login, password);
        tapMe(main);
        forgetStarted();
        main.findViewById(R.id.lay_myactive).performClick();
        return nextActivity();
    }

    /** In 我的活动, taps the timeline link of the activity's row and returns the timeline screen. */
    static Activity timeline(Activity myActivities, String activityName) {
        ViewGroup list = (ViewGroup) myActivities.findViewById(R.id.pull_down_view);
        waitUntil(() -> rowWith(list, activityName) != null);
        forgetStarted();
        View link = rowWith(list, activityName).findViewById(R.id.txttiemline);
        assertTrue("no timeline link on " + activityName, link.isShown());
        link.performClick();
        Activity timeline = nextActivity();
        waitForBackgroundWork();
        return timeline;
    }

    /** The shown child of a list whose words contain these, or null. */
    static View rowWith(ViewGroup list, String words) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(words)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The words of a view and its visible children, one a line. */
    static String textOf(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Taps the action button of the snackbar the screen shows. */
    static void tapSnackbarAction(Activity screen) {
        waitUntil(() -> screen.findViewById(R.id.snackbar_action) != null && screen.findViewById(R.id.snackbar_action).isShown());
        screen.findViewById(R.id.snackbar_action).performClick();
    }

    /** Waits, moving the clock as Picasso needs, until done holds. */
    static void waitWithClock(BooleanSupplier done) {
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /** The store row of a table whose key has this value, or null. */
    static JSONObject row(String table, String key, String value) {
        for (Object o : server.table(table)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Another member's phone: signs in to the server and posts one form (key, value, ...). */
    static JSONObject asMember(String login, String password, String path, String... form) throws IOException {
        HttpURLConnection in = send(ROOT + "syrj_security_check", null, "loginname", login, "password", password);
        String cookie = in.getHeaderField("Set-Cookie").split(";")[0];
        read(in);
        return JSON.parseObject(read(send(ROOT + path, cookie, form)));
    }

    /** The page the server answers for this address. */
    static String page(String url) throws IOException {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static HttpURLConnection send(String url, String cookie, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return c;
    }

    private static String read(HttpURLConnection c) throws IOException {
        InputStream in = c.getInputStream();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            all.write(buf, 0, n);
        }
        in.close();
        return all.toString("UTF-8");
    }
}
