/*
 * Mutable record of one download's id, title, status, byte counts and notification flags, with no
 * logic of its own.
 */
package com.iflytek.autoupdate.task;

/** One download. Status: 0 waiting, 1 starting, 2 downloading, 4 cancelled, 5 failed. */
public class UpdateTask
{
    private long mId;
    private String mTitle;
    /**
     * Starts at 0, waiting; setStatus stores any int without checking it against the listed codes.
     */
    private int mStatus;
    private long mDownloadedBytes;
    /**
     * Stays 0 until set, which createProgressNotification treats as an unknown size and shows as
     * an indeterminate bar.
     */
    private long mTotalBytes;
    /**
     * Notifications are shown unless this is turned off.
     */
    private boolean mNotificationVisible = true;
    private boolean mIgnored;

    public UpdateTask(long id, String title)
    {
        mId = id;
        mTitle = title;
    }

    public long getId() { return mId; }
    public String getTitle() { return mTitle; }
    public int getStatus() { return mStatus; }
    public void setStatus(int status) { mStatus = status; }
    public long getDownloadedBytes() { return mDownloadedBytes; }
    public void setDownloadedBytes(long bytes) { mDownloadedBytes = bytes; }
    public long getTotalBytes() { return mTotalBytes; }
    public void setTotalBytes(long bytes) { mTotalBytes = bytes; }
    public boolean isNotificationVisible() { return mNotificationVisible; }
    public void setNotificationVisible(boolean visible) { mNotificationVisible = visible; }
    public boolean isIgnored() { return mIgnored; }
    public void setIgnored(boolean ignored) { mIgnored = ignored; }
}
