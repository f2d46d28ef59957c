/*
 * Lets the user choose a set of properties for a showcase and returns it to the caller. start
 * serializes the current selection into the intent, and onCreate loads it into selectedDataSource.
 * The list's checked rows are rebuilt from that selection whenever the paged property data changes
 * and on each resume. Taps on the list add or remove entries through selectProperty, taps on the
 * selection view remove them, and Save serializes the selection back under the same key for
 * getPropertiesFromResult. Rows are matched to selected entries with indexOf and contains, so
 * matching relies on MandateSummary equality.
 */
package com.bririnex.showcases;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.cybebex.App;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.FlowLayoutList;
import com.cybebex.widgets.ListDataSource;
import com.cybebex.widgets.OnChanged;
import com.bririnex.Analytics;
import com.bririnex.BririNexActivity;
import com.bririnex.R;
import com.bririnex.properties.PropertyDataSource;
import com.bririnex.properties.PropertyList;
import com.bririnex.properties.PropertyListActivity;
import com.bririnex.properties.PropertySelectionViewFragment;
import com.bririnex.webservices.lite.MandateSummary;

import java.util.ArrayList;

public class ShowcasePropertyPickerActivity extends BririNexActivity {
	/**
	 * Used both for the selection passed in and for the one returned on save.
	 */
	private static final String KEY_MANDATES = "ShowcasePropertyPickerActivity.key.mandates";
	public static final int REQUEST_CODE = 100;
	
	private ListDataSource<MandateSummary> selectedDataSource;
	private PropertyDataSource dataSource;
	private PropertyList propertyList;
	private PropertySelectionViewFragment selectionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.selectedDataSource = new ListDataSource<MandateSummary>();
		setContentView(R.layout.activity_masterdetail);
		getSupportActionBar().setTitle("Showcase Properties");
		getSupportActionBar().setIcon(R.drawable.icon_showcase_light);
		
		propertyList = new PropertyList();
		propertyList.setOnSelectedChangeListener(new OnChanged<MandateSummary>() {
			@Override
			public void onChanged(MandateSummary sender) {
				selectProperty(sender);
			}
		});
		super.setFragment(R.id.sidebar, propertyList);
		dataSource = propertyList.getPropertyDataSource();
		// Runs after every change to the property data, such as a newly fetched page; selected
		// entries not in the loaded data are skipped.
		dataSource.addOnChangedListener(new OnChanged<DataSource<MandateSummary>>() {
			@Override
			public void onChanged(DataSource<MandateSummary> sender) {
				propertyList.getListView().clearChoices();
				
				for (MandateSummary sel : selectedDataSource.data()) {
					int i = dataSource.data().indexOf(sel);
					if (i != -1) {
						propertyList.getListView().setItemChecked(i, true);
					}
				}
			}
		});
		dataSource.fetchPage();
		
		// Without a content pane in the layout, no selection view is shown, but the selection is
		// still kept and saved.
		if (findViewById(R.id.content) != null) {
			selectionView = new PropertySelectionViewFragment();
			selectionView.setDataSource(selectedDataSource);
			selectionView.setItemClick(new FlowLayoutList.OnItemClickListener<MandateSummary>() {
				@Override
				public void onItemClick(View v, MandateSummary item) {
					// Unchecks the matching row too, so the list and the selection stay in step.
					selectedDataSource.remove(item);
					
					int i = dataSource.data().indexOf(item);
					if (i != -1) {
						propertyList.getListView().setItemChecked(i, false);
					}
				}
			});
			
			super.setFragment(R.id.content, selectionView);
			findViewById(R.id.content).setVisibility(View.VISIBLE);
		}
		
		try {
			// On failure, such as a missing extra, the toast is shown and no selection is loaded.
			PropertyListActivity.SelectedMandateSummaries selectedSummaries = App.instance().deserialize(getIntent().getStringExtra(KEY_MANDATES), PropertyListActivity.SelectedMandateSummaries.class);
			selectedDataSource.update(selectedSummaries.items);
			
		} catch (Throwable t) {
			App.toast("an error occured");
			App.error(t);
		}
	}

    @Override
	protected void onStart() {
		super.onStart();
        // Multiple choice makes each tap toggle its row, and selectProperty reads that check
        // state.
        propertyList.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		propertyList.getListView().clearChoices();
		for (MandateSummary sel : selectedDataSource.data()) {
			int i = dataSource.data().indexOf(sel);
			if (i != -1) {
				propertyList.getListView().setItemChecked(i, true);
			}
		}
	}
	
	/**
	 * Runs after the tap has toggled the row. A checked row not yet selected is added, an
	 * unchecked one that is selected is removed, and other cases change nothing, so no entry is
	 * added twice. The title then shows the count, e.g. 3 selected.
	 */
	private void selectProperty(MandateSummary summary) {
		int index = dataSource.data().indexOf(summary);
		boolean exists = selectedDataSource.data().contains(summary);
		boolean add = propertyList.getListView().isItemChecked(index);
		
		boolean remove = false;
		if (exists && !add) {
			remove = true;
		}
		
		if (remove) {
			selectedDataSource.remove(summary);
			
		} else if (!exists && add) {
			selectedDataSource.add(summary);
		}
		
		getSupportActionBar().setTitle(selectedDataSource.size() + " selected");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// There is no break, so this falls into default and the base handling also runs; its
			// result is returned.
			setResult(RESULT_CANCELED);
			finish();
			
		default:
			result = super.onOptionsItemSelected(item);
			break;
			
		case R.id.save:
			Analytics.track(Analytics.SHOWCASE_EDIT_CATEGORY, "ShowcasePropertyChanged");
			result = true;
			
			try {
				Intent intent = new Intent();
				// On failure the toast is shown and the activity stays open with no result set.
				intent.putExtra(KEY_MANDATES, App.instance().serialize(new PropertyListActivity.SelectedMandateSummaries(selectedDataSource.data()),
						PropertyListActivity.SelectedMandateSummaries.class));
				setResult(RESULT_OK, intent);
				finish();
				
			} catch (Throwable e) {
				App.toast("an error occured");
				App.error(e);
			}
			
			break;
		}
		
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.showcase_property_picker, menu);
		return true;
	}
	
	public static void start(FragmentActivity activity, ArrayList<MandateSummary> mandates) {
		try {
			Intent intent = new Intent(activity, ShowcasePropertyPickerActivity.class);
			intent.putExtra(KEY_MANDATES, App.instance().serialize(new PropertyListActivity.SelectedMandateSummaries(mandates), PropertyListActivity.SelectedMandateSummaries.class));
			// REQUEST_CODE lets the caller's onActivityResult tell this result apart from others.
			activity.startActivityForResult(intent, REQUEST_CODE);
			
		} catch(Throwable e) {
			App.toast("an error occured");
			App.error(e);
		}
	}
	
	/**
	 * Declares Throwable, so callers must handle a failed read.
	 */
	public static ArrayList<MandateSummary> getPropertiesFromResult(Intent data) throws Throwable {
		return App.instance().deserialize(data.getStringExtra(KEY_MANDATES), PropertyListActivity.SelectedMandateSummaries.class).items;
	}
}
