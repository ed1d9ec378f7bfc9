/*
 * Turns the model's detail and collection streams into view callbacks. Each request is subscribed
 * at once, and its subscription is added to mRxManage. The view shows loading when the
 * subscription starts. The result goes to the view before loading is stopped, and any error
 * message goes to showErrorTip.
 */
package com.sylelin.news.video.presenter;

import com.framework.common.baserx.RxSubscriber;
import com.sylelin.news.R;
import com.sylelin.news.topnews.model.VideoDetailEntity;
import com.sylelin.news.video.contract.VideoDetailContract;

public class VideoDetailPresenter extends VideoDetailContract.Presenter {
    @Override
    public void getVideoDetailRequest(String chlid, String requestParams) {
        // The chlid and requestParams are passed to the model unchanged, and the model reads vid
        // and userid from requestParams.
        mRxManage.add(mModel.getVideoDetailData(chlid, requestParams).subscribe(new RxSubscriber<VideoDetailEntity>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(VideoDetailEntity videoDetailEntity) {

                mView.returnVideoDetailData(videoDetailEntity);
                // Loading is stopped only after a successful result; the error path calls only
                // showErrorTip.
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void commitCollectionRequest(String chlid, String requestParams) {
        mRxManage.add(mModel.commitCollection(chlid,requestParams).subscribe(new RxSubscriber<String>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(String result) {

                // The string passed on is the data field of the server's collection response.
                mView.returnCollection(result);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
