/*
 * Shows a searchable list of property summaries in a sidebar and, when the layout has a detail
 * pane, the selected property's full record beside it; otherwise a selection opens a separate
 * detail activity. Tapping a row fetches details through LiteSvc, while the list's change listener
 * keeps the highlighted row and the detail pane in step with the loaded data. Search criteria,
 * loaded summaries and the selected id are serialized into the saved-state bundle and restored
 * before the launching intent is read. Intents carry an action plus a serialized payload (a
 * created or updated mandate, match criteria, or preselected summaries) handled in onNewIntent. A
 * long press switches to a multi-select action mode whose selection feeds a new showcase.
 */
package com.bririnex.properties;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.cybebex.Intents;
import com.cybebex.StringUtils;
import com.cybebex.async.AsyncCallback;
import com.cybebex.async.AsyncHandle;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.ListDataSource;
import com.cybebex.widgets.OnChanged;
import com.cybebex.xml.Serialize;
import com.bririnex.Analytics;
import com.bririnex.LiteSvc;
import com.bririnex.Navigation;
import com.bririnex.BririNexActivity;
import com.bririnex.BririNexUser;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.showcases.ShowcaseEditActivity;
import com.bririnex.showcases.ShowcasePresentationActivity;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.MandateSearchCriteria;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.MandateSummarySearchCriteria;
import com.bririnex.webservices.lite.Showcase;
import com.bririnex.widgets.SimpleList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements OnChanged to receive single-row selections from the list and SimpleLongPress to enter
 * multi-select mode.
 */
public class PropertyListActivity extends BririNexActivity implements OnChanged<MandateSummary>, SimpleList.SimpleLongPress<MandateSummary> {
	// header properties ---------------------------------------------------------------------------------------------
	public static final String ACTION_CREATED = "propertylist.action.created";
	/**
	 * Action values are read from the KEY_ACTION extra; only the created and updated actions
	 * expect a mandate under KEY_MANDATE.
	 */
	public static final String ACTION_UPDATED = "propertylist.action.updated";
	public static final String ACTION_FINDMATCHES = "propertylist.action.findmatches";
	/**
	 * Private because only startInMultiSelectMode builds intents with it.
	 */
	private static final String ACTION_MULTISELECT = "propertylist.action.multiselect";

	/**
	 * KEY_ACTION, KEY_MANDATE, KEY_CRITERIA and KEY_SELECTED name intent extras; KEY_STATE is used
	 * only in the saved-instance bundle.
	 */
	private static final String KEY_ACTION = "propertylist.key.action";
	private static final String KEY_MANDATE = "propertylist.key.mandate";
	private static final String KEY_CRITERIA = "propertylist.key.criteria";
	private static final String KEY_STATE = "propertylist.key.state";
	private static final String KEY_SELECTED = "propertylist.key.selected";

	/**
	 * Points at the most recently created instance without keeping it alive, so kill() can finish
	 * it from elsewhere.
	 */
	static WeakReference<BririNexActivity> inst;

	// non api variables ---------------------------------------------------------------------------------------------
	private PropertyList propertyList;
	private PropertyView propertyView;

	/**
	 * Only touched where propertyView is set or after a null check, since layouts without a detail
	 * pane lack this view.
	 */
	@InjectView(R.id.content) View content;
	@InjectView(R.id.contentProgress) ProgressBar contentProgress;
	/**
	 * Each new getMandate request is given the previous handle.
	 */
	private AsyncHandle currentCall;
	private ProgressDialog progressDialog;

	private PropertyDataSource dataSource;
	/**
	 * Starts true so the edit and open menu items stay hidden until the first detail load
	 * finishes.
	 */
	private boolean loading = true;
	/**
	 * Set when an updated mandate arrives so loadProperty fetches again even if that id is already
	 * displayed; cleared when the fetch starts.
	 */
	private boolean forceRefresh;

	private boolean multiSelectMode;
	private ListDataSource<MandateSummary> selectedDataSource;
	private PropertySelectionViewFragment selectionView;

	ActionMode activeMode;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inst = new WeakReference<BririNexActivity>(this);

		// Must exist before initUI, which hands it to the selection fragment.
		selectedDataSource = new ListDataSource<MandateSummary>();
		// initialize ui componend
		initUI();
		// Saved state is restored before the launching intent is handled; a created or updated
		// mandate from the intent is applied only on first creation, as the restored list holds it.
		loadState(savedInstanceState);

		// check intent for extras to handle
		if (savedInstanceState == null || !getIntent().hasExtra(KEY_MANDATE)) onNewIntent(getIntent());
	}

	// setup widget composition based on layout
	private void initUI() {
		setContentView(R.layout.activity_masterdetail);

		// initialize side menu
		addSlideMenu(Navigation.Properties);
		getSupportActionBar().setTitle("Properties");
		getSupportActionBar().setIcon(R.drawable.icon_properties_light);

		// instantiate and setup property list.
		// layouts are established so instantiate views
		propertyList = new PropertyList();
		propertyList.setOnSelectedChangeListener(this);
		propertyList.setSimpleLongPress(this);
		super.setFragment(R.id.sidebar, propertyList);

		// The criteria listener drops the "Just Created"/"Just Edited" featured header as soon as
		// a new search is made.
		dataSource = propertyList.getPropertyDataSource();
		dataSource.addOnCriteriaChangedListener(new PropertyDataSource.CriteriaChangeListener() {
			@Override public void onCriteriaChange(PropertyDataSource datasource) {
				if (propertyList.hasFeaturedItem()) propertyList.setHasFeaturedItem(false);
			}
		});

		// if it has content display property details
		if (findViewById(R.id.content) != null) {
			propertyView = new PropertyView();
			super.setFragment(R.id.content, propertyView);

			dataSource.addOnChangedListener(new DataSourceChangeListener());
			// initialize loading state
			toggleViewLoading(true);
			selectionView = new PropertySelectionViewFragment();
			selectionView.setDataSource(selectedDataSource);
		}
	}

	/**
	 * Restores list data and selection from the bundle and returns early; a missing, empty or
	 * unreadable state falls through to fetching the first page, so rotation does not trigger a
	 * network call.
	 */
	private void loadState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String stateXml = savedInstanceState.getString(KEY_STATE);
			if (StringUtils.isNotEmpty(stateXml)) {
				try {
					State state = App.instance().deserialize(stateXml, State.class);
					selectedPropertyId = state.selected;
					dataSource.setCriteria(state.criteria);
					// The restored items replace the data source's contents, then fireChanged lets
					// the change listener reselect the restored selectedPropertyId.
					dataSource.data().clear();
					dataSource.data().addAll(state.data);
					dataSource.fireChanged();
					return;
				}
				catch (Throwable e) {App.error(e);}
			}
		}
		dataSource.fetchPage();
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			State state = new State();
			state.criteria = dataSource.getCriteria();
			// The current list and selection are serialized right away into a string, so later
			// changes do not alter the saved state.
			state.data = dataSource.data();
			state.selected = selectedPropertyId;
			outState.putString(KEY_STATE, App.instance().serialize(state, State.class));
		}
		catch (Throwable e) {App.error(e);}
	}

	/**
	 * Serializable snapshot written by onSaveInstanceState and read by loadState; selected is -1
	 * when nothing is selected.
	 */
	@Serialize
	public static class State {
		@Serialize public MandateSummarySearchCriteria criteria;
		@Serialize(itemName="MandateSummary", itemType=MandateSummary.class)
		public ArrayList<MandateSummary> data;

		@Serialize public int selected = -1;
	}

	/**
	 * -1 means no selection; set by loadProperty, onNewIntent and state restore before the list is
	 * told to change.
	 */
	private int selectedPropertyId = -1;

	/**
	 * Highlights the row for the id and shows the detail pane, or hides the pane for -1. If the
	 * summary is not in the list, indexOf gives a negative index and row 0 is highlighted, while
	 * selectedPropertyId keeps the requested id.
	 */
	protected void setSelectedProperty(int id) {
		selectedPropertyId = id;
		if (selectedPropertyId > -1) {
			MandateSummary m = dataSource.findById(id);
			int i = dataSource.data().indexOf(m);
			if (i < 0) i = 0;
			propertyList.setSelected(i);

			if (content != null) content.setVisibility(View.VISIBLE);
		}
		else if (content != null) content.setVisibility(View.GONE);
	}

	// callback from property selection
	@Override public void onChanged(MandateSummary summary) {
		// In multi-select mode a tap toggles membership in the selection; otherwise it loads the
		// tapped property's details.
		if (multiSelectMode) selectProperty(summary);
		else loadProperty(summary.MandateId);
	}

	// asynchronously load Property details
	public void loadProperty(final int propertyId) {
		selectedPropertyId = propertyId;
		// Skips the request when the detail view already holds this id and no refresh is forced;
		// for example, tapping mandate 42 again while it is shown only clears the loading state.
		if (propertyView != null && propertyView.getMandate()!=null && !forceRefresh && propertyView.getMandate().Mandate.MandateId == propertyId)
			toggleViewLoading(false);
		else {
			forceRefresh = false;
			Analytics.track(Analytics.PROPERTIES_CATEGORY, "PropertyView");
			toggleViewLoading(true);
			currentCall = LiteSvc.getMandate(propertyId, new AsyncCallback<MandateContainer>() {
				@Override public void success(MandateContainer result) {
					try {
						// The finally block clears the loading state even if setting the mandate
						// or starting the detail activity throws.
						if (propertyView != null) {propertyView.setMandate(result);}
						else PropertyViewActivity.start(PropertyListActivity.this, result);
					}
					finally {toggleViewLoading(false);}
				}
				@Override public void failure(Throwable error) {
					// Default failure handling runs first, then the spinner is hidden so the pane
					// does not stay in loading state.
					super.failure(error);
					toggleViewLoading(false);
				}
			}, currentCall);
		}
	}

	/**
	 * Keeps the detail selection aligned with the list: a non-empty list reselects the remembered
	 * id, or its first item when none is set (three items with id -1 selects item 0's id), and an
	 * empty list hides the detail view.
	 */
	public class DataSourceChangeListener implements OnChanged<DataSource<MandateSummary>> {
		@Override public void onChanged(DataSource<MandateSummary> dataSource) {
			// no automatic updates in multiselect mode
			if (!multiSelectMode) {
				if (dataSource.size() != 0) {
					if (dataSource.size()>0 && selectedPropertyId>-1) setSelectedProperty(selectedPropertyId);
					else if (dataSource.size()>0) setSelectedProperty(dataSource.get(0).MandateId);
					else setSelectedProperty(-1);
				}
				if (propertyView != null && propertyView.getView() != null) propertyView.getView().setVisibility(dataSource.size()==0?View.GONE:View.VISIBLE);
				App.debug(this, "updating selectedPropertyId %s", selectedPropertyId);
			}
		}
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so getIntent, used in onCreate, reflects the latest launch.
		setIntent(intent);
		if (intent.hasExtra(KEY_ACTION)) {
			String action = intent.getStringExtra(KEY_ACTION);
			if (intent.hasExtra(KEY_MANDATE)) {
				MandateContainer mandate;
				try {
					mandate = App.instance().deserialize(intent.getStringExtra(KEY_MANDATE), MandateContainer.class);
					// Setting the id before the list changes lets the change listener select this
					// mandate; a payload that fails to deserialize is logged and the whole intent
					// ignored.
					selectedPropertyId = mandate.Mandate.MandateId;
				}
				catch (Throwable e){App.error(e);return;}

				if (ACTION_CREATED.equals(action)) {
					final MandateContainer container = mandate;
					// Offers to mail the agency about the new property, with the address, id and
					// the current user's name filled in.
					DialogUtils.showModal(this, "Inform Office?", " Do you want to notify your office of this new property", new DialogUtils.DialogCallback() {
						@Override public void onOk() {
							String mail = String.format("Please be advised that I have added a new property, %s with ID %s to BririNex." +
									"\n\nFurther instructions:\n\n\n\n\nRegards\n%s %s (%s)",
									container.Mandate.StreetAddress, container.Mandate.MandateId,
									BririNexUser.current().info.User.FirstName, BririNexUser.current().info.User.LastName, BririNexUser.current().username);
							startActivity(Intents.sendMail(BririNexUser.current().info.Agency.Email, "New property added from BririNex via tablet app", mail));
						}
					});
					propertyList.setFeaturedItemTitle("Just Created");
					propertyList.setHasFeaturedItem(true);
					// The new summary goes to the top under a "Just Created" header rather than
					// waiting for a refetch.
					dataSource.addAt(BririNexUtils.createMandateSummaryFromMandate(mandate.Mandate), 0);
				}
				else if (ACTION_UPDATED.equals(action)) {
					// An already loaded summary is updated in place and listeners notified;
					// otherwise it is inserted at the top as "Just Edited". forceRefresh makes the
					// detail pane refetch even though the id matches.
					MandateSummary summ = dataSource.findById(mandate.Mandate.MandateId);
					forceRefresh = true;
					if (summ != null) {
						BririNexUtils.updateMandateSummaryFromMandate(summ, mandate.Mandate);
						dataSource.fireChanged();
					}
					else {
						propertyList.setFeaturedItemTitle("Just Edited");
						propertyList.setHasFeaturedItem(true);
						dataSource.addAt(BririNexUtils.createMandateSummaryFromMandate(mandate.Mandate), 0);
					}
				}
			}
			// find matches
			else if (ACTION_FINDMATCHES.equals(action)) {
				try {
					// Replaces only the mandate part of the current criteria, then criteriaChanged
					// applies it, which also clears any featured header.
					dataSource.getCriteria().MandateSearchCriteria = App.instance().deserialize(intent.getStringExtra(KEY_CRITERIA), MandateSearchCriteria.class);
					dataSource.criteriaChanged();
				}catch (Throwable t) {
					App.error(t);
					App.toast("an error occured while finding matches");
				}
			}
			// multiselect
			else if (ACTION_MULTISELECT.equals(action)) {
				try {
					SelectedMandateSummaries selectedSummaries = App.instance().deserialize(intent.getStringExtra(KEY_SELECTED), SelectedMandateSummaries.class);
					// Selected items are loaded before the mode starts so the action mode title
					// shows the right count.
					selectedDataSource.update(selectedSummaries.items);
					setMultiSelectMode(true);
				}
				catch (Throwable t) {
					App.toast("an error occured");
					App.error(t);
				}
			}
		}
	}

	/**
	 * The pressed row is checked before selectProperty runs, because selectProperty decides add or
	 * remove from the row's checked state; a long press while already in multi-select mode is
	 * ignored.
	 */
	@Override public void onLongPress(MandateSummary item, int pos) {
		if (!multiSelectMode) {
			propertyList.getListView().clearChoices();
			propertyList.getListView().setItemChecked(pos, true);
			setMultiSelectMode(true);
			selectProperty(item);
		}
	}

	public void setMultiSelectMode(boolean ms) {
		// A call with the current mode does nothing. The flag is updated first, so a call coming
		// back through onDestroyActionMode while the mode finishes finds no change and returns.
		if (ms != multiSelectMode) {
			multiSelectMode = ms;
			ListView list = propertyList.getListView();
			if (multiSelectMode) {
				list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				activeMode = startActionMode(new ActionModeHelper());
				activeMode.setTitle(selectedDataSource.size() + " selected");
				// In two-pane layouts the detail pane is swapped for the selection list; leaving
				// the mode swaps the property view back.
				if (selectionView != null) setFragment(R.id.content, selectionView);
			}
			else {
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				list.clearChoices();
				// Leaving the mode empties both the list's checks and the selection, so a later
				// session starts empty.
				selectedDataSource.clear();
				list.requestLayout();
				activeMode.finish();
				activeMode = null;
				if (propertyView != null) setFragment(R.id.content, propertyView);
			}
		}
	}

	/**
	 * Membership follows the row's checked state: checked and absent adds the item, unchecked and
	 * present removes it. For example, checking a row for an unselected item adds it and the title
	 * becomes "1 selected".
	 */
	private void selectProperty(MandateSummary summary) {
		int index = dataSource.data().indexOf(summary);
		boolean exists = selectedDataSource.data().contains(summary), add=propertyList.getListView().isItemChecked(index),
			  remove=exists && !add;

		if (remove) selectedDataSource.remove(summary);
		else if (!exists && add) selectedDataSource.add(summary);

		if (activeMode != null)
			activeMode.setTitle(selectedDataSource.size() + " selected");
	}

	public class ActionModeHelper implements ActionMode.Callback {
		// action mode callbacks
		@Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// multi select
			getMenuInflater().inflate(R.menu.property_list_multiselect, menu);
			return true;
		}
		/**
		 * Returns false because nothing in the menu changes after creation.
		 */
		@Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {return false;}
		@Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
				case R.id.createShowcase:
				case R.id.previewShowcase:
					// Both items build a showcase from the current selection; finishing the mode
					// then leaves multi-select through onDestroyActionMode.
					Showcase showcase = BririNexUtils.createShowcase();
					showcase.Mandates = selectedDataSource.data();
					if (item.getItemId()==R.id.createShowcase) ShowcaseEditActivity.start(PropertyListActivity.this, showcase);
					else ShowcasePresentationActivity.start(PropertyListActivity.this, showcase);
					activeMode.finish();
					break;
			}
			return true;
		}
		@Override public void onDestroyActionMode(ActionMode mode) {
			setMultiSelectMode(false);
		}
	}

	/**
	 * Two-pane layouts swap the content view and inline progress bar; single-pane layouts reuse
	 * one lazily created ProgressDialog, hidden rather than dismissed so it can be shown again.
	 * The menu is invalidated so edit and open visibility follows the loading flag.
	 */
	protected void toggleViewLoading(boolean loading) {
		this.loading = loading;
		if (propertyView != null) {
			content.setVisibility(loading?View.GONE:View.VISIBLE);
			contentProgress.setVisibility(loading?View.VISIBLE:View.GONE);
		}
		else {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("loading property");
			}
			if (loading) progressDialog.show();
			else progressDialog.hide();
		}
		supportInvalidateOptionsMenu();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getSlideMenu().toggle();
				return true;

			case R.id.refresh:
				Analytics.track(Analytics.PROPERTIES_CATEGORY, "PropertyListRefresh");
				// Refresh clears the loaded items and fetches the first page again with the same
				// criteria.
				propertyList.getDataSource().clear();
				((PropertyDataSource)propertyList.getDataSource()).fetchPage();
				return true;

			case R.id.create:
				Analytics.track(Analytics.PROPERTIES_CATEGORY, "PropertyCreate");
				PropertyEditActivity.create(this);
				return true;

			case R.id.edit:
			case R.id.open:
				Analytics.track(Analytics.PROPERTIES_CATEGORY, "PropertyEdit");
				// Reached only when onPrepareOptionsMenu shows edit or open, which requires a
				// property view.
				PropertyEditActivity.start(this, propertyView.getMandate());
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		// Read-only mandates show open instead of edit; both stay hidden while loading or without
		// a detail pane.
		boolean readOnly = propertyView!=null && propertyView.getMandate()!=null && propertyView.getMandate().Mandate.IsReadOnly;
		setMenuItemVisible(menu, R.id.edit, propertyView != null && !loading && !readOnly);
		setMenuItemVisible(menu, R.id.open, propertyView != null && !loading && readOnly);
		setMenuItemVisible(menu, R.id.create, BririNexUser.current().canCreateProperties());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.property_list, menu);
		return true;
	}

	@Override protected void onDestroy() {
		// The reused dialog is dismissed here so its window does not outlive the activity.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}

	// static invocation methods ===============================================
	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, PropertyListActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * Serialization errors propagate to the caller, unlike the other launchers, which catch and
	 * toast.
	 */
	public static void start(Context ctx, String action, MandateContainer container) throws Throwable {
		Intent intent = new Intent(ctx, PropertyListActivity.class);
		intent.putExtra(KEY_ACTION, action);
		intent.putExtra(KEY_MANDATE, App.instance().serialize(container, MandateContainer.class));
		ctx.startActivity(intent);
	}

	public static void findMatches(Context ctx, MandateSearchCriteria criteria, String analyticsLabel) {
		try {
			Analytics.track(Analytics.PROPERTIES_CATEGORY, "FindMatches", analyticsLabel);
			Intent intent = new Intent(ctx, PropertyListActivity.class);
			intent.putExtra(KEY_ACTION, ACTION_FINDMATCHES);
			intent.putExtra(KEY_CRITERIA, App.instance().serialize(criteria, MandateSearchCriteria.class));
			ctx.startActivity(intent);
		}
		catch (Throwable e) {
			App.error(e);
			App.toast("finding matches failed");
		}
	}

	/**
	 * Finishes the last created instance if it is still reachable; any error is only logged.
	 */
	public static void kill() {
		try {
			if (inst != null && inst.get() != null) inst.get().finish();
		} catch (Throwable t) {App.warn(PropertyListActivity.class, t);}
	}

	@Serialize
	public static class SelectedMandateSummaries {
		@Serialize(itemName="MandateSummary", itemType=MandateSummary.class)
		public ArrayList<MandateSummary> items;
		public SelectedMandateSummaries(){}
		public SelectedMandateSummaries(ArrayList<MandateSummary> selected) {items = selected;}
	}

	/**
	 * The receiving activity deserializes this list in onNewIntent and opens directly in
	 * multi-select mode with these items already selected.
	 */
	public static void startInMultiSelectMode(Activity activity, ArrayList<MandateSummary> selected) {
		try {
			Intent intent = new Intent(activity, PropertyListActivity.class);
			intent.putExtra(KEY_ACTION, ACTION_MULTISELECT);
			intent.putExtra(KEY_SELECTED, App.instance().serialize(new SelectedMandateSummaries(selected), SelectedMandateSummaries.class));
			activity.startActivity(intent);
		} catch (Throwable e) {
			App.toast("an error occured");
			App.error(e);
		}
	}
}
