package org.norlalio.volunteer.timeline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserShowWebPageActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: policy notices, 微观 articles, and the web page screen they and the home ads open. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends TimelineTestBase {

    /** Taps the row with these words and returns the web page screen it opens, after its address is checked. */
    static Activity openRow(ListView list, String words, String title, String url) throws Exception {
        waitUntil(() -> rowWith(list, words) != null);
        View row = rowWith(list, words);
        forgetStarted();
        list.performItemClick(row, list.getPositionForView(row), row.getId());
        Intent opened = nextStartedIntent();
        assertEquals(UserShowWebPageActivity_.class.getName(), opened.getComponent().getClassName());
        Activity web = start(opened);
        assertTrue(screenText(web).startsWith(title + "\n"));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page(url).contains(words));
        return web;
    }

    @Test
    public void policyNoticeRowOpensItsPageTest() throws Exception {
        MainActivity_ main = mainScreen("13800000001", "123456");
        tapTab(main, 3);
        main.findViewById(R.id.ll_policy_dynamic).performClick();
        // the notices list takes the place of the posts
        waitUntil(() -> rowWith((ViewGroup) main.findViewById(R.id.lv_list), "志愿服务记录与证明出具办法") != null);
        ListView notices = (ListView) main.findViewById(R.id.lv_list);
        assertTrue(textOf(rowWith(notices, "志愿服务记录与证明出具办法")).contains("2025-03-15"));
        // a root-relative address is opened under the server's root
        openRow(notices, "关于开展“学雷锋”志愿服务活动的通知", "通知信息", ROOT + "page/html/policy_1.html");
    }

    @Test
    public void noticesLeftBeforeTheirReplyTest() {
        MainActivity_ main = mainScreen("13800000001", "123456");
        tapTab(main, 3);
        main.findViewById(R.id.ll_policy_dynamic).performClick();
        waitUntil(() -> rowWith((ViewGroup) main.findViewById(R.id.lv_list), "志愿服务记录与证明出具办法") != null);
        // the user pulls the notices and goes back to the posts before the reply comes
        ((XRefreshView) main.findViewById(R.id.xrv_list)).startRefresh();
        main.findViewById(R.id.ll_activity_dynamic).performClick();
        waitForBackgroundWork();
        waitUntil(() -> rowWith((ViewGroup) main.findViewById(R.id.lv_list), "今天陪老人们包了饺子。") != null);
    }

    @Test
    public void wgCategoriesListTheirArticlesAndARowOpensItsPageTest() throws Exception {
        MainActivity_ main = mainScreen("13800000001", "123456");
        tapTab(main, 2);
        ListView articles = (ListView) main.findViewById(R.id.pull_down_view);
        // 政务 first, then each category shows its own articles
        waitUntil(() -> rowWith(articles, "志愿者风采：张志愿") != null);
        assertTrue(textOf(rowWith(articles, "志愿者风采：张志愿")).contains("一名社区志愿者的一天\n阅读 128\n点赞 16"));
        Object[][] tabs = {{R.id.ll_xx, "垃圾分类小课堂"}, {R.id.ll_qy, "企业志愿者走进社区"},
                {R.id.ll_sq, "社区议事会招募志愿者"}, {R.id.ll_tz, "平台系统维护通知"}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            waitUntil(() -> articles.getChildCount() == 1 && rowWith(articles, (String) tab[1]) != null);
        }
        // notices show their date instead of counts
        String notice = textOf(rowWith(articles, "平台系统维护通知"));
        assertTrue(notice.contains("2025-05-20"));
        assertFalse(notice.contains("阅读"));
        openRow(articles, "平台系统维护通知", "微观", ROOT + "page/html/wg_5.html");
    }

    @Test
    public void wgLeftBeforeItsReplyTest() {
        MainActivity_ main = mainScreen("13800000001", "123456");
        tapTab(main, 2);
        waitUntil(() -> rowWith((ViewGroup) main.findViewById(R.id.pull_down_view), "志愿者风采：张志愿") != null);
        // the user pulls the articles and goes to the home tab before the reply comes
        ((XRefreshView) main.findViewById(R.id.xrv_edit)).startRefresh();
        tapTab(main, 0);
        waitForBackgroundWork();
        tapTab(main, 2);
        waitUntil(() -> rowWith((ViewGroup) main.findViewById(R.id.pull_down_view), "志愿者风采：张志愿") != null);
    }

    @Test
    public void absoluteAddressIsOpenedAsItIsTest() throws Exception {
        // the home carousel's benefit ad carries a whole address
        MainActivity_ main = mainScreen("13800000001", "123456");
        ViewGroup carousel = (ViewGroup) main.findViewById(R.id.hicv_view);
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (carousel.getChildAt(i).getTag().toString().contains("\"state\":\"2\"")) {
                forgetStarted();
                carousel.getChildAt(i).performClick();
            }
        }
        Activity web = start(nextStartedIntent());
        assertTrue(web instanceof UserShowWebPageActivity_);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(ROOT + "page/html/benefit.html", url);
        assertTrue(page(url).contains("志愿者福利"));
    }
}
