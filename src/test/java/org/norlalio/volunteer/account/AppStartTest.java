package org.norlalio.volunteer.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.UserAdvertActivity_;
import org.norlalio.volunteer.activity.UserStartActivity_;
import org.norlalio.volunteer.utils.FileHelper;
import org.norlalio.volunteer.utils.LocalStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import com.valvabex.shenyang.rjshop.service.DownloadService_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AccountTestBase {

    /**
     * GPS off, a stored sign-in and an advert shown on an earlier start: the GPS prompt's 取消 goes
     * on loading; the stored member is signed in again, the dictionaries and the area file are
     * kept, the start page's picture is downloaded and the advert counts down, then main opens.
     */
    @Test
    public void startSignsInLoadsDataAndShowsTheAdvertBeforeMainTest() {
        Context app = RuntimeEnvironment.getApplication();
        LocalStore.SaveString(app, "login_name", "13800000001");
        LocalStore.SaveString(app, "password", "123456");
        LocalStore.SaveString(app, "is_show_advert", "1");
        setLocationOn(false);

        Activity start = startLauncher();
        assertTrue(start instanceof UserStartActivity_);
        assertEquals("1.0", ((TextView) start.findViewById(R.id.txtversion)).getText().toString());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog gps = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请开启您手机的定位功能！", shadowOf(gps).getMessage().toString());
        gps.getButton(Dialog.BUTTON_NEGATIVE).performClick();

        // the start page's picture goes to the mall's download service; run it as the device would
        Intent download = nextServiceOf(DownloadService_.class);
        Intent next = nextStartedIntent();
        assertEquals(UserAdvertActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(signedIn());
        assertTrue(JSON.parseArray(stored("activity_type_list")).toJSONString().contains("社区服务"));
        assertTrue(JSON.parseArray(stored("political_status_list")).toJSONString().contains("共青团员"));
        // the area data is written by its own background call
        waitForBackgroundWork();
        assertEquals("沈阳市", JSON.parseArray(FileHelper.readArea()).getJSONObject(0).getJSONArray("cities").getJSONObject(0).getString("areaName"));
        assertEquals("1", stored("zyz_area_version"));

        Robolectric.buildIntentService(DownloadService_.class, download).create().handleIntent();
        File advert = new File(Environment.getExternalStorageDirectory() + "/Volunteer/AdvertImg/advertimg2.png");
        waitUntil(advert::isFile);
        assertTrue(advert.length() > 0);

        Activity shown = start(next);
        waitUntil(() -> ((TextView) shown.findViewById(R.id.tv_second)).getText().toString().contains("秒"));
        assertTrue(nextActivity() instanceof MainActivity_);
        assertTrue(shown.isFinishing());
    }

    /**
     * The installed app (0.9) is older than the server's (1.0): the start asks to update; 确定 hands
     * the server's package to the download manager and the start goes on to the main screen.
     */
    @Test
    public void startOffersTheServersNewerVersionTest() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        setLocationOn(true);

        Activity start = startLauncher();
        assertEquals("0.9", ((TextView) start.findViewById(R.id.txtversion)).getText().toString());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定更新到版本:1.0", shadowOf(update).getMessage().toString());
        update.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://localhost:18760/volunteer/download/volunteer-1.0.apk",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        Activity next = nextActivity();
        if (next instanceof UserAdvertActivity_) {
            // the start page answered first: no picture downloaded, so the advert opens main at once
            next = nextActivity();
        }
        assertTrue(next instanceof MainActivity_);
    }
}
