package com.bririnex.showcases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.cybebex.App;
import com.cybebex.Ids;
import com.bririnex.Analytics;
import com.bririnex.LiteSvc;
import com.bririnex.Navigation;
import com.bririnex.R;
import com.bririnex.edit.EditActivity;
import com.bririnex.edit.EditSection;
import com.bririnex.edit.EditSectionFragment;
import com.bririnex.edit.EditSectionType;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.Showcase;
import com.bririnex.webservices.lite.ValidationResult;

import java.util.ArrayList;

/**
 * Edit screen for one showcase: its properties, in the order they are presented.
 */
public class ShowcaseEditActivity extends EditActivity {

	static final String SHOWCASE = "showcase";
	public static final int ACTIVITY_ID = Ids.next();

	private Showcase showcase;

	public ShowcaseEditActivity() {
		super(Navigation.Showcase);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setLogo(R.drawable.icon_showcase_light);

		try {
			setShowcase(App.instance().deserialize(savedInstanceState == null
					? getIntent().getStringExtra(SHOWCASE) : savedInstanceState.getString(SHOWCASE), Showcase.class));
			getSupportActionBar().setTitle("Editing " + showcase.Name);
		} catch (Throwable e) {
			App.toast("an error occured while loading the showcase");
			App.error(e);
			this.finish();
		}
	}

	public Showcase getShowcase() {
		return showcase;
	}

	public void setShowcase(Showcase showcase) {
		this.showcase = showcase;
		ArrayList<EditSection> sections = new ArrayList<EditSection>();
		sections.add(new EditSection(EditSectionType.Properties, "Properties", R.drawable.icon_properties, R.drawable.icon_properties_light));
		this.sidebar.getDataSource().update(sections);
	}

	@Override
	protected EditSectionFragment createSection(EditSection section) {
		return section.type == EditSectionType.Properties ? new ShowcasePropertySection(section, showcase) : null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			super.save();
			outState.putString(SHOWCASE, App.instance().serialize(showcase, Showcase.class));
		} catch (Throwable e) {
			App.error(e);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The property picker is started by the activity, so its result is handed on to the
		// properties section, which expects it.
		EditSectionFragment frag = this.getBySection(EditSectionType.Properties, -1);
		if (requestCode == ShowcasePropertyPickerActivity.REQUEST_CODE && frag != null)
			frag.onActivityResult(requestCode, resultCode, data);
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void save() {
		super.save();
		final boolean create = showcase.Id == null;
		LiteSvc.call(new LiteSvc.LiteCall(this, "saving...") {
			private ValidationResult result;

			@Override
			public void execute(LiteClient client) throws Throwable {
				result = client.SaveShowcase(showcase);
			}

			@Override
			public void success() {
				super.success();
				if (!result.PassedValidation) {
					Analytics.track(Analytics.SHOWCASE_EDIT_CATEGORY, Analytics.SHOWCASE_SAVE, "FailedValidation");
					setValidationErrors("Saving the Showcase Failed!", result.ValidationErrors);
					return;
				}
				Analytics.track(Analytics.SHOWCASE_EDIT_CATEGORY, Analytics.SHOWCASE_SAVE, "Success");
				try {
					ShowcaseListActivity.start(ShowcaseEditActivity.this,
							create ? ShowcaseListActivity.ACTION_CREATED : ShowcaseListActivity.ACTION_UPDATED, showcase);
					finish();
				} catch (Throwable e) {
					App.error(e);
					App.toast("Save Succeeded but something strange happened...");
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.showcase_edit, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	public static void start(Activity activity, Showcase showcase) {
		try {
			Intent i = new Intent(activity, ShowcaseEditActivity.class);
			i.putExtra(SHOWCASE, App.instance().serialize(showcase, Showcase.class));
			i.putExtra(EditActivity.SECTION, EditSectionType.Properties);
			activity.startActivity(i);
		} catch (Throwable t) {
			App.error(t);
			App.toast("an error occured while loading a showcase");
		}
	}
}
