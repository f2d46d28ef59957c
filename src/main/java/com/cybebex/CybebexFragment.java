/*
 * A DialogFragment base that can hand dialog creation to a pluggable DialogProxy, swaps child
 * fragments into a container, and forwards task calls to its host activity, which must be a
 * CybebexActivity. After the view exists it runs view injection, sets the isViewCreated flag that
 * onDestroyView clears, and calls the afterViewCreated hook; most lifecycle callbacks only log
 * through App.debug before delegating to the superclass.
 */
package com.cybebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.cybebex.async.Task;

import java.lang.reflect.Field;

public class CybebexFragment extends DialogFragment {

    public static interface DialogProxy {
        Dialog createDialog(CybebexFragment f, Bundle savedState);
    }

    /**
     * Reflection handles are static, so each lookup runs once per process and is shared by all
     * instances.
     */
    private static Field mActivityField;
    private static Field mChildFragmentManagerField;
    
    protected boolean isViewCreated;
    private DialogProxy dialogProxy = null;

    public void setDialogProxy(DialogProxy dialogProxy) {
        this.dialogProxy = dialogProxy;
    }

    public DialogProxy getDialogProxy() {
        return dialogProxy;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // With a proxy set, its dialog replaces the one DialogFragment would build; without one
        // the default creation runs.
        if (dialogProxy != null) {
            return dialogProxy.createDialog(this, savedInstanceState);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    public void setFragment(int id, Fragment f) {

        FragmentManager fm = getChildFragmentManager();

        try {
            // reflection hack: if the child fragment manager lost its activity, drop it so a fresh one is created
            if (mActivityField == null) {
                // The cached field is mHost, looked up on the runtime class of the first child
                // manager this code sees.
                mActivityField = fm.getClass().getDeclaredField("mHost");
                mActivityField.setAccessible(true);
            }

            // A null host means this manager is detached; clearing the fragment's
            // mChildFragmentManager makes the next getChildFragmentManager call create a new
            // manager, which the transaction below then uses.
            if (mActivityField.get(fm) == null) {

                if (mChildFragmentManagerField == null) {
                    mChildFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
                    mChildFragmentManagerField.setAccessible(true);
                }
                mChildFragmentManagerField.set(this, null);
                fm = getChildFragmentManager();
            }
        } catch (Exception e) {
            // If the field lookup or access fails, the error is only logged and the transaction
            // still goes to the original manager.
            App.error(e);
        }
        
        FragmentTransaction t = fm.beginTransaction();
        t.replace(id, f);
        // commit schedules the replacement to run later on the main thread, so the new fragment is
        // not yet attached when this method returns; it also throws if the state was already
        // saved.
        t.commit();
    }
    
    public void startTask(Task task) {
        getCybebexActivity().startTask(task);
    }
    
    public Task getTask(int id) {
        return getCybebexActivity().getTask(id);
    }
    
    public void removeTask(int id) {
        getCybebexActivity().removeTask(id);
    }
    
    public CybebexActivity getCybebexActivity() {
        // The host must be a CybebexActivity, otherwise the cast fails. Before attach,
        // getActivity() is null.
        return (CybebexActivity) getActivity();
    }
    
    public void debug(String msg, Object...params) {
    	App.debug(this, msg, params);
    }

    private LayoutInflater inflater;
    public LayoutInflater getInflater() {
        // Cached from the first call, so that call must come while attached, when getActivity
        // returns the host.
        if (inflater == null) {
            inflater = LayoutInflater.from(getActivity());
        }
        return inflater;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	debug("onactivity created");
    	super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onViewCreated(View view, Bundle bundle) {
    	try {
	    	super.onViewCreated(view, bundle);
	        // Injection runs before the flag and the hook so afterViewCreated overrides can use
	        // the injected fields.
	        InjectionUtils.injectFragment(this, view);
	        isViewCreated = true;
	        afterViewCreated();
    	} catch (Throwable t) {
    		App.error(t);
    	}
    }
    
    @Override
    public void onDestroyView() {
    	debug("onDestroyView");
    	super.onDestroyView();
    	isViewCreated = false;
    }
    public void afterViewCreated() {
    	debug("afterViewCreated");;
    }
    public boolean isViewCreated() {
        return isViewCreated;
    }
    @Override
    public void onAttach(Activity activity) {
    	debug("onattach");
    	super.onAttach(activity);
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
    	debug("onCancel");
    	super.onCancel(dialog);
    }
    
    @Override
    public void onDestroy() {
    	debug("onDestroy");
    	super.onDestroy();
    }
    
    @Override
    public void onDetach() {
    	debug("onDetach");
    	super.onDetach();
    }
    
    @Override
    public void onLowMemory() {
    	debug("onLowMemory");
    	super.onLowMemory();
    }
    
    @Override
    public void onStop() {
    	debug("onStop");
    	super.onStop();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		debug("onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		debug("onSaveInstanceState");
	}

	@Override
    public void onStart() {
        debug("onStart");
        super.onStart();
    }
}
