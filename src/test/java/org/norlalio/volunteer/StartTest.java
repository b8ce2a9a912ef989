package org.norlalio.volunteer;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.activity.UserStartActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsTheVersionAndMovesOnAfterItsServerCalls() {
        setLocationOn(true);
        Activity start = startLauncher();

        assertTrue(start instanceof UserStartActivity_);
        assertEquals("1.0", ((TextView) start.findViewById(R.id.txtversion)).getText().toString());
        // sign-in, version, activity types and start page answered: the app shows its next screen
        assertTrue(nextActivity() != null);
    }
}
