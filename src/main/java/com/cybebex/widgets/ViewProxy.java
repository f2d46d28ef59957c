/*
 * Supplies the view for an item at a given list position.
 */
package com.cybebex.widgets;

import android.view.View;

public interface ViewProxy<T> {
    View getView(T item, int position);
}
