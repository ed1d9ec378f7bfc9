/*
 * Defines one video channel's list: the model's Observable and the presenter's request both take a
 * channel id and a request-parameter string, and the view receives the resulting list.
 */
package com.sylelin.news.video.contract;

import com.framework.common.base.BaseModel;
import com.framework.common.base.BasePresenter;
import com.framework.common.base.BaseView;
import com.sylelin.news.video.model.VideoSummaryEntity;

import java.util.List;

import rx.Observable;

/**
 * Contract for one channel's video list.
 */
public interface VideosListContract {
    interface Model extends BaseModel {
        Observable<List<VideoSummaryEntity>> getVideosListData(String videoChlid, String requestParams);
    }

    interface View extends BaseView {
        void returnVideosListData(List<VideoSummaryEntity> videoList);
        /**
         * Lets the view be asked to jump back to the first row.
         */
        void scrollToTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getVideosListDataRequest(String chlid, String requestParams);
    }
}
