/*
 * Shows the "hot" video channel as a pull-to-refresh list. initView sets up the list with an empty
 * adapter and sends the first request; every refresh sends the same request again, and
 * returnVideosListData stops the refresh spinner and replaces the whole list. Loading and error
 * states go to the LoadingTip.
 */
package com.sylelin.news.video.view;

import android.support.v7.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.framework.common.base.BaseFragment;
import com.framework.common.utils.SPUtils;
import com.framework.common.widget.LoadingTip;
import com.sylelin.news.R;
import com.sylelin.news.video.adapter.VideoDetailListAdapter;
import com.sylelin.news.video.contract.VideosListContract;
import com.sylelin.news.video.model.VideoSummaryEntity;
import com.sylelin.news.video.model.VideosListModel;
import com.sylelin.news.video.presenter.VideoListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 视频列表界面, one video channel
 */
public class VideosListFragment extends BaseFragment<VideoListPresenter, VideosListModel> implements VideosListContract.View, OnRefreshListener {
    /**
     * The channel is fixed; it is both the "id" in the JSON and the channel argument to the
     * presenter.
     */
    private static final String VIDEO_CHANNEL_ID = "hot";

    private IRecyclerView irc;
    private LoadingTip loadedTip;
    private VideoDetailListAdapter mAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_videos;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        irc = rootView.findViewById(R.id.irc);
        loadedTip = rootView.findViewById(R.id.loadedTip);
        irc.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more is off, so the list holds only the latest answer, replaced each time.
        irc.setLoadMoreEnabled(false);
        mAdapter = new VideoDetailListAdapter(getContext(), new ArrayList<VideoSummaryEntity>());
        irc.setAdapter(mAdapter);
        irc.setOnRefreshListener(this);
        requestVideosListData();
    }

    private void requestVideosListData() {
        try {
            // org.json put throws only on a null key or a non-finite number, which these calls
            // don't use, so the catch is not expected to run.
            JSONObject params = new JSONObject();
            params.put("id", VIDEO_CHANNEL_ID);
            // The stored userid goes with the request, or an empty string when none is stored;
            // then the body is {"id":"hot","userid":""}.
            params.put("userid", SPUtils.get(getContext(), "userid", ""));
            mPresenter.getVideosListDataRequest(VIDEO_CHANNEL_ID, params.toString());
        } catch (JSONException e) {
            //ignore
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here and turned off only in returnVideosListData.
        irc.setRefreshing(true);
        requestVideosListData();
    }

    @Override
    public void returnVideosListData(List<VideoSummaryEntity> videoList) {
        irc.setRefreshing(false);
        // replaceAll drops the previous rows, so after a refresh the list shows exactly the new
        // answer.
        mAdapter.replaceAll(videoList);
    }

    @Override
    public void scrollToTop() {
        irc.smoothScrollToPosition(0);
    }

    @Override
    public void showLoading(String title) {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.LOADING);
    }

    @Override
    public void stopLoading() {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.FINISH);
    }

    @Override
    public void showErrorTip(String msg) {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.ERROR);
        loadedTip.setTips(msg);
    }
}
