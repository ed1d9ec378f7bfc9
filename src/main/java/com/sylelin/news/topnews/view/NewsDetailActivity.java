/*
 * Shows one news article: the summary in the launching intent fills the title and comment count.
 * It then sends a JSON request with the doc id and stored user id to the presenter, whose
 * returnNewsDetailData callback appends the user id to the article URL and loads it in a WebView
 * with a JavaScript bridge. initView must run before any click, because it sets up the listeners,
 * the comment box and mNewsSummaryEntity. The collect, share and comment buttons read the summary
 * and detail entities held as fields, and sharing waits until the detail has arrived. Back
 * navigation walks the WebView history before leaving the screen.
 */
package com.sylelin.news.topnews.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.common.base.BaseActivity;
import com.framework.common.base.BaseResponse;
import com.framework.common.utils.NetWorkUtils;
import com.framework.common.utils.SPUtils;
import com.framework.common.widget.LoadingTip;
import com.hybrid.bridgeapi.LDJSActivityInterface;
import com.hybrid.bridgeapi.LDJSService;
import com.sylelin.news.R;
import com.sylelin.news.comm.CommentActivity;
import com.sylelin.news.comm.CommentListener;
import com.sylelin.news.hybrid.HybridWebChromeClient;
import com.sylelin.news.hybrid.HybridWebViewClient;
import com.sylelin.news.topnews.contract.NewsDetailContract;
import com.sylelin.news.topnews.model.NewsDetailEntity;
import com.sylelin.news.topnews.model.NewsDetailModel;
import com.sylelin.news.topnews.model.NewsSummaryEntity;
import com.sylelin.news.topnews.presenter.NewsDetailPresenter;
import com.sylelin.news.utils.SharedPrefUtil;
import com.sylelin.news.utils.UmengSocialize;
import com.sylelin.news.widget.SlowlyProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 新闻详情界面
 */
public class NewsDetailActivity extends BaseActivity<NewsDetailPresenter, NewsDetailModel>
        implements NewsDetailContract.View, LDJSActivityInterface, View.OnClickListener {

    /**
     * Article summary taken from the intent extra "news_detail_summary"; initView and initComment
     * dereference it, so the launching intent must carry it.
     */
    private NewsSummaryEntity mNewsSummaryEntity;
    /**
     * Null until returnNewsDetailData runs; onClick checks it before sharing, and once set its
     * docurl already includes the userid parameter.
     */
    private NewsDetailEntity mNewsDetailEntity;
    protected TextView mCommentCount; //评论数量
    protected LoadingTip mLoadTip;
    protected WebView mWebView;
    private EditText mEtCommentCreate;
    private ImageView mIvCollection;
    private SlowlyProgressBar mSlowlyProgressBar;
    /**
     * Bridge built in configWebView from the plugin config file and handed to the WebViewClient,
     * so page scripts can reach this activity.
     */
    private LDJSService jsBridgeService;
    private CommentListener mCommentListener;
    private TextView mTvNavTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.wv_news_detail);
        mLoadTip = findViewById(R.id.lt_detail_loading);
        mCommentCount = findViewById(R.id.tv_comment_count);

        // The loading tip stays up until the WebViewClient, which is given mLoadTip, changes it.
        mLoadTip.setLoadingTip(LoadingTip.LoadStatus.LOADING);
        mNewsSummaryEntity = (NewsSummaryEntity) getIntent().getSerializableExtra("news_detail_summary");

        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.iv_comment_share).setOnClickListener(this);
        findViewById(R.id.coniv_nav_back).setOnClickListener(this);

        // initComment reads mNewsSummaryEntity, so it must run after the intent extra has been
        // read.
        initComment();
        String docId = mNewsSummaryEntity.getDocid();

        // A request goes out only for a non-empty doc id; otherwise a toast asks the user to leave
        // and retry, and the page stays on the loading tip.
        if (!TextUtils.isEmpty(docId) && docId != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // SPUtils gives back the default "" when no user id is stored, so the request is
                // still sent, with an empty userid.
                String userId = (String) SPUtils.get(this, "userid", "");
                jsonObject.put("docid", mNewsSummaryEntity.getDocid());
                jsonObject.put("userid", userId);
                mPresenter.getNewsDetailRequest("null", jsonObject.toString());
            } catch (JSONException e) {
                //ignore
            }
        } else {
            Toast.makeText(getActivity(), "部分信息获取不正确，请退出再试！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 初始化评论模块
     */
    private void initComment() {

        mEtCommentCreate = findViewById(R.id.et_comment_create);
        mEtCommentCreate.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mEtCommentCreate.setInputType(InputType.TYPE_CLASS_TEXT);
        // The listener is bound to this article's doc id and handles the send action the keyboard
        // was given above.
        mCommentListener = new CommentListener(mNewsSummaryEntity.getDocid(), 0, 0);
        mCommentListener.setCommentCallback(new CommentListener.CommentCallback() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(Object str) {
                // On success the response data is cast to a CharSequence for the toast, so the
                // comment call is expected to return text there.
                BaseResponse response = (BaseResponse) str;
                Toast.makeText(NewsDetailActivity.this, (CharSequence) response.data, Toast.LENGTH_SHORT).show();
            }
        });
        mEtCommentCreate.setOnEditorActionListener(mCommentListener);

        mIvCollection = findViewById(R.id.iv_comment_collection);
        mIvCollection.setOnClickListener(this);
        mIvCollection.setSelected(false);

        mTvNavTitle = findViewById(R.id.contv_nav_title);
        mTvNavTitle.setText(mNewsSummaryEntity.getTitle());
        mTvNavTitle.setSelected(true);

        //评论数量
        mCommentCount.setText(mNewsSummaryEntity.getComment() + "");
        // The counter becomes visible only for a positive count; with zero it keeps the visibility
        // set in the layout.
        int comments = mNewsSummaryEntity.getComment();
        if (comments > 0) {
            mCommentCount.setVisibility(View.VISIBLE);
            mCommentCount.setText(comments + "");
        }
    }


    @Override
    public void returnNewsDetailData(NewsDetailEntity result) {

        String userId = (String) SPUtils.get(this, "userid", "");
        // The user id is appended as a query parameter, after '&' when the docurl already has some.
        String docurl = result.getDocurl() + (result.getDocurl().contains("?") ? "&" : "?") + "userid=" + userId;

        // The rewritten URL is stored back so that sharing sends the same address the WebView
        // loaded: for example, "page?id=3" with user id "7" becomes "page?id=3&userid=7", and
        // "page" becomes "page?userid=7".
        mNewsDetailEntity = result;
        mNewsDetailEntity.setDocurl(docurl);
        // A collection value of 1 marks the article as already saved and pre-selects the icon; any
        // other value leaves it unselected, as initComment set it.
        int isCollection = mNewsDetailEntity.getCollection();
        if (isCollection == 1) {
            mIvCollection.setSelected(true);
        }

        configWebView(mNewsDetailEntity.getDocurl());
    }


    @Override
    public void returnCollection(String result) {

    }

    @Override
    public void returnCommentResult(String result) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //评论
            case R.id.iv_comment:
                goToCommentActivity();
                break;

            //收藏/取消
            case R.id.iv_comment_collection:
                // clickType 1 asks the server to collect the article and 0 to remove it; the
                // icon's selected state flips at once, ahead of any server reply.
                int clickType;
                if (view.isSelected()) {
                    clickType = 0;
                    mIvCollection.setSelected(false);
                } else {
                    mIvCollection.setSelected(true);
                    clickType = 1;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userid", SPUtils.get(this, "userid", ""));
                    jsonObject.put("click", clickType);
                    jsonObject.put("doctype", 0);
                    jsonObject.put("docid", mNewsSummaryEntity.getDocid());
                    jsonObject.put("doctitle", mNewsSummaryEntity.getTitle());
                    jsonObject.put("imgurl", mNewsSummaryEntity.getImage());
                } catch (JSONException e) {
                    //ignore
                }

                mPresenter.commitCollectionRequest(null, jsonObject.toString());
                break;

            // 分享
            case R.id.iv_comment_share:
                // Sharing needs the detail entity's title, URL and image, so it is held back with
                // a toast until the detail request has returned.
                if (mNewsDetailEntity == null) {
                    Toast.makeText(this, "文章正在加载，请稍后....", Toast.LENGTH_SHORT).show();
                    return;
                }
                shareDetail();
                break;

            //返回
            case R.id.coniv_nav_back:
                finish();
                break;

            default:
                break;

        }
    }

    /**
     * 配置JS交互
     *
     * @param url
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView(String url) {
        // The progress bar spans the screen width and is two units tall; the WebChromeClient
        // advances it as the page loads.
        mSlowlyProgressBar = new SlowlyProgressBar(findViewById(R.id.news_detail_progress), getWindowManager().getDefaultDisplay().getWidth())
                .setViewHeight(2);
        WebSettings webSettings = mWebView.getSettings();

        // User preferences: "no_image" blocks network images, and "auto_download" turns on app
        // cache, DOM storage and database storage together.
        boolean isNoPicTip = SharedPrefUtil.getBoolean("no_image");
        webSettings.setBlockNetworkImage(isNoPicTip);

        boolean offline = SharedPrefUtil.getBoolean("auto_download");
        webSettings.setAppCacheEnabled(offline);
        webSettings.setDomStorageEnabled(offline);
        webSettings.setDatabaseEnabled(offline);
        //判断网络状态,无网络时只读缓存
        boolean network = NetWorkUtils.isNetConnected(this);
        webSettings.setCacheMode(network ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ONLY);

        //设置大字体
        if (SharedPrefUtil.getBoolean("big_font")) {
            // Big-font mode only raises the minimum font size to 25; other font settings are left
            // as they are.
            webSettings.setMinimumFontSize(25);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowContentAccess(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //版本号不小于19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page contents is switched on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        //版本号不小于21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, compatibility mode lets an HTTPS page load some HTTP subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The bridge must exist before the WebViewClient that uses it, and both clients are
        // attached before loadUrl so the first load is tracked by them.
        jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json");
        mWebView.setWebViewClient(new HybridWebViewClient(jsBridgeService, mLoadTip));
        mWebView.setWebChromeClient(new HybridWebChromeClient(mSlowlyProgressBar));
        mWebView.loadUrl(url);
    }

    /**
     * 分享新闻
     */
    private void shareDetail() {
        try {
            JSONObject params = new JSONObject();
            params.put("title", mNewsDetailEntity.getTitle());
            params.put("url", mNewsDetailEntity.getDocurl());
            params.put("thumbnail", mNewsDetailEntity.getImgurl());
            params.put("subtitle", mNewsDetailEntity.getTitle());
            UmengSocialize galaxySocialize = new UmengSocialize();
            // The JSON string, with the title repeated as subtitle, goes to UmengSocialize
            // together with 0 and no callback.
            galaxySocialize.doSocializeShare(mContext, 0, params.toString(), null);
        } catch (JSONException e) {
            //ignore
        }
    }

    /**
     * 评论
     */
    public void goToCommentActivity() {
        // The doc id and doctype 0 are passed as extras; doctype 0 matches the value used in
        // collection requests.
        if (mNewsSummaryEntity == null) {
            Toast.makeText(this, "暂时无法加载评论信息，请稍后...", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("comment_params_docid", mNewsSummaryEntity.getDocid());
            intent.putExtra("comment_params_doctype", 0);
            startActivity(intent);
        }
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
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {
        //ignore
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView and closes the activity only
        // when no history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the progress bar is released and
        // nulled as well.
        if (mWebView != null) {
            mWebView.destroy();
        }

        if (mSlowlyProgressBar != null) {
            mSlowlyProgressBar.destroy();
            mSlowlyProgressBar = null;
        }
        super.onDestroy();
    }
}
