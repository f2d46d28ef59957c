/*
 * Runs an Async's work on an Android AsyncTask: execute wraps backround in doInBackground, then
 * calls foreground or cancelled on the UI side and marks the Async complete in either path. A
 * static set tracks handles from execute until their background work ends, and every access to it
 * synchronizes on the set itself. The constructor links the Async back to this handle, and cancel
 * only reaches a task after execute has run.
 */
package com.cybebex.async;

import android.os.AsyncTask;

import com.cybebex.App;

import java.util.HashSet;
import java.util.Set;

public class AsyncHandle {

    /**
     * Null until execute runs; cancel treats a null task as nothing to stop and returns true.
     */
    AsyncTask<Object, Object, Object> asyncTask;
    private Async async;

    /**
     * Shared by all handles; removals happen on both the worker thread and the UI thread, hence
     * the locking on the set.
     */
    static Set<AsyncHandle> running = new HashSet<AsyncHandle>();

    public AsyncHandle(Async async) {
        this.async = async;
        this.async.setHandle(this);
    }

    public Async getAsync() {
        return async;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return asyncTask != null ? asyncTask.cancel(mayInterruptIfRunning) : true;
    }

    public boolean isComplete() {
        return async != null ? async.isComplete() : true;
    }

    public void execute() {

        // Captured so the anonymous AsyncTask can remove this handle, since inside it this refers
        // to the task.
        final AsyncHandle handle1 = this;

        asyncTask = new AsyncTask<Object, Object, Object>() {

            // Set by backround's failure on the worker thread and read in onPostExecute to choose
            // between foreground and App.error.
            Throwable t;

            @Override
            protected void onPostExecute(Object o) {
                try {
                    if (t == null) {
                        async.foreground();
                    } else {
                        App.error(t);
                    }
                } finally {
                    // Usually already removed at the end of doInBackground; a second remove on a
                    // HashSet is harmless.
                    synchronized (running) {
                        running.remove(handle1);
                    }
                    async.complete();
                }
            }

            @Override
            protected void onCancelled() {
                try {
                    async.cancelled();
                } finally {
                    synchronized (running) {
                        running.remove(handle1);
                    }
                    async.complete();
                }
            }

            @Override
            protected Object doInBackground(Object... params) {

                if (App.debugEnabled) {
                    // Raises the worker's priority only when App.debugEnabled is set; on Android,
                    // lower values mean higher priority.
                    android.os.Process.setThreadPriority(-8);
                }

                try {
                    async.backround();
                } catch (Throwable t) {
                    // Not rethrown, so onPostExecute still runs and reports the error instead of
                    // calling foreground.
                    this.t = t;
                } finally {
                    synchronized (running) {
                        running.remove(handle1);
                    }
                }
                return null;
            }
        };

        // Added before execute so the background removal cannot run ahead of the add.
        synchronized (running) {
            running.add(this);
        }

        asyncTask.execute();
    }
}
