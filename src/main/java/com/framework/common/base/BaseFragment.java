/*
 * Fragment counterpart of the base activity. On first view creation it inflates the layout, builds
 * the presenter and model from the type arguments, gives the presenter the host activity and calls
 * initPresenter then initView; onDestroy releases the presenter.
 */
package com.framework.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    protected View rootView;
    public T mPresenter;
    public E mModel;

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once: a pager that destroys and recreates the view gets the same view and presenter back.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
            mPresenter = TUtil.getT(this, 0);
            mModel = TUtil.getT(this, 1);
            if (mPresenter != null) {
                // The host activity serves as the presenter's context, and it is set before
                // initPresenter so that method can already use it.
                mPresenter.mContext = getActivity();
            }
            initPresenter();
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
