/*
 * Shows the settings screen: a titled bar with a back button, an about row, and a clean-cache row
 * that displays how much the disk cache holds. initView reads the stored user id and takes the
 * shared DiskLruCache from DiskLruCacheUtils. onClick then uses both: the id is put into the about
 * page URL, which opens in HybridBrowserActivity, and the cache is deleted and its size shown
 * again.
 */
package com.sylelin.news.center;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.framework.common.base.BaseActivity;
import com.framework.common.utils.SPUtils;
import com.sylelin.news.R;
import com.sylelin.news.api.ApiConstants;
import com.sylelin.news.hybrid.HybridBrowserActivity;
import com.sylelin.news.utils.StringUtils;
import com.sylelin.news.utils.cache.DiskLruCache;
import com.sylelin.news.utils.cache.DiskLruCacheUtils;

import java.io.IOException;

public class AppSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvNavTitle;
    private TextView mCtvCleanCache;
    /**
     * Read once in initView and appended to the about page URL.
     */
    private String userid;
    /**
     * The cache object returned by DiskLruCacheUtils, kept so the size label and the delete action
     * work on the same cache.
     */
    private DiskLruCache mDiskLruCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Falls back to an empty string when no id is stored, so the URL then ends in "userid="
        // with nothing after it.
        userid = (String) SPUtils.get(this, "userid", "");
        findViewById(R.id.coniv_nav_back).setOnClickListener(this);
        mTvNavTitle = findViewById(R.id.contv_nav_title);
        mTvNavTitle.setText("应用设置");
        findViewById(R.id.rl_setting_aboutus).setOnClickListener(this);
        mCtvCleanCache = findViewById(R.id.tv_setting_cleancache);
        findViewById(R.id.rl_setting_cleancache).setOnClickListener(this);
        mDiskLruCache = DiskLruCacheUtils.getInstance(this).getDiskLruCache();
        // size() is a byte count; StringUtils.bytes2kb turns it into the text shown beside the
        // clean-cache row.
        mCtvCleanCache.setText(StringUtils.bytes2kb(mDiskLruCache.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_aboutus:
                String feedbackUrl = ApiConstants.getHost(ApiConstants.MING_NEWS_HOST) + "app/aboutus?platform=0&userid=" + userid;
                startActivityIntent("关于", feedbackUrl, null);
                break;
            case R.id.rl_setting_cleancache:
                try {
                    // If delete() throws, the setText below is skipped and the label keeps showing
                    // the old size.
                    mDiskLruCache.delete();
                    mCtvCleanCache.setText(StringUtils.bytes2kb(mDiskLruCache.size()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.coniv_nav_back:
                finish();
                break;
        }
    }

    /**
     * Passes only the title and URL as extras to HybridBrowserActivity.
     */
    private void startActivityIntent(String title, String url, String right) {
        Intent mIntent = new Intent(AppSettingActivity.this, HybridBrowserActivity.class);
        mIntent.putExtra(HybridBrowserActivity.EXTRA_TITLE, title);
        mIntent.putExtra(HybridBrowserActivity.EXTRA_URL, url);
        startActivity(mIntent);
    }
}
