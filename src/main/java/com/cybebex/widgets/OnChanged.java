/*
 * Callback interface that hands a changed value of type T to a listener.
 */
package com.cybebex.widgets;

public interface OnChanged<T> {
	public void onChanged(T data);
}
