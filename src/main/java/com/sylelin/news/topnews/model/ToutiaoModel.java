/*
 * Supplies the user's own channel list. It prefers the copy stored in ACache under CHANNEL_MINE
 * and falls back to NewsChannelManager's default list, which it then stores so that later calls
 * read the cache.
 */
package com.sylelin.news.topnews.model;

import com.framework.common.ACache;
import com.framework.common.baserx.RxSchedulers;
import com.sylelin.news.AppApplication;
import com.sylelin.news.topnews.NewsChannelManager;
import com.sylelin.news.topnews.contract.ToutiaoContract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ToutiaoModel implements ToutiaoContract.Model {

    @Override
    public Observable<List<NewsChannelEntity>> loadMineNewsChannels() {
        return Observable.create(new Observable.OnSubscribe<List<NewsChannelEntity>>() {
            @Override
            public void call(Subscriber<? super List<NewsChannelEntity>> subscriber) {
                // The work runs when the Observable is subscribed, not when this method is called;
                // the cast requires both the cached object and the default list to be ArrayList
                // instances.
                ArrayList<NewsChannelEntity> channelList = (ArrayList<NewsChannelEntity>) ACache.get(AppApplication.getAppContext()).getAsObject("CHANNEL_MINE");
                if (channelList == null) {
                    channelList = (ArrayList<NewsChannelEntity>) NewsChannelManager.loadNewsChannelsStatic();
                    ACache.get(AppApplication.getAppContext()).put("CHANNEL_MINE", channelList);
                }
                subscriber.onNext(channelList);
                subscriber.onCompleted();
            }
        }).compose(RxSchedulers.io_main());
    }
}
