/*
 * Runs downloads on the IntentService worker thread, writing to a temporary file beside the
 * target, renaming it when finished and posting progress events on the shared RxBus; a cache
 * variant derives the target path from the URL.
 */
package com.valvabex.shenyang.rjshop.service;

import android.app.IntentService;
import android.content.Intent;

import com.arialyy.downloadutil.DownLoadUtil;
import com.valvabex.shenyang.rjshop.eventbus.DownloadOverEvent;
import com.valvabex.shenyang.rjshop.eventbus.RxBus;
import com.valvabex.shenyang.rjshop.utils.FileHelper;

import java.net.HttpURLConnection;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;

/**
 * 下载服务
 */
@EIntentService
public class DownloadService extends IntentService {
    public DownloadService() {
        super(DownloadService.class.getSimpleName());
    }

    /**
     * Left empty because the generated subclass reads the action and extras and calls the
     * annotated methods itself.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @ServiceAction
    void doDownload(final String fromUrl, final String toUrl) {
        // Data goes to toUrl plus "_temp" and is renamed only in onComplete, so toUrl never holds
        // a partial file.
        new DownLoadUtil().download(getBaseContext(), fromUrl, toUrl+"_temp", new DownLoadUtil.DownloadListener() {
            long fileSize = 1;
            
            @Override
            public void onPreDownload(HttpURLConnection connection) {
                super.onPreDownload(connection);
                // getContentLength returns -1 when the server sends no length, which suppresses
                // every intermediate progress event below.
                fileSize = connection.getContentLength();
                RxBus.getInstance().post(new DownloadOverEvent(fromUrl, toUrl, 0));
            }

            @Override
            public void onProgress(long currentLocation) {
                super.onProgress(currentLocation);
                if (fileSize > 0) {
                    // Percent is computed in long arithmetic before the int cast: 512 bytes of
                    // 2048 gives 51200 / 2048 = 25.
                    RxBus.getInstance().post(new DownloadOverEvent(fromUrl, toUrl, (int)(currentLocation * 100 / fileSize)));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                FileHelper.renameFile(toUrl+"_temp",toUrl);
                RxBus.getInstance().post(new DownloadOverEvent(fromUrl, toUrl, 100));
            }
        });
    }

    @ServiceAction
    void doCache(String fromUrl) {
        // The target is the cache directory path followed by the URL's file name.
        doDownload(fromUrl, FileHelper.mkdir("cache")+FileHelper.getUrlFilename(fromUrl));
    }
}
