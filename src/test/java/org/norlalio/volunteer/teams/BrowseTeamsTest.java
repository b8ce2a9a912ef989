package org.norlalio.volunteer.teams;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 团队 tab lists my teams and the other (approved) teams, filters them and loads more. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTeamsTest extends TeamsBase {

    @Test
    public void myTeamsOtherTeamsFiltersAndLoadMoreTest() throws IOException {
        // meanwhile 13800000003 founded nine teams in Dalian (文化教育), and the reviewer passed them:
        // eleven approved teams, more than one page of ten
        String founder = signIn("13800000003", "123456");
        StringBuilder ids = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            ids.append(((JSONObject) call(founder, "phone/team/saveTeamInfo.do", "team_name", "新建志愿队" + i,
                    "team_province", "210000", "team_city", "210200", "service_type", "04")).getString("team_id")).append(';');
        }
        call(signIn("admin", "admin123"), "phone/team/approve.do", "team_ids", ids.toString(), "is_pass", "1");

        MainActivity_ main = startAs("13800000001", "123456");
        Fragment tab = tapTab(main, 1);
        View page = tab.getView();
        ListView list = (ListView) page.findViewById(R.id.pull_down_view);
        // my teams: the one I founded (in review) and the one I joined, newest first
        waitUntil(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).startsWith("沈河区助老服务团\n"));
        assertTrue(rows(list).get(1).startsWith("和平区阳光志愿服务队\n"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_other).getVisibility());

        // other teams: the approved ones, ten a page; scrolled to its end, the list loads page 2
        page.findViewById(R.id.ll_other_task).performClick();
        waitUntil(() -> rows(list).size() == 10);
        assertTrue(rows(list).get(0).startsWith("新建志愿队9\n"));
        assertTrue(rows(list).get(9).startsWith("大连海滨环保志愿队\n"));
        assertTrue(page.findViewById(R.id.ll_other).isShown());
        rowView(list, "新建志愿队9");
        while (list.canScrollVertically(1)) {
            list.scrollListBy(list.getHeight());
        }
        pullUp((View) list.getParent());
        waitUntil(() -> rows(list).size() == 11);
        assertTrue(rows(list).get(10).startsWith("和平区阳光志愿服务队\n"));

        // the filters: service type, then name, then an area that has none of them
        page.findViewById(R.id.sp_helptype).performClick();
        pick("文化教育");
        waitUntil(() -> rows(list).size() == 9);
        ((TextView) page.findViewById(R.id.et_search)).setText("新建志愿队3");
        page.findViewById(R.id.img_search).performClick();
        waitUntil(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).startsWith("新建志愿队3\n"));
        page.findViewById(R.id.sp_area).performClick();
        pick("辽宁省", "沈阳市", "和平区");
        assertEquals("和平区", ((TextView) page.findViewById(R.id.sp_area)).getText().toString());
        waitUntil(() -> rows(list).isEmpty());

        // back to my teams: the filters do not apply there
        page.findViewById(R.id.ll_mine_task).performClick();
        waitUntil(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).startsWith("沈河区助老服务团\n"));
        assertEquals("", ((TextView) page.findViewById(R.id.et_search)).getText().toString());

        // a reply that is not JSON ends the refresh with the error and keeps the rows
        refreshWhileTheServerAnswersAPage(main, (XRefreshView) page.findViewById(R.id.xrv_edit));
        assertEquals(2, rows(list).size());
        assertTrue(page.findViewById(R.id.ll_other_task).isEnabled());
    }

    @Test
    public void teamsLeftBeforeTheirReplyTest() {
        MainActivity_ main = startAs("13800000001", "123456");
        ListView list = (ListView) tapTab(main, 1).getView().findViewById(R.id.pull_down_view);
        waitUntil(() -> rows(list).size() == 2);
        // the user pulls the list and goes to the home tab before the reply comes
        ((XRefreshView) main.findViewById(R.id.xrv_edit)).startRefresh();
        tapTab(main, 0);
        waitForBackgroundWork();
        ListView again = (ListView) tapTab(main, 1).getView().findViewById(R.id.pull_down_view);
        waitUntil(() -> rows(again).size() == 2);
    }
}
