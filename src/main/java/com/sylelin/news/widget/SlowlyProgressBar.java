package com.sylelin.news.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * A thin bar across the top of a page that grows with the page's progress and hides when done.
 */
public class SlowlyProgressBar {
    private View mBar;
    private final int mWidth;

    public SlowlyProgressBar(View bar, int width) {
        mBar = bar;
        mWidth = width;
    }

    public SlowlyProgressBar setViewHeight(int height) {
        mBar.getLayoutParams().height = height;
        return this;
    }

    public void setProgress(int progress) {
        // After destroy(), progress updates are ignored.
        if (mBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = mBar.getLayoutParams();
        // Multiply first so integer division keeps precision: 1080 × 37 / 100 = 399.
        params.width = mWidth * progress / 100;
        mBar.setLayoutParams(params);
        // At 100 or more the bar hides.
        mBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    public void destroy() {
        mBar = null;
    }
}
