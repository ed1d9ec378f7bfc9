/*
 * Holds the running Application in a static field set by onCreate, so getAppContext works without
 * a Context; it is null before onCreate runs.
 */
package com.framework.common;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance;
    }
}
