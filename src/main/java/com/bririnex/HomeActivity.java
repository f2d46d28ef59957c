/*
 * Home screen activity that shows the home layout with the slide menu on the Home entry. Taps on
 * three buttons open the contact, property and showcase lists, and the options menu opens a
 * settings dialog. The dialog shows the current user and agency, the app version and the active
 * service, and offers logout.
 */
package com.bririnex;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.bririnex.contacts.ContactListActivity;
import com.bririnex.properties.PropertyListActivity;
import com.bririnex.showcases.ShowcaseListActivity;
import com.bririnex.webservices.lite.AgencySummary;
import com.bririnex.webservices.lite.UserSummary;

public class HomeActivity extends BririNexActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		addSlideMenu(Navigation.Home);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
	
	
	/**
	 * Buttons are matched by view id. Any other view that reports a click here is ignored.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.contacts:
				ContactListActivity.start(this);
				break;
			case R.id.properties:
				PropertyListActivity.start(this);
				break;
			case R.id.showcases:
				ShowcaseListActivity.start(this);
				break;
			default:
				break;
		}
	}
	
	public static class SettingsDialog extends BririNexFragment {

		public SettingsDialog() {
			super(R.layout.settings_dialog);
		}

		@InjectView(R.id.agencyInfo)
		View agency;
		
		@InjectView(R.id.userInfo)
		View user;
		
		@InjectView(R.id.builtWith)
		TextView builtWith;
		
		@InjectView(R.id.appVersion)
		TextView version;
		
		@InjectView(R.id.logout)
		Button logout;
		
		@InjectView(R.id.service)
		TextView service;
		
		@InjectView(R.id.serviceUrl)
		TextView serviceUrl;
		
		@InjectView(R.id.debugPanel)
		View debugPanel;
		
		/**
		 * Requires BririNexUser.current().info to be loaded, because the user and agency summaries
		 * are read from it without null checks. The no-title and tap-outside settings are applied
		 * to the dialog window before its text is filled.
		 */
		public void afterViewCreated() {
			super.afterViewCreated();
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCanceledOnTouchOutside(true);
			UserSummary u = BririNexUser.current().info.User;
			AgencySummary a = BririNexUser.current().info.Agency;
			
			((TextView)user.findViewById(R.id.title)).setText(u.FirstName + " " + u.LastName);
			((TextView)agency.findViewById(R.id.title)).setText(a.Name);
			
			builtWith.setText(Html.fromHtml("<a href='https://raw.github.com/jfeinstein10/SlidingMenu/master/LICENSE.txt'>Sliding Menu</a>"));
			builtWith.setMovementMethod(LinkMovementMethod.getInstance());
			version.setText(App.instance().versionName());
			logout.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
				LoginActivity.logout(getActivity());
				dismiss();
			}});
			// Shows the value stored under the preference key Live, falling back to the text Live
			// when none is stored.
			service.setText(App.prefs().getString("Live", "Live"));
			serviceUrl.setText(LiteSvc.ServiceUrl);
			// The debug panel appears only when the active service URL differs from the endpoint
			// registered as Live.
			if (!LiteSvc.ServiceUrl.equals(LiteSvc.endpoints.get("Live")))
				debugPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r;
		switch (item.getItemId()) {
	        case R.id.settings:
	        		// Opening the dialog consumes the event. Any other item falls through to the
	        		// base class.
	        		SettingsDialog dlg = new SettingsDialog();
        			dlg.show(getSupportFragmentManager(), "");
	        		r = true;
	            break;
	        default:
	            r = super.onOptionsItemSelected(item);
		}
		return r;
	}
	

}
