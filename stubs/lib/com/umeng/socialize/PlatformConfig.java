// Stand-in for the Umeng social SDK (not served): remembers which platforms were configured
// (public so a test can clear it and set up only the platforms it needs).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class PlatformConfig {
    public static final Set<SHARE_MEDIA> sConfigured = EnumSet.noneOf(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        sConfigured.add(SHARE_MEDIA.WEIXIN);
        sConfigured.add(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void setQQZone(String appId, String appKey) {
        sConfigured.add(SHARE_MEDIA.QQ);
        sConfigured.add(SHARE_MEDIA.QZONE);
    }
}
