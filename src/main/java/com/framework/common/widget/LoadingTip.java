/*
 * TextView that shows a loading or error state: FINISH hides it, LOADING shows it with a fixed
 * loading text, and ERROR only makes it visible, leaving the text given through setTips.
 */
package com.framework.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Loading / error text over a list; gone when finished. */
public class LoadingTip extends TextView {

    public enum LoadStatus {
        LOADING, FINISH, ERROR
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingTip(LoadStatus status) {
        setVisibility(status == LoadStatus.FINISH ? GONE : VISIBLE);
        if (status == LoadStatus.LOADING) {
            setText("加载中…");
        }
    }

    public void setTips(String tips) {
        setText(tips);
    }
}
