/*
 * Loads the user's news channels from the model and hands them to the view, or passes the error
 * message to the view's showErrorTip.
 */
package com.sylelin.news.topnews.presenter;

import com.framework.common.baserx.RxSubscriber;
import com.sylelin.news.topnews.contract.ToutiaoContract;
import com.sylelin.news.topnews.model.NewsChannelEntity;

import java.util.List;

/*
 * 频道Presenter层实现
 */
public class ToutiaoPresenter extends ToutiaoContract.Presenter {
    @Override
    public void loadMineChannelsRequest() {
        // The subscription is registered with mRxManage; results reach the view through _onNext
        // and _onError rather than through a return value.
        mRxManage.add(mModel.loadMineNewsChannels().subscribe(new RxSubscriber<List<NewsChannelEntity>>(mContext, false) {
            @Override
            protected void _onNext(List<NewsChannelEntity> channels) {
                mView.returnMineNewsChannels(channels);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
