package com.bririnex.properties;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cybebex.App;
import com.bririnex.Analytics;
import com.bririnex.BririNexActivity;
import com.bririnex.BririNexUser;
import com.bririnex.Navigation;
import com.bririnex.R;
import com.bririnex.webservices.lite.MandateContainer;

/**
 * Shows one property on its own screen (single-pane layout), passed in serialized form under the
 * "mandate" extra.
 */
public class PropertyViewActivity extends BririNexActivity {

	private static final String MANDATE = "mandate";
	private PropertyView propertyView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		getSupportActionBar().setLogo(R.drawable.icon_properties_light);

		addSlideMenu(Navigation.Properties);

		setFragment(R.id.content, propertyView = new PropertyView());

		// An unreadable extra closes the screen instead of showing an empty property.
		try {
			propertyView.setMandate(App.instance().deserialize(getIntent().getStringExtra(MANDATE), MandateContainer.class));
		} catch (Throwable e) {
			App.toast("an error occured while loading the property");
			App.error(e);
			finish();
		}
	}

	@Override public void onHomePress() {
		PropertyListActivity.start(this);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.open:
			case R.id.edit:
				Analytics.track(Analytics.PROPERTIES_CATEGORY, "PropertyEdit");
				PropertyEditActivity.start(this, propertyView.getMandate());
				return true;
			case R.id.create:
				Analytics.track(Analytics.PROPERTIES_CATEGORY, "PropertyCreate");
				PropertyEditActivity.create(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.property_list, menu);
		return true;
	}

	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		boolean readOnly = propertyView != null && propertyView.getMandate() != null && propertyView.getMandate().Mandate.IsReadOnly;
		setMenuItemVisible(menu, R.id.edit, !readOnly);
		setMenuItemVisible(menu, R.id.open, readOnly);
		setMenuItemVisible(menu, R.id.refresh, false);
		setMenuItemVisible(menu, R.id.create, BririNexUser.current().canCreateProperties());
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * If serializing fails, nothing is started and a toast is shown.
	 */
	public static void start(Activity sender, MandateContainer container) {
		try {
			Intent intent = new Intent(sender, PropertyViewActivity.class);
			intent.putExtra(MANDATE, App.instance().serialize(container, MandateContainer.class));
			sender.startActivity(intent);
		} catch (Throwable t) {
			App.error(t);
			App.toast("an error occured while loading a property");
		}
	}
}
