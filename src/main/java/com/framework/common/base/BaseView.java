/*
 * Loading and error callbacks a presenter can call on its view.
 */
package com.framework.common.base;

public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
