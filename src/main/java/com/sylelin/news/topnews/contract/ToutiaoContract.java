/*
 * Declares the contract for loading the user's news channels: the presenter asks the model for a
 * channel list and hands it to the view.
 */
package com.sylelin.news.topnews.contract;

import com.framework.common.base.BaseModel;
import com.framework.common.base.BasePresenter;
import com.framework.common.base.BaseView;
import com.sylelin.news.topnews.model.NewsChannelEntity;

import java.util.List;

import rx.Observable;

public interface ToutiaoContract {
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadMineChannelsRequest();
    }

    interface Model extends BaseModel {
        Observable<List<NewsChannelEntity>>  loadMineNewsChannels();
    }

    interface View extends BaseView {
        void returnMineNewsChannels(List<NewsChannelEntity> body);
    }
}
