/*
 * Hides the soft keyboard for an activity by asking the input method service to hide input tied to
 * its decor view's window token.
 */
package com.cybebex;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {
    public static void hideKeyboard(Activity activity){
        InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        
        inputManager.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(), 0);
    } 
}
