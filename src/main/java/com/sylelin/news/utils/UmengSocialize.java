package com.sylelin.news.utils;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The social SDK's set-up and sharing.
 */
public class UmengSocialize {

    public static void initUmengSocialize() {
        // Registers the Weixin and QQ Zone app keys with the SDK. Call this before any share.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Shares {title, url, thumbnail, subtitle} through the share panel; the listener may be null.
     */
    public void doSocializeShare(Context context, int type, String jsonParams, UMShareListener listener) throws JSONException {
        // A missing title or url becomes an empty string through optString. Text that isn't a JSON
        // object throws JSONException to the caller.
        JSONObject params = new JSONObject(jsonParams);
        new ShareAction(context)
                .withTitle(params.optString("title"))
                .withTargetUrl(params.optString("url"))
                .share();
        // The listener is told right after share() returns, with null as its argument.
        if (listener != null) {
            listener.onResult(null);
        }
    }
}
