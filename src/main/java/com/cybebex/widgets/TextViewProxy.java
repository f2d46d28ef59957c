/*
 * Builds a row view from a layout resource and shows the item's text in it. The item is converted
 * with StringUtils.convert and written to the root view when that is a TextView. Otherwise it goes
 * to the child with id android.R.id.text1. If neither exists the item is left unbound and only a
 * warning is logged.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.StringUtils;

public class TextViewProxy<T> extends ResourceViewProxy<T> {

    public TextViewProxy(Context c, int layout) {
        super(c, layout);

    }

    public void bindView(int position, View view, T item) {
        if (view instanceof TextView) {
            ((TextView)view).setText(StringUtils.convert(item));
        }
        else {
            View txt = view.findViewById(android.R.id.text1);
            if (txt != null && txt instanceof TextView) {
                ((TextView)txt).setText(StringUtils.convert(item));
            }
            else {
                App.warn(this, "no suitablle textview found! item not bound. item: %s", item);
            }
        }
    }

    @Override
    public View getView(T item, int position) {
        // The superclass supplies the view for the layout, and binding happens on every call.
        View v = super.getView(item, position);
        bindView(position, v, item);
        return v;
    }
}
