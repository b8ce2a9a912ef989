package org.norlalio.volunteer;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the manifest's launcher in Robolectric against the server replacement
 * and prints each screen the app shows, up to the main screen. Not a test (its name does not end
 * in Test): `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {

    @Test
    public void run() {
        setLocationOn(true);
        Activity screen = startLauncher();
        for (int shown = 0; ; shown++) {
            waitUntil(() -> true);
            System.out.println("=== " + screen.getClass().getSimpleName() + " ===\n" + screenText(screen));
            if (shown == 3 || screen.getClass().getSimpleName().startsWith("MainActivity")) {
                break;
            }
            screen = nextActivity();
        }
    }
}
