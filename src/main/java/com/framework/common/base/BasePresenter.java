/*
 * setVM stores the view and model, then fires the onStart hook. onDestroy clears the RxManager's
 * subscriptions and bus registrations.
 */
package com.framework.common.base;

import android.content.Context;

import com.framework.common.baserx.RxManager;

public abstract class BasePresenter<V, M> {
    public Context mContext;
    public V mView;
    public M mModel;
    public RxManager mRxManage = new RxManager();

    public void setVM(V v, M m) {
        mView = v;
        mModel = m;
        onStart();
    }

    public void onStart() {
    }

    public void onDestroy() {
        mRxManage.clear();
    }
}
