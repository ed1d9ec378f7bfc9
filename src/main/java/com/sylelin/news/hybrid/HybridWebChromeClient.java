/*
 * Forwards a WebView's page-load progress, 0 to 100, to the given SlowlyProgressBar.
 */
package com.sylelin.news.hybrid;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sylelin.news.widget.SlowlyProgressBar;

public class HybridWebChromeClient extends WebChromeClient {
    private SlowlyProgressBar mSlowlyProgressBar;

    /**
     * The bar must not be null, since every progress update calls it.
     */
    public HybridWebChromeClient(SlowlyProgressBar slowlyProgressBar) {
        mSlowlyProgressBar = slowlyProgressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mSlowlyProgressBar.setProgress(newProgress);
    }
}
