/*
 * Installs a downloaded APK once the system download manager reports it finished. onStartCommand
 * stores the download id passed in the "EEnqeue" extra and registers DownloadCompleteReceiver
 * once. Each completion broadcast makes the receiver look up that id, and a successful download's
 * local URI is handed to installApk. installApk either launches the package installer through
 * doInstallApk or, on Android 8.0 and later without install permission, opens the unknown-sources
 * settings screen instead, so the install must then be triggered again.
 */
package org.norlalio.volunteer.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class ApkInstallService extends Service {
    private long mDownloadId;
    private BroadcastReceiver receiver;
    private String downloadUrl = "http://download.example/app.apk?v=3.0";
    private Context mContext;
    private DownloadManager downloadManager;
    private DownloadManager dm;

    public ApkInstallService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        if (intent != null) {
            // A missing extra yields 0; each start command replaces the id, so only the most
            // recently passed download is installed.
            mDownloadId = intent.getLongExtra("EEnqeue", 0);
        }
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Registering only when no receiver exists keeps repeated start commands from adding
        // duplicate receivers for the same broadcast.
        if (receiver == null) {
            receiver = new DownloadCompleteReceiver();
            registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // START_STICKY lets the system recreate the service after it is killed, and the intent may
        // then be null, hence the check above.
        return START_STICKY;
    }

    public void installApk(Context context, String apkAbsolutePath) {
        if (context == null || TextUtils.isEmpty(apkAbsolutePath)) {
            return;
        }

        // From Android 8.0 the app itself needs the install-unknown-apps permission; earlier
        // versions go straight to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                // 准备安装新版本的应用
                doInstallApk(apkAbsolutePath);
            } else {
                // 跳转到设置界面，可以让用户选择开启未知来源
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // Starting an activity from a service context requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            doInstallApk(apkAbsolutePath);
        }
    }

    void doInstallApk(String apkAbsolutePath) {
        try {
            // The path is expected as a file URI string, such as the download manager's local URI
            // column; a URI syntax error is only logged and nothing is installed.
            File file = new File(new URI(apkAbsolutePath));
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // From Android 7.0 a file URI cannot be handed to another app, so a FileProvider
            // content URI with a read grant is used, and a missing file ends the call without
            // installing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (file.exists()) {
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), "org.norlalio.volunteer.fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            getApplication().startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                downloadManager =
                        (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                // Every completion broadcast is checked, but the filter limits the query to the
                // stored id, so downloads other than that one yield no row.
                query.setFilterById(mDownloadId);
                Cursor cursor = downloadManager.query(query);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        String apkAbsolutePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // Downloads that failed or are not finished are ignored.
                        installApk(context, apkAbsolutePath);
                    }
                }
                cursor.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
