/*
 * Connects the article screen to its model. Each request subscribes to the model's Observable and
 * shows a loading state on start. It then either hands the result to the view or shows an error
 * tip, ending the loading state in both cases.
 */
package com.sylelin.news.topnews.presenter;

import com.framework.common.baserx.RxSubscriber;
import com.sylelin.news.R;
import com.sylelin.news.topnews.contract.NewsDetailContract;
import com.sylelin.news.topnews.model.NewsDetailEntity;

/*
 * 正文Presenter层实现
 */
public class NewsDetailPresenter extends NewsDetailContract.Presenter {
    @Override
    public void getNewsDetailRequest(String type, String params) {
        // mModel, mView, mContext and mRxManage come from NewsDetailContract.Presenter and are
        // used without null checks, so they must be set before any request; the subscription is
        // handed to mRxManage together with the presenter's other subscriptions.
        mRxManage.add(mModel.getNewsDetailData(type, params) .subscribe(new RxSubscriber<NewsDetailEntity>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(NewsDetailEntity newsDetailEntity) {
                mView.returnNewsDetailData(newsDetailEntity);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void commitCollectionRequest(String type, String params) {
        mRxManage.add(mModel.commitCollection(type, params) .subscribe(new RxSubscriber<String>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(String result) {
                // The view gets the result before loading stops, in the same order as in
                // getNewsDetailRequest.
                mView.returnCollection(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void commitComment(String type, String params) {
    }
}
