/*
 * Every 5 seconds, starting 5 seconds after creation, calls DBUtils.needUploadImages with the
 * application context on the main thread; onDestroy removes the pending runnable to stop the loop.
 */
package org.norlalio.volunteer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.norlalio.volunteer.db.DBUtils;

public class UploadService extends Service {

    // 加锁
    Lock lock = new ReentrantLock();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startUpdate();
            handler.postDelayed(this, 5000);
        }
    };

    /**
     * The lock keeps calls to startUpdate from running at the same time if it is also invoked from
     * another thread.
     */
    void startUpdate() {
        // 加锁
        lock.lock();
        try {
            DBUtils.needUploadImages(getApplicationContext());
        } finally {
            lock.unlock();
        }
    }
}
