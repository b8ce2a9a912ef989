/*
 * Drives two organiser flows through the app's screens under Robolectric and checks what the
 * server's store holds afterwards. tapStage is shared by both tests: it finds a stage row on the
 * timeline list and taps it. The first test ends the recruiting stage, decodes the sign-in QR code
 * from the bitmap shown, and posts photos and a comment through the image selector's result. The
 * second test enters volunteer hours on the confirm screen, first over the limit and then within
 * it, and checks the hours credited to the activity member and the volunteer.
 */
package org.norlalio.volunteer.timeline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveTLineAdminSignActivity_;
import org.norlalio.volunteer.activity.ActiveTimeLineConfirm_;
import org.norlalio.volunteer.activity.DynamicActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the organiser runs an activity day from its timeline (admin owns 社区环境清洁日 and 关爱老人探访). */
@RunWith(RobolectricTestRunner.class)
public class OrganiserTimelineTest extends TimelineTestBase {

    /** Taps a stage of the organiser's timeline. */
    static void tapStage(Activity timeline, String stage) {
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.recyclerView);
        // The adapter fills after the timeline loads, so without this wait the scroll loop below
        // could end at once with no rows.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // scrolls down, as the user would, until the stage shows
        for (int i = 0; rowWith(list, stage) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // waitWithClock idles the main looper for 100 ms on each check, which gives the scroll
            // time to lay out new rows.
            waitWithClock(() -> true);
        }
        forgetStarted();
        // The tap lands on the stage's name area (rl_tlinename) inside the row, not on the row
        // itself.
        rowWith(list, stage).findViewById(R.id.rl_tlinename).performClick();
    }

    @Test
    public void stageEndedSignCodeShownAndPhotosPostedTest() throws Exception {
        Activity timeline = timeline(myActivities("admin", "admin123"), "社区环境清洁日");

        // end the recruiting stage: the snackbar asks, its button ends it
        tapStage(timeline, "招募报名");
        tapSnackbarAction(timeline);
        // The end reaches the store later than the tap, so the test waits until stage "10" appears
        // in activity 1's points_over.
        waitUntil(() -> row("activities", "activity_id", "1").getJSONArray("points_over").contains("10"));
        // Ending a stage leaves audit_flag at "40"; in the other test it moves to "50" only after
        // hours are confirmed.
        assertEquals("40", row("activities", "activity_id", "1").getString("audit_flag"));
        // The row is looked up again on every check because the list rebinds its views after the
        // update.
        waitUntil(() -> rowWith((ViewGroup) timeline.findViewById(R.id.recyclerView), "招募报名")
                .findViewById(R.id.img_tlineright).getVisibility() != View.VISIBLE);

        // sign-in opens the QR code "01_<activity id>,<server date>"
        tapStage(timeline, "志愿者签到");
        Activity sign = nextActivity();
        assertTrue(sign instanceof ActiveTLineAdminSignActivity_);
        assertEquals("1", row("activities", "activity_id", "1").getString("sign_open"));
        ImageView code = (ImageView) sign.findViewById(R.id.iv_qbcode);
        // The code image is set later than the screen opens, so the test waits until it holds a
        // BitmapDrawable before reading its pixels.
        waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // ARGB pixels become luminance, HybridBinarizer turns them into black and white, and
        // QRCodeReader throws if it finds no code, which fails the test.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        // The decoded text is passed as the failure message, so a mismatch shows what was actually
        // read.
        assertTrue(read, read.matches("01_1,\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // photos of the day: picked images and a comment are posted to the activity
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "day.png");
        // This writes a real 40x30 PNG file that the faked selector result can point to.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapStage(timeline, "活动风采");
        Intent selector = nextStartedIntent();
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", selector.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo.getAbsolutePath());
        // This hands the timeline the selector's answer, a select_result list holding one path, as
        // if the user had picked the file.
        shadowOf(timeline).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Activity post = nextActivity();
        assertTrue(post instanceof DynamicActivity_);
        type(post, R.id.et_comments, "清洁日合影");
        shadowOf(post).clickMenuItem(R.id.action_sendActive);
        // The row in shows is only checked after the post screen finishes.
        waitUntil(post::isFinishing);
        JSONObject show = row("shows", "comments", "清洁日合影");
        assertEquals("1", show.getString("activity_id"));
        // Member "2" is the admin account signed in above, as this store has it.
        assertEquals("2", show.getString("member_id"));
        assertEquals(1, show.getJSONArray("file_list").size());

        // the picked photo deleted again: the comment is posted alone
        tapStage(timeline, "活动风采");
        // tapStage cleared the started list, so this is the selector intent from the new tap.
        shadowOf(timeline).receiveResult(nextStartedIntent(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Activity textOnly = nextActivity();
        // iv_delete drops the one picked photo, so file_list below is expected to be empty.
        textOnly.findViewById(R.id.iv_delete).performClick();
        type(textOnly, R.id.et_comments, "清洁日收工");
        shadowOf(textOnly).clickMenuItem(R.id.action_sendActive);
        waitUntil(textOnly::isFinishing);
        assertEquals(0, row("shows", "comments", "清洁日收工").getJSONArray("file_list").size());
    }

    @Test
    public void hoursOverTheLimitRefusedThenActivityEndedTest() {
        Activity timeline = timeline(myActivities("admin", "admin123"), "关爱老人探访");
        tapStage(timeline, "确认志愿时");
        Activity confirm = nextActivity();
        assertTrue(confirm instanceof ActiveTimeLineConfirm_);
        ViewGroup members = (ViewGroup) confirm.findViewById(R.id.lv_edit);
        waitUntil(() -> rowWith(members, "张志愿(小志)") != null);
        // 2 days of 3 hours: at most 6 each, offered at first
        assertEquals("6", text(confirm, R.id.et_zy_hour));

        type(confirm, R.id.et_zy_hour, "9");
        shadowOf(confirm).clickMenuItem(R.id.all_apply);
        waitUntil(() -> shows(confirm, "为小志分配的志愿时超过最大分配限制"));
        // The refused entry saves nothing, so audit_flag stays at "40".
        assertEquals("40", row("activities", "activity_id", "2").getString("audit_flag"));

        type(confirm, R.id.et_zy_hour, "5");
        shadowOf(confirm).clickMenuItem(R.id.all_apply);
        waitUntil(confirm::isFinishing);
        assertEquals("50", row("activities", "activity_id", "2").getString("audit_flag"));
        assertEquals(5, row("activity_members", "activity_member_id", "1").getIntValue("zy_hour"));
        JSONObject volunteer = member("13800000001");
        // The volunteer had 12 hours before, so the 5 confirmed hours make 17.
        assertEquals(12 + 5, volunteer.getIntValue("zy_hour"));
        assertEquals(3, volunteer.getIntValue("activity_time"));
    }
}
