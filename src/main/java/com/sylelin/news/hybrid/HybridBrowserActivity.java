/*
 * Hosts a web page that talks to native code through ldjsbridge URLs. The launching intent
 * supplies the URL, the title and optional right-hand button text. initView sets up the navigation
 * bar, and initWebView then configures the WebView from stored preferences, creates the bridge
 * service and loads the URL. Back navigation walks the WebView history before closing. The
 * right-hand button forwards clicks to a NavRightListener set from outside, and clickNavRight runs
 * JavaScript in the page.
 */
package com.sylelin.news.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.framework.common.base.BaseActivity;
import com.framework.common.utils.NetWorkUtils;
import com.framework.common.widget.LoadingTip;
import com.hybrid.bridgeapi.LDJSActivityInterface;
import com.hybrid.bridgeapi.LDJSService;
import com.sylelin.news.R;
import com.sylelin.news.utils.SharedPrefUtil;
import com.sylelin.news.widget.SlowlyProgressBar;

public class HybridBrowserActivity extends BaseActivity implements LDJSActivityInterface, View.OnClickListener {

    private LoadingTip mLoadingTip;
    private WebView mWebView;// Hybrid混合页面的容器
    private SlowlyProgressBar mSlowlyProgressBar;
    private LDJSService jsBridgeService;

    /**
     * Intent extra keys; callers put the URL, title and right-hand text under these names.
     */
    public static String EXTRA_URL = "WebViewLoadUrl";
    public static String EXTRA_TITLE = "WebViewTitle";
    public static String EXTRA_RIGHT_TEXT = "WebViewRight";

    private String mWebViewUrl; // 传入的url
    private String mWebViewTitle;// 传入的title
    private String mWebViewRight;

    private TextView mTvNavClose;
    private TextView mTvNavRight;
    private TextView mTvNavTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_web;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        mWebViewUrl = intent.getStringExtra(EXTRA_URL);
        mWebViewTitle = intent.getStringExtra(EXTRA_TITLE);
        mWebViewRight = intent.getStringExtra(EXTRA_RIGHT_TEXT);

        // 初始化控件
        mLoadingTip = findViewById(R.id.custom_loadingtip);
        // The tip shows loading until the WebView client reports a finished page.
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.LOADING);
        findViewById(R.id.coniv_nav_back).setOnClickListener(this);
        mTvNavClose = findViewById(R.id.contv_nav_close);//自定页面关闭按钮
        mTvNavTitle = findViewById(R.id.contv_nav_title);//自定页面标题
        mTvNavRight = findViewById(R.id.contv_nav_right);//自定页面的右侧文字


        mTvNavClose.setOnClickListener(this);

        mTvNavTitle.setText(mWebViewTitle);
        // The right-hand button keeps its layout state unless text was passed; showNavRight can
        // reveal it later.
        if (!TextUtils.isEmpty(mWebViewRight)) {
            mTvNavRight.setVisibility(View.VISIBLE);
            mTvNavRight.setText(mWebViewRight);
            mTvNavRight.setOnClickListener(this);
        }

        initWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coniv_nav_back://返回前一视图
                if (mWebView != null) {
                    // Back steps through the page history first and closes the screen only when no
                    // history is left.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

                break;
            case R.id.contv_nav_close://关闭
                finish();
                break;
            case R.id.contv_nav_right:
                // Clicks are dropped until setNavRightListener has been called.
                if (mNavRightListener != null) {
                    mNavRightListener.clickNavRight();
                }
                break;
        }
    }

    public interface NavRightListener {
        void clickNavRight();
    }

    private NavRightListener mNavRightListener;


    private void initWebView() {
        // The full screen width is passed to the progress bar, and setViewHeight returns the bar,
        // so the chained result can be stored.
        mSlowlyProgressBar = new SlowlyProgressBar(findViewById(R.id.custom_progress), getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);//顶部进度条

        mWebView = findViewById(R.id.custom_webview);
        WebSettings webSettings = mWebView.getSettings();
        // One preference, auto_download, switches app cache, DOM storage and database storage
        // together.
        webSettings.setAppCacheEnabled(SharedPrefUtil.getBoolean("auto_download"));
        webSettings.setDomStorageEnabled(SharedPrefUtil.getBoolean("auto_download"));
        webSettings.setDatabaseEnabled(SharedPrefUtil.getBoolean("auto_download"));
        // When offline, pages come only from the cache, so a page that was never cached cannot
        // load.
        webSettings.setCacheMode(NetWorkUtils.isNetConnected(this) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ONLY);

        if (SharedPrefUtil.getBoolean("big_font")) {
            // The big_font preference raises the smallest font size to 25.
            webSettings.setMinimumFontSize(25);
        }
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容自适应屏幕大小

        webSettings.setAllowContentAccess(true);

        // Remote debugging of page content is turned on only for debuggable builds on KitKat and
        // later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets HTTPS pages load some HTTP content on Lollipop and later.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Bridge plugins come from PluginConfig.json. The service must exist before the client
        // that forwards bridge URLs to it is created.
        jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json");
        mWebView.setWebViewClient(new BrowserWebViewClient(jsBridgeService, mLoadingTip));
        mWebView.setWebChromeClient(new HybridWebChromeClient(mSlowlyProgressBar));
        // Loading starts last, after both clients are set, so the first page's events reach them.
        mWebView.loadUrl(mWebViewUrl);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSlowlyProgressBar != null) {
            // The field is cleared after destroy so the released bar is not used again.
            mSlowlyProgressBar.destroy();
            mSlowlyProgressBar = null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * hybrid h5界面右上角的按钮
     */
    public void showNavRight(String rightTitle) {
        mTvNavRight.setText(rightTitle);
        mTvNavRight.setVisibility(View.VISIBLE);
        mTvNavRight.setOnClickListener(this);
    }

    public void setNavRightListener(NavRightListener mNavRightListener) {
        this.mNavRightListener = mNavRightListener;
    }

    /**
     * jscode runs in the current page through a javascript: URL.
     */
    public void clickNavRight(String jscode) {
        mWebView.loadUrl("javascript:" + jscode);
    }

    /**
     * Reveals the close button once the page follows a link, so the user can leave without
     * stepping back through the whole history.
     */
    private class BrowserWebViewClient extends HybridWebViewClient {

        public BrowserWebViewClient(LDJSService jsBridgeService, LoadingTip mLoadingTip) {
            super(jsBridgeService, mLoadingTip);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mTvNavClose.setVisibility(View.VISIBLE);
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

}
