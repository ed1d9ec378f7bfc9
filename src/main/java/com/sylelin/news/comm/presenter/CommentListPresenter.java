/*
 * Fetches the comment list from the model and routes the outcome to the view. Loading is shown
 * when the subscription starts. On success the list is handed over and then loading is stopped,
 * and errors go to the view's error tip. The subscription is kept in mRxManage.
 */
package com.sylelin.news.comm.presenter;

import com.framework.common.baserx.RxSubscriber;
import com.sylelin.news.R;
import com.sylelin.news.comm.contract.CommentListContract;
import com.sylelin.news.comm.model.CommentEntity;

import java.util.List;

public class CommentListPresenter extends CommentListContract.Presenter {
    @Override
    public void getCommentListDataRequest(String type, String params) {
        mRxManage.add(mModel.getCommentListData(type,params)
        .subscribe(new RxSubscriber<List<CommentEntity>>(mContext, false) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<CommentEntity> commentEntityList) {
                mView.returnCommentListData(commentEntityList);
                // Runs after the list is handed over, also when the list is empty.
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
