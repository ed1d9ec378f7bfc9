/*
 * Subscriber base that forwards each item to _onNext and turns any error into a message for
 * _onError; completion is ignored.
 */
package com.framework.common.baserx;

import android.content.Context;

import com.framework.common.utils.NetWorkUtils;

import retrofit2.HttpException;
import rx.Subscriber;

/** Hands results to _onNext and failures to _onError as a readable message. */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    private final Context mContext;

    public RxSubscriber(Context context, boolean showDialog) {
        mContext = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // Order matters: with no network every error gets the offline message, even an HTTP one.
        // Otherwise an HttpException reports its status code, for example 404, and any other error
        // gives its message or a fixed fallback.
        if (!NetWorkUtils.isNetConnected(mContext)) {
            _onError("网络不可用");
        } else if (e instanceof HttpException) {
            _onError("服务器错误(" + ((HttpException) e).code() + ")");
        } else {
            _onError(e.getMessage() != null ? e.getMessage() : "请求失败");
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
