/*
 * Ties the comment list's model, view and presenter together. The presenter asks the model for an
 * Observable of comments and hands the resulting list to the view.
 */
package com.sylelin.news.comm.contract;

import com.framework.common.base.BaseModel;
import com.framework.common.base.BasePresenter;
import com.framework.common.base.BaseView;
import com.sylelin.news.comm.model.CommentEntity;

import java.util.List;

import rx.Observable;

public interface CommentListContract {
    interface Model extends BaseModel {
        Observable<List<CommentEntity>> getCommentListData(String type, String params);
    }

    interface View extends BaseView {
        void returnCommentListData(List<CommentEntity> commentEntityList);
    }

    abstract class Presenter extends BasePresenter<CommentListContract.View, CommentListContract.Model> {
        /**
         * type and params are passed unchanged to Model.getCommentListData.
         */
        public abstract void getCommentListDataRequest(String type, String params);
    }
}
