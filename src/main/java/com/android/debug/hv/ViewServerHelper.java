/*
 * Routes activity and view windows to the ViewServer instance obtained from a Context, but only
 * when the app holds the INTERNET permission; otherwise each entry point logs an error and does
 * nothing. Windows can be tracked by hand, by calling activityCreated, activityResumed and
 * activityDestroyed from each activity, or automatically once handleAllActivities registers a
 * lifecycle tracker on the Application. The shared flag sActivityLifecycleCallbacksRegistered
 * links the two modes: once the tracker is registered, the manual activity methods do nothing, so
 * a window is not added twice. The view-based addWindow, removeWindow and setFocusedWindow act
 * regardless of the flag.
 */
package com.android.debug.hv;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class ViewServerHelper {
  private static final String TAG = ViewServerHelper.class.getSimpleName();

  /**
   * Set to true only after the tracker is registered, and read by the manual activity methods to
   * skip work the tracker already does.
   */
  private static final AtomicBoolean sActivityLifecycleCallbacksRegistered = new AtomicBoolean(false);
  private static Application.ActivityLifecycleCallbacks sActivityLifecycleCallbacks;

  /**
   * checkCallingOrSelfPermission passes if either the caller or this process holds INTERNET; a
   * false result is logged under the class-name tag.
   */
  private static boolean checkInternetPermission(Context pContext) {
    if (pContext.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
      Log.e(TAG, "ViewServer requires INTERNET permission to be granted.");
      return false;
    } else {
      return true;
    }
  }

  public static void activityCreated(Activity pActivity) {
    if (!checkInternetPermission(pActivity)) {
      return;
    }

    // Skipped once the tracker is registered, because its onActivityCreated adds the same window.
    if (!sActivityLifecycleCallbacksRegistered.get()) {
      ViewServer.get(pActivity).addWindow(pActivity);
    }
  }

  public static void activityDestroyed(Activity pActivity) {
    if (!checkInternetPermission(pActivity)) {
      return;
    }

    if (!sActivityLifecycleCallbacksRegistered.get()) {
      ViewServer.get(pActivity).removeWindow(pActivity);
    }
  }

  public static void activityResumed(Activity pActivity) {
    if (!checkInternetPermission(pActivity)) {
      return;
    }

    if (!sActivityLifecycleCallbacksRegistered.get()) {
      ViewServer.get(pActivity).setFocusedWindow(pActivity);
    }
  }

  /**
   * Below API 14 nothing is registered, since registerActivityLifecycleCallbacks only exists from
   * API 14; on those devices callers must use the manual activity methods instead.
   */
  @TargetApi(14)
  public static void handleAllActivities(Application pApplication) {
    if (!checkInternetPermission(pApplication)) {
      return;
    }

    if (Build.VERSION.SDK_INT < 14) { // Build.VERSION_CODES.ICE_CREAM_SANDWICH
      return;
    }

    // After the flag is set, later calls register nothing, so repeated calls in sequence add only
    // one tracker.
    if (!sActivityLifecycleCallbacksRegistered.get()) {
      sActivityLifecycleCallbacks = new ViewServerActivityLifecycleTracker();
      pApplication.registerActivityLifecycleCallbacks(sActivityLifecycleCallbacks);
      sActivityLifecycleCallbacksRegistered.set(true);
    }
  }

  public static void addWindow(Context pContext, View pView, String pName) {
    if (!checkInternetPermission(pContext)) {
      return;
    }

    ViewServer.get(pContext).addWindow(pView, pName);
  }

  public static void removeWindow(Context pContext, View pView) {
    if (!checkInternetPermission(pContext)) {
      return;
    }

    ViewServer.get(pContext).removeWindow(pView);
  }

  public static void setFocusedWindow(Context pContext, View pView) {
    if (!checkInternetPermission(pContext)) {
      return;
    }

    ViewServer.get(pContext).setFocusedWindow(pView);
  }

  /**
   * Does what the manual methods do: created adds the activity's window, resumed marks it focused,
   * and destroyed removes it; other lifecycle events are ignored. It does no permission check of
   * its own, because handleAllActivities checks before registering it.
   */
  private static class ViewServerActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity pActivity, Bundle pSavedInstanceState) {
      ViewServer.get(pActivity).addWindow(pActivity);
    }

    @Override
    public void onActivityStarted(Activity pActivity) {
    }

    @Override
    public void onActivityResumed(Activity pActivity) {
      ViewServer.get(pActivity).setFocusedWindow(pActivity);
    }

    @Override
    public void onActivityPaused(Activity pActivity) {
    }

    @Override
    public void onActivityStopped(Activity pActivity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity pActivity, Bundle pOutState) {
    }

    @Override
    public void onActivityDestroyed(Activity pActivity) {
      ViewServer.get(pActivity).removeWindow(pActivity);
    }
  }
}
