// Stand-in for DownLoadUtil (com.arialyy.downloadutil), which no registry serves: written from this app's calls.
package com.arialyy.downloadutil;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into a file on a background thread, telling a listener how it goes. */
public class DownLoadUtil {

    private static final int TIMEOUT = 15000;

    /**
     * Connects (onPreDownload with the open connection), writes the body to filePath reporting the
     * bytes written so far (onProgress), then calls onComplete. A failed download stops with no
     * further call.
     */
    public void download(Context context, final String downloadUrl, final String filePath,
                         final DownloadListener downloadListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.connect();
                    downloadListener.onPreDownload(connection);
                    File file = Util.createFile(filePath);
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        downloadListener.onProgress(current);
                    }
                    out.close();
                    in.close();
                    downloadListener.onComplete();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /** The download's callbacks; callers override the ones they need. */
    public static abstract class DownloadListener {

        public void onPreDownload(HttpURLConnection connection) {
        }

        public void onProgress(long currentLocation) {
        }

        public void onComplete() {
        }
    }
}
