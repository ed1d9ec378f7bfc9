/*
 * Ties together the news list's model, view and presenter: the presenter requests a channel's list
 * by type and params, the model returns it as an Observable, and the view receives the list or a
 * scroll-to-top call.
 */
package com.sylelin.news.topnews.contract;

import com.framework.common.base.BaseModel;
import com.framework.common.base.BasePresenter;
import com.framework.common.base.BaseView;
import com.sylelin.news.topnews.model.NewsSummaryEntity;

import java.util.List;

import rx.Observable;

/**
 * Contract for one channel's news list.
 */
public interface NewsListContract {
    interface Model extends BaseModel {
        Observable<List<NewsSummaryEntity>> getNewsListData(String type, String params);
    }

    interface View extends BaseView {
        void returnNewsListData(List<NewsSummaryEntity> newsList);
        void scrollToTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getNewsListDataRequest(String type, String params);
    }
}
