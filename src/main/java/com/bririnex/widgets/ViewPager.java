package com.bririnex.widgets;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Support ViewPager whose swiping can be switched off, so pages change only from code.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	private boolean pagingEnabled = true;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}

	/**
	 * The fragment the adapter holds for the current page; null without an adapter.
	 */
	public Fragment getCurrentFragment() {
		return getAdapter() == null ? null : (Fragment) getAdapter().instantiateItem(this, getCurrentItem());
	}
}
