/*
 * Application entry point that runs device-id and social-sharing setup once the base application
 * has started.
 */
package com.sylelin.news;

import com.framework.common.BaseApplication;
import com.framework.common.utils.DeviceUuidFactory;
import com.sylelin.news.utils.UmengSocialize;

public class AppApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // The created DeviceUuidFactory instance is not kept, so only its constructor's work
        // matters here.
        super.onCreate();

        // Init device id.
        new DeviceUuidFactory(this);

        // Init umeng--social.
        UmengSocialize.initUmengSocialize();
    }
}
