/*
 * Shows the login screen with a close button and third-party login icons. initView registers
 * WeChat and QQ credentials with PlatformConfig before any click, then wires the icons. The WeChat
 * icon runs an authorization and a profile fetch whose result reaches umAuthListener. On success
 * the listener only logs the profile's key set; on a null profile, an error or a cancel it shows a
 * toast.
 */
package com.sylelin.news.center;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.framework.common.base.BaseActivity;
import com.sylelin.news.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Registered here so the credentials are in place before any icon tap starts
        // authorization.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        findViewById(R.id.iv_login_close).setOnClickListener(this);
        findViewById(R.id.iv_login_sina).setOnClickListener(this);
        findViewById(R.id.iv_login_wechat).setOnClickListener(this);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sina icon has a listener but no case, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.iv_login_close:
                finish();
                break;
            case R.id.iv_login_wechat:
                UMShareAPI mShareAPI = UMShareAPI.get(this);
                // Verification has no listener; the profile fetch on the next line is what reports
                // to umAuthListener.
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, null);
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.iv_login_qq:
                UMShareAPI mShareAPI2 = UMShareAPI.get(this);
                // Here the listener is attached to the verify call itself, so its outcome, not a
                // profile fetch, reaches umAuthListener.
                mShareAPI2.doOauthVerify(this, SHARE_MEDIA.WEIXIN_CIRCLE, umAuthListener);
                break;
        }
    }

    //第三方登录回调
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                // Nothing is stored and no screen is opened; the map's keys are only written to
                // the log.
                Log.e("test", "this is getPlatformInfo " + data.keySet());
            } else {
                Toast.makeText(LoginActivity.this, "没有获取得到客户端信息！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Uses the application context for the toast rather than the activity.
            Toast.makeText(LoginActivity.this.getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this.getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
}
