/*
 * Checks the badge screen of the personal centre for two seeded members. openBadges takes the app
 * to the main screen with the given account, opens the 我 tab, waits until the nickname shows, then
 * taps the badge entry and starts the screen that tap asked for. Each test then reads that
 * screen's grid.
 */
package org.norlalio.volunteer.me;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserBadgeActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My badges. */
@RunWith(RobolectricTestRunner.class)
public class UserBadgeTest extends MeTestBase {

    static Activity openBadges(String mobile) {
        MainActivity_ main = startToMain(mobile);
        tapMe(main);
        waitUntil(() -> text(main, R.id.tv_user_nickname).length() > 0);
        // Earlier started intents are dropped first, so the one read after the click belongs to
        // the badge entry.
        forgetStarted();
        main.findViewById(R.id.lay_badge).performClick();
        Activity badges = start(nextStartedIntent());
        assertTrue(badges instanceof UserBadgeActivity_);
        return badges;
    }

    @Test
    public void myBadgesListsABadgePerTypeOfFinishedActivityTest() {
        Activity badges = openBadges(MOBILE);
        GridView grid = (GridView) badges.findViewById(R.id.gv_badge);
        // The grid fills only after its data loads, so the child count is polled before any
        // assertion.
        waitUntil(() -> grid.getChildCount() > 0);

        assertEquals("我的徽章", text(badges, R.id.toolbar_title));
        // the seed: one finished activity (图书馆整理志愿, 文化教育) with the member taking part
        assertEquals(1, grid.getChildCount());
        assertEquals("文化教育", text(badges, R.id.tv_activity_type_name));
        // One badge at level one: the rating bar of the single grid cell reads exactly 1.
        assertEquals(1f, ((RatingBar) grid.getChildAt(0).findViewById(R.id.rb_level_num)).getRating(), 0f);
        assertTrue(screenText(badges).contains("文化教育"));
    }

    @Test
    public void withoutBadgesTheBadgeSectionStaysHiddenTest() {
        // 13800000003 has only a pending application (seed)
        Activity badges = openBadges("13800000003");
        // With an empty list there is no child count to wait for, so the test lets a second pass
        // before checking that the section is hidden.
        settle(1000);
        View section = badges.findViewById(R.id.lay_badge);
        assertEquals(0, ((GridView) badges.findViewById(R.id.gv_badge)).getCount());
        assertFalse(section.isShown());
    }
}
