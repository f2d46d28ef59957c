/*
 * Edit-screen section for a contact's owner profile: an active switch, a file reference, a
 * prospect source spinner and tiles for the owner's properties. bind copies the profile into the
 * widgets, and save copies the three editable fields back. The property tiles are only navigated
 * from. Tapping one opens PropertyEditActivity, asking first when the section has unsaved changes.
 */
package com.bririnex.contacts;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.cybebex.InjectView;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.LinearLayoutList;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.properties.PropertyEditActivity;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.ProspectSource;
import com.bririnex.widgets.tiles.PropertyTile;
import com.bririnex.widgets.tiles.Tile;
import com.bririnex.widgets.tiles.TileList;

@SuppressLint("ValidFragment") 
public class ContactOwnerSection extends ContactEditSection implements LinearLayoutList.OnItemClickListener<Tile>{
	
	@InjectView(R.id.fileRef) 
	EditText fileRef;
	@InjectView(R.id.active) 
	Switch active;
	@InjectView(R.id.properties) 
	TileList properties;
	@InjectView(R.id.prospectSource) 
	Spinner prospectSource;
	
	public ContactOwnerSection() {	}
	
	@SuppressLint("ValidFragment")
	public ContactOwnerSection(EditSection section, Contact contact){
		super(section, contact, R.layout.contact_owner_form);
	}
	
	@Override
	public void bind() {
		super.bind();
		bindSwitch(active, contact.OwnerProfile.IsActive);
		bindText(fileRef, contact.OwnerProfile.FileReference);
		bindSpinner(prospectSource, ProspectSource.values(), contact.OwnerProfile.ProspectSource, null);
		
		properties.setOnItemClickListener(this);
		// Clearing before rebuilding keeps a repeated bind from duplicating tiles. A single change
		// is fired after all tiles are added.
		properties.getDataSource().data().clear();
		for (MandateSummary property : contact.OwnerProfile.Properties) 
			properties.getDataSource().data().add(new PropertyTile(getActivity(), property));
		properties.getDataSource().fireChanged();
		// Read-only profiles disable the editable fields, but the property tiles stay clickable.
		if(contact.OwnerProfile.IsReadOnly){
			disableAll(active, fileRef, prospectSource);
		}
	}
	
	@Override
	public void save(){
		super.save();
		contact.OwnerProfile.IsActive = active.isChecked();
		contact.OwnerProfile.FileReference = fileRef.getText().toString();
		// The spinner was bound with ProspectSource.values(), so its selected item is cast back to
		// that enum.
		contact.OwnerProfile.ProspectSource = (ProspectSource) prospectSource.getSelectedItem();
	}
	
	@Override
	public void onItemClick(View v, Tile tile) {
		// The cast holds because bind fills the list only with PropertyTile items.
		final MandateSummary property = ((PropertyTile)tile).getProperty();
		// With unsaved changes, navigation happens only if the user confirms the dialog.
		if(hasUnsavedChanges()){
			BririNexUtils.showUnsavedChangesDialog(getCybebexActivity(), new DialogUtils.DialogCallback() {
				@Override
				public void onOk() {
					PropertyEditActivity.start(getCybebexActivity(), property.MandateId);
				}
			});
		}else{
			PropertyEditActivity.start(getCybebexActivity(), property.MandateId);
		}
	}
}
