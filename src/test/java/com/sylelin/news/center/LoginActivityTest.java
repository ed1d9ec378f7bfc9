/*
 * Robolectric tests that drive LoginActivity by clicking its close, WeChat and QQ icons. They
 * check the result through three things: whether the activity is finishing, the first log message
 * under the tag "test", and the latest toast. The two QQ tests first clear
 * PlatformConfig.sConfigured and register a single platform, so the test decides which platform
 * the QQ button can reach.
 */
package com.sylelin.news.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylelin.news.R;
import com.umeng.socialize.PlatformConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity mLogin;

    @Before
    public void open() {
        mLogin = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Returns the message of the first entry logged under "test", or null when nothing was logged,
     * so that a test can also assert that no keys were logged.
     */
    private String loggedKeys() {
        return ShadowLog.getLogsForTag("test").isEmpty() ? null : ShadowLog.getLogsForTag("test").get(0).msg;
    }

    @Test
    public void closeFinishes() {
        mLogin.findViewById(R.id.iv_login_close).performClick();
        assertTrue(mLogin.isFinishing());
    }

    @Test
    public void weixinGetsThePlatformInfoAndLogsItsKeys() {
        mLogin.findViewById(R.id.iv_login_wechat).performClick();
        String log = loggedKeys();
        assertTrue(log, log.startsWith("this is getPlatformInfo [") && log.contains("openid")
                && log.contains("screen_name") && log.contains("profile_image_url"));
    }

    @Test
    public void theQqButtonAuthorisesWeixinCircle() {
        // After the clear, Weixin is the only configured platform, and the QQ button is still
        // expected to log the openid key.
        PlatformConfig.sConfigured.clear();
        PlatformConfig.setWeixin("id", "secret");
        mLogin.findViewById(R.id.iv_login_qq).performClick();
        assertTrue(loggedKeys().contains("openid"));
    }

    @Test
    public void aFailedAuthorisationSaysSo() {
        // With only QQZone configured, the authorisation is expected to fail: a toast says so and
        // nothing is logged.
        PlatformConfig.sConfigured.clear();
        PlatformConfig.setQQZone("id", "key");
        mLogin.findViewById(R.id.iv_login_qq).performClick();
        assertEquals("Authorize fail", ShadowToast.getTextOfLatestToast());
        assertEquals(null, loggedKeys());
    }
}
