/*
 * Tests HybridBrowserActivity, a web view under a nav bar whose title, right text and close button
 * come from intent extras and from the page. Each test first calls open(), which passes the title,
 * the URL and an optional right text, and sets the fields the other helpers read. The tests then
 * call the WebView's client callbacks by hand through Robolectric's ShadowWebView: they push
 * history entries and feed shouldOverrideUrlLoading, onProgressChanged and onPageFinished.
 * Assertions read the nav views, the last loaded URL, the goBack count and whether the activity is
 * finishing.
 */
package com.sylelin.news.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylelin.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class HybridBrowserActivityTest {
    private static final String URL = "http://127.0.0.1/user/collection?platform=0&userid=u1";
    private HybridBrowserActivity mBrowser;
    private WebView mWebView;

    /**
     * Sets mBrowser and mWebView, which view(), text() and navigate() depend on, so every test
     * must call it first. It returns the shadow so that tests can fake history and read loaded
     * URLs.
     */
    private ShadowWebView open(String right) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridBrowserActivity.class)
                .putExtra(HybridBrowserActivity.EXTRA_TITLE, "我的收藏")
                .putExtra(HybridBrowserActivity.EXTRA_URL, URL)
                .putExtra(HybridBrowserActivity.EXTRA_RIGHT_TEXT, right);
        mBrowser = Robolectric.buildActivity(HybridBrowserActivity.class, intent).setup().get();
        mWebView = mBrowser.findViewById(R.id.custom_webview);
        return shadowOf(mWebView);
    }

    private View view(int id) {
        return mBrowser.findViewById(id);
    }

    /**
     * A hidden view gives null, so a test can assert a hidden button with assertEquals(null, ...).
     */
    private String text(int id) {
        return view(id).isShown() ? ((TextView) view(id)).getText().toString() : null;
    }

    /**
     * Calls the installed WebViewClient directly. True means the activity handled the URL itself;
     * false means the web view loads it.
     */
    private boolean navigate(String url) {
        return shadowOf(mWebView).getWebViewClient().shouldOverrideUrlLoading(mWebView, url);
    }

    @Test
    public void showsTheTitleTheRightTextAndLoadsTheUrl() {
        assertEquals(URL, open("管理").getLastLoadedUrl());
        assertEquals("我的收藏", text(R.id.contv_nav_title));
        assertEquals("管理", text(R.id.contv_nav_right));
        assertEquals(null, text(R.id.contv_nav_close));
    }

    @Test
    public void backGoesBackInTheHistoryElseCloses() {
        ShadowWebView web = open(null);
        // With two history entries, the first back tap is expected to go back once, and the second
        // finds nothing earlier and finishes the activity.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(URL + "&page=2");
        view(R.id.coniv_nav_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(mBrowser.isFinishing());
        view(R.id.coniv_nav_back).performClick();
        assertTrue(mBrowser.isFinishing());
    }

    @Test
    public void aNavigationShowsCloseWhichCloses() {
        open(null);
        // A plain page URL is left to the web view, and after that navigation the close text "关闭"
        // is expected to show.
        assertFalse(navigate(URL + "&page=2"));
        assertEquals("关闭", text(R.id.contv_nav_close));
        view(R.id.contv_nav_close).performClick();
        assertTrue(mBrowser.isFinishing());
    }

    @Test
    public void progressMovesTheBarAndAFinishedPageHidesTheTip() {
        ShadowWebView web = open(null);
        View bar = view(R.id.custom_progress);
        web.getWebChromeClient().onProgressChanged(mWebView, 50);
        // A progress of 50 is expected to set the bar's width to half the display width; on a
        // 480-pixel-wide display that is 240.
        assertEquals(mBrowser.getWindowManager().getDefaultDisplay().getWidth() / 2, bar.getLayoutParams().width);
        assertTrue(bar.isShown());
        assertTrue(view(R.id.custom_loadingtip).isShown());
        // Both the finished page and progress reaching 100 are fed in, after which both the bar
        // and the tip are expected to be hidden.
        web.getWebViewClient().onPageFinished(mWebView, URL);
        web.getWebChromeClient().onProgressChanged(mWebView, 100);
        assertFalse(bar.isShown());
        assertFalse(view(R.id.custom_loadingtip).isShown());
    }

    @Test
    public void thePageShowsTheRightButtonThroughTheBridgeAndATapRunsItsScript() throws Exception {
        ShadowWebView web = open(null);
        // A bridge call is a URL with scheme ldjsbridge, host NavBar, the method as the path and
        // URL-encoded JSON as the query. True means the activity consumed it, and a tap on the new
        // button is expected to load "javascript:" followed by the script.
        assertTrue(navigate("ldjsbridge://NavBar/showNavRight?"
                + URLEncoder.encode("{\"title\":\"分享\",\"script\":\"share()\"}", "UTF-8")));
        assertEquals("分享", text(R.id.contv_nav_right));
        view(R.id.contv_nav_right).performClick();
        assertEquals("javascript:share()", web.getLastLoadedUrl());
    }

    @Test
    public void rulesOfTheBarAndTheBridge() throws Exception {
        ShadowWebView web = open(null);
        assertEquals(null, text(R.id.contv_nav_right));
        // Both hideNavRight and an unknown host are consumed (true), yet the right button stays
        // hidden.
        assertTrue(navigate("ldjsbridge://NavBar/hideNavRight?{}"));
        assertTrue(navigate("ldjsbridge://NoSuch/showNavRight?{}"));
        assertEquals(null, text(R.id.contv_nav_right));

        // The right text here comes from the intent and has no script, so a tap is expected to
        // leave the start URL as the last one loaded.
        open("管理").pushEntryToHistory(URL);
        view(R.id.contv_nav_right).performClick();
        assertEquals(URL, shadowOf(mWebView).getLastLoadedUrl());
        shadowOf(mWebView).pushEntryToHistory(URL + "&page=2");
        // onKeyDown is expected to return false for a key other than back, and for back with
        // history to go back once and return true.
        assertFalse(mBrowser.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(mBrowser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(mWebView).getGoBackInvocations());
    }
}
