package org.norlalio.volunteer.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.AppTestBase;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.service.ApkInstallService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app update offered at the start: the server's package is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends AppTestBase {

    /**
     * The installed app (0.9) is older than the server's (1.0): 确定 queues the download of the
     * server's download_path, which the server serves; on the completed download ApkInstallService
     * asks for the install-unknown-apps permission (a new task, from a service) and, once it is
     * granted, opens the installer on the downloaded file.
     */
    @Test
    public void newerServerVersionIsDownloadedAndInstalledTest() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // as on a device, the public Download folder lies in the external storage (FileProvider's root)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        setLocationOn(true);
        startLauncher();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定更新到版本:1.0", shadowOf(update).getMessage().toString());
        update.getButton(Dialog.BUTTON_POSITIVE).performClick();

        Intent install = nextServiceOf(ApkInstallService.class);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = install.getLongExtra("EEnqeue", -1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        assertEquals("http://localhost:18760/volunteer/download/volunteer-1.0.apk", request.getUri().toString());
        assertEquals("志愿辽宁1.0", request.getTitle().toString());

        // the download manager's part: fetch the file from the server and finish the download
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        assertEquals(200, conn.getResponseCode());
        byte[] apk;
        try (InputStream in = conn.getInputStream()) {
            apk = in.readAllBytes();
        }
        assertTrue(new String(apk, StandardCharsets.UTF_8).contains("1.0"));
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk);
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        Robolectric.buildService(ApkInstallService.class, install).create().startCommand(0, 1);
        forgetStarted();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Intent settings = nextStartedIntent();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:org.norlalio.volunteer", settings.getDataString());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        forgetFileProviderRoots();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Intent installer = nextStartedIntent();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("org.norlalio.volunteer.fileprovider", installer.getData().getAuthority());
        assertEquals("/download/Download/志愿辽宁1.0.apk", installer.getData().getPath());
    }

    /** The update offer at the start stays up on the back key: only 确定 or 取消 lead on from the start screen. */
    @Test
    public void backKeyLeavesTheUpdateOfferUpTest() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        setLocationOn(true);
        startLauncher();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> true);
        assertTrue(update.isShowing());
    }

    /** The installed app has the server's version: no update dialog, no download, on to the main screen. */
    @Test
    public void sameVersionOffersNoUpdateTest() {
        setLocationOn(true);
        Activity screen = startLauncher();
        while (!(screen instanceof MainActivity_)) {
            screen = nextActivity();
        }
        assertNull(ShadowDialog.getLatestDialog());
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
    }

    /**
     * FileProvider keeps its roots in a static cache made when the provider is created; under
     * Robolectric that is an earlier test's external storage folder, so it is forgotten here.
     */
    static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
