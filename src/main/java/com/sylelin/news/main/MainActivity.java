/*
 * Main screen with three tabs. initView wires the tab buttons and clicks the news tab so it shows
 * first. selectTab adds each tab's fragment on first use under the tag "tab" plus its index, and
 * after that only shows or hides it. A repeat tap posts NEWS_LIST_TO_TOP through this activity's
 * bus handle, and the selected index is saved and restored when the activity is recreated.
 */
package com.sylelin.news.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.framework.common.base.BaseActivity;
import com.framework.common.baserx.RxManager;
import com.sylelin.news.AppConstant;
import com.sylelin.news.R;
import com.sylelin.news.center.CenterBarFragment;
import com.sylelin.news.topnews.view.ToutiaoFragment;
import com.sylelin.news.video.view.VideosListFragment;

/**
 * 首页: the tabs 新闻, 视频 and 我的. Tapping the selected list tab again sends its list to the top.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This activity's own bus handle, since the raw BaseActivity leaves mPresenter null; it is
     * cleared in onDestroy.
     */
    private final RxManager mRxManager = new RxManager();
    private final int[] mTabIds = {R.id.tab_news, R.id.tab_video, R.id.tab_center};
    /**
     * -1 means no tab is selected yet, so the first click always reaches selectTab.
     */
    private int mCurrentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        for (int id : mTabIds) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tab_news).performClick();
    }

    @Override
    public void onClick(View v) {
        // Any id other than news or video maps to 2, the center tab.
        int tab = v.getId() == R.id.tab_news ? 0 : v.getId() == R.id.tab_video ? 1 : 2;
        if (tab != mCurrentTab) {
            selectTab(tab);
        } else if (tab < 2) {
            mRxManager.post(AppConstant.NEWS_LIST_TO_TOP, null);
        }
    }

    /**
     * Shows the tab's fragment and hides the others; fragments restored after a rebuild are reused.
     */
    private void selectTab(int tab) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTabIds.length; i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            // Four cases: a missing selected fragment is created and added, a present selected one
            // is shown, a present unselected one is hidden, and a missing unselected one is left
            // alone.
            if (fragment == null && i == tab) {
                fragment = i == 0 ? new ToutiaoFragment() : i == 1 ? new VideosListFragment() : new CenterBarFragment();
                transaction.add(R.id.main_content, fragment, "tab" + i);
            } else if (fragment != null && i == tab) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        // Runs the commit now, so the next findFragmentByTag call sees the added fragment.
        manager.executePendingTransactions();
        mCurrentTab = tab;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", mCurrentTab);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // initView's performClick has already selected tab 0, so this re-applies show and hide to
        // the fragments the FragmentManager recreated for the saved tab.
        selectTab(savedInstanceState.getInt("tab"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRxManager.clear();
    }
}
