/*
 * A base for contact edit sections that binds the contact to the view once both are available. The
 * contact comes from the constructor or from setContact. If it is still null after the activity is
 * created, it is taken from ContactEditActivity. setContact binds at once when isViewCreated is
 * set, and onViewCreated binds if a contact is already present.
 */
package com.bririnex.contacts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.cybebex.App;
import com.bririnex.edit.EditSection;
import com.bririnex.edit.EditSectionFragment;
import com.bririnex.webservices.lite.Contact;

@SuppressLint("ValidFragment")
public class ContactEditSection extends EditSectionFragment {

	protected Contact contact;

	public ContactEditSection(int layout) {
		super(layout);
	}

	public ContactEditSection() {
	}

	@SuppressLint("ValidFragment")
	public ContactEditSection(EditSection parent, Contact contact, int layout) {
		super(parent, layout);
		setContact(contact);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// This covers sections built with the no-argument constructor, which start without a
			// contact.
			if (contact == null && getActivity() instanceof ContactEditActivity) {
				setContact(((ContactEditActivity) this.getActivity()).getContact());
			}
		} catch (Throwable e) {
			App.error(e);
		}
	}

	public void setContact(Contact contact) {
		this.contact = contact;
		if (isViewCreated) {
			doBind();
		}
	}

	public Contact getContact() {
		return contact;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		try {
			if (contact != null)
				doBind();
		} catch (Throwable t) {
			App.error(t);
		}
	}
}
