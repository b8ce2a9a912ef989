/*
 * Exercises the home tab of the main screen: the ad carousel, the nearby-activities list filled by
 * a location broadcast, the tiles and toolbar menu, and the fixed banner. It also checks how the
 * tiles behave when signed out and which screen each scanned prefix opens. Each opened screen is
 * read from the intent the main screen started and launched with start. It is then judged by its
 * first line of screen text, the toolbar title. Store rows written by the flows are looked up in
 * the shared test server with row.
 */
package org.norlalio.volunteer.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveAddActivity_;
import org.norlalio.volunteer.activity.ActiveCreateActivity_;
import org.norlalio.volunteer.activity.ActiveDetailedActivity_;
import org.norlalio.volunteer.activity.BenefitsListActivity_;
import org.norlalio.volunteer.activity.CardApplyListActivity_;
import org.norlalio.volunteer.activity.CardApplyListCMBActivity_;
import org.norlalio.volunteer.activity.HomeRankingActivity_;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.ProjectTypeListActivity_;
import org.norlalio.volunteer.activity.SqMsgActivity_;
import org.norlalio.volunteer.activity.TeamCreateActivity_;
import org.norlalio.volunteer.activity.TeamOrganizationListActivity_;
import org.norlalio.volunteer.activity.TeamShortCodeListActivity_;
import org.norlalio.volunteer.activity.UserEyeResultActivity_;
import org.norlalio.volunteer.activity.UserLoginActivity_;
import org.norlalio.volunteer.activity.UserShowWebPageActivity_;
import org.norlalio.volunteer.activity.UserSignActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeBase {

    /** The home tab shows the ads and, once the location is known, the activities of its city. */
    @Test
    public void homeTabShowsAdsAndNearbyActivitiesTest() {
        MainActivity_ main = mainScreen("13800000001", "123456");
        View carousel = main.findViewById(R.id.layrollimglist);
        assertTrue(carousel.isShown());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.hicv_view)).getAdapter().getCount());
        assertTrue(main.findViewById(R.id.iv_ads).isShown());
        ListView nearby = (ListView) main.findViewById(R.id.clv_active);
        // Until a location fix arrives the list is empty; activities are listed only once a city
        // is known.
        assertEquals(0, nearby.getCount());

        // the location reaches the app as LocationService broadcasts an AMap fix (Heping district, Shenyang)
        RuntimeEnvironment.getApplication().sendBroadcast(locationFix("41.7889", "123.4195", "辽宁省", "沈阳市", "和平区", "210102"));
        // The broadcast triggers a request to the server, and this lets it finish before the
        // screen text is read.
        waitForBackgroundWork();
        String shown = screenText(main);
        assertTrue(shown.contains("社区环境清洁日"));
        assertTrue(shown.contains("关爱老人探访"));
        // One activity in the store is absent from the nearby list after the fix.
        assertFalse(shown.contains("图书馆整理志愿"));

        // The test does not fix the list order, so the expected id is derived from which title
        // comes first. If "关爱老人探访" precedes the other, row 0 is activity 2; otherwise it is
        // activity 1.
        nearby.performItemClick(nearby.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActiveDetailedActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(shown.indexOf("关爱老人探访") < shown.indexOf("社区环境清洁日") ? "2" : "1", detail.getStringExtra("activeid"));
    }

    @Test
    public void homeTilesOpenTheirScreensTest() {
        MainActivity_ main = mainScreen("13800000001", "123456");
        // The three arrays line up by index: tile, expected screen class and expected title.
        // lay_card and lay_zscard both open CardApplyListActivity_ under the same title.
        String[] titles = {"排行榜", "志愿者福利", "志愿者证申请", "志愿者证申请", "创建团队", "选择申报项目类型", "我的团队", "创建活动", "活动"};
        int[] tiles = {R.id.lay_ranking, R.id.lay_mall, R.id.lay_card, R.id.lay_zscard, R.id.lay_addteam, R.id.lay_project,
                R.id.lay_search, R.id.lay_createactive, R.id.lay_addactive};
        Class<?>[] screens = {HomeRankingActivity_.class, BenefitsListActivity_.class, CardApplyListActivity_.class,
                CardApplyListActivity_.class, TeamCreateActivity_.class, ProjectTypeListActivity_.class,
                TeamOrganizationListActivity_.class, ActiveCreateActivity_.class, ActiveAddActivity_.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            Activity screen = start(opened);
            waitForBackgroundWork();
            // A screen that needs a member and has none finishes itself, as the signed-out test
            // shows; staying open here means the account was accepted.
            assertFalse(screen.isFinishing());
            // Requiring the title followed by a newline makes it the first text on the screen, not
            // merely somewhere on it.
            assertTrue(screenText(screen).startsWith(titles[i] + "\n"));
        }
        // the toolbar menu: start an activity, find activities
        shadowOf(main).clickMenuItem(R.id.nav_setting);
        assertEquals(ActiveCreateActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.nav_logout);
        assertEquals(ActiveAddActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each ad opens what its state says: 2 a web page, 4 the CMB card list; the fixed banner (5) the team phone list. */
    @Test
    public void adsOpenTheirTargetsTest() throws IOException {
        MainActivity_ main = mainScreen("13800000001", "123456");
        ViewGroup carousel = (ViewGroup) main.findViewById(R.id.hicv_view);
        // The carousel holds one child view per ad, matching the pager adapter's count of 2.
        assertEquals(2, carousel.getChildCount());
        for (int i = 0; i < 2; i++) {
            View page = carousel.getChildAt(i);
            page.performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            // Each page's tag carries its ad's JSON, and page order is not fixed, so the expected
            // target is chosen per page from its state.
            if (page.getTag().toString().contains("\"state\":\"2\"")) {
                assertEquals(UserShowWebPageActivity_.class.getName(), opened.getComponent().getClassName());
                // Unlike the resident page, this ad passes a full address under the server root.
                assertEquals("http://localhost:18760/volunteer/page/html/benefit.html", opened.getStringExtra("weburl"));
                assertEquals("志愿者福利", opened.getStringExtra("toolbarTitle"));
            } else {
                assertEquals(CardApplyListCMBActivity_.class.getName(), opened.getComponent().getClassName());
            }
            Activity screen = start(opened);
            waitForBackgroundWork();
            // The weburl extra tells the two targets apart, and each target's toolbar title
            // differs.
            assertTrue(screenText(screen).startsWith(opened.hasExtra("weburl") ? "志愿者福利\n" : "志愿者证申请\n"));
        }
        main.findViewById(R.id.iv_ads).performClick();
        Activity phones = start(shadowOf(main).getNextStartedActivity());
        assertTrue(phones instanceof TeamShortCodeListActivity_);
        waitForBackgroundWork();
        assertTrue(screenText(phones).contains("和平区阳光志愿服务队"));
        loadMoreWhileTheServerIsSilent(phones, R.id.xrv_edit);
    }

    /** Signed out, the home tiles that need a member lead to the sign-in screen, and "my teams" does nothing. */
    @Test
    public void tilesWithoutAccountLeadToSignInTest() {
        // Empty number and password leave the app without an account.
        MainActivity_ main = mainScreen("", "");

        main.findViewById(R.id.lay_search).performClick();
        // The "my teams" tile starts nothing at all when signed out.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.lay_mall).performClick();
        Activity benefits = start(shadowOf(main).getNextStartedActivity());
        assertTrue(benefits instanceof BenefitsListActivity_);
        // The benefits screen starts, then finishes itself at once. It shows the timeout message
        // and starts the login screen.
        assertTrue(benefits.isFinishing());
        assertTrue(screenText(benefits).contains("登录已超时，请重新登录"));
        assertEquals(UserLoginActivity_.class.getName(), shadowOf(benefits).getNextStartedActivity().getComponent().getClassName());
    }

    /** The scan tile: the scanned text's prefix picks the screen (01 sign-in, 02 scan record, 03 residents list). */
    @Test
    public void scanResultOpensTheScreenOfItsPrefixTest() {
        MainActivity_ main = mainScreen("13800000001", "123456");

        // the sign-in code an activity's admin shows (ActiveTLineAdminSignActivity): member 1 is in activity 2
        Activity sign = scan(main, "01_2,2025-06-20 15:00:00");
        assertTrue(sign instanceof UserSignActivity_);
        assertTrue(screenText(sign).contains("签到成功"));
        assertTrue(screenText(sign).contains("关爱老人探访"));
        // The scan must fill sign_time on the member's row, which holds an empty string until
        // then.
        assertFalse(row("activity_members", "activity_member_id", "1").getString("sign_time").isEmpty());

        Activity record = scan(main, "02_77");
        assertTrue(record instanceof UserEyeResultActivity_);
        assertTrue(screenText(record).contains("提交成功"));
        assertEquals("1", row("scan_records", "id", "77").getString("member_id"));

        Activity residents = scan(main, "03_1");
        assertTrue(residents instanceof SqMsgActivity_);
        assertTrue(screenText(residents).contains("赵大爷"));

        // any other prefix is taken for a sign-in code
        Activity other = scan(main, "09_5");
        assertTrue(other instanceof UserSignActivity_);
        // The whole scanned text, prefix included, is passed on as the activity id.
        assertEquals("09_5", other.getIntent().getStringExtra("activity_id"));
        assertTrue(screenText(other).contains("没有需要签到的活动"));

        // backing out of the scanner opens nothing
        assertNull(scan(main, null));
    }

    /**
     * Returns the first row whose field, read as a string, equals value; with duplicates the
     * earliest row wins. value must not be null, since the comparison calls equals on it. When no
     * row matches, an AssertionError names the table, key and value.
     */
    static JSONObject row(String table, String key, String value) {
        for (Object o : server.table(table)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no " + table + " row " + key + "=" + value);
    }
}
