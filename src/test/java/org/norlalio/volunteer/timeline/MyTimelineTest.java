/*
 * Checks the timeline of an activity that member 13800000001 took part in. The timeline must show
 * four stages in order (signed up, approved, signed in with its time, ended), and the hours it
 * shows must match the 4 earned.
 */
package org.norlalio.volunteer.timeline;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveTimeLineListActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: a volunteer follows an activity they took part in (图书馆整理志愿, ended, 4 hours earned). */
@RunWith(RobolectricTestRunner.class)
public class MyTimelineTest extends TimelineTestBase {

    @Test
    public void myTimelineShowsStagesAndHoursEarnedTest() {
        Activity timeline = timeline(myActivities("13800000001", "123456"), "图书馆整理志愿");
        assertTrue(timeline instanceof ActiveTimeLineListActivity_);
        ViewGroup stages = (ViewGroup) timeline.findViewById(R.id.recyclerView);
        // The stages load in the background, so the test waits until all four rows are built.
        waitUntil(() -> stages.getChildCount() == 4);
        assertEquals("4", text(timeline, R.id.tv_zy_hour));
        assertTrue(textOf(stages.getChildAt(0)).contains("提交报名"));
        assertTrue(textOf(stages.getChildAt(1)).contains("审核通过"));
        // The signed-in stage shows its label and the sign-in time on the next line.
        assertTrue(textOf(stages.getChildAt(2)).contains("已签到\n2025-04-12 08:55:00"));
        assertTrue(textOf(stages.getChildAt(3)).contains("活动结束"));
    }
}
