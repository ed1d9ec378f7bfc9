/*
 * Shows a paged news list for one channel: it reads the channel id and type from the fragment
 * arguments and fetches pages through the presenter with the stored user id. Pull-to-refresh and
 * load-more both call requestNewsListData. The refresh flag in the adapter's page bean is set
 * before each request and tells returnNewsListData, showLoading and showErrorTip whether to
 * replace the list or extend it. mStartPage is shared state: onRefresh resets it to 1, and it
 * advances only when a non-null result arrives.
 */
package com.sylelin.news.topnews.view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.framework.common.base.BaseFragment;
import com.framework.common.utils.SPUtils;
import com.framework.common.widget.LoadingTip;
import com.sylelin.news.R;
import com.sylelin.news.topnews.adapter.NewListAdapter;
import com.sylelin.news.topnews.contract.NewsListContract;
import com.sylelin.news.topnews.model.NewsListModel;
import com.sylelin.news.topnews.model.NewsSummaryEntity;
import com.sylelin.news.topnews.presenter.NewsListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 新闻列表展示界面
 */
public class TopNewsListFrament extends BaseFragment<NewsListPresenter, NewsListModel> implements NewsListContract.View, OnRefreshListener, OnLoadMoreListener {


    private NewListAdapter mNewListAdapter;
    /**
     * 开始页数
     */
    private int mStartPage = 1;
    /**
     * 列表类型
     */
    private String mNewsChannelType;
    /**
     * 频道ID
     */
    private String mNewsChannelId;
    private IRecyclerView irc;
    private LoadingTip loadedTip;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_news;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        irc = rootView.findViewById(R.id.irc);
        loadedTip = rootView.findViewById(R.id.loadedTip);

        // Without arguments the channel id and type stay null and are used as they are.
        if (getArguments() != null) {
            mNewsChannelId = getArguments().getString("news_chl_id");
            mNewsChannelType = getArguments().getString("news_chl_type");
        }

        irc.setLayoutManager(new LinearLayoutManager(getContext()));

        mNewListAdapter = new NewListAdapter(getContext(), new ArrayList<>());
        mNewListAdapter.openLoadAnimation(new ScaleInAnimation());
        irc.setAdapter(mNewListAdapter);
        irc.setOnRefreshListener(this);
        irc.setOnLoadMoreListener(this);

        // The first page is fetched only when the adapter holds no items.
        if (mNewListAdapter.getSize() <= 0) {
            requestNewsListData();
        }
    }


    /**
     * 请求列表数据
     */
    private void requestNewsListData() {
        try {
            JSONObject paramsObject = new JSONObject();
            String userId = (String) SPUtils.get(getContext(), "userid", "");
            paramsObject.put("userid", userId);
            // The page is 1 on first load and after a refresh; a failed response leaves it
            // unchanged, so the next load-more asks for the same page again.
            paramsObject.put("page", mStartPage);
            paramsObject.put("chlid", mNewsChannelId);
            mPresenter.getNewsListDataRequest(mNewsChannelType, paramsObject.toString());
        } catch (JSONException e) {
            //ignore
        }
    }


    @Override
    public void returnNewsListData(List<NewsSummaryEntity> newsList) {
        if (newsList != null) {
            // The page only advances on a non-null result, so a failed load retries the same page.
            // The refresh flag set by onRefresh or onLoadMore decides whether results replace or
            // extend the list; an empty load-more result marks the end. A refresh (cached or
            // fresh) always shows page 1, so page 2 comes next.
            if (mNewListAdapter.getPageBean().isRefresh()) {
                mStartPage = 2;
                irc.setRefreshing(false);
                mNewListAdapter.replaceAll(newsList);
            } else {
                // Even an empty page advances the counter. For example, after a refresh sets it to
                // 2, two load-mores request pages 2 and 3 and leave mStartPage at 4.
                mStartPage++;
                if (newsList.size() > 0) {
                    irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    mNewListAdapter.addAll(newsList);
                } else {
                    irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        }
    }


    @Override
    public void scrollToTop() {
        irc.smoothScrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // The flag is set before the request so that the response, loading and error callbacks
        // treat it as a refresh.
        mNewListAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        irc.setRefreshing(true);
        requestNewsListData();
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        mNewListAdapter.getPageBean().setRefresh(false);
        // The footer shows loading until a result hides it, an empty page marks the end, or
        // showErrorTip marks an error.
        irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        requestNewsListData();
    }

    @Override
    public void showLoading(String title) {
        // The full-page loading tip appears only for refreshes; load-more relies on the footer
        // instead.
        if (mNewListAdapter.getPageBean().isRefresh()) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.LOADING);
        }
    }

    @Override
    public void stopLoading() {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.FINISH);
    }

    @Override
    public void showErrorTip(String msg) {
        // A refresh error shows the message in the full-page tip and stops the refresh spinner,
        // while a load-more error only marks the footer.
        if (mNewListAdapter.getPageBean().isRefresh()) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.ERROR);
            loadedTip.setTips(msg);
            irc.setRefreshing(false);
        } else {
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }
}
