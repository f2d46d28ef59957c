/*
 * Small static utilities for time differences, showing and hiding the soft keyboard through the
 * app's input method service, and converting between int arrays and Integer lists, with a null
 * input giving an empty result.
 */
package com.cybebex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class Helpers {
	
	public static long millisecondsFrom(Date then) {
		return millisecondsBetween(then, new Date());
	}
	
	/**
	 * The result is positive when then is before now, e.g. then at 1000 ms and now at 4000 ms
	 * gives 3000.
	 */
	public static long millisecondsBetween(Date then, Date now) {
		Calendar thenCal = Calendar.getInstance();
		thenCal.setTime(then);
		
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(now);
		
		return nowCal.getTimeInMillis() - thenCal.getTimeInMillis();
	}

	public static void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager)App.instance().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden for the window that holds v, with no extra flags.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static void showKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager)App.instance().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}
	
	public static ArrayList<Integer> toArrayList(int[] array) {
		ArrayList<Integer> returnArray = new ArrayList<Integer>();
		if(null != array ) {
			for(int i = 0; i < array.length; i++) {
				returnArray.add(array[i]);
			}			
		}
		
		return returnArray;
	}
	
	/**
	 * Each element is unboxed, so a null element in the list throws a NullPointerException.
	 */
	public static int[] toIntArray(ArrayList<Integer> list) {
		int[] array;
		if(null == list) {
			array = new int[0];
		} else {
			array = new int[list.size()];
			int i = 0;
			for(int value : list) {
				array[i++] = value;
			}
		}
		
		return array;
	}
	
	public static boolean isEmptyList(Collection<?> list) {
		return list == null || list.size() == 0;
	}
}
