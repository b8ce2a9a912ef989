/*
 * Covers two kinds of scan result and two pages of the personal centre, each test starting from
 * the main screen of the shared test account. A "02_" scan stores a scan record for that member. A
 * "03_" scan lists one unit's residents, which the phone search narrows to a single entry that
 * opens as a web page. The proof page is checked twice: through the cookie the app's web view
 * holds, and without any cookie.
 */
package org.norlalio.volunteer.cards;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.PrivacyAgreementActivity_;
import org.norlalio.volunteer.activity.SqMsgActivity_;
import org.norlalio.volunteer.activity.UserEyeResultActivity_;
import org.norlalio.volunteer.activity.UserProveActivity_;
import org.norlalio.volunteer.activity.UserShowWebPageActivity_;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan tile's "02_" and "03_" screens; the proof and privacy pages of the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class ScanProofTest extends CardsTestBase {

    @Test
    public void scanRecordIsSavedAndResidentsAreListedAndFilteredTest() {
        MainActivity_ main = startToMain(MOBILE);
        // The number after "02_" becomes the record id; the stored row carries member 1, the
        // signed-in account.
        Activity record = scan(main, "02_88");
        assertTrue(record instanceof UserEyeResultActivity_);
        waitUntil(() -> text(record, R.id.textView89).equals("提交成功"));
        // The screen echoes the whole scanned text, prefix included, as its name.
        assertEquals("02_88", text(record, R.id.txtactivity_name));
        assertEquals("1", row("scan_records", "id", "88").getString("member_id"));

        // unit 1's residents, then only the one with the phone number typed
        Activity residents = scan(main, "03_1");
        assertTrue(residents instanceof SqMsgActivity_);
        ListView list = (ListView) residents.findViewById(R.id.lv_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(shows(residents, "赵大爷") && shows(residents, "钱奶奶"));
        // This third resident is left out of the list before any search.
        assertFalse(shows(residents, "孙爷爷"));
        type(residents, R.id.et_phone, "13700000002");
        residents.findViewById(R.id.phone_search).performClick();
        // The filtered list comes back from the server, so the count is polled rather than read
        // right after the tap.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(shows(residents, "钱奶奶"));
        assertFalse(shows(residents, "赵大爷"));
        forgetStarted();
        // Position 0 of the filtered list is the one remaining resident, whose page is passed as a
        // path relative to the server root.
        list.performItemClick(null, 0, 0);
        Intent page = nextStartedIntent();
        assertEquals(UserShowWebPageActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("page/html/sq_1.html", page.getStringExtra("weburl"));
    }

    @Test
    public void proofPageIsRequestedWithTheSessionAndPrivacyShowsTest() throws Exception {
        MainActivity_ main = startToMain(MOBILE);
        // The proof and privacy entries are on the personal-centre tab, so it must be opened
        // before they are tapped.
        tapMe(main);
        forgetStarted();
        main.findViewById(R.id.lay_prove).performClick();
        Activity prove = nextActivity();
        assertTrue(prove instanceof UserProveActivity_);
        String url = ROOT + "phone/prove/h5Prove.do";
        assertEquals(url, shadowOf((WebView) prove.findViewById(R.id.webview)).getLastLoadedUrl());
        // what the web view sends with it is the app's session: the page is the member's proof
        String cookie = CookieManager.getInstance().getCookie(url);
        assertNotNull(cookie);
        String shown = fetch(url, cookie);
        // The fetched page is passed as the assertion message, so a failure prints what the server
        // actually returned.
        assertTrue(shown, shown.contains("张志愿（LN210100000001）累计志愿服务 12 小时"));
        // The same address without the session answers with the expired-login text, which proves
        // the proof depends on the cookie.
        assertTrue(fetch(url, null).contains("登录已失效"));

        forgetStarted();
        main.findViewById(R.id.tv_pa).performClick();
        Activity privacy = nextActivity();
        assertTrue(privacy instanceof PrivacyAgreementActivity_);
        assertTrue(shows(privacy, "隐私协议"));
        assertTrue(screenText(privacy).contains("我们依照相关法律法规保护您的个人信息"));
    }
}
