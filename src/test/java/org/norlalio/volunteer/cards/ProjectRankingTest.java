/*
 * Drives the app from the home screen through a project application and the rankings, checking
 * what the screens show and what lands in the test server's store tables. The first test walks a
 * chain of screens: the project tile, the type list, the guide with its web pages, and then the
 * application form. The form must refuse each incomplete save, and a save with a picture must
 * write one row. The second test reads the overall rank and builds each team row from the list
 * adapter.
 */
package org.norlalio.volunteer.cards;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.ProjectApplyActivity_;
import org.norlalio.volunteer.activity.ProjectDetailActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Project applications and the rankings, both from the home tiles. */
@RunWith(RobolectricTestRunner.class)
public class ProjectRankingTest extends CardsTestBase {

    @Test
    public void projectTypeGuideAndApplicationWithItsChecksTest() throws Exception {
        MainActivity_ main = startToMain(MOBILE);
        main.findViewById(R.id.lay_project).performClick();
        Activity types = nextActivity();
        ListView list = (ListView) types.findViewById(R.id.clv_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(shows(types, "社区服务项目") && shows(types, "扶贫帮困项目"));

        forgetStarted();
        // Position 1 picks the second type, so the guide's title, its "pj_02" pages and the saved
        // pj_type "02" all follow from this index.
        list.performItemClick(null, 1, 1);
        Activity guide = nextActivity();
        assertTrue(guide instanceof ProjectDetailActivity_);
        assertEquals("扶贫帮困项目", text(guide, R.id.toolbar_title));
        WebView page = (WebView) guide.findViewById(R.id.webview);
        // The guide loads its page after it starts, so the test polls the web view's last URL
        // instead of asserting it at once.
        waitUntil(() -> (ROOT + "page/html/pj_02.html").equals(shadowOf(page).getLastLoadedUrl()));
        guide.findViewById(R.id.ll_note).performClick();
        // The notes tap loads synchronously, so no wait is needed before this check.
        assertEquals(ROOT + "page/html/pj_02_notes.html", shadowOf(page).getLastLoadedUrl());
        // The web view only records the URL, so the notes text is checked by fetching the same
        // page from the server without a cookie.
        assertTrue(fetch(ROOT + "page/html/pj_02_notes.html", null).contains("请说明帮扶对象和方式"));

        forgetStarted();
        guide.findViewById(R.id.btn_submit).performClick();
        Activity form = nextActivity();
        assertTrue(form instanceof ProjectApplyActivity_);
        assertEquals("扶贫帮困项目", text(form, R.id.toolbar_title));
        // each empty field, then the missing images, stop the submission with its own message
        tapShows(form, R.id.btn_save, "\u8bf7\u8f93\u5165\u9879\u76ee\u6807\u9898");
        type(form, R.id.et_title, "困难家庭帮扶");
        tapShows(form, R.id.btn_save, "\u8bf7\u8f93\u5165\u9879\u76ee\u4e3b\u4f53");
        type(form, R.id.et_org, "和平区阳光志愿服务队");
        tapShows(form, R.id.btn_save, "\u8bf7\u8f93\u5165\u5185\u5bb9");
        type(form, R.id.et_content, "每周上门帮扶两户困难家庭。");
        tapShows(form, R.id.btn_save, "\u8bf7\u9009\u62e9\u56fe\u7247");
        // None of the refused attempts may reach the server: the table stays empty until a picture
        // is chosen.
        assertTrue(server.table("project_applies").isEmpty());

        ViewGroup images = (ViewGroup) form.findViewById(R.id.rv_images);
        forgetStarted();
        // The first cell of the image grid opens the picker; selectImages checks that it is the
        // multi-image selector and hands back one picture.
        images.getChildAt(0).performClick();
        selectImages(form, picture("plan.png"));
        form.findViewById(R.id.btn_save).performClick();
        // The form finishes itself once the save succeeds, so the new row is the last one in the
        // table.
        waitUntil(form::isFinishing);
        JSONObject saved = last("project_applies");
        assertEquals("困难家庭帮扶", saved.getString("apply_title"));
        assertEquals("和平区阳光志愿服务队", saved.getString("apply_name"));
        assertEquals("02", saved.getString("pj_type"));
        assertEquals(1, saved.getJSONArray("files").size());
    }

    /** Member 1 (12 hours) ranks 3rd of all; 2nd in team 1 (with the admin's 46 hours), 1st in team 3. */
    @Test
    public void rankingShowsMyRankAndMyTeamsTest() {
        MainActivity_ main = startToMain(MOBILE);
        main.findViewById(R.id.lay_ranking).performClick();
        Activity ranking = nextActivity();
        // The rank arrives from the server after the screen starts, hence the wait before the
        // lists are read.
        waitUntil(() -> text(ranking, R.id.txtorder_num).equals("3"));
        ListView teams = (ListView) ranking.findViewById(R.id.lv_teamranking);
        waitUntil(() -> teams.getAdapter().getCount() == 2);
        String[][] shown = new String[2][];
        for (int i = 0; i < 2; i++) {
            // Rows are built straight from the adapter with no view to reuse, so the checks do not
            // depend on which rows the list has laid out.
            View row = teams.getAdapter().getView(i, null, teams);
            shown[i] = new String[] {((TextView) row.findViewById(R.id.txtteam_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.txtmy_team_order_num)).getText().toString()};
        }
        // Rows keep team order, not rank order: the first team shows rank 2 and the second shows
        // rank 1.
        assertEquals("和平区阳光志愿服务队", shown[0][0]);
        assertEquals("2", shown[0][1]);
        assertEquals("沈河区助老服务团", shown[1][0]);
        assertEquals("1", shown[1][1]);
    }
}
