/*
 * Callback interface told which EditSection applies whenever a section changes.
 */
package com.bririnex;

import com.bririnex.edit.EditSection;

public interface SectionChangeListener {
	void onSectionChange(EditSection section);
}
