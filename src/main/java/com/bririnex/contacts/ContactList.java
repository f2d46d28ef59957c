/*
 * Shows contacts in a searchable list whose first row can be a featured "Just Added" item, and
 * lets the user re-sort or narrow the list through a popup filter. A lazily built
 * ContactDataSource feeds the rows; its change events retitle the header and its loading events
 * drive the filter bar's loading state. Row binding also hands each bound position to the data
 * source for paging, but only for a logged-in user. The nested ContactFilter edits a clone of the
 * current criteria and writes it back only on apply or clear, which then asks the data source to
 * reload.
 */
package com.bririnex.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.Formats;
import com.cybebex.ImageCache;
import com.cybebex.InjectView;
import com.cybebex.InjectionUtils;
import com.cybebex.PopupUtils;
import com.cybebex.Selectable;
import com.cybebex.StringUtils;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DataSourceLoadListener;
import com.cybebex.widgets.DataSourceTransform;
import com.cybebex.widgets.ListFilter;
import com.cybebex.widgets.OnChanged;
import com.cybebex.widgets.RangeView;
import com.cybebex.widgets.SegmentBar;
import com.cybebex.widgets.SpinnerTrigger;
import com.cybebex.widgets.ViewUtils;
import com.bririnex.Analytics;
import com.bririnex.BririNexUser;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.SuburbDataSource;
import com.bririnex.webservices.lite.AgentSummary;
import com.bririnex.webservices.lite.AgentType;
import com.bririnex.webservices.lite.BooleanState;
import com.bririnex.webservices.lite.ContactProfileType;
import com.bririnex.webservices.lite.ContactSearchCriteriaSortField;
import com.bririnex.webservices.lite.ContactSummary;
import com.bririnex.webservices.lite.ContactSummarySearchCriteria;
import com.bririnex.webservices.lite.PropertyType;
import com.bririnex.webservices.lite.SearchScope;
import com.bririnex.webservices.lite.Suburb;
import com.bririnex.widgets.FeaturedItemList;
import com.bririnex.widgets.MultiSelectDialog;
import com.bririnex.widgets.SimpleList;

import java.util.ArrayList;

public class ContactList extends FeaturedItemList<ContactSummary> implements
			OnChanged<DataSource<ContactSummary>> , AbsListView.OnScrollListener{
	
	/**
	 * Built on first use by getContactDataSource; bindView, onChanged and ContactFilter read this
	 * field directly rather than through the getter, so it must already exist when they run.
	 */
	private ContactDataSource dataSource;

	@InjectView(R.id.listHeader)
	TextView listHeader;
	@InjectView(R.id.listFilter)
	ListFilter filter;

	/**
	 * Shown in the featured row's top header; setFeaturedItemTitle can replace it before rows are
	 * bound.
	 */
	private String featuredItemTitle = "Just Added";
	
	public ContactList(){
		super(R.layout.searchable_list, R.layout.simple_listitem1, R.layout.featured_listitem);
	}
	
	@Override
	public DataSource<ContactSummary> getDataSource() {
		return getContactDataSource();
	}
	
	/**
	 * Creates the data source once, registering this list for change events and an anonymous
	 * listener for loading state; later calls return the same instance. The filter is null-checked
	 * because loading can change before the views are injected.
	 */
	public ContactDataSource getContactDataSource(){
		if (dataSource == null){
			dataSource = new ContactDataSource(getCybebexActivity());
			dataSource.addOnChangedListener(this);
			dataSource.addLoadListener(new DataSourceLoadListener(){

				@Override
				public void loadingChanged(boolean isLoading,
						DataSource dataSource) {
					if (filter != null){
						filter.setLoading(isLoading);
					}
				}
				
			});
		}
		return dataSource;
	}

	@Override
	public void bindView(SimpleList.SidebarListTag view, ContactSummary item, int position) {
		// Only the first row, and only while a featured item is shown, carries the two header
		// labels; the bottom one reflects whether a filter is active.
		if (position == 0 && hasFeaturedItem()) {
			TextView tv = (TextView) view.view.findViewById(R.id.headerTop);
			if (tv != null) {
			    tv.setText(this.featuredItemTitle);
			}
			tv = (TextView) view.view.findViewById(R.id.headerBottom);
			if (tv != null) {
			    tv.setText(dataSource.isFiltered() ? "Filtered Results" : "Contacts");
			}
		}
		
		// Guests never reach inifinateScrollCheck, so for them binding rows never asks the data
		// source for more.
		if (BririNexUser.isLoggedIn()){
			dataSource.inifinateScrollCheck(position);
		}
		
		// Sorting by last name shows rows as "Last, First" so the text matches the sort, e.g.
		// LastName "Smith" and FirstName "Ann" give "Smith, Ann"; a contact with no last name
		// falls back to its display name.
		if (dataSource.getCriteria().SortField == ContactSearchCriteriaSortField.LastName){
	
			if (StringUtils.isEmpty(item.LastName)){
				view.title.setText(item.DisplayName);
			}else{
				view.title.setText(item.LastName + ", " + item.FirstName);
			}
		}else{
			view.title.setText(item.DisplayName);
		}
	
		// The subtitle uses the formatted cell number if present, else the email; the explicit
		// empty text matters because list row views are reused and would otherwise keep another
		// contact's subtitle.
		if (StringUtils.isNotEmpty(item.CellNum)){
			view.subtitle.setText(Formats.tel(item.CellNum));
		}else if (StringUtils.isNotEmpty(item.Email)){
			view.subtitle.setText(item.Email);
		}else{
			view.subtitle.setText("");
		}
		BririNexUtils.loadImageView(view.image, item.ImageGuid,
				ImageCache.ImageSize.SMALL, R.drawable.profile);
	}
	
	public void setFeaturedItemTitle(String featuredTitle){
	    this.featuredItemTitle = featuredTitle;
	}

	@Override
	public void afterViewCreated(){
		super.afterViewCreated();
		// Each tap builds a new ContactFilter anchored on the tapped button, so every popup starts
		// from a fresh clone of the current criteria.
		filter.setFilterButton(R.drawable.abc_ic_menu_moreoverflow_normal_holo_light, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				new ContactFilter(v.getContext()).show(v);
			}
		});
		listHeader.setVisibility(View.VISIBLE);
		// Scroll events let onScroll hide the fixed header while the featured row, which carries
		// its own headers, is on screen.
		list.setOnScrollListener(this);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onChanged(DataSource<ContactSummary> sender) {
		// A launch intent can change the data before this fragment has its views.
		if (listHeader == null)
			return;
		if (dataSource.isFiltered()){
			listHeader.setText("Filtered Contacts");
		}else{
			listHeader.setText("Contacts");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With a featured item and firstVisibleItem 0 the header is hidden; scrolling so row 1 is
		// first shows it again. Without a featured item it stays visible.
		if (hasFeaturedItem() && firstVisibleItem == 0){
			listHeader.setVisibility(View.GONE);
		}else{
			listHeader.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Popup panel inflated from contact_filter; all edits go to a private clone of the data
	 * source's criteria, so the list is untouched until apply or clear.
	 */
	public class ContactFilter extends LinearLayout implements View.OnClickListener {

		@InjectView(R.id.sort) SegmentBar sort;
		@InjectView(R.id.sortOrder) SegmentBar sortOrder;
		@InjectView(R.id.sharingLevel) SegmentBar sharingLevel;
		@InjectView(R.id.type) SegmentBar type;

		@InjectView(R.id.advancedPanel) View advancedPanel;

		@InjectView(R.id.propertyType) SpinnerTrigger propertyType;
		@InjectView(R.id.suburbs) SpinnerTrigger suburbs;
		@InjectView(R.id.agents) SpinnerTrigger agents;
	
		@InjectView(R.id.priceRange) RangeView priceRange;
		
		/**
		 * Set by show; showAdvanced and applyFilter call update and dismiss on it, so show must
		 * have run before those buttons are used.
		 */
		public PopupWindow popup;
	
		private ContactSummarySearchCriteria criteria;
		
		public ContactFilter(Context ctx) {
			super(new ContextThemeWrapper(ctx, R.style.AppTheme_Dialog));
			setOrientation(LinearLayout.VERTICAL);
			LayoutInflater.from(getContext()).inflate(R.layout.contact_filter, this,
					true);
			criteria = BririNexUtils.clone(dataSource.getCriteria(), ContactSummarySearchCriteria.class);
			InjectionUtils.injectView(this);
	
			findViewById(R.id.apply).setOnClickListener(this);
			findViewById(R.id.advanced).setOnClickListener(this);
			findViewById(R.id.clear).setOnClickListener(this);
			// Segments map in order to LastUpdated, FullName and LastName; the second one,
			// FullName, is relabelled "First Name".
			ViewUtils.bindSegment(sort, new ContactSearchCriteriaSortField[] { 
					ContactSearchCriteriaSortField.LastUpdated, ContactSearchCriteriaSortField.FullName, ContactSearchCriteriaSortField.LastName  }, 
					criteria.SortField);
			((CompoundButton)sort.getChildAt(1)).setText("First Name");

			ViewUtils.bindSegment(sortOrder, new BooleanState[] { BooleanState.True, BooleanState.False }, dataSource.getCriteria().SortAscending);
			((CompoundButton)sortOrder.getChildAt(0)).setText("Ascending");
			((CompoundButton)sortOrder.getChildAt(1)).setText("Descending");
			
			ViewUtils.bindSegment(sharingLevel, new SearchScope[] { SearchScope.Mine, SearchScope.All  }, criteria.SearchScope_2);
			// The first segment (null) means "All" profile types
			ViewUtils.bindSegment(type, new ContactProfileType[] { null, ContactProfileType.Buyer, ContactProfileType.Owner, ContactProfileType.Tenant  }, criteria.ProfileType);
			((CompoundButton)type.getChildAt(0)).setText("All");
				
			// Only these two triggers get listeners here; the agents trigger is wired in
			// showAdvanced.
			propertyType.setOnTriggerClickListener(this);
			suburbs.setOnTriggerClickListener(this);
		}

		public void show(View anchor) {
			popup = PopupUtils.showPopup(anchor, this);
		}
		
		@Override
		public void onClick(View v) {
			// Apply copies the segment choices into the criteria, while clear deliberately does
			// not.
			switch (v.getId()) {
			case R.id.propertyType:
				propertyTypeClick();
				break;
			case R.id.suburbs:
				suburbsClick();
				break;
			case R.id.agents:
				showAgents();
				break;
			case R.id.clear:
				clearFilter();
				break;
			case R.id.advanced:
				showAdvanced();
				break;
			case R.id.apply:
				applyFilter(true);
				break;
			}
		}
	
		/**
		 * Agents are shown as selectable rows, with external agents suffixed, e.g. "Name" becomes
		 * "Name   (External)". On OK the chosen agents replace criteria.Agents and the trigger
		 * shows them joined. The first page is fetched after the dialog is shown.
		 */
		private void showAgents(){
			AgentDataSource agentDataSource = 
					new AgentDataSource(getCybebexActivity(), criteria.Agents);
			DataSource<Selectable> ds = new DataSourceTransform<AgentSummary, Selectable>(agentDataSource) {
	
				@Override
				public Selectable transform(AgentSummary item) {
					String s = item.DisplayName;
					if (item.AgentType_2 == AgentType.ExternalAgent){
						s += "   (External)";					
					}
					return new Selectable(item, false, s);
				}
	
			};
	
			MultiSelectDialog<AgentSummary> dlg = 
					new MultiSelectDialog<AgentSummary>(getActivity(), ds) {
	
						@Override
						@SuppressLint("UseSparseArrays")
						public void onOk(ArrayList<AgentSummary> ds) {
							criteria.Agents = ds;
							agents.setText(StringUtils.join(ds));
							App.debug(this, "agents updated %s", criteria.Agents.size());
						}
	
					};
	
			// Current agents serve both as items and as the selected set, so the dialog opens with
			// them checked.
			dlg.initialSelection = Selectable.from(criteria.Agents, criteria.Agents);
			dlg.show("choose agents");
			agentDataSource.fetchPage();
			
		}
		
		/**
		 * Each suburb row is pre-checked when criteria.Suburbs already holds it, which needs that
		 * list non-null; showAdvanced and clearFilter both ensure this.
		 */
		private void suburbsClick() {
			DataSource<Selectable> ds = new DataSourceTransform<Suburb, Selectable>(new SuburbDataSource(
					criteria.Suburbs, getCybebexActivity())) {
	
				@Override
				public Selectable transform(Suburb item) {
					return new Selectable(item,criteria.Suburbs.contains(item), item.SuburbName);
				}
	
			};
			final MultiSelectDialog<Suburb> dlg = new MultiSelectDialog<Suburb>(getActivity(), ds) {
	
				@Override
				public void onOk(ArrayList<Suburb> selected) {
					// Builds a fresh list plus the names for the trigger label; criteria.Suburbs
					// is replaced only when OK is pressed.
					ArrayList<Suburb> result = new ArrayList<Suburb>();
					ArrayList<String> selection = new ArrayList<String>();
					for (Suburb suburb : selected) {
						result.add(suburb);
						selection.add(suburb.SuburbName);
					}
					suburbs.setText(StringUtils.join(selection));
					criteria.Suburbs = result;
				}
			};
	
			dlg.show("Suburbs");
	
		}
	
		/**
		 * Offers every PropertyType with the current ones preselected; toArray needs
		 * criteria.PropertyTypes non-null, as showAdvanced ensures.
		 */
		private void propertyTypeClick() {
			ArrayList<Selectable> data = Selectable.from(PropertyType.values(),
					criteria.PropertyTypes.toArray());
	
			new MultiSelectDialog<PropertyType>(getActivity(), data) {
	
				@Override
				public void onOk(ArrayList<PropertyType> selected) {
					criteria.PropertyTypes = selected;
					propertyType.setText(StringUtils.join(criteria.PropertyTypes));
	
				}
	
			}.show("Property Type", true, false);
		}
	
		/**
		 * Swaps the advanced button for clear, fills the panel from the clone, replaces null lists
		 * with empty ones so later joins and dialogs work, and calls update so the popup resizes
		 * to the taller content.
		 */
		private void showAdvanced() {
			advancedPanel.setVisibility(View.VISIBLE);
			findViewById(R.id.advanced).setVisibility(View.GONE);
			findViewById(R.id.clear).setVisibility(View.VISIBLE);
	
			priceRange.setValue(criteria.PriceFrom,criteria.PriceTo);
	
			if (criteria.PropertyTypes == null){
				criteria.PropertyTypes = new ArrayList<PropertyType>();
			}
			propertyType.setText(StringUtils.join(criteria.PropertyTypes));
	
			if (criteria.Suburbs == null){
				criteria.Suburbs = new ArrayList<Suburb>();
			}
			if (criteria.Agents == null){
				criteria.Agents = new ArrayList<AgentSummary>();
			}
			
			suburbs.setText(StringUtils.join(criteria.Suburbs));
			
			agents.setOnTriggerClickListener(this);
			agents.setText(StringUtils.join(criteria.Agents));
	
			popup.update();
	
		}
	
		/**
		 * Resets price, agents, profile type, property types, suburbs and scope (to All) but keeps
		 * sort field and order; passing false stops the segment selections from overwriting these
		 * resets.
		 */
		private void clearFilter() {
			criteria.PriceFrom = null;
			criteria.PriceTo = null;
			criteria.Agents = new ArrayList<AgentSummary>();
			criteria.ProfileType = null;
			criteria.PropertyTypes = new ArrayList<PropertyType>();
			criteria.SearchScope_2 = SearchScope.All;
			criteria.Suburbs = new ArrayList<Suburb>();
			applyFilter(false);
		}
	
		/**
		 * With copyFromSegments the four segment selections replace the cloned values, and the
		 * price range is read only if the advanced panel is visible, otherwise the cloned prices
		 * stay. SearchScope_2 and SortField must be non-null because name() is called on them; a
		 * null profile type is tracked as "Contact".
		 */
		private void applyFilter(boolean copyFromSegments) {
			App.debug(this, " size  (%s,%s)", this.getMeasuredWidth(), this.getMeasuredHeight());
			if (copyFromSegments) {
				criteria.SortField = (ContactSearchCriteriaSortField) sort.getSelectedItem();
				criteria.SearchScope_2 = (SearchScope) sharingLevel.getSelectedItem();
				criteria.ProfileType  = (ContactProfileType) type.getSelectedItem();
				criteria.SortAscending = (BooleanState) sortOrder.getSelectedItem();			
			}
			Analytics.track(Analytics.CONTACTS_CATEGORY,  "FilterSearchScope",criteria.SearchScope_2.name());
			Analytics.track(Analytics.CONTACTS_CATEGORY,  "FilterSort",criteria.SortField.name());
			Analytics.track(Analytics.CONTACTS_CATEGORY,  "FilterProfileType",BririNexUtils.nullableEnumbName(criteria.ProfileType, "Contact"));

			if (copyFromSegments && advancedPanel.getVisibility() == View.VISIBLE) {
				criteria.PriceFrom = priceRange.getLowValue();
				criteria.PriceTo = priceRange.getHighValue();
			}
			// Filtered results start at row 0 with no featured row, which also keeps the fixed
			// header visible in onScroll.
			setHasFeaturedItem(false);
			// The clone becomes the data source's criteria; a later ContactFilter clones it again
			// rather than editing it in place.
			dataSource.setCriteria(criteria);
			dataSource.criteriaChanged();
			popup.dismiss();
		}

	} 

}
