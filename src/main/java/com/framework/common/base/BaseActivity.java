/*
 * Base activity for the presenter/model pattern. onCreate applies the saved theme, sets the
 * layout, builds the presenter and model from the subclass's type arguments, then calls
 * initPresenter and initView; onDestroy releases the presenter.
 */
package com.framework.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.framework.common.R;
import com.framework.common.daynight.ChangeModeHelper;

public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends FragmentActivity {
    public Context mContext;
    public T mPresenter;
    public E mModel;

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; mode 2 picks the night style.
        setTheme(ChangeModeHelper.getChangeMode(this) == 2 ? R.style.NightTheme : R.style.DayTheme);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        // Argument 0 is the presenter and 1 the model; both are null for a raw subclass.
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }
        initPresenter();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
