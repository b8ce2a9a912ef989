package org.norlalio.volunteer.teams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.androidannotations.api.BackgroundExecutor;
import org.norlalio.volunteer.AppTestBase;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** What the team tests share: the start with an account, list rows, pickers, dialogs, and other members' doings. */
abstract class TeamsBase extends AppTestBase {

    /** Starts the app with this stored account up to the main screen. */
    static MainActivity_ startAs(String login, String password) {
        storeAccount(login, password);
        return startToMain(null);
    }

    /** The text of every TextView (buttons too) in a view, one a line. */
    static String viewText(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(viewText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** What each row of a list shows, drawn afresh from its adapter. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(viewText(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** The shown row of the list that holds this text (waits for it). */
    static View rowView(final ListView list, final String text) {
        final View[] row = new View[1];
        waitUntil(() -> {
            list.requestLayout();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (viewText(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Taps the row that holds this text and starts the screen it opens. */
    static Activity openRow(ListView list, String text) {
        forgetStarted();
        tapRow(list, text);
        Activity opened = start(nextStartedIntent());
        waitForBackgroundWork();
        return opened;
    }

    /** Starts a screen as on a phone whose network answers after the screen's first frame: its requests wait until it is up. */
    static Activity startBeforeReplies(Intent intent) {
        final List<Runnable> held = new ArrayList<Runnable>();
        BackgroundExecutor.setExecutor(held::add);
        Activity screen;
        try {
            screen = start(intent);
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
        for (Runnable r : held) {
            BackgroundExecutor.DEFAULT_EXECUTOR.execute(r);
        }
        waitForBackgroundWork();
        return screen;
    }

    /** Taps the row that holds this text. */
    static void tapRow(ListView list, String text) {
        View row = rowView(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the button of a row that shows this text. */
    static void tap(View row, String label) {
        for (View v : buttons(row)) {
            if (((TextView) v).getText().toString().equals(label)) {
                v.performClick();
                waitForBackgroundWork();
                return;
            }
        }
        throw new AssertionError(label + " not in " + viewText(row));
    }

    static List<Button> buttons(View v) {
        List<Button> out = new ArrayList<Button>();
        if (v instanceof Button && v.isShown()) {
            out.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The user drags the list up past its end and lets go. */
    static void pullUp(View refreshView) {
        long t = SystemClock.uptimeMillis();
        int x = refreshView.getWidth() / 2, y = refreshView.getHeight() - 10;
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 20; dy <= 200; dy += 20) {
            refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** Taps the action (确定) of the snackbar the screen shows. */
    static void confirm(Activity screen) {
        waitUntil(() -> screen.findViewById(R.id.snackbar_action) != null && screen.findViewById(R.id.snackbar_action).isShown());
        screen.findViewById(R.id.snackbar_action).performClick();
        waitForBackgroundWork();
    }

    /** The dialog that is up now (not a progress dialog). */
    static Dialog dialog() {
        final Dialog[] shown = new Dialog[1];
        waitUntil(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null
                && !(shown[0] instanceof ProgressDialog) && shown[0].isShowing());
        return shown[0];
    }

    /** Taps 提交 / 确定 of the dialog that is up. */
    static void submit(Dialog d) {
        ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForBackgroundWork();
    }

    /** The store's row of this member in this team. */
    static JSONObject teamMember(String teamId, String memberId) {
        for (Object o : server.table("team_members")) {
            JSONObject row = (JSONObject) o;
            if (teamId.equals(row.getString("team_id")) && memberId.equals(row.getString("member_id"))) {
                return row;
            }
        }
        return null;
    }

    /** The store's team with this name, or null. */
    static JSONObject team(String name) {
        for (Object o : server.table("teams")) {
            if (name.equals(((JSONObject) o).getString("team_name"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Another member, on another phone meanwhile, signs in: the session cookie. */
    static String signIn(String login, String password) throws IOException {
        HttpURLConnection c = connect(null, "syrj_security_check", "loginname", login, "password", password);
        assertEquals("1", JSON.parseObject(body(c)).getString("resultflag"));
        return c.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** That member's one call to the server; it must succeed. Returns bus_json. */
    static Object call(String cookie, String path, String... form) throws IOException {
        JSONObject reply = JSON.parseObject(body(connect(cookie, path, form)));
        assertEquals(reply.toJSONString(), "1", reply.getString("error_code"));
        return reply.get("bus_json");
    }

    private static HttpURLConnection connect(String cookie, String path, String... form) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:18760/volunteer/" + path + "?" + query).openConnection();
        c.setRequestMethod("POST");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        return c;
    }

    private static String body(HttpURLConnection c) throws IOException {
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
