/*
 * Drives a news list screen. For a first page it shows the cached list at once, then requests
 * fresh data from the model, overwrites the cache with it and passes each list to the view. The
 * cache entry is keyed by type, and the presenter also listens for the back-to-top event to scroll
 * the view.
 */
package com.sylelin.news.topnews.presenter;

import com.framework.common.baserx.RxSubscriber;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sylelin.news.AppConstant;
import com.sylelin.news.R;
import com.sylelin.news.topnews.contract.NewsListContract;
import com.sylelin.news.topnews.model.NewsSummaryEntity;
import com.sylelin.news.utils.cache.DiskLruCacheUtils;

import java.lang.reflect.Type;
import java.util.List;

import rx.functions.Action1;

public class NewsListPresenter extends NewsListContract.Presenter {
    @Override
    public void onStart() {
        super.onStart();
        //接受RxBus传递过来的新闻列表回到顶部事件
        mRxManage.on(AppConstant.NEWS_LIST_TO_TOP, new Action1<Object>() {
            @Override
            public void call(Object o) {
                mView.scrollToTop();
            }
        });

    }

    @Override
    public void getNewsListDataRequest(String type, String params) {
        // Only a first page (a refresh) starts from the cache and is written to it; a next page is
        // added to the list on screen.
        final boolean firstPage = new Gson().fromJson(params, JsonObject.class).get("page").getAsInt() == 1;
        mRxManage.add(mModel.getNewsListData(type, params) .subscribe(new RxSubscriber<List<NewsSummaryEntity>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                DiskLruCacheUtils diskLruCacheUtils = DiskLruCacheUtils.getInstance(mContext);
                // Later pages skip the cache read, so they always show the loading state.
                String data = firstPage ? diskLruCacheUtils.getFromCacheFile(type) : null;
                if (data == null) {
                    mView.showLoading(mContext.getString(R.string.loading));
                } else {
                    //缓存的json数据是数组，需要用TypeToken指定列表内元素的泛型类型
                    Type cacheType= new TypeToken<List<NewsSummaryEntity>>() {}.getType();
                    // The cached list reaches the view before the network result, which calls
                    // returnNewsListData again with fresh data.
                    List<NewsSummaryEntity> newsSummaries = new Gson().fromJson(data,cacheType);
                    mView.returnNewsListData(newsSummaries);
                }
            }

            @Override
            protected void _onNext(List<NewsSummaryEntity> newsSummaries) {
                DiskLruCacheUtils diskLruCacheUtils = DiskLruCacheUtils.getInstance(mContext);
                String data2Cache = new Gson().toJson(newsSummaries);
                if (firstPage) {
                    // Overwrites the cache entry for this type with the latest first page, which
                    // the next first-page request shows before its own response arrives.
                    diskLruCacheUtils.write2CacheFile(type,data2Cache);
                }
                mView.returnNewsListData(newsSummaries);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                // Only an error tip is shown; nothing here clears a list already passed to the
                // view.
                mView.showErrorTip(message);
            }
        }));
    }
}
