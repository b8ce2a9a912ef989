package org.norlalio.volunteer.teams;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.MapActivity_;
import org.norlalio.volunteer.activity.OrganizationSelectActivity_;
import org.norlalio.volunteer.activity.TeamCreateActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a team from the 团队 tab's menu (TeamCreateActivity), then edit a team from its page. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamTest extends TeamsBase {

    @Test
    public void createTeamThenEditOneFromItsPageTest() throws IOException {
        MainActivity_ main = startAs("admin", "admin123");
        ListView list = TeamPageTest.teamList(main, false, 1);
        forgetStarted();
        shadowOf(main).clickMenuItem(R.id.taem_settings);
        Activity create = start(nextStartedIntent());
        assertTrue(create instanceof TeamCreateActivity_);
        assertEquals("创建", text(create, R.id.button));

        // the logo: the image selector hands back a picture, which goes up to the server
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", logo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        create.findViewById(R.id.img_selectimg).performClick();
        Intent selector = nextStartedIntent();
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(logo.getAbsolutePath());
        shadowOf(create).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        waitUntil(() -> create.findViewById(R.id.img_selectimg).getTag(R.id.image_id) != null);

        type(create, R.id.txtteam_name, "浑南区青年志愿队");
        create.findViewById(R.id.txtteam_property).performClick();
        pick("高校志愿团队");
        create.findViewById(R.id.txtteam_org).performClick();
        pick("高校");
        // a university team's area is its university, picked from the organisations under 2100A0
        create.findViewById(R.id.txtteam_address1).performClick();
        Intent request = nextStartedIntent();
        assertEquals(OrganizationSelectActivity_.class.getName(), request.getComponent().getClassName());
        assertEquals("2100A0", request.getStringExtra("search_org_id"));
        Activity orgs = start(request);
        ListView orgList = (ListView) orgs.findViewById(R.id.pull_down_view);
        waitUntil(() -> rows(orgList).size() == 2);
        tapRow(orgList, "东北大学");
        assertTrue(orgs.isFinishing());
        shadowOf(create).receiveResult(request, shadowOf(orgs).getResultCode(), shadowOf(orgs).getResultIntent());
        assertEquals("东北大学", text(create, R.id.txtteam_address1));
        // the address: a point picked on the map
        create.findViewById(R.id.iv_showmap).performClick();
        Intent map = nextStartedIntent();
        assertEquals(MapActivity_.class.getName(), map.getComponent().getClassName());
        shadowOf(create).receiveResult(map, Activity.RESULT_OK,
                new Intent().putExtra("lat", "41.7656").putExtra("lng", "123.4200").putExtra("address", "文化路3号"));
        assertEquals("文化路3号", text(create, R.id.txtteam_address));
        type(create, R.id.txtteam_phone, "024-83687000");
        create.findViewById(R.id.txtservice_type).performClick();
        pick("文化教育");

        // the principal is missing: refused, nothing is saved
        create.findViewById(R.id.button).performClick();
        waitUntil(() -> shows(create, "请输入团队负责人"));
        settle(300);
        assertFalse(create.isFinishing());
        assertNull(team("浑南区青年志愿队"));

        type(create, R.id.txtteam_principal, "赵青");
        create.findViewById(R.id.button).performClick();
        waitUntil(create::isFinishing);
        JSONObject saved = team("浑南区青年志愿队");
        assertEquals("20", saved.getString("audit_flag"));
        assertEquals("02", saved.getString("team_property"));
        assertEquals("20", saved.getString("org_id"));
        assertEquals("2100A002", saved.getString("team_county"));
        assertEquals("文化路3号", saved.getString("team_address"));
        assertEquals("41.7656", saved.getString("lat"));
        assertEquals("04", saved.getString("service_type"));
        assertEquals(create.findViewById(R.id.img_selectimg).getTag(R.id.image_id), saved.getString("file_id"));
        assertEquals("1", teamMember(saved.getString("team_id"), "2").getString("is_root"));

        // back on the tab, my teams list it first
        backToMain();
        waitUntil(() -> rows(list).size() == 2 && rows(list).get(0).startsWith("浑南区青年志愿队\n"));

        // an approved team I founded: its page adds the edit menu when its details come (after the
        // page's first frame, as on a phone: a reply before it is lost in the toolbar's first menu build)
        forgetStarted();
        tapRow(list, "和平区阳光志愿服务队");
        Activity edit = editFromItsPage();
        assertEquals("修改", text(edit, R.id.button));
        assertFalse(edit.findViewById(R.id.txtteam_name).isEnabled());
        assertEquals("辽宁省沈阳市和平区", text(edit, R.id.txtteam_address1));
        type(edit, R.id.txtteam_description, "扎根社区，服务邻里，十年不辍。");
        edit.findViewById(R.id.button).performClick();
        waitUntil(edit::isFinishing);
        JSONObject edited = team("和平区阳光志愿服务队");
        assertEquals("扎根社区，服务邻里，十年不辍。", edited.getString("team_description"));
        assertEquals("210102", edited.getString("team_county"));
        assertEquals("41.7889", edited.getString("lat"));
    }

    /** On a phone that writes decimals with a comma, a point picked on the map is saved as a number. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void mapPointIsSavedAsANumberTest() {
        MainActivity_ founder = startAs("13800000003", "123456");
        forgetStarted();
        tapRow(TeamPageTest.teamList(founder, false, 1), "大连海滨环保志愿队");
        Activity edit = editFromItsPage();
        pickMapPoint(edit);
        type(edit, R.id.txtteam_address, "人民路5号");
        edit.findViewById(R.id.button).performClick();
        waitUntil(edit::isFinishing);
        JSONObject edited = team("大连海滨环保志愿队");
        assertTrue(edited.getString("lat"), edited.getString("lat").matches("\\d+\\.\\d{6}"));
        assertTrue(edited.getString("lng"), edited.getString("lng").matches("\\d+\\.\\d{6}"));
    }

    /** The tapped team's page: once its details add the edit menu, 编辑 opens the edit screen in its place. */
    static Activity editFromItsPage() {
        Activity page = startBeforeReplies(nextStartedIntent());
        Toolbar bar = (Toolbar) page.findViewById(R.id.toolbar);
        waitUntil(() -> bar.getMenu().findItem(R.id.action_settings) != null);
        forgetStarted();
        bar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Activity edit = start(nextStartedIntent());
        assertTrue(page.isFinishing());
        return edit;
    }
}
