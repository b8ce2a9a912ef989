/*
 * Static guard against repeated taps, shared by every caller in the process through one timestamp.
 */
package com.valvabex.shenyang.rjshop.utils;

/**
 * 防止重复点击：两次点击间隔小于 MIN_CLICK_DELAY_TIME 毫秒时视为重复点击
 */
public class NoDoubleClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // Only an accepted click moves the timestamp. With taps at 0, 600 and 1200 ms (clock
        // values), 600 counts as a double click (600 < 1000) and leaves the timestamp at 0, so
        // 1200 passes. The first call always passes because lastClickTime starts at 0.
        boolean isDoubleClick = currentTime - lastClickTime < MIN_CLICK_DELAY_TIME;
        if (!isDoubleClick) {
            lastClickTime = currentTime;
        }
        return isDoubleClick;
    }
}
