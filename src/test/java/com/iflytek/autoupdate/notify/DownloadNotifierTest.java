/*
 * Checks, under Robolectric, how DownloadNotifier turns UpdateTask changes into notifications,
 * read back from the shadow NotificationManager by the tag "DownloadNotifier". Id 1003 is the
 * ongoing download notice, one for all downloading tasks, and 1001 the failure notice. The first
 * tests cover whole jobs; the later ones cover the rules those rest on: unknown size, what a
 * failure needs, and how removing one task affects the others.
 */
package com.iflytek.autoupdate.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.iflytek.autoupdate.task.TaskStore;
import com.iflytek.autoupdate.task.UpdateTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest
{
    /**
     * Field initializers run in order, so mContext exists before the shadow and the notifier are
     * built from it.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager mShadow =
            shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE));
    private final DownloadNotifier mNotifier = new DownloadNotifier(mContext);

    private static UpdateTask task(long id, String title, int status, long done, long total)
    {
        UpdateTask t = new UpdateTask(id, title);
        t.setStatus(status);
        t.setDownloadedBytes(done);
        t.setTotalBytes(total);
        return t;
    }

    /**
     * Returns null when nothing is posted under that tag and id, which the assertNull checks rely
     * on.
     */
    private Notification shown(int id) { return mShadow.getNotification("DownloadNotifier", id); }

    /**
     * String.valueOf makes a missing extra compare as "null" instead of throwing.
     */
    private static String extra(Notification n, String key) { return String.valueOf(n.extras.getCharSequence(key)); }

    private UpdateTask fail(UpdateTask t)
    {
        // Status 5 alone shows no failure notice (see failureNeedsStoreAndNotIgnored); the task
        // must also be saved in TaskStore before the notifier hears of it.
        t.setStatus(5);
        TaskStore.getInstance(mContext).saveTask(t);
        mNotifier.onTaskUpdate(t);
        return t;
    }

    // Jobs

    @Test
    public void downloadingTaskShowsOngoingProgress()
    {
        mNotifier.onTaskUpdate(task(7, "News 2.0", 2, 50, 200));
        Notification n = shown(1003);
        assertEquals("News 2.0", extra(n, Notification.EXTRA_TITLE));
        assertEquals("50/200", extra(n, Notification.EXTRA_TEXT));
        // Progress is a percentage: 50 of 200 bytes gives 25.
        assertEquals(25, n.extras.getInt(Notification.EXTRA_PROGRESS));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void severalDownloadsShowOneForTheHighestId()
    {
        // Three tasks share one notification, titled after the highest id, C, with the total count
        // 3.
        mNotifier.onTasksUpdate(Arrays.asList(task(1, "A", 0, 0, 10), task(3, "C", 2, 5, 10), task(2, "B", 1, 0, 10)));
        assertEquals(1, mShadow.getAllNotifications().size());
        assertEquals("正在下载C , 共3项", extra(shown(1003), Notification.EXTRA_TITLE));
    }

    @Test
    public void failedTaskShowsFailureAndDownloadGoesWhenNoneLeft()
    {
        UpdateTask a = task(1, "A", 2, 1, 10), b = task(2, "B", 2, 1, 10);
        mNotifier.onTasksUpdate(Arrays.asList(a, b));
        fail(b);
        Notification n = shown(1001);
        assertEquals("下载失败", extra(n, Notification.EXTRA_TITLE));
        // Unlike the 1003 notice, the failure notice carries no ongoing flag.
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        // With B failed, only A is downloading, so the download notice shows A's title alone.
        assertEquals("A", extra(shown(1003), Notification.EXTRA_TITLE));
        fail(a);
        // Once no download is left the 1003 notice goes, while the failure notice stays.
        assertNull(shown(1003));
        assertNotNull(shown(1001));
    }

    @Test
    public void cancelledLastTaskRemovesDownload()
    {
        UpdateTask t = task(1, "A", 2, 1, 10);
        mNotifier.onTaskUpdate(t);
        t.setStatus(4);
        mNotifier.onTaskUpdate(t);
        assertTrue(mShadow.getAllNotifications().isEmpty());
    }

    @Test
    public void hiddenTaskIsRemovedAndCancelAllClears()
    {
        UpdateTask t = task(1, "A", 2, 1, 10);
        mNotifier.onTaskUpdate(t);
        t.setNotificationVisible(false);
        mNotifier.onTaskUpdate(t);
        assertTrue(mShadow.getAllNotifications().isEmpty());

        mNotifier.onTaskUpdate(task(2, "B", 2, 1, 10));
        fail(task(3, "C", 2, 1, 10));
        // One download and one failure give two notices, and cancelAll clears both.
        assertEquals(2, mShadow.getAllNotifications().size());
        mNotifier.cancelAll();
        assertTrue(mShadow.getAllNotifications().isEmpty());
    }

    @Test
    public void finishedAndCancelledTasksLeaveSoTheLastFailureRemovesTheDownload()
    {
        UpdateTask done = task(1, "A", 2, 10, 10), cancelled = task(2, "B", 2, 1, 10), c = task(3, "C", 2, 1, 10);
        mNotifier.onTasksUpdate(Arrays.asList(done, cancelled));
        done.setStatus(3);
        mNotifier.onTaskUpdate(done);
        mNotifier.cancelTask(cancelled);
        mNotifier.onTaskUpdate(c);
        fail(c);
        // Status 3 and cancelTask both take their tasks out, so once C fails no download is left
        // and 1003 is removed.
        assertNull(shown(1003));
    }

    // Rules they rest on

    @Test
    public void unknownSizeIsIndeterminateAndWaiting()
    {
        mNotifier.onTaskUpdate(task(1, "A", 2, 0, 0));
        Notification n = shown(1003);
        // A total of 0 bytes makes the progress indeterminate and the ticker a waiting message.
        assertTrue(n.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        assertEquals("正在等待数据连接...", String.valueOf(n.tickerText));
    }

    @Test
    public void failureNeedsStoreAndNotIgnored()
    {
        UpdateTask t = task(1, "A", 5, 0, 10);
        mNotifier.onTaskUpdate(t);
        // Status 5 without the TaskStore save posts no failure notice, and an ignored task stays
        // silent even after a full fail().
        assertNull(shown(1001));
        t.setIgnored(true);
        fail(t);
        assertNull(shown(1001));
    }

    @Test
    public void cancellingOneOfTwoKeepsTheOther()
    {
        UpdateTask a = task(1, "A", 2, 1, 10), b = task(2, "B", 2, 1, 10);
        mNotifier.onTasksUpdate(Arrays.asList(a, b));
        b.setStatus(4);
        mNotifier.onTaskUpdate(b);
        // Status 4 on B leaves A as the only download, shown by its title.
        assertEquals("A", extra(shown(1003), Notification.EXTRA_TITLE));
    }
}
