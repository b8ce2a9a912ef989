/*
 * Covers the POLO shirt benefit and the volunteer hours claims under Robolectric and the stub
 * server. Each test starts at the main screen and taps through to a form. It taps the submit
 * button once per empty field to see each check's message in turn, fills that field, and finally
 * submits; the saved row is then read back from the server's table with last(). Screens the test
 * must return to are started through nextKept, so comeBack can resume them and their buttons or
 * lists can be checked again.
 */
package org.norlalio.volunteer.cards;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.OtherTimeActivity_;
import org.norlalio.volunteer.activity.OtherTimeDetailActivity_;
import org.norlalio.volunteer.activity.PoloApplyAddressActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The benefits (the POLO shirt) from the home tile, and the hours claims from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class BenefitsHoursTest extends CardsTestBase {

    @Test
    public void poloShirtIsClaimedOnceWithACheckedAddressTest() throws Exception {
        MainActivity_ main = startToMain(MOBILE);
        main.findViewById(R.id.lay_mall).performClick();
        Activity benefits = nextActivity();
        // The mall image only shows a "coming soon" message and opens nothing.
        tapShows(benefits, R.id.iv_mall, "敬请期待");
        forgetStarted();
        benefits.findViewById(R.id.iv_polo_apply).performClick();
        // nextKept keeps the benefit screen's controller, so comeBack can resume it after the form
        // closes.
        ActivityController<Activity> kept = nextKept();
        Activity polo = kept.get();
        // The test waits for the apply button to be enabled before tapping it.
        waitUntil(() -> polo.findViewById(R.id.btn_apply).isEnabled());

        forgetStarted();
        polo.findViewById(R.id.btn_apply).performClick();
        Activity form = nextActivity();
        assertTrue(form instanceof PoloApplyAddressActivity_);
        // Each tapShows expects the message for the first field still missing; the fields are then
        // filled in the order name, phone, area, address, size.
        tapShows(form, R.id.btn_submit, "请填写收货人姓名");
        type(form, R.id.et_name, "张志愿");
        tapShows(form, R.id.btn_submit, "请填写收货人手机号码");
        type(form, R.id.et_phone, "13800000001");
        tapShows(form, R.id.btn_submit, "请选择所在地");
        form.findViewById(R.id.et_area).performClick();
        pick("辽宁省", "沈阳市", "沈河区");
        // The area text is built from the picked parts; only the district is checked here, and the
        // full text is reused in the address check below.
        String area = text(form, R.id.et_area);
        assertTrue(area, area.contains("沈河区"));
        tapShows(form, R.id.btn_submit, "请填写详细地址");
        type(form, R.id.et_address, "青年大街8号");
        tapShows(form, R.id.btn_submit, "请选择尺码");
        form.findViewById(R.id.et_size).performClick();
        pick("L");
        // The table is empty before the valid submit, so last() below returns this submission.
        assertTrue(server.table("polo_applies").isEmpty());
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("收获信息提交成功！", ShadowToast.getTextOfLatestToast());
        JSONObject saved = last("polo_applies");
        assertEquals("张志愿", saved.getString("person_name"));
        // The stored address is the area text followed directly by the street, with no separator.
        assertEquals(area + "青年大街8号", saved.getString("address"));
        assertEquals("L", saved.getString("clothing_size"));

        // claimed once: back on the benefit screen the button is off
        comeBack(kept);
        // After one claim, the apply button is disabled when the screen comes back.
        waitUntil(() -> !polo.findViewById(R.id.btn_apply).isEnabled());
    }

    @Test
    public void hoursClaimNeedsHoursAndImagesIsSavedListedAndShownTest() throws Exception {
        MainActivity_ main = startToMain(MOBILE);
        tapMe(main);
        forgetStarted();
        main.findViewById(R.id.lay_other_time).performClick();
        ActivityController<Activity> kept = nextKept();
        Activity list = kept.get();
        ListView rows = (ListView) list.findViewById(R.id.clv_list);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        // With no claims yet, the list holds only the apply row.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(1, count(list, "＋ 申请志愿时长归集"));

        forgetStarted();
        // Row 0 is the apply row while there are no claims; performItemClick with a null view just
        // dispatches the position.
        rows.performItemClick(null, 0, 0);
        Activity form = nextActivity();
        assertTrue(form instanceof OtherTimeActivity_);
        tapShows(form, R.id.btn_save, "请输入志愿服务时长");
        type(form, R.id.et_time, "3");
        tapShows(form, R.id.btn_save, "请选择证明文件");
        ViewGroup images = (ViewGroup) form.findViewById(R.id.rv_images);
        forgetStarted();
        // The last child of the image grid is the add tile; selectImages answers the picker with
        // two pictures, which gives two images plus the add tile, hence three children.
        images.getChildAt(images.getChildCount() - 1).performClick();
        selectImages(form, picture("proof1.png"), picture("proof2.png"));
        assertEquals(3, images.getChildCount());
        form.findViewById(R.id.btn_save).performClick();
        waitUntil(form::isFinishing);
        JSONObject saved = last("sj_applies");
        assertEquals("3", saved.getString("activity_time"));
        assertEquals(2, saved.getJSONArray("img_attach_list").size());
        // The new claim is stored with status 0 and both images attached.
        assertEquals("0", saved.getString("status"));

        // listed above the apply row; its detail shows the hours and both images
        comeBack(kept);
        // After the return the list reloads to two rows with the new claim above the apply row, so
        // row 0 now opens the claim's detail.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        assertTrue(shows(list, "申请时长：3小时"));
        assertEquals(1, count(list, "＋ 申请志愿时长归集"));
        forgetStarted();
        rows.performItemClick(null, 0, 0);
        Activity detail = nextActivity();
        assertTrue(detail instanceof OtherTimeDetailActivity_);
        waitShows(detail, "申请时长：3小时");
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.rv_images)).getChildCount());
        assertFalse(detail.isFinishing());
    }

    /** A claim the server refuses (no hours) can be corrected and sent again. */
    @Test
    public void refusedClaimIsCorrectedAndSentAgainTest() throws Exception {
        // Logs in as another user and opens the claim form from row 0.
        MainActivity_ main = startToMain("13800000003");
        tapMe(main);
        forgetStarted();
        main.findViewById(R.id.lay_other_time).performClick();
        Activity list = nextActivity();
        ListView rows = (ListView) list.findViewById(R.id.clv_list);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        forgetStarted();
        rows.performItemClick(null, 0, 0);
        Activity form = nextActivity();
        type(form, R.id.et_time, "0");
        ViewGroup images = (ViewGroup) form.findViewById(R.id.rv_images);
        forgetStarted();
        // With no images yet, child 0 of the image grid is the add tile.
        images.getChildAt(0).performClick();
        selectImages(form, picture("proof3.png"));
        // The server refuses zero hours; the form shows the connection error message and stays
        // open.
        tapShows(form, R.id.btn_save, "服务器连接失败，请检查网络后重试");
        assertFalse(form.isFinishing());
        type(form, R.id.et_time, "2");
        form.findViewById(R.id.btn_save).performClick();
        waitUntil(form::isFinishing);
        // After correcting the hours to 2, the claim is sent again and saved.
        assertEquals("2", last("sj_applies").getString("activity_time"));
    }
}
