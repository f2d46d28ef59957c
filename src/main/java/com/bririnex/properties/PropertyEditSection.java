/*
 * Base fragment for property edit sections. It keeps a MandateContainer and its Mandate, and binds
 * whenever a container is set after the view exists. If a section is created without a container,
 * onActivityCreated takes it from the hosting PropertyEditActivity, and both getters fall back to
 * that activity the same way.
 */
package com.bririnex.properties;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.cybebex.App;
import com.bririnex.edit.EditSection;
import com.bririnex.edit.EditSectionFragment;
import com.bririnex.webservices.lite.Mandate;
import com.bririnex.webservices.lite.MandateContainer;

public class PropertyEditSection extends EditSectionFragment {
		
	private Mandate mandate;
	private MandateContainer mandateContainer;
	
	public PropertyEditSection() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public PropertyEditSection(int layout) {
		super(layout);
	}
	
	@SuppressLint("ValidFragment")
	public PropertyEditSection(EditSection section, MandateContainer container, int layout) {
		super(section, layout);
		this.setMandate(container);
	}
	
	public void setMandate(MandateContainer container) {
		this.mandateContainer = container;
		this.mandate = container.Mandate;
		// Before the view exists, only the fields are stored; onActivityCreated binds later.
		if (this.isViewCreated) {
			this.doBind();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		try {
			if (this.mandateContainer == null && this.getActivity() instanceof PropertyEditActivity)
				this.setMandate(((PropertyEditActivity)getActivity()).getMandateContainer());
			this.doBind();
		} catch(Throwable e) {
			App.error(e);
		}
	}
	
	public Mandate getMandate() {
		// Falls back to the host activity when no mandate was set. The cast means the host must be
		// a PropertyEditActivity.
		return this.mandate == null ? ((PropertyEditActivity)getActivity()).getMandateContainer().Mandate : this.mandate;
	}
	
	public MandateContainer getMandateContainer() {
		return this.mandateContainer == null ? ((PropertyEditActivity)getActivity()).getMandateContainer() : this.mandateContainer;
	}
}
