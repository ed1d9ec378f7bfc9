/*
 * Defines the video page's model, view and presenter: the presenter's two requests mirror the
 * model's two Observables, and their results reach the view as a VideoDetailEntity or a collection
 * result string.
 */
package com.sylelin.news.video.contract;

import com.framework.common.base.BaseModel;
import com.framework.common.base.BasePresenter;
import com.framework.common.base.BaseView;
import com.sylelin.news.topnews.model.VideoDetailEntity;

import rx.Observable;

/**
 * Contract for the video page: the detail with related videos, and collecting.
 */
public interface VideoDetailContract {
    interface Model extends BaseModel {
        Observable<VideoDetailEntity> getVideoDetailData(String chlid, String requestParams);
        /**
         * Committing a collection answers with a plain String rather than an entity.
         */
        Observable<String> commitCollection(String chlid, String requestParams);
    }

    interface View extends BaseView {
        void returnVideoDetailData(VideoDetailEntity videoDetailEntity);
        void returnCollection(String result);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getVideoDetailRequest(String chlid, String requestParams);
        public abstract void commitCollectionRequest(String chlid, String requestParams);
    }
}
