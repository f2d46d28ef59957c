/*
 * Static entry point for starting Async work, plus a global registry of Task objects keyed by
 * their id.
 */
package com.cybebex.async;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class AsyncManager {

    /**
     * Keyed by Task.id(); adding a task whose id is already present replaces the earlier entry.
     */
    @SuppressLint("UseSparseArrays")
    static HashMap<Integer, Task> tasks = new HashMap<Integer, Task>();

    public static AsyncHandle createHandle(Async work) {
        return new AsyncHandle(work);
    }


    /**
     * The returned handle is already running and can be used to cancel or poll completion.
     */
    public static AsyncHandle exec(Async work) {

        AsyncHandle task = createHandle(work);
        task.execute();
        return task;

    }

    public static void addTask(Task task) {
        tasks.put(task.id(), task);
    }


    public static Task getTask(int id) {
        // Returns null for unknown ids.
        return tasks.containsKey(id) ? tasks.get(id) : null;
    }

    public static void removeTask(int id) {
        tasks.remove(id);
    }

}
