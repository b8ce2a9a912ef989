/*
 * Downloads in two ways through one shared instance. download hands an APK to the system
 * DownloadManager and starts ApkInstallService with the download's id. downloadFile fetches a URL
 * on the calling thread into the app's download folder and returns the file, or null.
 */
package org.norlalio.volunteer.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.norlalio.volunteer.service.ApkInstallService;

/**
 * 下载工具：安装包交给系统 DownloadManager，普通文件同步下载
 */
public class DownloadUtil {

    private static DownloadUtil instance = new DownloadUtil();

    private DownloadUtil() {
    }

    public static DownloadUtil getInstance() {
        return instance;
    }

    /**
     * 用 DownloadManager 下载安装包，完成后由 ApkInstallService 安装
     */
    public void download(Activity activity, String url, String title) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file lands in the public Downloads folder as the title plus ".apk": a title of
        // "volunteer" gives "volunteer.apk".
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        long enqueue = downloadManager.enqueue(request);
        Intent intent = new Intent(activity, ApkInstallService.class);
        // The id from enqueue is how the started service can find this download; it travels under
        // the key "EEnqeue".
        intent.putExtra("EEnqeue", enqueue);
        activity.startService(intent);
    }

    /**
     * 下载文件到 download 目录，失败返回 null（需在子线程调用）
     */
    public File downloadFile(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 returns null before any file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The name is the last segment of the URL's path, so the query is dropped:
            // ".../files/a.pdf?v=2" gives "a.pdf". It is appended directly to what
            // FileHelper.mkdir returns.
            File file = new File(FileHelper.mkdir("download") + new File(new URL(url).getPath()).getName());
            try (InputStream is = conn.getInputStream();
                 FileOutputStream fos = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                // A partly written file is removed, then the error is rethrown to the outer catch,
                // which returns null.
                file.delete();
                throw e;
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return for a bad status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
