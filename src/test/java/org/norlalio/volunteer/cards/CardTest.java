/*
 * Checks volunteer card applications for two banks under Robolectric and the stub server. The ICBC
 * path starts from the home card tile; the CMB path starts from the carousel child whose tag
 * contains state 4. Each list screen is kept so comeBack can reload it after a form closes. Forms
 * are checked by tapping apply with one field missing or wrong at a time, then reading the saved
 * row back from the card_applies table. openRow and rows both work on the list clv_list, whose
 * rows are the existing applications plus one apply row.
 */
package org.norlalio.volunteer.cards;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.CardApplyDetailActivity_;
import org.norlalio.volunteer.activity.CardApplyFailActivity_;
import org.norlalio.volunteer.activity.CardApplyListCMBActivity_;
import org.norlalio.volunteer.activity.CardApplyNowActivity_;
import org.norlalio.volunteer.activity.CardApplyNowCMBActivity_;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.SchoolSelectActivity_;
import org.norlalio.volunteer.activity.UserShowWebPageActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The volunteer cards: ICBC from the home tile, CMB from its ad. */
@RunWith(RobolectricTestRunner.class)
public class CardTest extends CardsTestBase {

    /**
     * Text of the apply row; after each load or reload, count() for it is asserted to be 1.
     */
    static final String APPLY = "+ 申请志愿者证";

    /** Taps row i of the screen's card list and starts what it opens. */
    static Activity openRow(Activity list, int i) {
        forgetStarted();
        ListView rows = (ListView) list.findViewById(R.id.clv_list);
        // No view is passed; both the position and the id are i.
        rows.performItemClick(null, i, i);
        Activity next = nextActivity();
        waitForBackgroundWork();
        return next;
    }

    static int rows(Activity list) {
        // Counts adapter rows, including the apply row.
        return ((ListView) list.findViewById(R.id.clv_list)).getAdapter().getCount();
    }

    /** ICBC: the list, a new application with its checks, the bank page of the picked city; then the failed one resubmitted. */
    @Test
    public void icbcCardApplyLeadsToTheBankPageAndTheFailedOneIsResubmittedTest() throws Exception {
        MainActivity_ main = startToMain(MOBILE);
        main.findViewById(R.id.lay_card).performClick();
        ActivityController<Activity> kept = nextKept();
        Activity list = kept.get();
        waitUntil(() -> rows(list) > 0);
        // the seed's failed application and one apply row
        assertEquals(2, rows(list));
        assertEquals(1, count(list, APPLY));

        // Row 1 is the apply row here, below the seed's failed application.
        Activity form = openRow(list, 1);
        assertTrue(form instanceof CardApplyNowActivity_);
        // The form fills in the name and ID number from the account; the wait ends once the ID
        // number has loaded.
        waitUntil(() -> text(form, R.id.et_idcard_num).equals("210102199001011237"));
        assertEquals("张志愿", text(form, R.id.et_name));
        type(form, R.id.et_name, "");
        tapShows(form, R.id.btn_apply, "请填写真实姓名");
        type(form, R.id.et_name, "张志愿");
        type(form, R.id.et_idcard_num, "");
        tapShows(form, R.id.btn_apply, "请填写本人身份证号");
        // This number passes the empty-field check but is rejected later, only once the photo and
        // city are set.
        type(form, R.id.et_idcard_num, "210102199001011234");
        tapShows(form, R.id.btn_apply, "请选择照片");
        pickCardPhoto(form, R.id.iv_photo);
        tapShows(form, R.id.btn_apply, "请选择所在地");
        form.findViewById(R.id.tv_address).performClick();
        pick("沈阳市");
        assertEquals("沈阳市", text(form, R.id.tv_address));
        // the check digit is wrong
        tapShows(form, R.id.btn_apply, "身份证号有误");
        // The rejected apply saves nothing; the table still holds only the seed row.
        assertEquals(1, server.table("card_applies").size());

        type(form, R.id.et_idcard_num, "210102199001011237");
        forgetStarted();
        form.findViewById(R.id.btn_apply).performClick();
        // A valid apply first shows a confirm dialog; its positive button starts the bank page and
        // closes the form.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("跳转后，查“志愿者卡”进行申请！", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent bank = nextStartedIntent();
        assertTrue(form.isFinishing());
        JSONObject saved = last("card_applies");
        assertEquals("0", saved.getString("status"));
        assertEquals("张志愿", saved.getString("person_name"));
        assertEquals("沈阳市", saved.getString("volunteerCard_city"));
        // The photo is stored under an upload/ path.
        assertTrue(saved.getString("logo_path").startsWith("upload/"));

        // the bank page of 沈阳市, loaded as it stands, and served
        assertEquals(UserShowWebPageActivity_.class.getName(), bank.getComponent().getClassName());
        // The expected URL is ROOT followed by the page path for the picked city.
        String page = ROOT + "page/html/icbccard_210100.html";
        assertEquals(page, bank.getStringExtra("weburl"));
        Activity web = start(bank);
        assertEquals("工商银行联名卡", text(web, R.id.toolbar_title));
        // The web view loads exactly the weburl extra, and fetching the same URL from the stub
        // server returns the bank's page.
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(fetch(page, null).contains("工商银行沈阳分行"));

        // the list again: both applications, one apply row
        comeBack(kept);
        // The wait lets the reload that comeBack triggers finish before the rows are counted.
        waitUntil(() -> rows(list) == 3);
        assertEquals(1, count(list, APPLY));

        // the failed application (now the second row): its reason, then a new photo resubmits it
        Activity fail = openRow(list, 1);
        assertTrue(fail instanceof CardApplyFailActivity_);
        waitShows(fail, "失败原因：照片不清晰，请重新上传");
        assertEquals("张志愿", text(fail, R.id.tv_name));
        // The CMB panel stays hidden for an ICBC application.
        assertFalse(fail.findViewById(R.id.ll_cmb).isShown());
        tapShows(fail, R.id.btn_save, "请选择照片");
        pickCardPhoto(fail, R.id.iv_photo);
        fail.findViewById(R.id.btn_save).performClick();
        waitUntil(fail::isFinishing);
        JSONObject again = row("card_applies", "card_apply_id", "1");
        assertEquals("0", again.getString("status"));
        // Resubmitting updates seed row 1 in place: the status goes back to 0, and file_id is set
        // to the image id held as the photo view's tag.
        assertEquals(fail.findViewById(R.id.iv_photo).getTag(R.id.image_id), again.getString("file_id"));
    }

    /** CMB: from its ad, a new application with the pinyin, unit and phone checks, then its detail. */
    @Test
    public void cmbCardApplyWithUnitFromTheSchoolListTest() throws Exception {
        MainActivity_ main = startToMain(MOBILE);
        ViewGroup carousel = (ViewGroup) main.findViewById(R.id.hicv_view);
        for (int i = 0; i < carousel.getChildCount(); i++) {
            // The child whose tag JSON contains state 4 opens the CMB list; every child that
            // matches is clicked.
            if (carousel.getChildAt(i).getTag().toString().contains("\"state\":\"4\"")) {
                carousel.getChildAt(i).performClick();
            }
        }
        ActivityController<Activity> kept = nextKept();
        Activity list = kept.get();
        assertTrue(list instanceof CardApplyListCMBActivity_);
        waitUntil(() -> rows(list) > 0);
        // The CMB list starts with only the apply row.
        assertEquals(1, rows(list));
        assertEquals(1, count(list, APPLY));

        Activity form = openRow(list, 0);
        assertTrue(form instanceof CardApplyNowCMBActivity_);
        waitUntil(() -> text(form, R.id.et_name).equals("张志愿"));
        // The name comes from the account, so the first missing field is the pinyin.
        tapShows(form, R.id.btn_apply, "请输入本人的姓名全拼");
        type(form, R.id.et_name_py, "zhang zhi yuan");
        tapShows(form, R.id.btn_apply, "请选择照片");
        pickCardPhoto(form, R.id.iv_photo);
        tapShows(form, R.id.btn_apply, "请输入单位名称");

        // the unit list opens only for schools
        View units = form.findViewById(R.id.iv_unit_name);
        // The unit list icon depends on the unit type: it is hidden for 机关事业单位 and shown for 学校.
        form.findViewById(R.id.tv_address_type).performClick();
        pick("机关事业单位");
        assertFalse(units.isShown());
        form.findViewById(R.id.tv_address_type).performClick();
        pick("学校");
        assertTrue(units.isShown());
        forgetStarted();
        units.performClick();
        // The started intent is kept so the school screen's result can be delivered to the form
        // against this request.
        Intent request = nextStartedIntent();
        Activity schools = start(request);
        assertTrue(schools instanceof SchoolSelectActivity_);
        ListView found = (ListView) schools.findViewById(R.id.pull_down_view);
        // The school list loads three entries, and the search narrows it to one.
        waitUntil(() -> found.getAdapter().getCount() == 3);
        type(schools, R.id.et_search, "东北");
        schools.findViewById(R.id.img_search).performClick();
        waitUntil(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        assertTrue(schools.isFinishing());
        // The school screen was started by hand, so its result code and intent are handed to the
        // form through its shadow, together with the original request.
        shadowOf(form).receiveResult(request, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("东北大学", text(form, R.id.et_unit_name));

        tapShows(form, R.id.btn_apply, "请输入单位地址");
        type(form, R.id.et_unit_address, "和平区文化路3号");
        form.findViewById(R.id.tv_address).performClick();
        pick("沈阳市");
        tapShows(form, R.id.btn_apply, "请输入手机号码");
        // A seven-digit number fails the format check; the eleven-digit one below lets the apply
        // go through.
        type(form, R.id.et_phone, "1380000");
        tapShows(form, R.id.btn_apply, "请输入正确的手机号码");
        type(form, R.id.et_phone, "13800000009");
        form.findViewById(R.id.btn_apply).performClick();
        waitUntil(form::isFinishing);
        JSONObject saved = last("card_applies");
        // The row is stored with kind cmb and the CMB fields: pinyin, unit, city and phone.
        assertEquals("cmb", saved.getString("kind"));
        assertEquals("zhang zhi yuan", saved.getString("py"));
        assertEquals("东北大学", saved.getString("unit_name"));
        assertEquals("沈阳市", saved.getString("volunteerCard_city"));
        assertEquals("13800000009", saved.getString("telephone"));

        // the list shows it; its detail shows the CMB fields
        comeBack(kept);
        // After the reload the new application sits above the apply row, so openRow(list, 0) opens
        // its detail.
        waitUntil(() -> rows(list) == 2);
        assertEquals(1, count(list, APPLY));
        Activity detail = openRow(list, 0);
        assertTrue(detail instanceof CardApplyDetailActivity_);
        waitUntil(() -> text(detail, R.id.tv_unit_name).equals("东北大学"));
        assertEquals("zhang zhi yuan", text(detail, R.id.tv_name_py));
        assertEquals("13800000009", text(detail, R.id.tv_phone));
        assertEquals("沈阳市", text(detail, R.id.tv_address));
        // The CMB panel is shown on the detail of a CMB application.
        assertTrue(detail.findViewById(R.id.ll_cmb).isShown());
    }
}
