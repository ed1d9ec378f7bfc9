/*
 * Lazily created singleton around the system NotificationManager. The first getInstance builds it
 * from the application context and, on API 26+, registers a low-importance "download" channel.
 */
package com.iflytek.autoupdate.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Posts to the system NotificationManager; makes the "download" channel once. */
public class NotifyManager
{
    static final String CHANNEL = "download";
    private static NotifyManager sInstance;
    private final NotificationManager mManager;

    private NotifyManager(Context context)
    {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
    }

    public static synchronized NotifyManager getInstance(Context context)
    {
        if (sInstance == null)
            sInstance = new NotifyManager(context.getApplicationContext());
        return sInstance;
    }

    /**
     * The long id is narrowed to int, so ids that differ only above 32 bits map to one
     * notification; the tag keeps sources apart.
     */
    public void show(String tag, long id, Notification notification) { mManager.notify(tag, (int) id, notification); }

    public void cancel(String tag, long id) { mManager.cancel(tag, (int) id); }

    public void cancelAll() { mManager.cancelAll(); }
}
