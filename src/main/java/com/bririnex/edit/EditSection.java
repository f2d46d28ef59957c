/*
 * Describes one sidebar entry and its editor page: a section type, an index (-1 from the shorter
 * constructor), a title, two icon values and a selected flag. Without equals, list lookups match
 * by object identity.
 */
package com.bririnex.edit;

import java.io.Serializable;

public class EditSection implements Serializable{
	public EditSection(EditSectionType type, String title, int icon, int selectedIcon){
		this(type, -1, title, icon, selectedIcon);
	}
	public EditSection(EditSectionType type, int index, String title, int icon, int selectedIcon){
		this.type = type;
		this.title = title;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		this.selected = false;
		this.index = index;
	}
	private static final long serialVersionUID = 1589025139950798197L;
	public EditSectionType type;
	public int index;
	public String title;
	public int icon;
	public int selectedIcon;
	public boolean selected;
}
