/*
 * Declares the model, view and presenter roles for the news detail screen. The presenter's three
 * requests mirror the model's three Observable calls, and each result goes back through the
 * matching View callback.
 */
package com.sylelin.news.topnews.contract;

import com.framework.common.base.BaseModel;
import com.framework.common.base.BasePresenter;
import com.framework.common.base.BaseView;
import com.sylelin.news.topnews.model.NewsDetailEntity;

import org.json.JSONObject;

import rx.Observable;

public interface NewsDetailContract {
    /**
     * Each call takes a type string plus a params string and returns an RxJava Observable, so the
     * result arrives asynchronously.
     */
    interface Model extends BaseModel {
        Observable<NewsDetailEntity> getNewsDetailData(String type, String params);
        Observable<JSONObject> commitComment(String type, String params);
        Observable<String> commitCollection(String type, String params);
    }

    interface View extends BaseView {
        void returnNewsDetailData(NewsDetailEntity newsDetailEntity);
        void returnCommentResult(String result);
        void returnCollection(String result);
    }

    /**
     * Binds to the View and Model types declared in this same contract through BasePresenter's
     * type parameters.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getNewsDetailRequest(String type, String params);
        public abstract void commitComment(String type, String params);
        public abstract void commitCollectionRequest(String type, String params);
    }
}
