/*
 * Process-wide singleton map of tasks by id. Adding a task with an existing id replaces the
 * earlier one, and an unknown id gives null.
 */
package com.iflytek.autoupdate.task;

import java.util.HashMap;

/** The tasks of this process, by id. */
public class TaskManager
{
    private static final TaskManager sInstance = new TaskManager();
    private final HashMap<Long, UpdateTask> mTasks = new HashMap<Long, UpdateTask>();

    public static TaskManager getInstance() { return sInstance; }

    public synchronized void addTask(UpdateTask task) { mTasks.put(task.getId(), task); }

    public synchronized UpdateTask getTask(long id) { return mTasks.get(id); }
}
