/*
 * Shows the contacts found as potential buyers for the mandate as tiles, and opens a contact's
 * edit page when a tile is tapped. The lookup runs through LiteSvc once the view is created. On
 * success, the tiles are replaced with one ContactTile per result and a change is fired. Before
 * leaving for a contact, a dialog asks the user to confirm if the page has unsaved edits.
 */
package com.bririnex.properties;

import android.annotation.SuppressLint;
import android.view.View;

import com.cybebex.InjectView;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.FlowLayoutList;
import com.bririnex.Analytics;
import com.bririnex.LiteSvc;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.contacts.ContactEditActivity;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.ContactSummary;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.widgets.tiles.ContactTile;
import com.bririnex.widgets.tiles.Tile;
import com.bririnex.widgets.tiles.TileFlow;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PropertyBuyerSection extends PropertyEditSection implements FlowLayoutList.OnItemClickListener<Tile> {
	
	@InjectView(R.id.buyers)
	TileFlow buyerlist;
	
	public PropertyBuyerSection() {}
	
	@SuppressLint("ValidFragment")
	public PropertyBuyerSection(EditSection section, MandateContainer m) {
		super(section, m, R.layout.property_buyer_section);
	}
	
	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		buyerlist.setOnItemClickListener(this);
		// Placeholder shown until the call returns; both success and failure replace it.
		buyerlist.setEmptyText("loading..");
		LiteSvc.call(new LiteSvc.LiteCall(getCybebexActivity()) {
			
			private ArrayList<ContactSummary> buyers;
			@Override
			public void execute(LiteClient client) throws Throwable {
				// The result is kept in a field so success can read it.
				buyers = client.FindPotentialBuyers(getMandate().MandateId);
			}
			
			@Override
			public void success() {
				super.success();
				buyerlist.setEmptyText("no buyers found");
				// Clears the list first so that a repeated call does not add duplicate tiles.
				buyerlist.getDataSource().data().clear();
				for(ContactSummary c : buyers)
					buyerlist.getDataSource().data().add(new ContactTile(PropertyBuyerSection.this.getActivity(), c));
				buyerlist.getDataSource().fireChanged();
				
			}
			
			@Override
			public void failure() {
				buyerlist.setEmptyText("no buyers found");
				super.failure();
			}
		});
	}
	
	@Override
	public void onItemClick(View v, Tile item) {
		Analytics.track(Analytics.PROPERTIES_CATEGORY, "PropertyPotentialBuyer", "View");
		final ContactSummary c = ((ContactTile)item).getContact();
		// With unsaved changes, the contact opens only from the dialog's OK callback.
		if(hasUnsavedChanges())
			BririNexUtils.showUnsavedChangesDialog(getActivity(), new DialogUtils.DialogCallback() {
				
				@Override
				public void onOk() {
					ContactEditActivity.start(getCybebexActivity(), c.ContactId);
				}
			});
		else
			ContactEditActivity.start(getCybebexActivity(), c.ContactId);
	}
}
