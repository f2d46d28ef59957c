/*
 * Pages between showcase properties while letting each page's inner image pager keep horizontal
 * swipes that start on an image. On each touch down it records the start x, the view under the
 * finger and the current page's image pager. On a move of more than 5 pixels it checks whether the
 * swipe would go past the first or last image. Past an end, it hands the drag to this pager
 * through onOverScroll with synthetic events, or gives haptic feedback when there is no property
 * beyond. canScroll keeps drags on image views with the image pager.
 */
package com.bririnex.showcases;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.cybebex.App;
import com.cybebex.DebugUtils;
import com.cybebex.DomUtils;
import com.bririnex.R;
import com.bririnex.widgets.ViewPager;

import java.lang.reflect.Field;

public class ShowcasePropertyPager extends ViewPager {
	private float moveY;
	private float moveX;
	/**
	 * Set once a gesture has been handed over, so onOverScroll acts at most once per gesture;
	 * cleared on down, up and cancel.
	 */
	private boolean overScrolled;
	private float downX;
	/**
	 * The view under the finger at touch down, as found by DomUtils; isImagePagerSwipe reads its
	 * id.
	 */
	private View lastTouch;
	private ViewPager imagePager;
	/**
	 * Set on handover and cleared by the next canScroll call, which only logs it.
	 */
	private boolean canImagePagerScrollOverride;
	
	public ShowcasePropertyPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ShowcasePropertyPager(Context context) {
		super(context);
		init();
	}
	
	// Lowers the support ViewPager's private fling distance and minimum velocity via reflection
	private void init() {
		try {
			Class<?> clss = android.support.v4.view.ViewPager.class;
			
			Field flingField = clss.getDeclaredField("mFlingDistance");
			flingField.setAccessible(true);
			
			App.debug(this, "hacking viewpager -fling %s", flingField.getInt(this));
			flingField.setInt(this, 10);
			
			Field minVelocityField = clss.getDeclaredField("mMinimumVelocity");
			minVelocityField.setAccessible(true);
			
			App.debug(this, "hacking viewpager -velocity %s", minVelocityField.getInt(this));
			minVelocityField.setInt(this, 100);
			
		} catch (Exception e) {
			// If a field is missing, the pager keeps the library's default fling settings.
			App.debug(this, "failed to hack the settings did the suportlibrary get upgraded?");
			App.error(e);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			int action = MotionEventCompat.getActionMasked(event);
			
			if (action == MotionEvent.ACTION_DOWN) {
				overScrolled = false;
				lastTouch = DomUtils.findByCoord((int) event.getX(), (int) event.getY(), this);
				downX = event.getX();
				
				// Any failure here, such as a page without an image pager, is caught below and
				// only logged.
				imagePager = (ViewPager) getCurrentFragment().getView().findViewById(R.id.imagePager);
				
				App.debug(this, "onTouch Down: %s %s %s", event.getX(), event.getY(), lastTouch != null ? DebugUtils.constName(lastTouch.getId(), R.id.class) : "null");
				
			} else if (!overScrolled && action == MotionEvent.ACTION_MOVE) {
				moveX = event.getX();
				moveY = event.getY();
				
				// Positive when the finger moved left: down at 300 and now at 290 gives 10, which
				// is past the 5 pixel threshold.
				float deltaX = downX - event.getX();
				
				if (Math.abs(deltaX) > 5) {
					if (isImagePagerSwipe()) {
						// Moving left on the last image means the swipe would go past the image
						// pager's end, toward the next property.
						if (imagePager.getCurrentItem() == imagePager.getAdapter().getCount() - 1 && downX > event.getX()) {
							App.debug(this, "overscroll end");
							
							if (getCurrentItem() == getAdapter().getCount() - 1) {
								imagePager.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
								
							} else {
								onOverScroll(false);
							}
							// Returns false without passing this event to super.
							return result;
							
						} else if (imagePager.getCurrentItem() == 0 && downX < event.getX()) {
							App.debug(this, "overscroll start");
							
							if (getCurrentItem() == 0) {
								imagePager.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
							} else {
								onOverScroll(true);
							}
							return result;
						} else {
							App.debug(this, "onTouch Move %s", imagePager.getCurrentItem());
						}
						
					} else {
						// Swipes outside the images only vibrate when there is no property in that
						// direction; the paging itself is left to super.
						if (downX < event.getX() && getCurrentItem() == 0) {
							imagePager.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
							
						} else if (downX > event.getX() && getCurrentItem() == getAdapter().getCount() - 1) {
							imagePager.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
						}
					}
				}
				
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				overScrolled = false;
			}
			
		} catch (Throwable t) {
			App.error(t);
		}
		result = super.onInterceptTouchEvent(event);
		
		return result;
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		boolean result;
		
		// The support ViewPager asks canScroll about itself before taking a drag; answering true
		// while the touch began on an image leaves the drag to the image pager.
		if (v instanceof ShowcasePropertyPager) {
			result = isImagePagerSwipe();
			
			App.debug(this, "canScroll: %s, isImagePagerSwipe: %s,%s", result, isImagePagerSwipe(), canImagePagerScrollOverride);
			canImagePagerScrollOverride = false;
			
		} else {
			result = super.canScroll(v, checkV, dx, x, y);
		}
		
		return result;
	}
	
	boolean isImagePagerSwipe() {
		return lastTouch != null && (lastTouch.getId() == R.id.image ||
				lastTouch.getId() == R.id.imageNumber ||
				lastTouch.getId() == R.id.imagePager);
	}
	
	public void onOverScroll(boolean start) {
		if (!overScrolled) {
			this.overScrolled = true;
			this.canImagePagerScrollOverride = true;
			
			// Replays synthetic up/down/move events so this pager takes over the drag
			long timeDown = SystemClock.uptimeMillis();
			// The 100 ms gap only sets the events' timestamps; all three events are sent at once.
			long timeUp = SystemClock.uptimeMillis() + 100;
			
			// Ending the current drag, then starting a new one at the original down x and moving
			// to the last move point, makes super see one drag from downX to moveX, which it can
			// page.
			MotionEvent motionEvent = MotionEvent.obtain(timeDown, timeUp, MotionEvent.ACTION_UP, moveX, moveY, 0);
			super.onInterceptTouchEvent(motionEvent);
			super.onTouchEvent(motionEvent);
			motionEvent.recycle();
			
			motionEvent = MotionEvent.obtain(timeDown, timeUp, MotionEvent.ACTION_DOWN, downX, moveY, 0);
			super.onInterceptTouchEvent(motionEvent);
			super.onTouchEvent(motionEvent);
			motionEvent.recycle();
			
			motionEvent = MotionEvent.obtain(timeDown, timeUp, MotionEvent.ACTION_MOVE, moveX, moveY, 0);
			super.onInterceptTouchEvent(motionEvent);
			super.onTouchEvent(motionEvent);
			motionEvent.recycle();
		}
	}
}
