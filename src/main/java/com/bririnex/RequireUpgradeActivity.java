package com.bririnex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cybebex.App;

/**
 * Shown when the service answers HTTP 410: this version of the app is no longer accepted.
 */
public class RequireUpgradeActivity extends BririNexActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.require_upgrade);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	@Override
	protected boolean authenticate() {
		return true;
	}

	/** The upgrade button (android:onClick): the app's page in the store. */
	public void onUpgrade(View v) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (Throwable t) {
			App.error(t);
			App.toast("No app store found");
		}
	}
}
