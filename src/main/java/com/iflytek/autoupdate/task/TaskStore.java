/*
 * Singleton holding saved tasks keyed by id, in insertion order; saving an id again replaces the
 * task but keeps its position.
 */
package com.iflytek.autoupdate.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Saved tasks, in memory, one store per application (a new application starts empty). */
public class TaskStore
{
    private static TaskStore sInstance;
    private final Context mContext;
    private final LinkedHashMap<Long, UpdateTask> mTasks = new LinkedHashMap<Long, UpdateTask>();

    private TaskStore(Context context) { mContext = context; }

    public static synchronized TaskStore getInstance(Context context)
    {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app)
            sInstance = new TaskStore(app);
        return sInstance;
    }

    public synchronized void saveTask(UpdateTask task) { mTasks.put(task.getId(), task); }

    /**
     * Returns a copy, so callers may change the list without touching the store.
     */
    public synchronized ArrayList<UpdateTask> getTasks() { return new ArrayList<UpdateTask>(mTasks.values()); }
}
