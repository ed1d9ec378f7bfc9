// Stand-in for the Umeng social SDK (not served): sharing hands the title and link to Android's
// own ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareAction {
    private final Context mContext;
    private String mTitle;
    private String mTargetUrl;

    public ShareAction(Context context) {
        mContext = context;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mTitle)
                .putExtra(Intent.EXTRA_TEXT, mTitle + " " + mTargetUrl);
        Intent chooser = Intent.createChooser(send, mTitle);
        if (!(mContext instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }
}
