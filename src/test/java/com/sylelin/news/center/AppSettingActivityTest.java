/*
 * Checks the settings screen against the real list cache: the size it shows, clearing it, and that
 * a userid is already stored when the app runs.
 */
package com.sylelin.news.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.framework.common.utils.SPUtils;
import com.sylelin.news.R;
import com.sylelin.news.utils.StringUtils;
import com.sylelin.news.utils.cache.DiskLruCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    @Test
    public void showsTheCacheSizeAndClearsIt() {
        DiskLruCacheUtils cache = DiskLruCacheUtils.getInstance(RuntimeEnvironment.getApplication());
        // 3000 'x' characters are 3000 bytes in UTF-8; 3000 / 1024 = 2.9297, shown as "2.93KB".
        cache.write2CacheFile("headline_list", new String(new char[3000]).replace('\0', 'x'));
        // The entry is written before the activity is built, so the size is read with it already
        // present.
        AppSettingActivity activity = Robolectric.setupActivity(AppSettingActivity.class);
        TextView size = activity.findViewById(R.id.tv_setting_cleancache);
        assertEquals("2.93KB", size.getText().toString());

        activity.findViewById(R.id.rl_setting_cleancache).performClick();
        // After clearing, the label shows zero formatted the same way, "0.00KB", and the entry
        // reads back as null.
        assertEquals(StringUtils.bytes2kb(0), size.getText().toString());
        assertEquals(null, cache.getFromCacheFile("headline_list"));
    }

    @Test
    public void theAppKeepsThisDevicesId() {
        String userid = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "userid", "");
        // No code in this test stores a userid, so the app itself has to have saved one by the
        // time the test runs.
        assertFalse(userid.isEmpty());
    }
}
