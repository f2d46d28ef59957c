/*
 * Robolectric tests that check which property screens and sections appear for a given mandate, and
 * how the multi-select tile view follows the list's selection. Each test starts a LiteServer
 * through AppHost.signedIn and stops it after AppHost.settle. The edit helper opens a mandate from
 * PropertyListActivity, then the tests look up fragments with PropertyJobsTest.fragment.
 */
package com.bririnex.properties;

import static com.bririnex.properties.PropertyJobsTest.fragment;
import static com.bririnex.properties.PropertyJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bririnex.LiteSvc;
import com.bririnex.AppHost;
import com.bririnex.R;
import com.bririnex.edit.EditSectionType;
import com.bririnex.webservices.lite.MandateContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import litestub.LiteServer;

/**
 * Rules of the PropID section and the multi-select selection view.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyRulesTest {

	private LiteServer server;

	@Before
	public void signIn() throws Throwable {
		server = AppHost.signedIn();
	}

	@After
	public void stop() throws Exception {
		AppHost.settle();
		server.stop();
	}

	/**
	 * Opens the mandate the way the list does: start records an intent on the list's shadow, and
	 * that intent builds the edit activity. Fails at once if the activity finished itself during
	 * setup.
	 */
	private PropertyEditActivity edit(MandateContainer m) throws Throwable {
		PropertyListActivity list = Robolectric.buildActivity(PropertyListActivity.class).setup().get();
		PropertyEditActivity.start(list, m);
		Intent intent = shadowOf(list).getNextStartedActivity();
		PropertyEditActivity edit = Robolectric.buildActivity(PropertyEditActivity.class, intent).setup().get();
		// Idling the main looper lets posted fragment transactions run before callers look up
		// sections.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("the property did not open", edit.isFinishing());
		return edit;
	}

	@Test
	public void propertyWithAPropIdOpensOnItsInfoWithoutImports() throws Throwable {
		// Mandate 3001 from the stub already carries a PropID, so the info view opens instead of
		// the PropID map.
		PropertyEditActivity edit = edit(LiteSvc.createClient().FetchMandate(3001));
		PropertyPropIdSection.Info info = fragment(edit, PropertyPropIdSection.Info.class);
		assertNotNull(info);
		assertNull(fragment(edit, PropertyPropIdMap.class));
		// Owners come only with a fresh PropID result, so there is nothing to import.
		assertNull(info.ownerList);
		// With no owner list there is nothing to confirm, so the OK button stays hidden.
		assertEquals(View.GONE, info.getView().findViewById(R.id.okButton).getVisibility());
		assertNotNull(PropertyJobsTest.findButton(info.getView(), "Redo PropID"));
	}

	@Test
	public void readOnlyPropertyWithoutPropIdSkipsTheSection() throws Throwable {
		MandateContainer m = LiteSvc.createClient().FetchMandate(3001);
		// A read-only mandate with no deeds office description has no PropID and cannot get one
		// here, so editing starts at the details section.
		m.Mandate.IsReadOnly = true;
		m.Mandate.DeedsOfficeDescription = null;
		PropertyEditActivity edit = edit(m);
		assertNull(fragment(edit, PropertyPropIdSection.class));
		assertNotNull(fragment(edit, PropertyDetailsSection.class));
	}

	@Test
	public void multiSelectShowsTheSelectedPropertiesAsTiles() throws Throwable {
		PropertyListActivity activity = Robolectric.buildActivity(PropertyListActivity.class).setup().get();
		final PropertyList list = fragment(activity, PropertyList.class);
		// The list loads asynchronously; waitFor polls until both stub properties are in the data
		// source.
		waitFor(() -> list.getPropertyDataSource().size() == 2);
		// A long press on the first row enters multi-select mode with that property as the only
		// tile.
		activity.onLongPress(list.getPropertyDataSource().get(0), 0);
		shadowOf(Looper.getMainLooper()).idle();
		PropertySelectionViewFragment selection = fragment(activity, PropertySelectionViewFragment.class);
		assertEquals(1, selection.selection.getDataSource().size());
		assertEquals(1, selection.selection.getLayout().getChildCount());

		// Checking the row alone does not touch the tiles; onChanged tells the activity, which
		// then adds the second tile.
		list.getListView().setItemChecked(1, true);
		activity.onChanged(list.getPropertyDataSource().get(1));
		assertEquals(2, selection.selection.getLayout().getChildCount());
		// Leaving multi-select swaps the selection fragment back to PropertyView once the looper
		// runs.
		activity.setMultiSelectMode(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(fragment(activity, PropertyView.class));
		assertNull(fragment(activity, PropertySelectionViewFragment.class));
	}
}
