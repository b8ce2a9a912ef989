package org.norlalio.volunteer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.google.zxing.client.android.CaptureActivity;
import com.sun.net.httpserver.HttpServer;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.MapActivity_;
import org.norlalio.volunteer.utils.LocalStore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

    /** With a server that takes the request and never answers, the list's load-more ends with the server error and its 正在加载... goes away. */
    public static void loadMoreWhileTheServerIsSilent(Activity screen, int pullId) throws IOException {
        server.stop();
        try (ServerSocket silent = new ServerSocket(18760)) {
            ((XRefreshView) screen.findViewById(pullId)).invokeLoadMore();
            waitForBackgroundWork();
            assertTrue(shows(screen, "服务器连接失败，请检查网络后重试"));
            assertFalse(shows(screen, "正在加载..."));
        } finally {
            server = StubServer.start(18760);
        }
    }

    /** With a server that answers every request with a web page and not JSON, the list's refresh ends with the server error. */
    public static void refreshWhileTheServerAnswersAPage(Activity screen, XRefreshView pull) throws IOException {
        server.stop();
        HttpServer page = HttpServer.create(new InetSocketAddress(18760), 0);
        page.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            pull.startRefresh();
            waitForBackgroundWork();
            assertTrue(shows(screen, "服务器连接失败，请检查网络后重试"));
        } finally {
            page.stop(0);
            server = StubServer.start(18760);
        }
    }

    /** The main screen, kept to take it through its life as the user leaves and comes back. */
    public static ActivityController<MainActivity_> mainScreen;

    /** The same with the stored account of this mobile number (password 123456), or none when null. */
    public static MainActivity_ startToMain(String mobile) {
        setLocationOn(true);
        if (mobile != null) {
            storeAccount(mobile, "123456");
        }
        startLauncher();
        Intent next = nextStartedIntent();
        while (!next.getComponent().getClassName().equals(MainActivity_.class.getName())) {
            start(next);
            next = nextStartedIntent();
        }
        return startMain(next);
    }

    /** Starts the main screen the app asks for, and lets its home tab show its page. */
    public static MainActivity_ startMain(Intent intent) {
        mainScreen = Robolectric.buildActivity(MainActivity_.class, intent).setup();
        final MainActivity_ main = mainScreen.get();
        // as a user would, let the home tab show its page before tapping another tab
        waitUntil(() -> main.findViewById(org.norlalio.volunteer.R.id.iv_ads) != null
                && main.findViewById(org.norlalio.volunteer.R.id.iv_ads).isShown());
        settle(1000);
        return main;
    }

    /** The user comes back to the main screen from another one. */
    public static void backToMain() {
        mainScreen.pause().stop().restart().start().resume();
    }

    /** The text a TextView of the screen shows. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the app's background work and the main looper run for a while. */
    public static void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Taps the 我 tab of the main screen and returns the fragment it shows. */
    public static Fragment tapMe(MainActivity_ main) {
        return tapTab(main, 4);
    }

    /** Taps the tab at this index (首页, 团队, 微观, 动态, 我) and returns the fragment it shows. */
    public static Fragment tapTab(MainActivity_ main, int index) {
        final String tag = new String[] {"首页", "团队", "微观", "动态", "我"}[index];
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(index).performClick();
        final Fragment[] shown = new Fragment[1];
        waitUntil(() -> (shown[0] = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag)) != null
                && shown[0].getView() != null);
        return shown[0];
    }

    /** Forgets the screens started so far. */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The words a view draws (its badge included), one a line. */
    public static String drawnText(View view) {
        final StringBuilder out = new StringBuilder();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.append(text).append('\n');
            }
        };
        view.draw(canvas);
        return out.toString();
    }

    /** Whether the screen shows this message as a whole line (a snackbar's text, a label...). */
    public static boolean shows(Activity screen, String message) {
        return Arrays.asList(screenText(screen).split("\n")).contains(message);
    }

    /** The picker dialog that is up now (not the progress dialog before it). */
    public static AlertDialog picker() {
        final AlertDialog[] shown = new AlertDialog[1];
        waitUntil(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && !(shown[0] instanceof ProgressDialog) && shown[0].isShowing());
        return shown[0];
    }

    /** In the picker that is up, picks one row of each column by its name, then OK. */
    public static void pick(String... names) {
        pick(false, names);
    }

    /** The same, then OK (or 清除 when clear). */
    public static void pick(boolean clear, String... names) {
        AlertDialog dialog = picker();
        List<ListView> cols = columns(dialog.getWindow().getDecorView(), new ArrayList<ListView>());
        for (int c = 0; c < names.length; c++) {
            ListView col = cols.get(c);
            int row = -1;
            for (int i = 0; i < col.getAdapter().getCount(); i++) {
                if (names[c].equals(col.getAdapter().getItem(i))) {
                    row = i;
                }
            }
            assertTrue(names[c] + " offered", row >= 0);
            col.performItemClick(null, row, row);
        }
        dialog.getButton(clear ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
        waitForBackgroundWork();
    }

    private static List<ListView> columns(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                columns(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Picks a point on the map screen that the create screen opens, and hands its answer back. */
    public static void pickMapPoint(Activity create) {
        forgetStarted();
        create.findViewById(R.id.iv_showmap).performClick();
        Intent asked = nextStartedIntent();
        Activity map = start(asked);
        assertTrue(map instanceof MapActivity_);
        View view = map.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        waitUntil(() -> true);
        shadowOf(map).clickMenuItem(R.id.getor_go);
        assertTrue(map.isFinishing());
        shadowOf(create).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        waitUntil(() -> true);
    }

    /**
     * Taps the scan tile and plays the scanner: it is started with the app's intent plus the text
     * it read, and its answer goes back to the main screen. Returns the screen the app opens then.
     */
    public static Activity scan(MainActivity_ main, String scanned) {
        forgetStarted();
        main.findViewById(R.id.lay_signin).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        Intent withText = new Intent(request);
        if (scanned != null) {
            withText.putExtra("SCAN_RESULT", scanned);
        }
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, withText).setup().get();
        shadowOf(main).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitForBackgroundWork();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Activity opened = start(next);
        waitForBackgroundWork();
        return opened;
    }

    /** The next service the app starts of the given class (others, e.g. the location service, are passed over). */
    public static Intent nextServiceOf(Class<?> type) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
