package com.bririnex.showcases;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.cybebex.App;
import com.bririnex.edit.EditSection;
import com.bririnex.edit.EditSectionFragment;
import com.bririnex.webservices.lite.Showcase;

/**
 * Base for showcase sections. It keeps the showcase being edited, and falls back to the hosting
 * activity's copy when none was given.
 */
public class ShowcaseEditSection extends EditSectionFragment {

	protected Showcase showcase;

	public ShowcaseEditSection() {
		super();
	}

	@SuppressLint("ValidFragment")
	public ShowcaseEditSection(EditSection section, Showcase showcase, int layout) {
		super(section, layout);
		this.showcase = showcase;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			// A fragment recreated through the no-argument constructor has no showcase, so it
			// takes the activity's.
			if (this.showcase == null && this.getActivity() instanceof ShowcaseEditActivity)
				this.showcase = ((ShowcaseEditActivity) getActivity()).getShowcase();
			this.doBind();
		} catch(Throwable e) {
			App.error(e);
		}
	}
}
