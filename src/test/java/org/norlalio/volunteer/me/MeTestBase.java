package org.norlalio.volunteer.me;

import org.norlalio.volunteer.AppTestBase;
import org.norlalio.volunteer.activity.MainActivity_;

/** The way to the personal centre: the app's start, the main screen, the 我 tab. */
abstract class MeTestBase extends AppTestBase {

    static final String MOBILE = "13800000001";

    /** Starts the app from its launcher (with the stored account, when given) up to the main screen. */
    static MainActivity_ startToMain(boolean storedAccount) {
        return startToMain(storedAccount ? MOBILE : null);
    }
}
