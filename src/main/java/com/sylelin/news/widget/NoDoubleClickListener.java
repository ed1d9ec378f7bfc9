package com.sylelin.news.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A second tap within a second of the last one is ignored.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY = 1000;
    /**
     * Starting one delay in the past lets the first tap through, even at elapsedRealtime 0.
     */
    private long mLastClickTime = -MIN_CLICK_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // For taps at 5000, 5600 and 6000 ms, the first and third run. An ignored tap doesn't
        // restart the wait.
        if (now - mLastClickTime >= MIN_CLICK_DELAY) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
