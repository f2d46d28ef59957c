/*
 * A platform ListView that can only be built in code, since its one constructor takes just a
 * Context.
 */
package com.bririnex.widgets;

import android.content.Context;

public class ListView extends android.widget.ListView {
	public ListView(Context context) {
		super(context);
	}
}
