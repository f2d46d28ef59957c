package com.bririnex.properties;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.cybebex.App;
import com.bririnex.Analytics;
import com.bririnex.BririNexUtils;
import com.bririnex.LiteSvc;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.Mandate;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.PropIdResult;
import com.bririnex.webservices.lite.Suburb;

/**
 * First section of every property edit. A mandate without a deeds office description shows the
 * PropID map; choosing a result fills the mandate and switches to the PropID info, which offers
 * the owners for import and a redo back to the map.
 */
public class PropertyPropIdSection extends PropertyEditSection implements PropertyPropIdMap.PropIdSelectListener, PropertyPropIdInfo.Listener {

	/**
	 * Set by a redo, so the map shows even though the mandate already has a PropID.
	 */
	private boolean redo;

	public PropertyPropIdSection() {
		super();
	}

	@SuppressLint("ValidFragment")
	public PropertyPropIdSection(EditSection section, MandateContainer container) {
		super(section, container, R.layout.property_propid_section);
	}

	@Override
	public void bind() {
		super.bind();
		Fragment current = getChildFragmentManager().findFragmentById(R.id.propIdPanel);
		if (redo || getMandate().DeedsOfficeDescription == null) {
			// A map restored with the view keeps its place; it only needs this listener again.
			if (current instanceof PropertyPropIdMap) ((PropertyPropIdMap) current).setPropIdSelectListener(this);
			else showMap();
		} else if (current instanceof Info) {
			// A pane rebuilt from saved state has lost its mandate and listener.
			((Info) current).setListener(this);
			((Info) current).setMandate(getMandate());
		} else {
			showInfo(null);
		}
	}

	private void showMap() {
		PropertyPropIdMap map = new PropertyPropIdMap();
		map.setPropIdSelectListener(this);
		Mandate m = getMandate();
		// A redo starts at the current PropID location with its pin.
		if (m.Location != null) map.setLocation(new LatLng(m.Location.Latitude, m.Location.Longitude), true);
		setFragment(R.id.propIdPanel, map);
	}

	private void showInfo(PropIdResult result) {
		PropertyPropIdInfo info = new Info();
		if (result != null) info.setOwners(result.Owners);
		info.setMandate(getMandate());
		info.setListener(this);
		setFragment(R.id.propIdPanel, info);
	}

	@Override
	public void OnPropIdSelected(final PropIdResult result) {
		Analytics.track(Analytics.PROPERTY_EDIT_CATEGORY, Analytics.PROPID, Analytics.PROPID_CONFIRM);
		LiteSvc.call(new LiteSvc.LiteCall(getCybebexActivity(), "loading suburb") {
			private Suburb suburb;

			@Override
			public void execute(LiteClient client) throws Throwable {
				// A suburb the service cannot match must not lose the chosen PropID.
				try {
					suburb = client.FetchSuburb(result.Suburb, result.City);
				} catch (Throwable t) {
					App.warn(PropertyPropIdSection.class, t);
				}
			}

			@Override
			public void success() {
				super.success();
				Mandate m = getMandate();
				m.DeedsOfficeDescription = result.DeedsOfficeDescription;
				m.StreetAddress = result.StreetAddress;
				m.Location = result.Location;
				m.PropIdSessionGuid = PropertyPropIdMap.sessionId;
				m.PropertyType = BririNexUtils.convertPropertyType(result.DeedsOfficeDescription.PropertyType);
				// An unknown suburb keeps the one already set.
				if (suburb != null) m.Suburb = suburb;
				redo = false;
				setEdited(true);
				((PropertyEditActivity) getActivity()).firePropIdChanged();
				showInfo(result);
			}
		});
	}

	@Override
	public void onOwnerImported(Contact contact) {
		Analytics.track(Analytics.PROPERTY_EDIT_CATEGORY, Analytics.PROPID, Analytics.PROPID_OWNER_IMPORT);
		setEdited(true);
	}

	@Override
	public void redoPropId() {
		Analytics.track(Analytics.PROPERTY_EDIT_CATEGORY, Analytics.PROPID, Analytics.PROPID_REDO);
		redo = true;
		showMap();
	}

	/**
	 * The PropID info pane. Its form layout is shared with the map's result dialog, whose OK
	 * button has no use here.
	 */
	public static class Info extends PropertyPropIdInfo {
		@Override
		public void afterViewCreated() {
			super.afterViewCreated();
			getView().findViewById(R.id.okButton).setVisibility(View.GONE);
		}
	}
}
