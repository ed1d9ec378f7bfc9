// The start: runs the app in Robolectric against the stand-in server and prints what the screen shows.
// Run it with: mvn -q test -Dtest=AppLauncher  (the plain test run leaves it out by its name).
package com.sylelin.news.server;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sylelin.news.R;
import com.sylelin.news.TestSupport;
import com.sylelin.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + NewsServer.shared().baseUrl());
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.irc);
            return list != null && list.getChildCount() > 0;
        });
        ViewPager pager = activity.findViewById(R.id.vp_toutiao);
        StringBuilder channels = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            channels.append(pager.getAdapter().getPageTitle(i)).append("  ");
        }
        System.out.println("channels: " + channels);
        System.out.println("screen:");
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
