/*
 * Debounces taps using one static timestamp that every caller shares.
 */
package com.ixrinia.util.forapp;

public class EventUtil {
    private static long mLastClick = 0;
    public static int CLICK_GAP = 500;

    private static boolean isFastClick(int gap) {
        long curTime = System.currentTimeMillis();
        // Taps are rejected without moving the timestamp: accepted at 1000 ms, 1300 is rejected
        // and 1600 is accepted.
        if (curTime - mLastClick > 0 && (curTime - mLastClick) < gap) {
            return true;
        }
        mLastClick = curTime;
        return false;
    }

    public static boolean isFastEvent() {
        return isFastClick(CLICK_GAP);
    }

}
