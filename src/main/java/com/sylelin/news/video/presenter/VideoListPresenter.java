/*
 * Loads a channel's video list behind a disk cache. When a subscription starts, any cached JSON
 * for the channel is shown at once, and the loading indicator appears only when nothing is cached.
 * Each fresh list is first written to the cache under the same channel key and then shown. In
 * onStart the presenter also listens for the NEWS_LIST_TO_TOP event and scrolls the view to the
 * top.
 */
package com.sylelin.news.video.presenter;

import com.framework.common.baserx.RxSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylelin.news.AppConstant;
import com.sylelin.news.R;
import com.sylelin.news.utils.cache.DiskLruCacheUtils;
import com.sylelin.news.video.contract.VideosListContract;
import com.sylelin.news.video.model.VideoSummaryEntity;

import java.lang.reflect.Type;
import java.util.List;

import rx.functions.Action1;

public class VideoListPresenter extends VideosListContract.Presenter {
    @Override
    public void onStart() {
        super.onStart();
        // Any object posted under this key triggers the scroll, and the payload itself is ignored.
        mRxManage.on(AppConstant.NEWS_LIST_TO_TOP, new Action1<Object>() {
            @Override
            public void call(Object object) {
                mView.scrollToTop();
            }
        });
    }

    @Override
    public void getVideosListDataRequest(String chlid, String requestParams) {
        mRxManage.add(mModel.getVideosListData(chlid,requestParams).subscribe(new RxSubscriber<List<VideoSummaryEntity>>(mContext,false) {

            @Override
            public void onStart() {
                super.onStart();

                // Show cached list right away; otherwise show loading
                DiskLruCacheUtils diskLruCacheUtils = DiskLruCacheUtils.getInstance(mContext);
                // The cache key is the channel id, the same key the write in _onNext uses, so each
                // channel keeps its own entry. A null result means the channel has nothing cached
                // yet.
                String res = diskLruCacheUtils.getFromCacheFile(chlid);
                if (res == null) {
                    mView.showLoading(mContext.getString(R.string.loading));
                } else {
                    // The anonymous TypeToken subclass keeps the generic type
                    // List<VideoSummaryEntity>, so Gson builds entity objects rather than plain
                    // maps.
                    Type type = new TypeToken<List<VideoSummaryEntity>>(){}.getType();
                    List<VideoSummaryEntity> result = new Gson().fromJson(res, type);
                    mView.returnVideosListData(result);
                }

            }

            @Override
            protected void _onNext(List<VideoSummaryEntity> videoDataEntities) {

                DiskLruCacheUtils diskLruCacheUtils = DiskLruCacheUtils.getInstance(mContext);
                // The list is stored as Gson JSON so that onStart can read it back with the
                // matching TypeToken.
                String data2Cache = new Gson().toJson(videoDataEntities);
                diskLruCacheUtils.write2CacheFile(chlid, data2Cache);
                // When a cache entry existed, the view receives a list twice: first the cached one
                // from onStart, then this fresh one.
                mView.returnVideosListData(videoDataEntities);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
