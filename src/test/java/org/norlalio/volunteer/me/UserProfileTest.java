/*
 * Tests the member's own profile screen reached from the centre. It opens read-only; the toolbar's
 * single menu item switches it to editing and then saves; a save with a missing or wrong field is
 * refused and leaves the server unchanged. openProfile drives the app from its start to this
 * screen, while menuTitle and tapMenu read and press that one item, whose title shows the mode.
 * The saving test also uploads a photo through the image selector and compares the member's server
 * record with the typed and picked values.
 */
package org.norlalio.volunteer.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserInfoEditActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View and edit my profile (UserInfoEditActivity), and the read-only UserInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest extends MeTestBase {

    /** From the app's start: the centre, then its profile entry. */
    static Activity openProfile() {
        // Waits for the centre's nickname to fill, so the member data has arrived before the entry
        // is tapped. The started intent is then launched by hand and returned once its real-name
        // field has text.
        MainActivity_ main = startToMain(true);
        tapMe(main);
        waitUntil(() -> text(main, R.id.tv_user_nickname).length() > 0);
        forgetStarted();
        main.findViewById(R.id.lay_showinfo).performClick();
        Activity edit = start(nextStartedIntent());
        waitUntil(() -> text(edit, R.id.tv_actual_name).length() > 0);
        return edit;
    }

    static String menuTitle(Activity a) {
        waitUntil(() -> true);
        // Reads the action_settings item's title from the toolbar menu: 编辑 while read-only and 保存
        // while editing, as the tests below expect.
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings).getTitle().toString();
    }

    static void tapMenu(Activity a) {
        shadowOf(a).clickMenuItem(R.id.action_settings);
        waitUntil(() -> true);
    }

    @Test
    public void profileEditIsSavedAndTheCentreShowsItTest() throws IOException {
        Activity edit = openProfile();
        assertTrue(edit instanceof UserInfoEditActivity_);
        // read-only until 编辑
        assertEquals("小志", text(edit, R.id.tv_user_nickname));
        assertEquals("辽宁省沈阳市和平区", text(edit, R.id.tv_address1));
        assertEquals("共青团员", text(edit, R.id.tv_political_status_name));
        assertFalse(edit.findViewById(R.id.tv_user_nickname).isEnabled());
        assertFalse(edit.findViewById(R.id.ll_vc).isShown());
        assertEquals("编辑", menuTitle(edit));

        tapMenu(edit);
        assertEquals("保存", menuTitle(edit));
        assertTrue(edit.findViewById(R.id.tv_user_nickname).isEnabled());
        type(edit, R.id.tv_user_nickname, "志愿小王");
        type(edit, R.id.tv_address, "人民路9号");
        edit.findViewById(R.id.tv_political_status_name).performClick();
        pick("中共党员");
        assertEquals("中共党员", text(edit, R.id.tv_political_status_name));
        edit.findViewById(R.id.tv_address1).performClick();
        // The area picker takes province, city and county in turn. The saved record then holds
        // city 210200 and county 210203, as checked below.
        pick("辽宁省", "大连市", "西岗区");
        assertEquals("辽宁省大连市西岗区", text(edit, R.id.tv_address1));

        // the photo: the image selector hands back a picture, which goes up to the server
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        forgetStarted();
        edit.findViewById(R.id.img_selectimg).performClick();
        Intent selector = nextStartedIntent();
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", selector.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo.getAbsolutePath());
        // Fakes the selector's result as an OK code with the chosen path under select_result. The
        // screen uploads that file and then tags the image view with its image_id, which is polled
        // below.
        shadowOf(edit).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        waitUntil(() -> edit.findViewById(R.id.img_selectimg).getTag(R.id.image_id) != null);
        String fileId = edit.findViewById(R.id.img_selectimg).getTag(R.id.image_id).toString();

        tapMenu(edit);
        waitUntil(edit::isFinishing);

        JSONObject m = member(MOBILE);
        assertEquals("志愿小王", m.getString("user_nickname"));
        assertEquals("人民路9号", m.getString("address"));
        // The picked political status is stored as its code, not as its shown name.
        assertEquals("01", m.getString("political_status"));
        assertEquals("210200", m.getString("city"));
        assertEquals("210203", m.getString("county"));
        assertEquals(fileId, m.getString("file_id"));
        assertTrue(m.getString("img_path").startsWith("upload/"));
        // A field that was not edited, such as the real name, keeps its value.
        assertEquals("张志愿", m.getString("actual_name"));

        // back on the centre, memberInfo shows the new values
        backToMain();
        waitUntil(() -> text(mainScreen.get(), R.id.tv_user_nickname).equals("志愿小王"));
    }

    @Test
    public void saveIsRefusedWhileARequiredFieldIsEmptyOrWrongTest() {
        Activity edit = openProfile();
        // Snapshot of the whole record before any save, compared at the end to show that no
        // refused save reached the server.
        String before = member(MOBILE).toJSONString();
        // This first tap only enters edit mode.
        tapMenu(edit);

        type(edit, R.id.tv_actual_name, "");
        tapMenu(edit);
        waitUntil(() -> screenText(edit).contains("请输入真实姓名"));
        assertFalse(edit.isFinishing());
        assertEquals("保存", menuTitle(edit));

        type(edit, R.id.tv_actual_name, "张志愿");
        // This number differs from the valid one only in its last digit and is refused with the
        // ID-number error. The valid number is put back next.
        type(edit, R.id.tv_idcard_number, "210102199001011234");
        tapMenu(edit);
        waitUntil(() -> screenText(edit).contains("身份证号有误"));

        type(edit, R.id.tv_idcard_number, "210102199001011237");
        type(edit, R.id.tv_mail, "");
        tapMenu(edit);
        waitUntil(() -> screenText(edit).contains("请输入电子邮箱"));

        // After the last refusal, a pause gives any late request time to land before the test
        // checks that the screen stays open and the record is unchanged.
        settle(500);
        assertFalse(edit.isFinishing());
        assertEquals(before, member(MOBILE).toJSONString());
    }
}
