// Stand-in for the Umeng social SDK (not served): no real sign-in. A configured platform answers
// at once with a made-up account; any other one answers onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) return;
        if (!PlatformConfig.sConfigured.contains(platform)) {
            listener.onError(platform, action, new IllegalStateException(platform + " is not configured"));
            return;
        }
        String name = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> account = new HashMap<>();
        account.put("openid", "stand-in-" + name);
        account.put("screen_name", "stand-in " + name + " user");
        account.put("profile_image_url", "http://127.0.0.1/stand-in-" + name + ".png");
        listener.onComplete(platform, action, account);
    }
}
