/*
 * Shows a sidebar list of property summaries backed by a lazily created PropertyDataSource, with a
 * featured first row and a header that tracks whether the results are filtered. For a logged-in
 * user, binding a row can lead to further pages being fetched. A popup PropertyFilter writes sort
 * field, sort order and search scope straight into the data source's criteria and calls
 * criteriaChanged to reload. Its Advanced button opens AdvancedPropertyFilter, a dialog that edits
 * a cloned copy of the criteria and writes the buyer preferences and agent list back only on
 * apply, or resets them on clear. The dialog finds the list through the fragment manager at
 * R.id.sidebar, so this fragment must be hosted in that container.
 */
package com.bririnex.properties;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.cybebex.widgets.SegmentBar;
import com.cybebex.widgets.SpinnerTrigger;
import com.cybebex.widgets.ViewUtils;
import com.bririnex.Analytics;
import com.bririnex.BririNexUser;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.contacts.AgentDataSource;
import com.bririnex.contacts.ContactProfileSection;
import com.bririnex.edit.EditSection;
import com.bririnex.edit.EditSectionType;
import com.bririnex.webservices.lite.AgentSummary;
import com.bririnex.webservices.lite.AgentType;
import com.bririnex.webservices.lite.BooleanState;
import com.bririnex.webservices.lite.BuyerProfile;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.MandateSearchCriteria;
import com.bririnex.webservices.lite.MandateSearchCriteriaSortField;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.MandateSummarySearchCriteria;
import com.bririnex.webservices.lite.SearchScope;
import com.bririnex.widgets.FeaturedItemList;
import com.bririnex.widgets.MultiSelectDialog;
import com.bririnex.widgets.SimpleList;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Registers itself as the data source's change listener and the list's scroll listener, so both
 * header updates run through this class.
 */
public class PropertyList extends FeaturedItemList<MandateSummary> implements OnChanged<DataSource<MandateSummary>>, AbsListView.OnScrollListener {

	public PropertyList() {
		super(R.layout.searchable_list, R.layout.simple_listitem1, R.layout.featured_listitem);
	}

	@InjectView(R.id.listFilter)
	ListFilter filter;

	@InjectView(R.id.listHeader)
	TextView listHeader;

	/**
	 * Created only by getPropertyDataSource; bindView, onChanged and both filters read this field
	 * directly, so it must already exist when they run.
	 */
	private PropertyDataSource	dataSource;
	/**
	 * Text for the featured row's top header; setFeaturedItemTitle replaces it, and the new text
	 * shows from the next bind of row 0.
	 */
	private String				featuredItemTitle	= "Just Added";

	@Override
	public DataSource<MandateSummary> getDataSource() {
		return getPropertyDataSource();
	}

	public PropertyDataSource getPropertyDataSource() {
		// Listeners are attached only when the source is created, so repeated calls never register
		// them twice.
		if (dataSource == null) {
			dataSource = new PropertyDataSource(getCybebexActivity());
			dataSource.addOnChangedListener(this);
			dataSource.addLoadListener(new DataSourceLoadListener() {
				@Override
				public void loadingChanged(final boolean loading, final DataSource ds) {
					// The injected filter view may not exist yet when loading starts, so the
					// spinner update is skipped until it does.
					if (filter != null) {
						filter.setLoading(loading);
					}
				}
			});
		}
		return dataSource;
	}

	@Override
	public void bindView(final SimpleList.SidebarListTag view, final MandateSummary item, final int position) {
		// Only row 0, when a featured item exists, gets header text; each view lookup is
		// null-checked because the bound layout may not contain it.
		if (position == 0 && hasFeaturedItem()) {
			final TextView header1 = (TextView) view.view.findViewById(R.id.headerTop);
			if (header1 != null) {
				header1.setText(featuredItemTitle);
			}
			final TextView header2 = (TextView) view.view.findViewById(R.id.headerBottom);
			if (header2 != null) {
				header2.setText(dataSource.isFiltered() ? "Filtered Results" : "Properties");
			}
		}

		if (BririNexUser.isLoggedIn()) {
			// Every bound position is passed to inifinateScrollCheck, but only for logged-in
			// users, so paging is driven by rows being bound.
			dataSource.inifinateScrollCheck(position);
		}

		view.title.setText(item.StreetAddress);
		view.subtitle.setText(Formats.currencyDisplay(item.ListPrice));

		BririNexUtils.loadImageView(view.image, item.ImageGuid, ImageCache.ImageSize.SMALL, R.drawable.thumb_none_medium);
	}

	/**
	 * Reuses ContactProfileSection's buyer-profile editor on a placeholder contact; showAdvanced
	 * points that contact's first buyer profile Preferences at criteria.MandateSearchCriteria, so
	 * edits in the editor land directly in these criteria.
	 */
	public static class AdvancedPropertyFilter extends ContactProfileSection {

		@InjectView(R.id.buttonPanelTopDivivder)
		View				buttonPanelTopDivider;
		@InjectView(R.id.buttonPanel)
		LinearLayout		buttonPanel;
		@InjectView(R.id.agents)
		SpinnerTrigger		agents;
		@InjectView(R.id.advancedApply)
		View				searchBtn;
		@InjectView(R.id.clear)
		View				clearBtn;
		/**
		 * A clone of the list's criteria, assigned before the dialog is shown; the agent list is
		 * edited here and the preferences through the shared contact.
		 */
		public MandateSummarySearchCriteria criteria;
		private static final String CRITERIA = "criteria";

		public AdvancedPropertyFilter() {
			// The placeholder contact has one buyer profile whose preference lists start empty.
			super(new EditSection(EditSectionType.BuyerProfile, 0, "not used", 0, 0), createEmptyContact());
		}

		/**
		 * A dialog re-created after a configuration change reads its criteria back from the saved
		 * state and points the contact's preferences at them again, as showAdvanced does.
		 */
		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (criteria == null && savedInstanceState != null) {
				try {
					criteria = App.instance().deserialize(savedInstanceState.getString(CRITERIA), MandateSummarySearchCriteria.class);
					getContact().BuyerProfiles.get(0).Preferences = criteria.MandateSearchCriteria;
				}
				catch (Throwable e) {App.error(e);}
			}
		}

		@Override
		public void onSaveInstanceState(final Bundle outState) {
			super.onSaveInstanceState(outState);
			try {
				// Stores the criteria as a string under CRITERIA so onCreate can rebuild them; a
				// serialization failure is only logged.
				outState.putString(CRITERIA, App.instance().serialize(criteria, MandateSummarySearchCriteria.class));
			}
			catch (Throwable e) {App.error(e);}
		}

		@Override
		public void afterViewCreated() {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// The inherited profile section container is hidden, while the agent picker row and
			// the button panel are made visible.
			profileSectionCt.setVisibility(View.GONE);
			agents.setOnTriggerClickListener(this);
			searchBtn.setOnClickListener(this);
			clearBtn.setOnClickListener(this);
			((View) agents.getParent()).setVisibility(View.VISIBLE);
			// criteria must be assigned before the dialog is shown; showAdvanced does this, and
			// onCreate when the dialog is re-created.
			agents.setText(StringUtils.join(criteria.Agents));

			buttonPanel.setVisibility(View.VISIBLE);
			buttonPanelTopDivider.setVisibility(View.VISIBLE);

			super.afterViewCreated();
		}

		@Override
		public void onClick(final View v) {
			// Only the agent trigger, clear and apply buttons are handled here; any other id goes
			// to the superclass so the inherited editor controls keep their handling.
			switch (v.getId()) {
			case R.id.agents:
				selectAgents();
				break;
			case R.id.clear:
				clearCriteria();
				break;
			case R.id.advancedApply:
				doAdvancedSearch();
				break;

			default:
				super.onClick(v);
			}
		}

		private void selectAgents() {
			if (criteria == null) {
				return;
			}
			// The agent source starts from the agents already chosen in these criteria.
			final AgentDataSource source = new AgentDataSource(getCybebexActivity(), criteria.Agents);
			final DataSource<Selectable> ds = new DataSourceTransform<AgentSummary, Selectable>(source) {
				@Override
				public Selectable transform(final AgentSummary item) {
					String displayName = item.DisplayName;
					// External agents get a suffix in the picker label only; the Selectable still
					// wraps the original AgentSummary.
					if (item.AgentType_2 == AgentType.ExternalAgent) {
						displayName += "   (External)";
					}
					return new Selectable(item, false, displayName);
				}
			};
			final MultiSelectDialog<AgentSummary> dlg = new MultiSelectDialog<AgentSummary>(getActivity(), ds) {
				@SuppressLint("UseSparseArrays")
				@Override
				public void onOk(final ArrayList<AgentSummary> selected) {
					// The picked agents replace the whole list in the dialog's criteria; the
					// sidebar list is untouched until apply.
					criteria.Agents = selected;
					agents.setText(StringUtils.join(selected));
					App.debug(this, "agents updated %s", criteria.Agents.size());
				}
			};
			// Pre-marks the agents already in the criteria as selected.
			dlg.initialSelection = Selectable.from(criteria.Agents, criteria.Agents);
			dlg.show("choose agents");
			// The first page is requested after the dialog is shown, so it fills as the data
			// arrives.
			source.fetchPage();
		}

		private void doAdvancedSearch() {
			// save runs before the contact's preferences are read below.
			save();
			final PropertyList list = (PropertyList) getCybebexActivity().getSupportFragmentManager().findFragmentById(R.id.sidebar);
			Analytics.track(Analytics.PROPERTIES_CATEGORY, "FilterAdvanced");
			// Only Agents and MandateSearchCriteria are copied back; sort field, order and scope
			// in the list's criteria stay as set by PropertyFilter.
			list.dataSource.getCriteria().Agents = criteria.Agents;
			list.dataSource.getCriteria().MandateSearchCriteria = getContact().BuyerProfiles.get(0).Preferences;
			list.dataSource.criteriaChanged();
			dismiss();
		}

		private void clearCriteria() {
			final PropertyList list = (PropertyList) getCybebexActivity().getSupportFragmentManager().findFragmentById(R.id.sidebar);
			// Fresh empty preferences and an empty agent list replace the list's values without
			// calling save, so unsaved edits in the dialog are dropped; sort and scope are kept.
			list.dataSource.getCriteria().MandateSearchCriteria = createEmptyContact().BuyerProfiles.get(0).Preferences;
			list.dataSource.getCriteria().Agents = new ArrayList<AgentSummary>();
			list.dataSource.criteriaChanged();
			dismiss();
		}
	}

	/**
	 * Builds a contact with one buyer profile whose four preference lists are empty rather than
	 * null, the same shape showAdvanced enforces on cloned criteria.
	 */
	private static Contact createEmptyContact() {
		final BuyerProfile bp = new BuyerProfile();
		bp.Preferences = new MandateSearchCriteria();
		bp.Preferences.PropertyTypes = new ArrayList<>();
		bp.Preferences.DescriptionTagIds = new ArrayList<>();
		bp.Preferences.LifestyleTagIds = new ArrayList<>();
		bp.Preferences.Suburbs = new ArrayList<>();
		final Contact c = new Contact();
		// Copying into an ArrayList makes the profile list resizable, which Arrays.asList alone is
		// not.
		c.BuyerProfiles = new ArrayList<BuyerProfile>(Arrays.asList(bp));
		return c;
	}

	/**
	 * An inner class because it reads and writes the enclosing list's dataSource.
	 */
	public class PropertyFilter extends LinearLayout implements View.OnClickListener {
		public PopupWindow	popup;
		@InjectView(R.id.sort)
		SegmentBar			sort;

		@InjectView(R.id.sortOrder)
		SegmentBar			sortOrder;

		@InjectView(R.id.searchScope)
		SegmentBar				searchScope;

		@InjectView(R.id.apply)
		View				searchBtn;

		@InjectView(R.id.advanced)
		View				advancedBtn;
		private AdvancedPropertyFilter	advanced;

		public PropertyFilter(final Context context) {
			super(new ContextThemeWrapper(context, R.style.AppTheme_Dialog));
			setOrientation(LinearLayout.VERTICAL);
			LayoutInflater.from(getContext()).inflate(R.layout.property_filter, this, true);
			InjectionUtils.injectView(this);
			searchBtn.setOnClickListener(this);
			advancedBtn.setOnClickListener(this);

			// Each segment index follows the array order, so index 3 is DateCreated and gets the
			// label "Created" below.
			ViewUtils.bindSegment(sort, new MandateSearchCriteriaSortField[] { MandateSearchCriteriaSortField.LastUpdated, MandateSearchCriteriaSortField.StreetAddress, MandateSearchCriteriaSortField.Price,
					MandateSearchCriteriaSortField.DateCreated }, dataSource.getCriteria().SortField);

			((CompoundButton) sort.getChildAt(3)).setText("Created");

			// Index 0 is True (shown as "Ascending"), index 1 is False ("Descending").
			ViewUtils.bindSegment(sortOrder, new BooleanState[] { BooleanState.True, BooleanState.False }, dataSource.getCriteria().SortAscending);

			((CompoundButton) sortOrder.getChildAt(0)).setText("Ascending");
			((CompoundButton) sortOrder.getChildAt(1)).setText("Descending");

			App.debug(this, "Property Criteria Sharing Level", dataSource.getCriteria().SearchScope);

			// Index 1 is Branch, which is labelled "Agency".
			ViewUtils.bindSegment(searchScope, new SearchScope[] { SearchScope.Mine, SearchScope.Branch, SearchScope.All },  
					dataSource.getCriteria().SearchScope); 

			((CompoundButton) searchScope.getChildAt(1)).setText("Agency"); 
		}

		public void show(final View v) {
			// The popup is kept so applyFilter and showAdvanced can dismiss it; both assume show
			// was called first.
			popup = PopupUtils.showPopup(v, this);
		}

		@Override
		public void onClick(final View v) {
			if (v.getId() == R.id.apply) {
				applyFilter();
			} else if (v.getId() == R.id.advanced) {
				showAdvanced();
			}
		}

		private void showAdvanced() {
			popup.dismiss();
			advanced = new AdvancedPropertyFilter();

			// Cloning keeps the dialog's edits away from the live criteria until apply.
			advanced.criteria = BririNexUtils.clone(dataSource.getCriteria(), MandateSummarySearchCriteria.class);

			final MandateSearchCriteria crit = advanced.criteria.MandateSearchCriteria;
			// Null lists from the cloned criteria are replaced with empty ones, matching the shape
			// createEmptyContact gives.
			if (crit.PropertyTypes == null) {
				crit.PropertyTypes = new ArrayList<>();
			}
			if (crit.DescriptionTagIds == null) {
				crit.DescriptionTagIds = new ArrayList<>();
			}
			if (crit.LifestyleTagIds == null) {
				crit.LifestyleTagIds = new ArrayList<>();
			}
			if (crit.Suburbs == null) {
				crit.Suburbs = new ArrayList<>();
			}

			if (advanced.criteria.Agents == null) {
				advanced.criteria.Agents = new ArrayList<AgentSummary>();
			}

			// Aliases the editor's preferences to the cloned criteria, so editing the profile
			// edits crit.
			advanced.getContact().BuyerProfiles.get(0).Preferences = crit;

			advanced.show(getCybebexActivity().getSupportFragmentManager(), "");
		}

		private void applyFilter() {
			// Selected segments go straight into the live criteria; analytics records scope and
			// sort, then criteriaChanged reloads before the popup closes.
			dataSource.getCriteria().SortField = (MandateSearchCriteriaSortField) sort.getSelectedItem();
			dataSource.getCriteria().SearchScope = (SearchScope) searchScope.getSelectedItem();
			dataSource.getCriteria().SortAscending = (BooleanState) sortOrder.getSelectedItem();
			Analytics.track(Analytics.PROPERTIES_CATEGORY, "FilterSearchScope", dataSource.getCriteria().SearchScope.name());
			Analytics.track(Analytics.PROPERTIES_CATEGORY, "FilterSort", dataSource.getCriteria().SortField.name());
			dataSource.criteriaChanged();
			popup.dismiss();
		}
	}

	public void setFeaturedItemTitle(final String featuredItemTitle) {
		this.featuredItemTitle = featuredItemTitle;
	}

	@Override
	public void afterViewCreated() {
		super.afterViewCreated();

		// Single choice lets one property row stay highlighted as selected.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		filter.setFilterButton(R.drawable.abc_ic_menu_moreoverflow_normal_holo_light, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// A new filter is built on each tap, so its segments show the criteria as they are
				// at that moment.
				new PropertyFilter(v.getContext()).show(v);
			}
		});

		listHeader.setVisibility(View.VISIBLE);
		list.setOnScrollListener(this);
	}

	@Override
	public void onChanged(final DataSource<MandateSummary> sender) {
		// Keeps the list header in step with whether criteria are filtered.
		// A change before the view exists (an intent handled in the activity's onCreate) has none.
		if (listHeader == null) return;
		if (dataSource.isFiltered()) {
			listHeader.setText("Filtered Properties");
		} else {
			listHeader.setText("Properties");
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// the featured item carries its own header, so the list header is hidden while it is at the top
		if (hasFeaturedItem() && firstVisibleItem == 0) {
			listHeader.setVisibility(View.GONE);
		} else {
			listHeader.setVisibility(View.VISIBLE);
		}
	}
}
