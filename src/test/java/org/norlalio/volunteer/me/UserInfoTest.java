/*
 * Checks that the read-only member screen fills each of its fields from the memberInfo reply it is
 * given as its bus_json extra. The test signs in, fetches that reply through the app's own REST
 * client, takes the bus_json string out of it, and builds the screen's intent with that string. It
 * then compares each field's text with the seeded member's values.
 */
package org.norlalio.volunteer.me;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.UserInfoActivity_;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.UserRestService_;
import org.norlalio.volunteer.net.rest.utils.NetBindHelper_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.junit.Assert.assertEquals;

/** UserInfoActivity shows the member read-only from its extra. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends MeTestBase {

    @Test
    public void userInfoShowsTheMemberReadOnlyFromItsExtraTest() {
        // nothing in the app starts UserInfoActivity_: it is started as its builder starts it, with
        // the member's memberInfo reply (fetched by the app's own client in the signed-in session)
        startToMain(true);
        UserRestService_ rest = new UserRestService_(RuntimeEnvironment.getApplication());
        // The client is bound through the app's binding helper, with the app's timeout, before its
        // first call, because the request below goes through this client.
        NetBindHelper_.getInstance_(RuntimeEnvironment.getApplication()).doBind(rest, ConstUrls.TimeOut);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
        form.add("member_id", "");
        // The reply is a JSON object. Only its bus_json field is handed on, as a string and
        // unparsed.
        String busJson = JSON.parseObject(rest.getMemberInfo(form)).getString("bus_json");

        // The generated builder sets the bus_json extra, so the screen has no source for the
        // member but that extra.
        Activity info = start(UserInfoActivity_.intent(RuntimeEnvironment.getApplication()).bus_json(busJson).get());
        waitUntil(() -> true);

        assertEquals("个人信息", text(info, R.id.toolbar_title));
        assertEquals("小志", text(info, R.id.tv_user_nickname));
        assertEquals("张志愿", text(info, R.id.tv_actual_name));
        assertEquals("男", text(info, R.id.tv_sex_name));
        assertEquals("沈阳市和平区南京北街1号", text(info, R.id.tv_address));
        assertEquals("共青团员", text(info, R.id.tv_political_status_name));
        assertEquals("汉族", text(info, R.id.tv_cn_nation_name));
        assertEquals("大学本科", text(info, R.id.tv_educational_status_name));
        assertEquals("否", text(info, R.id.tv_is_student_name));
        assertEquals("在职人员", text(info, R.id.tv_social_identity_name));
        assertEquals("210102199001011237", text(info, R.id.tv_idcard_number));
        // The mobile number is compared with the base class's shared MOBILE constant rather than
        // with a literal.
        assertEquals(MOBILE, text(info, R.id.tv_mobile_num));
        assertEquals("LN210100000001", text(info, R.id.tv_volunteer_code_province));
    }
}
