/*
 * Holds one navigation menu entry: its Navigation target, its normal and selected icon resources,
 * and its label text.
 */
package com.bririnex.widgets;

import com.bririnex.Navigation;

public class NavMenuItem {
	public int icon, selectedIcon;
	public String text;
	Navigation id;

	public NavMenuItem(Navigation id, int iconRes, int selectedIcon, String text) {
		this.id = id;
		this.icon = iconRes;
		this.selectedIcon = selectedIcon;
		this.text = text;
	}
}
