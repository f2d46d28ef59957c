/*
 * Advertising part of the property edit page: marketing heading and description, map and address
 * switches, and one switch per internet listing feed. bind copies mandate fields into the views,
 * and save copies them back, including the listing list from the list's data source. The nested
 * list shows each listing as a switch bound through the owning section, so toggles mark the page
 * edited. It also keeps the feeds grouped with Property24 switching together, while dependent
 * feeds are switched off with that group and stay disabled until Property24 is on. Branch changes
 * reload the listings from the mandate.
 */
package com.bririnex.properties;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.cybebex.query.$F;
import com.cybebex.query.$Q;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.OnChanged;
import com.cybebex.widgets.SwitchField;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.edit.EditSectionFragment;
import com.bririnex.webservices.lite.FeedOutType;
import com.bririnex.webservices.lite.ListingSummary;
import com.bririnex.webservices.lite.MandateContainer;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ValidFragment")
public class PropertyAdvertisingSection extends PropertyEditSection implements PropertyEditActivity.BranchChangeListener {
	
	@InjectView(R.id.title)
	EditText title;

	@InjectView(R.id.description)
	EditText description;
	
	@InjectView(R.id.showOnMap)
	Switch showOnMap;
	
	@InjectView(R.id.showAddress)
	Switch showAddress;
	
	@InjectView(R.id.internetListings)
	AdvertsitngList internetListings;
	
	@InjectView(R.id.internetListingsLabel)
	View internetListingsLabel;
	
	public PropertyAdvertisingSection() {
	}

	public PropertyAdvertisingSection(EditSection section, MandateContainer m) {
		super(section, m, R.layout.property_advertising_section);
	}
	
	@Override
	public void save() {
		super.save();
		// Writes the views back into the shared mandate object; this also runs from onDestroyView.
		getMandate().MarketingHeading = title.getText().toString();
		getMandate().MarketingDescription = description.getText().toString();
		getMandate().ShowOnMap = showOnMap.isChecked();
		getMandate().ShowAddress = showAddress.isChecked();
		// Stores the data source's list, whose IsChecked flags were updated directly by the
		// switches.
		getMandate().Listings = internetListings.getDataSource().data();
	}
	
	@Override
	public void bind() {
		super.bind();
		bindText(title, getMandate().MarketingHeading);
		bindText(description, getMandate().MarketingDescription);
		bindSwitch(showOnMap, getMandate().ShowOnMap);
		bindSwitch(showAddress, getMandate().ShowAddress);
		internetListings.getDataSource().update(getMandate().Listings);

		// Read-only mandates still show their values but do not accept input.
		if(getMandate().IsReadOnly)
			disableAll(title, description, showOnMap, showAddress, internetListings);
	}
	
	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		// Must be set before rows are built, because getView binds each switch through owner.
		internetListings.owner = this;
		
		//force multi line in the description
		description.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		
		internetListings.getDataSource().addOnChangedListener(new OnChanged<DataSource<ListingSummary>>() {

			@Override
			public void onChanged(DataSource<ListingSummary> ds) {
				debug("internetlisitng changed: %s", ds.size());
				// An empty listing set hides both the list and its label.
				int status = ds.size() > 0 ? View.VISIBLE : View.GONE;
				internetListings.setVisibility(status);
				internetListingsLabel.setVisibility(status);
			}
			
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((PropertyEditActivity)getActivity()).addBranchChangeListener(this);
	}

	// branch change listener
	@Override
	public void onBranchChanged() {
		App.debug(this, "onBranchChanged BranchId:%s, ListingCount: %s", getMandate().BranchId, getMandate().Listings.size());
		// The view may not exist yet when the branch changes.
		if(internetListings != null)
			internetListings.getDataSource().update(getMandate().Listings);
	}
	
	public static class AdvertsitngList extends LinearLayoutList<ListingSummary> implements CompoundButton.OnCheckedChangeListener {
		
		public EditSectionFragment owner;
		 
		/**
		 * Feeds checked and unchecked together with Property24.
		 */
		ArrayList<FeedOutType> toggleWithP24 = new ArrayList<FeedOutType>(Arrays.asList(FeedOutType.Property24,  FeedOutType.SAHomeTraders, FeedOutType.IOL));
		/**
		 * Feeds switched off whenever the Property24 group is switched off, but not switched on
		 * with it.
		 */
		ArrayList<FeedOutType> p24Dependants = new ArrayList<FeedOutType>(Arrays.asList(FeedOutType.CyberProp,	FeedOutType.Genie, FeedOutType.MyProperty));
		
		/**
		 * Cached from the data source in onChanged and read by getView.
		 */
		private boolean p24Checked = false;

		public AdvertsitngList(Context context) {
			super(context);
		}

		public AdvertsitngList(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public AdvertsitngList(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		@Override
		protected void init() {
			super.init();
			setOrientation(LinearLayout.VERTICAL);
		}

		@Override
		public View getView(ListingSummary item, int index) {
			
			SwitchField field = (SwitchField)inflate(R.layout.switch_field);
			field.getLabel().setText(item.FeedName);
			field.setTag(item);
			// Passing this list as the listener makes the owner flag the edit first, and then the
			// list updates the item and applies the group rules.
			owner.bindSwitch(field.getEditor(), item.IsChecked, this);
			
			// Example: while Property24 is unchecked, the rows for SAHomeTraders, IOL, CyberProp,
			// Genie and MyProperty are disabled, and Property24 itself and feeds outside both
			// groups stay enabled.
			if(!p24Checked && item.FeedOutType != FeedOutType.Property24 && (p24Dependants.contains(item.FeedOutType) || toggleWithP24.contains(item.FeedOutType))) {
				field.getEditor().setEnabled(false);
			}
			
			if(!isEnabled())
				field.getEditor().setEnabled(false);
			
			return field;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The row's item comes from the tag set on the SwitchField in getView.
			ListingSummary item = (ListingSummary)((View)buttonView.getParent()).getTag();
			item.IsChecked = isChecked;
			App.debug(this, "advertising listitem change: %s %s", item.FeedOutType, isChecked);
			// Example: unchecking IOL unchecks Property24, SAHomeTraders and IOL, and also
			// CyberProp, Genie and MyProperty; checking it checks only the first three.
			if(toggleWithP24.contains(item.FeedOutType)) {
				for(ListingSummary i : getDataSource().data()) {
					if(toggleWithP24.contains(i.FeedOutType))
						i.IsChecked = isChecked;
					else if(p24Dependants.contains(i.FeedOutType) && !isChecked)
						i.IsChecked = isChecked;
				}
				
				// Notifies the data source's listeners, such as the visibility listener, after all
				// items are updated.
				getDataSource().fireChanged();
			}
		}
		
		@Override
		public void onChanged(DataSource<ListingSummary> ds) {
			// First listing whose feed is Property24, or null when there is none.
			ListingSummary p24 = new $Q<ListingSummary>(ds.data()).first(new $F<ListingSummary, Boolean>() {
				@Override
				public Boolean run(ListingSummary in) {
					return in.FeedOutType == FeedOutType.Property24;
				}
			});
			// Computed before super.onChanged so rows built during that call see the new
			// Property24 state.
			p24Checked = p24 != null && p24.IsChecked;
			super.onChanged(ds);
		}
		
	}
	
}
