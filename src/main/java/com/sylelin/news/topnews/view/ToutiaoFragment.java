/*
 * Builds the news home page as a ViewPager with one TopNewsListFrament per channel. initView asks
 * the presenter for the user's channels, and the presenter calls back returnMineNewsChannels,
 * which installs the pager adapter; until then the pager has no adapter. The loading and error
 * callbacks do nothing here, so a failed load leaves the screen unchanged.
 */
package com.sylelin.news.topnews.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.framework.common.base.BaseFragment;
import com.sylelin.news.R;
import com.sylelin.news.topnews.contract.ToutiaoContract;
import com.sylelin.news.topnews.model.NewsChannelEntity;
import com.sylelin.news.topnews.model.ToutiaoModel;
import com.sylelin.news.topnews.presenter.ToutiaoPresenter;

import java.util.List;

/**
 * Desc: 新闻首页, one list page per channel
 */
public class ToutiaoFragment extends BaseFragment<ToutiaoPresenter, ToutiaoModel> implements ToutiaoContract.View {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_toutiao;
    }

    @Override
    public void initPresenter() {
        // setVM gives the presenter this view and the model, which loadMineChannelsRequest then
        // uses.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mPresenter.loadMineChannelsRequest();
    }

    @Override
    public void returnMineNewsChannels(final List<NewsChannelEntity> channels) {
        ViewPager viewPager = rootView.findViewById(R.id.vp_toutiao);
        // The child fragment manager holds the pages because they live inside this fragment.
        // FragmentPagerAdapter calls getItem only when it has no page for a position yet, so each
        // page gets its channel through arguments.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                // Each page receives its channel id and type under "news_chl_id" and
                // "news_chl_type", indexed in the same list that getCount and getPageTitle use.
                bundle.putString("news_chl_id", channels.get(position).getId());
                bundle.putString("news_chl_type", channels.get(position).getType());
                TopNewsListFrament fragment = new TopNewsListFrament();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return channels.get(position).getName();
            }
        });
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {
    }
}
