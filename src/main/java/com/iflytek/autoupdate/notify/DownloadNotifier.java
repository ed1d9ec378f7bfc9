/*
 * Keeps Android notifications in step with update tasks, using one shared download-progress
 * notification under id 1003 and one failure notification under id 1001. onTaskUpdate,
 * onTasksUpdate and cancelTask sort each task by status: downloading tasks go into pendingTasks,
 * and failed ones into errorTasks, which is refilled from TaskStore. refreshNotifications then
 * rebuilds the progress notification from pendingTasks, and refreshFailedTasks rebuilds the
 * failure notification from errorTasks. Each builder yields a NotificationData, which
 * showNotification turns into a Notification through NotificationFactory and posts through
 * NotifyManager under TAG.
 */
package com.iflytek.autoupdate.notify;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.iflytek.autoupdate.task.TaskManager;
import com.iflytek.autoupdate.task.TaskStore;
import com.iflytek.autoupdate.task.UpdateTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadNotifier
{
    private Context context;
    private static final String TAG = DownloadNotifier.class.getSimpleName();
    /**
     * Posting and cancelling go through this manager, always tagged with TAG, so a later post with
     * the same id replaces an earlier one.
     */
    private NotifyManager notifyManager;
    private HashMap<Long, UpdateTask> pendingTasks; // for downloading tasks
    private HashMap<Long, UpdateTask> errorTasks; // for failed tasks
    /**
     * showTasks clears this map and puts back one entry keyed 1003 on each call, so it never holds
     * more than one builder.
     */
    private HashMap<Long, NotificationData> activeNotifications;

    public DownloadNotifier(Context context)
    {
        this.context = context;
        notifyManager = NotifyManager.getInstance(context);
		
        activeNotifications = new HashMap<Long, NotificationData>();

        // tasks
        pendingTasks = new HashMap<Long, UpdateTask>();
        errorTasks = new HashMap<Long, UpdateTask>();
    }

    /**
     * Returns null for a task whose notification is hidden. A non-null taskName replaces the
     * task's own title. Only a downloading status makes the result ongoing and sets a ticker; any
     * other status gives a plain notification with a null ticker.
     */
    private NotificationData buildNotification(String taskName, UpdateTask
			updateTask)
    {
        NotificationData builder = null;
        if (updateTask.isNotificationVisible())
        {
            String title = updateTask.getTitle();
            if (taskName != null)
            {
                title = taskName;
            }

            int status = updateTask.getStatus();
            String ticker = null;
            boolean ongoing = false;
            if (isDownloading(updateTask)) {
                // download status description
                String statusDesc = "正在下载...";
                // Status 2 keeps the default text and status 1 gets the starting text. Of the
                // three downloading statuses, only 0 reaches the else branch and its waiting text.
                if (status == 2) {
                    statusDesc = "正在下载...";
                } else if (status == 1) {
                    statusDesc = "正在开始下载...";
                } else {
                    statusDesc = "正在等待数据连接...";
                }

                ticker = statusDesc;
                ongoing = true;
            }

            // set icon, ticker, intent, deleteIntent

			int icon = NotificationFactory.getIcon(context, false, true);
			Intent contentIntent = new Intent();
            builder = new NotificationData();
            // The id is fixed, not taken from the task, so every build from here replaces the same
            // progress notification.
            builder.id = 1003;
            builder.icon = icon;
            builder.ticker = ticker;
            builder.contentIntent = contentIntent;
            builder.deleteIntent = null;
            
            builder.ongoing = ongoing;
            // addEntry adds bytes only when the total is positive, so a task of unknown size
            // contributes its name and no progress.
            builder.addEntry(title, updateTask.getDownloadedBytes(), updateTask.getTotalBytes());        
        }
        return builder;
    }
      
    /**
     * A null builder, for example from a hidden task, is silently ignored. The title joins up to
     * two stored names and appends "..." when more entries were counted, so 3 entries named A, B,
     * C show "A, B...".
     */
    private void showNotification(NotificationData builder)
    {
        if (builder != null)
        {
        	StringBuilder contentTitle = new StringBuilder(builder.names[0]);
            if (builder.count > 1)
            {
            	contentTitle.append(", ");
            	contentTitle.append(builder.names[1]);
                if (builder.count > 2)
                	contentTitle.append("...");
            }
            // An ongoing notification with no known total always shows the waiting ticker,
            // whatever the task status set.
            if (builder.ongoing && builder.totalBytes <= 0)
            {
            	builder.ticker = "正在等待数据连接...";
            }
            
            Notification notify = null;
            String contentText = contentTitle.toString();
            // Only ongoing builders get a progress bar fed with the summed byte counts.
            if (builder.ongoing)
            {
            	notify = NotificationFactory.createProgressNotification(context, builder.icon, builder.contentIntent, 
            			builder.deleteIntent, contentText, builder.ticker, 
            			builder.downloadedBytes, builder.totalBytes);
            }else
            {
				notify = NotificationFactory.createNotification(context, builder.icon, builder.contentIntent, 
						builder.deleteIntent, contentText, builder.ticker);
            }
			notifyManager.show(TAG, builder.id, notify);
        }
    }

    /**
     * An empty list returns before the map is cleared, so the existing progress notification stays
     * up unchanged.
     */
    private void showTasks(List<UpdateTask> updateTasks)
    {
        if (updateTasks.isEmpty())
        {
            return;
        }

        activeNotifications.clear();

        // grouping task downloading by each task
        NotificationData builder = null;
        // Several tasks are merged into one summary built from the newest task, while a single
        // task is shown under its own title.
        if (updateTasks.size() > 1)
        {
            builder = buildMultiNotification(updateTasks);
        }
        else
        {
            Iterator<UpdateTask> taskIterator = updateTasks.iterator();
            UpdateTask task = taskIterator.next();
            builder = buildNotification(null, task);
        }
        activeNotifications.put(1003l, builder);

        // The map holds only the 1003 entry, so this loop posts one notification at most.
        Iterator<NotificationData> taskIter = activeNotifications.values().iterator();
        while (taskIter.hasNext())
        {
        	NotificationData builderTemp = taskIter.next();
            showNotification(builderTemp);
        }
    }

    private void refreshNotifications()
    {
        // With no pending tasks this returns without cancelling, and refreshFailedTasks or
        // removeTask cancels 1003 instead.
        if (pendingTasks.isEmpty())
        {
            return;
        }

        ArrayList<UpdateTask> updateTasks = new ArrayList<UpdateTask>();
        Iterator<UpdateTask> taskIterator = pendingTasks.values().iterator();
        while (taskIterator.hasNext())
        {
            UpdateTask task = taskIterator.next();
            // Entries are re-checked here, so a stored task whose status no longer counts as
            // downloading is skipped though it stays in the map.
            if (isDownloading(task))
            {
                updateTasks.add(task);
            }
        }

        showTasks(updateTasks);
    }

    private void showFailedTasks(List<UpdateTask> updateTasks)
    {
        if (!updateTasks.isEmpty())
        {
            NotificationData notificationData = buildFailedNotification(updateTasks);
            showNotification(notificationData);
        }
    }

    private NotificationData buildFailedNotification(List<UpdateTask> updateTasks)
    {
       NotificationData builder = null;
        // Null or empty input gives null, which showNotification ignores.
        if (updateTasks == null || updateTasks.size() < 1)
        {
            return builder;
        }

        long[] ids = new long[updateTasks.size()];
        int errorCount = 0;
        for (int i = 0; i < updateTasks.size(); i++)
        {
            ids[i] = updateTasks.get(i).getId();
            if (updateTasks.get(i).getStatus() == 5)
            {
                errorCount++;
            }
        }

        String title = "下载失败";
        String ticker = "请检查网络连接后重试";
        
        // set icon, ticker, intent, deleteIntent
		int icon = NotificationFactory.getIcon(context, false, true);
		Intent contentIntent = new Intent();
		builder = new NotificationData();
        // One fixed id for all failures, so any number of failed tasks share a single notification
        // with a fixed title and ticker.
        builder.id = 1001l;
        builder.icon = icon;
        builder.ticker = ticker;
        builder.contentIntent = contentIntent;
        builder.deleteIntent = null;
        
        builder.ongoing = false;
        // Zero totals add no bytes, and with ongoing false the notification has no progress bar.
        builder.addEntry(title, 0, 0);
        return builder;
    }

    private void refreshFailedTasks()
    {
        // removeTask takes its fixed-id branch for 1003, so this cancels the progress notification
        // without recursing into the refresh methods.
        if (pendingTasks.size() == 0)
        {
            removeTask(1003l);
        }

        if (errorTasks.isEmpty())
        {
            return;
        }

        // query failed tasks
        ArrayList<UpdateTask> updateTasks = new ArrayList<UpdateTask>();
        Iterator<UpdateTask> taskIterator = errorTasks.values().iterator();
        while (taskIterator.hasNext())
        {
            UpdateTask task = taskIterator.next();
            // errorTasks may hold tasks that became ignored or hidden since they were loaded, so
            // they are filtered again.
            if (isFailed(task)){
                updateTasks.add(task);
            }
        }

        // show Notification for failed tasks
        showFailedTasks(updateTasks);
    }

    private NotificationData buildMultiNotification(List<UpdateTask> updateTasks)
    {
    	NotificationData builder = null;
        if (updateTasks == null || updateTasks.size() < 1)
        {
            return builder;
        }
        
        // pick up the latest task
        UpdateTask updateTask = findLatestTask(updateTasks);
            
        // build notification
        if (updateTask != null)
        {
            String title = "";
            // showTasks calls this only for more than one task, so from there the counted form is
            // used. With tasks of ids 4, 9 and 7, task 9 is picked and the count is 3.
            if (updateTasks.size() == 1)
		        title = "正在下载" + updateTask.getTitle();
            else
		        title = "正在下载" + updateTask.getTitle() + " , 共" + updateTasks.size() + "项";
           // The composed title overrides the task title, but status, bytes and ticker still come
           // from the single picked task.
           builder = buildNotification(title, updateTask);  
        }
        return builder;
    }

    private void reloadTasksFromStore()
    {
        // Clearing first makes errorTasks mirror the store's failed tasks instead of accumulating
        // stale ones.
        if (errorTasks != null)
        {
            errorTasks.clear();
        }

        // query stored tasks and keep the failed ones
        ArrayList<UpdateTask> storedTasks = TaskStore.getInstance(context).getTasks();
        if (storedTasks != null && storedTasks.size() > 0)
        {
            Iterator<UpdateTask> it = storedTasks.iterator();
            while (it.hasNext())
            {
                UpdateTask storedTask = it.next();
                if (isFailed(storedTask)){
                    errorTasks.put(storedTask.getId(), storedTask);
                }
            }
        }
    }

    /*
     * task being downloading
     */
    private boolean isDownloading(UpdateTask task)
    {
        // Statuses 0, 1 and 2 count as downloading, and only for tasks whose notification is
        // visible.
        boolean isDownloading = false;
        if (task.isNotificationVisible())
        {
            int status = task.getStatus();
            if (status == 0
                || status == 1
                || status == 2)
            {
                isDownloading = true;
            }
        }
        return isDownloading;
    }

    /*
     * pick up one for notification
     */
    private UpdateTask findLatestTask(List<UpdateTask> updateTasks)
    {
        // Picks the task with the highest id; ties keep the first seen because the test is strict.
        // Since the search starts at 0, a list whose ids are all 0 or below gives null.
        if (updateTasks == null || updateTasks.size() == 0)
        {
            return null;
        }
        
        long id = 0;
        UpdateTask task = null;
        Iterator<UpdateTask> it = updateTasks.iterator();
        while (it.hasNext())
        {
            UpdateTask temp = it.next();
            if (temp.getId() > id)
            {
                task = temp;
                id = temp.getId();
            }
        }
        return task;
    }

    /*
     * task failed to download
     */
    private boolean isFailed(UpdateTask updateTask)
    {
        // Status 5 counts as failed only if the task is visible and not ignored.
        boolean isFailed = false;
        if (updateTask.isNotificationVisible())
        {
            int status = updateTask.getStatus();
            if (!updateTask.isIgnored())
            {
            	
               if (status == 5)
               {
                   isFailed = true;
               }
            }
        }
        return isFailed;
    }
    
    /**
     * cancel all notification
     */
    public void cancelAll(){
        // pendingTasks is kept, so the next refresh can post the progress notification again.
        notifyManager.cancelAll();
        errorTasks.clear();
    }

    /**
     * cancel notification by taskId
     * @param taskId
     */
    public void removeTask(long taskId){
        // The three fixed notification ids are cancelled directly. Any other value is treated as a
        // task id, so a task whose id equals one of these would take this branch.
        if(taskId == 1003l || taskId == 1001l || taskId == 1002l)
            notifyManager.cancel(TAG, taskId);
        else{
            // The task is looked up only to decide whether it leaves errorTasks; a task that no
            // longer counts as failed stays there until the next reload.
            UpdateTask task = TaskManager.getInstance().getTask(taskId);
            pendingTasks.remove(taskId);
            if(task != null){
                if(isFailed(task))
                    errorTasks.remove(taskId);
            }

            // Both notifications are rebuilt after the removal, progress first, and the failure
            // step cancels 1003 when nothing is pending.
            refreshNotifications();
            refreshFailedTasks();
        }
    }

    /**
     * on task changed
     * @param task
     */
    public synchronized void onTaskUpdate(UpdateTask task)
    {
        if(task == null)
            return;

        // The checks run in order: downloading, then failed, then cancelled, then hidden. A
        // visible task in any other status leaves the pending ones and gets its own one-off
        // notification under id 1003.
        if (isDownloading(task)) {
            pendingTasks.put(task.getId(), task);
	        refreshNotifications();
        } else if (isFailed(task))
        {
            // The failure notification is rebuilt from the full stored set, not only this task,
            // before the progress notification is recomputed without it.
            reloadTasksFromStore();
            pendingTasks.remove(task.getId());
            refreshNotifications();
            refreshFailedTasks();
        }else if(isCancelled(task))
        {
            pendingTasks.remove(task.getId());
            // When the last pending task is cancelled, only 1003 is cancelled and the failure
            // notification is left as it was.
            if(pendingTasks.size() == 0)
                removeTask(1003l);
            else{
                refreshNotifications();
                refreshFailedTasks();
            }
        }
        else if (!task.isNotificationVisible()) {
	        // A hidden task goes through removeTask, which drops it from both maps and refreshes
	        // both notifications.
	        removeTask(task.getId());
        } else
        {            
            // Both this post and refreshNotifications use id 1003, so this task's notification
            // replaces the progress notification just posted.
            pendingTasks.remove(task.getId());
            refreshNotifications();
            NotificationData builder = buildNotification(null, task);
            showNotification(builder);
        }
    }

    public synchronized void onTaskProgress(UpdateTask task, int position)
    {
    }

    /**
     * notify all tasks
     * @param updateTasks
     */
    public synchronized void onTasksUpdate(Collection updateTasks){                
        // The raw Collection is cast element by element through the iterator, so a non-UpdateTask
        // element throws ClassCastException.
        if(updateTasks == null || updateTasks.isEmpty())
            return;
        List<UpdateTask> otherVisibleTasks = new ArrayList<UpdateTask>();
        Iterator<UpdateTask> taskIterator = updateTasks.iterator();
        while (taskIterator.hasNext())
        {
            UpdateTask task = taskIterator.next();
            
            // Downloading tasks are only collected here, so the progress notification is rebuilt
            // once after the loop rather than per task. Hidden tasks go through removeTask, which
            // refreshes on its own.
            if (isDownloading(task))
            {
                pendingTasks.put(task.getId(), task);
            }
            else if (task.isNotificationVisible())
            {
                otherVisibleTasks.add(task);
            }  
            else if(!task.isNotificationVisible())
            {
                removeTask(task.getId());
            }                              
        }     
        refreshNotifications();
        // Each remaining visible task posts under id 1003 in iteration order, so the last one
        // replaces the earlier posts and the progress notification.
        taskIterator = otherVisibleTasks.iterator();
        while (taskIterator.hasNext())
        {
            UpdateTask task = taskIterator.next();
            NotificationData builder = buildNotification(null, task);
            showNotification(builder);
        }
    }

	/**
	 * Sets status 7, a value none of the checks here match. The task leaves pendingTasks, and
	 * isDownloading() now rejects it, so the final build gives a plain notification for it.
	 */
	public synchronized void cancelTask(UpdateTask task){
        // The status is changed on the caller's task object itself, so other holders of it see
        // status 7 too.
        task.setStatus(7);
        pendingTasks.remove(task.getId());

        // refreshFailedTasks cancels 1003 when nothing is pending, and the post below then puts
        // this task's plain notification under the same id.
        refreshNotifications();
        refreshFailedTasks();  	
        NotificationData builder = buildNotification(null, task);
        showNotification(builder);		
	}

    /**
     * Status 4 counts as cancelled only for a visible task.
     */
    public boolean isCancelled(UpdateTask updateTask)
    {
        boolean isCancelled = false;
        if (updateTask.isNotificationVisible())
        {
            int status = updateTask.getStatus();
            if(status == 4)
                isCancelled = true;
        }
        return isCancelled;
    }

    /**
     * Builder passed from the build methods to showNotification. It keeps at most two display
     * names but counts every distinct entry, and sums bytes across entries.
     */
    static class NotificationData {
		long id;
		int icon;
		String ticker;
		Intent contentIntent;
		Intent deleteIntent;
		boolean ongoing;

		long downloadedBytes = 0;
		long totalBytes = 0;
		int count = 0;
		String[] names = new String[2];
		String subText = null;

		void addEntry(String downloadedText, long amount, long total)
		{
			// Entries with no positive total are left out of both sums, so the progress bar
			// reflects only tasks of known size.
			if (total > 0)
			{
				totalBytes += total;
				downloadedBytes += amount;
			}

			if (count < 2)
			{
				// An entry that matches the first name, ignoring case, returns before count++, so
				// "App" then "app" gives count 1. Only the first name is compared, and only while
				// fewer than two are stored.
				if (count > 0 && names[0].equalsIgnoreCase(downloadedText)) {
					// skip the same text
					return;
				}
				// copy name for display
				names[count] = downloadedText;
			}

			// Entries past the second are counted but not stored, which is what makes
			// showNotification add "...".
			count++;
		}
	}
}
