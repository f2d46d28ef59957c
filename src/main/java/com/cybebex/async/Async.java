package com.cybebex.async;

/**
 * Unit of work run by AsyncHandle: backround on a worker thread, then foreground if it threw
 * nothing or cancelled if the task was cancelled, and complete after either.
 */
public class Async {

    private AsyncHandle handle;
    private boolean complete;

    public void setHandle(AsyncHandle handle) {
        this.handle = handle;
    }

    public AsyncHandle getHandle() {
        return handle;
    }

    /**
     * This is the 'background' task....Do the long running work here.
     * <p/>
     * DO NOT REFERENCE ANY VIEWS!, etc...
     *
     * @throws Throwable
     */
    public void backround() throws Throwable {
    }

    /**
     * Called when the backround thread is complete. ie. move any UI work here.
     * <p/>
     * DO NOT LENGTHY WORK HERE!
     */
    public void foreground() {
    }

    public void cancelled() {
    }

    public void complete() {
        setComplete(true);
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

}
