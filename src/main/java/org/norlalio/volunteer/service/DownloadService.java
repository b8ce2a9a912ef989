/*
 * Downloads a URL to a file, writing first to a "_temp" sibling and renaming it to the target only
 * on completion, while posting DownloadOverEvent progress percentages through RxBus. The two
 * @ServiceAction methods are invoked by the generated DownloadService_ subclass, which maps
 * incoming intent actions to them; doCache only picks a target in the cache directory and
 * delegates to doDownload.
 */
package org.norlalio.volunteer.service;

import android.app.IntentService;
import android.content.Intent;

import com.arialyy.downloadutil.DownLoadUtil;

import java.net.HttpURLConnection;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.norlalio.volunteer.eventbus.DownloadOverEvent;
import org.norlalio.volunteer.eventbus.RxBus;
import org.norlalio.volunteer.utils.FileHelper;

@EIntentService
public class DownloadService extends IntentService {

    public DownloadService() {
        super(DownloadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @ServiceAction
    void doCache(final String fromUrl) {
        final String toUrl = FileHelper.mkdir("cache") + FileHelper.getUrlFilename(fromUrl);
        doDownload(fromUrl, toUrl);
    }

    @ServiceAction
    void doDownload(final String fromUrl, final String toUrl) {
        DownLoadUtil downloadLoad = new DownLoadUtil();
        downloadLoad.download(getBaseContext(), fromUrl, toUrl + "_temp", new DownLoadUtil.DownloadListener() {
            // Starts at 1 and is replaced by the reported content length, which is -1 when the
            // server sends none, so progress events are then skipped and only the 0 and 100 events
            // go out; with a length of 1000000, 250000 bytes read gives 25.
            long fileSize = 1;

            @Override
            public void onPreDownload(HttpURLConnection connection) {
                super.onPreDownload(connection);
                fileSize = connection.getContentLength();
                RxBus.getInstance().post(new DownloadOverEvent(fromUrl, toUrl, 0));
            }

            @Override
            public void onProgress(long currentLocation) {
                super.onProgress(currentLocation);
                if (fileSize > 0) {
                    RxBus.getInstance().post(new DownloadOverEvent(fromUrl, toUrl, (int) (currentLocation * 100 / fileSize)));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                FileHelper.renameFile(toUrl + "_temp", toUrl);
                RxBus.getInstance().post(new DownloadOverEvent(fromUrl, toUrl, 100));
            }
        });
    }

}
