package org.norlalio.volunteer.view.imageindicator;

import android.os.Handler;
import android.os.Looper;

/**
 * Turns an ImageIndicatorView's items by itself: after a first wait, one item each interval, for
 * the given number of rounds through all items, then it stays on the first item.
 */
public class AutoPlayManager {
    private final ImageIndicatorView indicatorView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean broadcastEnable = false;
    private int broadcastTimes = 1;
    private long startMills = 0;
    private long intevelMills = 0;
    private int rounds = 0;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int total = indicatorView.getTotalCount();
            if (!broadcastEnable || total < 2 || !indicatorView.isAttachedToWindow()) {
                return;
            }
            int index = indicatorView.getCurrentIndex() + 1;
            if (index >= total) {
                index = 0;
                rounds++;
            }
            indicatorView.setCurrentItem(index);
            if (rounds < broadcastTimes) {
                handler.postDelayed(this, intevelMills);
            }
        }
    };

    public AutoPlayManager(ImageIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    public void setBroadcastEnable(boolean broadcastEnable) {
        this.broadcastEnable = broadcastEnable;
    }

    /** Rounds through all items before the play stops. */
    public void setBroadCastTimes(int broadcastTimes) {
        this.broadcastTimes = broadcastTimes;
    }

    /** The wait before the first turn and between turns, in milliseconds. */
    public void setBroadcastTimeIntevel(long startMills, long intevelMills) {
        this.startMills = startMills;
        this.intevelMills = intevelMills;
    }

    /** Starts playing, if enabled. */
    public void loop() {
        if (broadcastEnable) {
            rounds = 0;
            handler.removeCallbacks(next);
            handler.postDelayed(next, startMills);
        }
    }
}
