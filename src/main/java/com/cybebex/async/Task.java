package com.cybebex.async;

import com.cybebex.App;
import com.cybebex.Ids;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A Task in asynchronous work item. It extends Async but provides better state support.
 */
public abstract class Task extends Async {

    /**
     * Taken from Ids.next when the task is constructed; AsyncManager uses it as the registry key.
     */
    int id = Ids.next();
    int state = STATE_CREATED;
    private Throwable error;

    /**
     * Held weakly, so a listener with no other strong reference can be collected and then never
     * called.
     */
    private ArrayList<WeakReference<TaskComplete>> callbacks = new ArrayList<WeakReference<TaskComplete>>();

    /**
     * The task has been created but is not yet performing work.
     */
    public static final int STATE_CREATED = 0;

    /**
     * The task is running it's task..
     */
    public static final int STATE_RUNNING = 1;

    /**
     * The task has been completed
     */
    public static final int STATE_COMPLETE = 2;

    /**
     * The task has failed.
     */
    public static final int STATE_FAILED = -1;

    /**
     * This task has been cancelled
     */
    public static final int STATE_CANCELLED = -2;


    /**
     * Readable names for log output; an unrecognised value comes back as text that includes the
     * number.
     */
    public static String stateName(int state) {
        String s;
        switch (state) {
            case STATE_CREATED:
                s = "CREATED";
                break;
            case STATE_RUNNING:
                s = "RUNNING";
                break;
            case STATE_COMPLETE:
                s = "COMPLETE";
                break;
            case STATE_FAILED:
                s = "FAILED";
                break;
            case STATE_CANCELLED:
                s = "CANCELLED";
                break;

            default:
                s = "UNKOWN STATE:" + state;
                break;
        }
        return s;
    }

    /**
     * Returns task id
     *
     * @return
     */
    public int id() {
        return id;
    }

    /**
     * returns the task's state.
     *
     * @return
     */
    public int state() {
        return state;
    }

    /**
     * Start the task if it has not been started yet
     */
    public void start() {

        App.debug(this, "start id:%s state: %s", id, state);

        // Only a CREATED task is handed to App.async; calling start in any other state does
        // nothing.
        if (state == STATE_CREATED) {
            App.async(this);
        }
    }

    /**
     * restart the task
     */
    public void restart() {

        // Resetting to CREATED lets start pass its guard whatever the previous state was.
        state = STATE_CREATED;
        App.debug(this, "restart id:%s state: %s", id, state);

        start();

    }

    /**
     * This will add a callback to the task. If the task is already completed the callback is immediately called.
     *
     * @param callback
     */
    public void addCallback(TaskComplete callback) {

        App.debug(this, "addCallback  id:%s state: %s", id, state);

        // Duplicates are found by identity, so the same listener instance is registered only once.
        for (WeakReference<TaskComplete> cb : callbacks) {
            if (cb.get() == callback) {
                App.debug(this, "addCallback  id:%s state: %s - calback already exists not readded", id, state);
                return;
            }
        }

        callbacks.add(new WeakReference<Task.TaskComplete>(callback));

        // A listener added after the task completed or failed is called at once. A CANCELLED task
        // does not trigger this call.
        if (state == STATE_FAILED || state == STATE_COMPLETE) {
            callback.taskComplete(this);
        }
    }

    public void task_complete() {
        state = STATE_COMPLETE;
        App.debug(this, "complete id:%s state: %s", id, state);
        fireCallbacks();
    }

    /**
     * This bad boy will call the task callbacks void  this will allow other tasks to continue.
     */
    protected void fireCallbacks() {

        App.debug(this, "fireCallbacks id:%s state: %s", id, state);

        ArrayList<WeakReference<TaskComplete>> remove = null;
        // Cleared references are gathered and removed after the loop. Removing them while
        // iterating the ArrayList would throw ConcurrentModificationException.
        for (WeakReference<TaskComplete> cb : callbacks) {
            if (cb.get() != null) {
                // A callback that throws is logged, and the remaining callbacks still run.
                try {
                    cb.get().taskComplete(this);
                } catch (Throwable t) {
                    App.error(t);
                    App.debug(this, "CALLBACK ERRORED: %s", t.getMessage());
                }
            } else {
                if (remove == null) {
                    remove = new ArrayList<WeakReference<Task.TaskComplete>>();
                }
                remove.add(cb);
                App.debug(this, "fireCallbacks id:%s state: %s - dead callback", id, state);
            }
        }

        if (remove != null) {
            callbacks.removeAll(remove);
        }

        App.debug(this, "fireCallbacks - COMPLETE id:%s state: %s", id, state);

    }

    /**
     * This task has failed
     */
    public void failed() {
        state = STATE_FAILED;
        // Assumes error is set; backround assigns it before calling this.
        App.debug(this, "failed id:%s state: %s error: %s", id, state, error.getMessage());
        fireCallbacks();
    }

    /**
     * This is called when the task should be processing.
     *
     * @throws Throwable
     */
    public abstract void execute() throws Throwable;

    /**
     * Called by the Async to make the processing of the task
     *
     * @throws Throwable
     */
    @Override
    public final void backround() throws Throwable {

        super.backround();

        // Set on the worker thread as the work begins; foreground checks it to decide whether the
        // task completed.
        if (state == STATE_CANCELLED) {
            return;
        }
        error = null;
        state = STATE_RUNNING;

        App.debug(this, "processing...  id:%s state: %s", id, state);

        try {
            execute();
        } catch (Throwable t) {
            // The failure is recorded here and callbacks fire later from foreground. The Throwable
            // is not rethrown, so AsyncHandle still calls foreground.
            error = t;
            App.error(t);
        }

    }

    @Override
    public void foreground() {

        // Only a task still RUNNING is marked complete; a failed or cancelled one keeps its state.
        if (state == STATE_RUNNING) {
            if (error != null) {
                failed();
            } else {
                task_complete();
            }
        }

    }


    /**
     * Cancel the Task
     */
    public void cancel() {
        // Only changes the state and notifies callbacks; the AsyncHandle running this task is not
        // touched.
        state = STATE_CANCELLED;
        fireCallbacks();
    }

    /**
     * Notification if Task's complete
     */
    public static interface TaskComplete {
        public void taskComplete(Task task);
    }


    /**
     * Returns the host Throwable if the Task has failed.
     *
     * @return
     */
    public Throwable getError() {
        return error;
    }

}
