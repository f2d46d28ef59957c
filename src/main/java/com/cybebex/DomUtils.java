package com.cybebex;

import android.view.View;
import android.view.ViewGroup;

/**
 * Walks and searches a view tree.
 */
public class DomUtils {

	/**
	 * process returns 0 to skip the view's children, 1 to stop the walk, 2 to go into the children.
	 */
	public interface Walker {
		int process(View v);
	}

	/**
	 * Visits root's descendants depth first, not root itself. Returns false when the walker stopped it.
	 */
	public static boolean walkEl(View root, Walker walker) {
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				int code = walker.process(child);
				if (code == 1 || (code == 2 && !walkEl(child, walker)))
					return false;
			}
		}
		return true;
	}

	/**
	 * The deepest visible view under (x, y), given in root's own coordinates; root itself when no
	 * child is there. Children drawn last are checked first.
	 */
	public static View findByCoord(int x, int y, View root) {
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			int px = x + group.getScrollX();
			int py = y + group.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && px >= child.getLeft() && px < child.getRight() && py >= child.getTop() && py < child.getBottom())
					return findByCoord(px - child.getLeft(), py - child.getTop(), child);
			}
		}
		return root;
	}
}
