/*
 * Runs a 30-second main-thread loop that calls getNoticeCount, beginning immediately on each start
 * command. Removing pending messages before sending keeps repeated starts to a single loop, and
 * onDestroy clears every queued message so the loop stops with the service.
 */
package org.norlalio.volunteer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

public class NoticeService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void getNoticeCount() {
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getNoticeCount();
            handler.sendEmptyMessageDelayed(0, 1000 * 30);
        }
    };
}
