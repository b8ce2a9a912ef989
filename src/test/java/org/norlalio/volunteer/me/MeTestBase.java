package org.norlalio.volunteer.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import org.norlalio.volunteer.AppTestBase;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The way to the personal centre: the app's start, the main screen, the 我 tab. */
abstract class MeTestBase extends AppTestBase {

    static final String MOBILE = "13800000001";

    /** The main screen, kept to take it through its life as the user leaves and comes back. */
    static ActivityController<MainActivity_> mainScreen;

    /** Starts the app from its launcher (with the stored account, when given) up to the main screen. */
    static MainActivity_ startToMain(boolean storedAccount) {
        return startToMain(storedAccount ? MOBILE : null);
    }

    /** The same with the stored account of this mobile number (password 123456), or none when null. */
    static MainActivity_ startToMain(String mobile) {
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
    static MainActivity_ startMain(Intent intent) {
        mainScreen = Robolectric.buildActivity(MainActivity_.class, intent).setup();
        final MainActivity_ main = mainScreen.get();
        // as a user would, let the home tab show its page before tapping another tab
        waitUntil(() -> main.findViewById(org.norlalio.volunteer.R.id.iv_ads) != null
                && main.findViewById(org.norlalio.volunteer.R.id.iv_ads).isShown());
        settle(1000);
        return main;
    }

    /** The user comes back to the main screen from another one. */
    static void backToMain() {
        mainScreen.pause().stop().restart().start().resume();
    }

    /** The text a TextView of the screen shows. */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the app's background work and the main looper run for a while. */
    static void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Taps the 我 tab of the main screen and returns the fragment it shows. */
    static Fragment tapMe(MainActivity_ main) {
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(4).performClick();
        final Fragment[] shown = new Fragment[1];
        waitUntil(() -> (shown[0] = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("我")) != null
                && shown[0].getView() != null);
        return shown[0];
    }

    /** Forgets the screens started so far. */
    static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The words a view draws (its badge included), one a line. */
    static String drawnText(View view) {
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
}
