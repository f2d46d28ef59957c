/*
 * Tracks integer handles of tasks kept in App's registry: startTask records the handle, registers
 * the task with App and starts it, onSaveInstanceState and onCreate carry the list across
 * recreation, and every onStart passes this activity to each listed task's addCallback. It also
 * records whether it is between onResume and onPause, and reruns view injection whenever its
 * content changes.
 */
package com.cybebex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.inputmethod.InputMethodManager;

import com.android.debug.hv.ViewServer;
import com.cybebex.async.Task;

import java.util.ArrayList;

public class CybebexActivity extends ActionBarActivity implements Task.TaskComplete {

	public static final String SK_TASK_HANDLE = "SK_TASK_HANDLE";
	/**
	 * Ids of tasks started through this activity; the tasks themselves are fetched by id with
	 * App.getTask.
	 */
	ArrayList<Integer> taskHandles = new ArrayList<>();
	boolean running = false;
	/**
	 * Get all associated task handles for this activity
	 * @return
	 */
	public ArrayList<Integer> getTaskHandles() {
		return taskHandles;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (App.debugEnabled) {
			ViewServer.get(this).addWindow(this);
		}
		if(savedInstanceState != null) {
            // After recreation this replaces the empty list with the saved one, so attachTasks in
            // the coming onStart reconnects to the same ids.
            taskHandles = savedInstanceState.getIntegerArrayList(SK_TASK_HANDLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        running = true;
		if (App.debugEnabled) {
			ViewServer.get(this).setFocusedWindow(this);
		}
	}
	public boolean isRunning() {
		return running;
	}
	
	@Override
	protected void onPause() {
		running = false;
		super.onPause();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	@Override
	protected void onStart() {
		App.onActivityStart(this);
		super.onStart();
        App.setCurrentActivity(this);
        
        // Runs on every start, not only after recreation, so each listed task gets
        // addCallback(this) again; subclasses react in onTasksAttached.
        attachTasks();
	}
	@Override
	protected void onStop() {
		App.onActivityStop(this);
		super.onStop();
	}
	
	/**
	 * Attach to all tasks whose handles this activity holds
	 */
	protected void attachTasks() {
		
		// Loops over an array copy so the list may change during the loop without a
		// ConcurrentModificationException.
		for(Integer ptask : taskHandles.toArray(new Integer[] {})) {
			App.getTask(ptask).addCallback(this);
		}
		onTasksAttached();
	}
	
	protected void onTasksAttached() {
		
	}
	
	public void startTask(Task task) {
		App.debug(this, "starting task %s", task.id());
		taskHandles.add(task.id());
		task.addCallback(this);
		App.addTask(task);
		task.start();
	}
    
    public Task getTask(int id) {
        return App.getTask(id);
    }
    
    public void removeTask(int id) {
        // Boxing selects remove(Object): with handles [5, 9], removeTask(9) drops the value 9,
        // whereas remove(int) would look for index 9.
        taskHandles.remove(Integer.valueOf(id));
    	App.removeTask(id);
    }
    
    public <T> T findTask(Class<T> taskClazz) {

        for(Integer ptask : taskHandles.toArray(new Integer[] {})) {
            // Exact class comparison, so a subclass of taskClazz does not match; the first
            // matching handle in list order wins, and null means none matched.
            if (App.getTask(ptask).getClass() == taskClazz) {
                return (T) App.getTask(ptask);
            }
        }
        return null;
    }

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		App.debug(this,"saving task handles %s",taskHandles.size());
		outState.putIntegerArrayList(SK_TASK_HANDLE,taskHandles);
	}
	
    @Override
    public void taskComplete(Task task) {

    }
    
    @Override
    public void onSupportContentChanged() {
        super.onSupportContentChanged();
        InjectionUtils.injectActivity(this);
    }
    
    InputMethodManager imm = null;
    public InputMethodManager getInputMethodManager() {

        if (imm == null) {
            imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

        }
        return imm;
    }
    
    @Override
    protected void onDestroy () {
	    App.debug(this, "onDestroy");
    	super.onDestroy();
    	if (App.debugEnabled) {
    		ViewServer.get(this).removeWindow(this);
    	}

    }
}
