/*
 * A WebView client that passes ldjsbridge URLs to the bridge service and sets the loading tip to
 * finished when a page ends.
 */
package com.sylelin.news.hybrid;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.framework.common.widget.LoadingTip;
import com.hybrid.bridgeapi.LDJSService;

public class HybridWebViewClient extends WebViewClient {
    private LoadingTip mLoadingTip;
    private LDJSService jsBridgeService;
    /**
     * Set when a page starts and reset when it finishes.
     */
    private boolean isWebviewStarted = false;

    public HybridWebViewClient(LDJSService jsBridgeService, LoadingTip mLoadingTip) {
        this.jsBridgeService = jsBridgeService;
        this.mLoadingTip = mLoadingTip;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时取消加载
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        isWebviewStarted = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The tip is set to finished at the end of every page load.
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.FINISH);
        if (isWebviewStarted) {

        }
        isWebviewStarted = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean flag = false;
        // Bridge URLs are handed to the service and never loaded. Returning false for all other
        // URLs, such as an https link, lets the WebView load them itself.
        if (url.startsWith("ldjsbridge")) {
            jsBridgeService.handleURLFromWebview(url);
            flag = true;
        }
        return flag;
    }
}
