/*
 * Drives the centre tab of MainActivity under Robolectric against the NewsServer test server:
 * Weixin binding success, failure and a late answer, the night-mode switch, the pages opened in
 * HybridBrowserActivity with this device's userid, and the settings page. Each test starts from a
 * built MainActivity with the centre tab clicked and the stored userid read; asynchronous answers
 * are awaited with TestSupport.waitUntil or by idling the main looper.
 */
package com.sylelin.news.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.framework.common.utils.SPUtils;
import com.sylelin.news.R;
import com.sylelin.news.TestSupport;
import com.sylelin.news.hybrid.HybridBrowserActivity;
import com.sylelin.news.main.MainActivity;
import com.sylelin.news.server.NewsServer;
import com.sylelin.news.utils.cache.DiskLruCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CenterBarFragmentTest {
    private ActivityController<MainActivity> mMain;
    private String mUserid;

    @Before
    public void openTheCentre() {
        // Called only for its side effect, so the shared server object exists before the activity
        // sends any request.
        NewsServer.shared();
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        mMain.get().findViewById(R.id.tab_center).performClick();
        mUserid = (String) SPUtils.get(mMain.get(), "userid", "");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weixinBindingShowsStoresAndReachesTheServer() throws Exception {
        mMain.get().findViewById(R.id.iv_fc_binding).performClick();
        TextView nickname = mMain.get().findViewById(R.id.tv_fc_nickname);
        assertTrue(nickname.isShown());
        // The nickname is shown straight after the click, before the success toast is awaited.
        assertEquals("stand-in weixin user", nickname.getText().toString());
        TestSupport.waitUntil(() -> "===绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> binding = NewsServer.shared().binding(mUserid);
        assertEquals("stand-in-weixin", binding.get("socialid"));
        assertEquals("stand-in weixin user", binding.get("nickname"));
        // The portrait the server stored must match the one saved locally under "weixin_imgurl".
        assertEquals(binding.get("portrait"), SPUtils.get(mMain.get(), "weixin_imgurl", ""));

        // recreate() throws the views away, so the nickname seen afterwards has to come from
        // stored state.
        mMain.recreate();
        nickname = mMain.get().findViewById(R.id.tv_fc_nickname);
        assertTrue(nickname.isShown());
        assertEquals("stand-in weixin user", nickname.getText().toString());
    }

    @Test
    public void aRefusedBindingIsToldAndNotStored() throws Exception {
        // With an empty userid the binding is expected to fail with a failure toast and no
        // nickname saved.
        SPUtils.put(mMain.get(), "userid", "");
        mMain.get().findViewById(R.id.iv_fc_binding).performClick();
        TestSupport.waitUntil(() -> "绑定失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SPUtils.get(mMain.get(), "weixin_nickname", null));
    }

    @Test
    public void aBindingAnsweredAfterTheCentreIsGoneIsDropped() throws Exception {
        mMain.get().findViewById(R.id.iv_fc_binding).performClick();
        mMain.destroy();
        Thread.UncaughtExceptionHandler crash = Thread.currentThread().getUncaughtExceptionHandler();
        // Any exception reaching this thread's handler becomes an AssertionError, so a crash from
        // the late answer fails the test.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { throw new AssertionError(e); });
        try {
            // The sleep gives the request time to be answered, and idle() runs whatever that
            // answer posted after the screen was destroyed.
            Thread.sleep(500);
            idle();
        } finally {
            // Restored in finally so later tests keep the usual handler.
            Thread.currentThread().setUncaughtExceptionHandler(crash);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nightModeSwitchesTheThemeAndBack() {
        mMain.get().findViewById(R.id.center_compat_mode).performClick();
        // idle() runs work the click posted before the theme is checked.
        idle();
        assertEquals(R.style.NightTheme, mMain.get().getThemeResId());
        assertTrue(mMain.get().findViewById(R.id.center_compat_mode).isShown());
        assertTrue(mMain.get().findViewById(R.id.center_compat_mode).isSelected());

        // The row, not the switch itself, is clicked to go back, so both have to toggle the mode.
        mMain.get().findViewById(R.id.ll_center_compat_mode).performClick();
        idle();
        assertEquals(R.style.DayTheme, mMain.get().getThemeResId());
        assertFalse(mMain.get().findViewById(R.id.center_compat_mode).isSelected());
    }

    @Test
    public void theCentresPagesOpenTheBrowserWithThisDevicesId() {
        // Each row holds the clicked view id, the expected browser title and the path ending the
        // URL before its query; icon and row ids of one entry must open the same page.
        Object[][] pages = {{R.id.center_feedback, "用户反馈", "app/feedback"}, {R.id.ll_center_feedback, "用户反馈", "app/feedback"},
                {R.id.tv_center_diarysign, "每日签到", "app/diarysign"}, {R.id.center_histroy, "阅读历史", "user/history"},
                {R.id.center_collection, "我的收藏", "user/collection"}, {R.id.center_comment, "我的跟帖", "user/comment"},
                {R.id.center_wallet, "我的钱包", "app/wallet"}, {R.id.ll_center_wallet, "我的钱包", "app/wallet"}};
        for (Object[] page : pages) {
            Intent intent = clickAndGetStarted(mMain.get(), (Integer) page[0], HybridBrowserActivity.class);
            assertEquals(page[1], intent.getStringExtra(HybridBrowserActivity.EXTRA_TITLE));
            // Example: center_histroy must give a URL ending in "user/history?platform=0&userid="
            // followed by this device's userid.
            assertTrue(intent.getStringExtra(HybridBrowserActivity.EXTRA_URL).endsWith(page[2] + "?platform=0&userid=" + mUserid));
            // Only the collection page gets a right-hand button text; every other page must pass
            // none.
            assertEquals(page[1].equals("我的收藏") ? "管理" : null, intent.getStringExtra(HybridBrowserActivity.EXTRA_RIGHT_TEXT));
        }
        for (int id : new int[]{R.id.ic_center_setting, R.id.ll_center_setting, R.id.center_ctv_setting}) {
            clickAndGetStarted(mMain.get(), id, AppSettingActivity.class);
        }
    }

    @Test
    public void settingsOpenAboutAndTheListsCacheAfterAClear() {
        AppSettingActivity settings = Robolectric.setupActivity(AppSettingActivity.class);
        Intent about = clickAndGetStarted(settings, R.id.rl_setting_aboutus, HybridBrowserActivity.class);
        assertEquals("关于", about.getStringExtra(HybridBrowserActivity.EXTRA_TITLE));
        assertTrue(about.getStringExtra(HybridBrowserActivity.EXTRA_URL).endsWith("app/aboutus?platform=0&userid=" + mUserid));

        // Clearing first shows the cache still takes writes and reads afterwards.
        settings.findViewById(R.id.rl_setting_cleancache).performClick();
        DiskLruCacheUtils cache = DiskLruCacheUtils.getInstance(settings);
        cache.write2CacheFile("headline_list", "[h01]");
        assertEquals("[h01]", cache.getFromCacheFile("headline_list"));
    }

    private static Intent clickAndGetStarted(Activity activity, int id, Class<?> started) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity takes the oldest recorded start, so reading it right after each
        // click pairs every intent with its click.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
