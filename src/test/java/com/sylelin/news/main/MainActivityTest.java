/*
 * One test starts MainActivity against the shared NewsServer and finds the headline channel's list
 * inside the ViewPager of the tab0 fragment. It checks the channel page titles and the first page
 * of ten rows. Each row is created and bound by hand through the adapter rather than read from the
 * laid-out views, so all ten are checked even when fewer fit on screen.
 */
package com.sylelin.news.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sylelin.news.R;
import com.sylelin.news.TestSupport;
import com.sylelin.news.server.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithAPagePerChannelAndTheFirstTenArticles() throws Exception {
        NewsServer.shared();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.vp_toutiao);
        Fragment news = activity.getSupportFragmentManager().findFragmentByTag("tab0");
        // ViewPager pages are looked up in tab0's child fragment manager by the tag
        // "android:switcher:" + pager id + ":" + position.
        final RecyclerView list = news.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_toutiao + ":" + pager.getCurrentItem())
                .getView().findViewById(R.id.irc);
        // Articles arrive asynchronously, so the test waits until the adapter holds at least one
        // item.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);

        PagerAdapter pages = pager.getAdapter();
        List<String> channels = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            channels.add(pages.getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("头条", "科技", "体育", "图片"), channels);

        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(10, adapter.getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a fresh holder of its own view type, so photo rows use their own
            // layout.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView title = row.itemView.findViewById(R.id.tv_item_news_title);
            // Rows without a title view are recorded as "photo"; the third and seventh rows are
            // expected to be of that kind.
            titles.add(title == null ? "photo" : title.getText().toString());
        }
        assertEquals(Arrays.asList("头条新闻一", "头条新闻二", "photo", "头条新闻四", "头条新闻五", "头条新闻六",
                "photo", "头条新闻八", "头条新闻九", "头条新闻十"), titles);
    }
}
