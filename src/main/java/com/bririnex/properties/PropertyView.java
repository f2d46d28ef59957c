package com.bririnex.properties;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybebex.Formats;
import com.cybebex.InjectView;
import com.cybebex.StringUtils;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.ListDataSource;
import com.bririnex.BririNexFragment;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.contacts.ContactEditActivity;
import com.bririnex.webservices.lite.ContactSummary;
import com.bririnex.webservices.lite.Mandate;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.MandateImage;
import com.bririnex.webservices.lite.Note;
import com.bririnex.widgets.NoteList;
import com.bririnex.widgets.tiles.ContactTile;
import com.bririnex.widgets.tiles.ImageTile;
import com.bririnex.widgets.tiles.Tile;
import com.bririnex.widgets.tiles.TileList;

import java.util.ArrayList;

/**
 * The property detail pane (the list's content pane or PropertyViewActivity). A mandate set
 * before the view exists is only stored, and is bound once the view and activity are ready.
 */
public class PropertyView extends BririNexFragment {

	@InjectView(R.id.photos) ViewGroup photos;
	@InjectView(R.id.address) TextView address;
	@InjectView(R.id.suburb) TextView suburb;
	@InjectView(R.id.price) TextView price;
	@InjectView(R.id.propertyType) TextView propertyType;
	@InjectView(R.id.features) TextView features;
	@InjectView(R.id.sizes) TextView sizes;
	@InjectView(R.id.title) TextView heading;
	@InjectView(R.id.description) TextView description;
	@InjectView(R.id.agents) TextView agents;
	@InjectView(R.id.ownerList) TileList owners;
	@InjectView(R.id.noteList) NoteList notes;

	private MandateContainer container;

	public PropertyView() {
		super(R.layout.property_view);
		// Survives configuration changes, so the stored mandate is kept.
		setRetainInstance(true);
	}

	@Override public void afterViewCreated() {
		super.afterViewCreated();
		owners.setEmptyText("no owners");
		owners.setOnItemClickListener(new LinearLayoutList.OnItemClickListener<Tile>() {
			@Override public void onItemClick(View view, Tile item) {
				ContactEditActivity.start(getCybebexActivity(), ((ContactTile) item).getContact().ContactId);
			}
		});
		notes.setDataSource(new ListDataSource<Note>(new ArrayList<Note>()));
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (container != null) bindUI();
	}

	public MandateContainer getMandate() {
		return container;
	}

	/**
	 * Before the view and activity exist the container is only stored; after that it is shown at
	 * once.
	 */
	public void setMandate(MandateContainer c) {
		container = c;
		if (isViewCreated && getActivity() != null) bindUI();
	}

	protected void bindUI() {
		Mandate m = container.Mandate;

		photos.removeAllViews();
		for (MandateImage img : m.Images) {
			photos.addView(new ImageTile(getActivity(), img).getView());
		}
		photos.setVisibility(m.Images.size() == 0 ? View.GONE : View.VISIBLE);

		setText(address, m.StreetAddress);
		setText(suburb, m.Suburb == null ? null : m.Suburb.SuburbName + (StringUtils.isEmpty(m.Suburb.City) ? "" : ", " + m.Suburb.City));
		price.setText(Formats.currencyDisplay(m.ListPrice));
		setText(propertyType, m.PropertyType == null ? null : m.PropertyType + (m.ComplexName == null ? "" : " in " + m.ComplexName));
		features.setText(String.format("%s bedrooms, %s bathrooms, %s garages, %s parking",
				Formats.numberDisplay(BririNexUtils.bedroomCount(m)), Formats.numberDisplay(BririNexUtils.bathroomCount(m)),
				BririNexUtils.garagesCount(m), BririNexUtils.parkingCount(m)));
		sizes.setText("erf " + Formats.squareMeter(m.ErfSize) + ", floor " + Formats.squareMeter(m.FloorSize));
		setText(heading, m.MarketingHeading);
		setText(description, m.MarketingDescription);
		BririNexUtils.agentsDisplayText(agents, m.Agents);

		owners.getDataSource().data().clear();
		for (ContactSummary owner : m.Owners) {
			owners.getDataSource().data().add(new ContactTile(getActivity(), owner));
		}
		owners.getDataSource().fireChanged();

		if (m.Notes != null) notes.getDataSource().update(BririNexUtils.sortNotes(m.Notes));
		else notes.getDataSource().clear();
	}

	/**
	 * A blank value hides the field.
	 */
	private void setText(TextView field, String val) {
		field.setVisibility(StringUtils.isEmpty(val) ? View.GONE : View.VISIBLE);
		field.setText(val != null ? val.trim() : "");
	}
}
