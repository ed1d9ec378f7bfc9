/*
 * Tests the headline list in MainActivity against the shared NewsServer. It covers how rows bind,
 * a cached list shown before the fresh one, paging by scrolling to the end, pull to refresh, the
 * message after a failed load, and scrolling to the top when the news tab is tapped again. shown()
 * is also used by NewsDetailTest. rows() waits for an exact item count, and server.requests(path)
 * reports how many requests a path has received.
 */
package com.sylelin.news.topnews;

import static com.sylelin.news.TestSupport.texts;
import static com.sylelin.news.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.framework.common.ACache;
import com.sylelin.news.R;
import com.sylelin.news.main.MainActivity;
import com.sylelin.news.server.NewsServer;
import com.sylelin.news.topnews.model.NewsChannelEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    private NewsServer server;

    @Before
    public void setUp() {
        server = NewsServer.shared();
    }

    /** The list of the first channel (头条), the page on screen. */
    static IRecyclerView shown() throws Exception {
        // Each call builds a new MainActivity. It waits until page 0's fragment exists and its
        // list has laid out at least one child.
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        FragmentManager fm = a.getSupportFragmentManager().findFragmentByTag("tab0").getChildFragmentManager();
        String tag = "android:switcher:" + R.id.vp_toutiao + ":0";
        waitUntil(() -> fm.findFragmentByTag(tag) != null
                && ((RecyclerView) fm.findFragmentByTag(tag).getView().findViewById(R.id.irc)).getChildCount() > 0);
        return fm.findFragmentByTag(tag).getView().findViewById(R.id.irc);
    }

    private static void rows(IRecyclerView rv, int n) throws Exception {
        waitUntil(() -> rv.getAdapter().getItemCount() == n);
    }

    @Test
    public void firstPageRowsBindByImgsum() throws Exception {
        IRecyclerView rv = shown();
        rows(rv, 10);
        // Row 0 is expected to show the title, the source, the time and "3", and row 2 only its
        // time. The wait checks that both a plain row's image and a photo row's thumbnail were
        // requested.
        assertEquals(Arrays.asList("头条新闻一", "新华社", "2024-05-20 22:00", "3"), texts(rv.getChildAt(0)));
        assertEquals(Arrays.asList("2024-05-20 20:00"), texts(rv.getChildAt(2)));
        waitUntil(() -> server.requests("img/h01.jpg") > 0 && server.requests("img/h03p3s.jpg") > 0);
    }

    @Test
    public void nextVisitShowsTheCachedListThenTheFreshOneAndPageTwo() throws Exception {
        shown();
        // The request count is taken after the first visit, so that a fresh fetch during the
        // second visit can be detected.
        int before = server.requests("news/list/headline");
        IRecyclerView rv;
        // While this block holds the server's monitor, the second visit is expected to show the
        // cached first row already.
        synchronized (server) {
            rv = shown();
            assertEquals("头条新闻一", texts(rv.getChildAt(0)).get(0));
        }
        View tip = ((Activity) rv.getContext()).findViewById(R.id.loadedTip);
        // A new list request and the tip turning GONE together mark the fresh list as loaded.
        waitUntil(() -> server.requests("news/list/headline") > before && tip.getVisibility() == View.GONE);
        rows(rv, 10);
        // Scrolling far past the end is expected to load page two, taking the count from 10 to 12.
        rv.scrollBy(0, 100000);
        rows(rv, 12);
    }

    @Test
    public void pullToRefreshLoadsPageOneAgainAndReplaces() throws Exception {
        IRecyclerView rv = shown();
        rv.scrollBy(0, 100000);
        rows(rv, 12);
        rv.scrollToPosition(0);
        waitUntil(() -> !rv.canScrollVertically(-1));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState). Down at y
            // 10, then move and up at y 400, makes a 390-pixel pull from the top, after which the
            // list is expected to be back to page one's ten rows.
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, action == 0 ? 10 : 400, 0));
        }
        rows(rv, 10);
        assertEquals("头条新闻一", texts(rv.getChildAt(0)).get(0));
    }

    @Test
    public void scrollingToTheEndAppendsUntilAnEmptyPage() throws Exception {
        IRecyclerView rv = shown();
        rv.scrollBy(0, 100000);
        rows(rv, 12);
        rv.scrollBy(0, 100000);
        // The footer is a private field of IRecyclerView, read by reflection to see its status.
        // THE_END is expected after the empty page, with the count still 12.
        Field footer = IRecyclerView.class.getDeclaredField("mFooterView");
        footer.setAccessible(true);
        waitUntil(() -> ((LoadMoreFooterView) footer.get(rv)).getStatus() == LoadMoreFooterView.Status.THE_END);
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void failedRefreshShowsTheMessage() throws Exception {
        // A single cached channel under CHANNEL_MINE is written before the activity starts,
        // together with no active network, so that loading fails and the tip shows "网络不可用".
        ACache.get(RuntimeEnvironment.getApplication()).put("CHANNEL_MINE",
                new ArrayList<>(Arrays.asList(new NewsChannelEntity("离线", "offline", "offline_list"))));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        TextView tip = a.findViewById(R.id.loadedTip);
        waitUntil(() -> "网络不可用".equals(tip.getText().toString()) && tip.isShown());
    }

    @Test
    public void tappingNewsAgainScrollsToTheTop() throws Exception {
        IRecyclerView rv = shown();
        rv.scrollToPosition(9);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // The test first waits until the list has moved off the first item, so that the later wait
        // cannot pass without the tab tap.
        waitUntil(() -> lm.findFirstVisibleItemPosition() > 0);
        ((Activity) rv.getContext()).findViewById(R.id.tab_news).performClick();
        waitUntil(() -> lm.findFirstCompletelyVisibleItemPosition() == 0);
    }
}
