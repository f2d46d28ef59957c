/*
 * End-to-end Robolectric tests of the property screens against a LiteServer signed in as the demo
 * user: the list with paging, search, sort and filters, including a filter that survives
 * recreation; the detail pane and the property's own screen; creation on the PropID map with owner
 * import; editing sections and saving; photo uploads; commission totals; potential buyers; and the
 * upload bench through a proxy. waitFor idles the main looper in 100 ms steps for up to 15
 * seconds, and on timeout it reports the latest toast and the text of open dialogs. fragment
 * searches the whole fragment tree, while shownText and shownView search the shown dialogs, so the
 * tests find views wherever the app puts them.
 */
package com.bririnex.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.cybebex.widgets.CheckBoxListView;
import com.cybebex.widgets.LabelField;
import com.cybebex.widgets.ListFilter;
import com.cybebex.widgets.RangeView;
import com.cybebex.widgets.ListDataSource;
import com.bririnex.BririNexSettings;
import com.bririnex.HomeActivity;
import com.bririnex.LiteSvc;
import com.bririnex.AppHost;
import com.bririnex.R;
import com.bririnex.contacts.ContactInfoSection;
import com.bririnex.edit.EditSectionType;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.MandateType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import litestub.LiteServer;

/**
 * The property jobs, run as a user runs them against the stand-in Lite service.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyJobsTest {

	/**
	 * Started in signIn and stopped in stop after settle.
	 */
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

	/** Idles the main looper until the condition holds, letting background calls finish. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// A wall-clock deadline of 15000 ms for the whole wait.
		long end = System.currentTimeMillis() + 15000;
		do {
			// The deadline is checked before each step, and the failure message carries the last
			// toast and dialog texts.
			if (System.currentTimeMillis() > end) fail("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ", dialogs: " + dialogTexts());
			// Delayed posts (the map's readiness polls, dialog show callbacks) run as the main
			// looper's clock moves on.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			// A short real sleep gives background threads time to post their results.
			Thread.sleep(10);
		} while (!condition.call());
	}

	/**
	 * Returns the first fragment of the type, parents before their children, or null if none is
	 * attached.
	 */
	static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		for (Fragment f : all(a.getSupportFragmentManager().getFragments()))
			if (type.isInstance(f)) return type.cast(f);
		return null;
	}

	private static List<Fragment> all(List<Fragment> fragments) {
		List<Fragment> out = new ArrayList<>();
		// A null list counts as empty and null entries are skipped; each fragment's child manager
		// is searched in turn.
		if (fragments != null) for (Fragment f : fragments) {
			if (f == null) continue;
			out.add(f);
			out.addAll(all(f.getChildFragmentManager().getFragments()));
		}
		return out;
	}

	static List<String> addresses(ListDataSource<MandateSummary> data) {
		List<String> out = new ArrayList<>();
		// Addresses come out in list order.
		for (MandateSummary m : data.data()) out.add(m.StreetAddress);
		return out;
	}

	private PropertyListActivity openList() throws Throwable {
		final PropertyListActivity list = Robolectric.buildActivity(PropertyListActivity.class).setup().get();
		// The first page loads in the background, so at least one row is awaited.
		waitFor(() -> fragment(list, PropertyList.class).getPropertyDataSource().size() > 0);
		return list;
	}

	private PropertyEditActivity edit(Intent intent) throws Throwable {
		ActivityController<PropertyEditActivity> c = Robolectric.buildActivity(PropertyEditActivity.class, intent).setup();
		// Idling runs the work the editor posts on start before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		// An editor that cannot open the property finishes at once, and the latest toast says why.
		assertFalse("the property did not open: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), c.get().isFinishing());
		return c.get();
	}

	private Intent editIntent(MandateContainer m, EditSectionType section, boolean create) throws Throwable {
		// A list activity is built only to call start from, and the intent it records is returned.
		Activity a = Robolectric.buildActivity(PropertyListActivity.class).setup().get();
		PropertyEditActivity.start((PropertyListActivity) a, m, section, -1, create);
		return shadowOf(a).getNextStartedActivity();
	}

	private PropertyEditActivity editNew() throws Throwable {
		// A new sale mandate opens in create mode on the PropID section.
		return edit(editIntent(LiteSvc.createClient().NewMandate(MandateType.Sale), EditSectionType.PropId, true));
	}

	private PropertyEditActivity editExisting(int id, EditSectionType section) throws Throwable {
		return edit(editIntent(LiteSvc.createClient().FetchMandate(id), section, false));
	}

	// the list -----------------------------------------------------------------------------------

	@Test
	public void listOpensFromHomeSearchesSortsAndRefreshes() throws Throwable {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.properties).performClick();
		assertEquals(PropertyListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The controller is kept so the screen can be recreated later.
		ActivityController<PropertyListActivity> screen = Robolectric.buildActivity(PropertyListActivity.class).setup();
		PropertyListActivity activity = screen.get();
		final PropertyList list = fragment(activity, PropertyList.class);
		final PropertyDataSource data = list.getPropertyDataSource();
		waitFor(() -> data.size() > 0);
		// Mine, active sales, last updated first: the demo agent's two listed homes.
		assertTrue(addresses(data).contains("12 Fourth Avenue"));
		assertTrue(addresses(data).contains("14 Fourth Avenue"));

		// Paging: with one property a page, showing the last row loads the next page.
		data.setPageSize(1);
		data.clear();
		data.fetchPage();
		waitFor(() -> data.getCurrentPage() > 0);
		// Checking position 0, the last row of that page, loads page 2, so the count goes from 1
		// to 2; the page size is then put back to 20.
		data.inifinateScrollCheck(0);
		waitFor(() -> data.size() == 2);
		data.setPageSize(20);

		// The filter's search text narrows the list to the one matching address.
		list.filter.search("14 Fourth");
		waitFor(() -> data.size() == 1);
		assertEquals("14 Fourth Avenue", data.get(0).StreetAddress);

		// The search text is cleared first, so it does not narrow the sorted results.
		list.filter.search("");
		// PropertyFilter is an inner class, so it is built through the list instance.
		PropertyList.PropertyFilter filter = list.new PropertyFilter(activity);
		filter.show(list.filter);
		filter.sort.setSelectedIndex(2, true);       // price
		filter.sortOrder.setSelectedIndex(1, true);  // descending
		filter.searchScope.setSelectedIndex(2, true);// all
		filter.searchBtn.performClick();
		// Sorted by price, descending, over everyone's listings: 2 rows, the dearer first.
		waitFor(() -> data.size() == 2);
		assertEquals("14 Fourth Avenue", data.get(0).StreetAddress);
		assertTrue(data.get(0).ListPrice > data.get(1).ListPrice);

		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		// Refresh clears the rows at once and then reloads them.
		assertEquals(0, data.size());
		waitFor(() -> data.size() == 2);

		// The advanced filter's criteria: a price floor of R3m leaves the dearer home.
		filter = list.new PropertyFilter(activity);
		filter.show(list.filter);
		filter.advancedBtn.performClick();
		waitFor(() -> fragment(activity, PropertyList.AdvancedPropertyFilter.class) != null);
		PropertyList.AdvancedPropertyFilter advanced = fragment(activity, PropertyList.AdvancedPropertyFilter.class);
		((RangeView) advanced.getView().findViewById(R.id.priceRange)).setValue(3000000.0, null);
		advanced.searchBtn.performClick();
		waitFor(() -> data.size() == 1);
		assertEquals("14 Fourth Avenue", data.get(0).StreetAddress);

		// Turned while open, the advanced filter keeps its criteria and the edit made before.
		filter = list.new PropertyFilter(activity);
		filter.show(list.filter);
		filter.advancedBtn.performClick();
		waitFor(() -> fragment(activity, PropertyList.AdvancedPropertyFilter.class) != null);
		((RangeView) fragment(activity, PropertyList.AdvancedPropertyFilter.class).getView().findViewById(R.id.priceRange)).setValue(null, null);
		// recreate destroys the activity and builds it again, and the filter fragment is restored.
		final PropertyListActivity turned = screen.recreate().get();
		waitFor(() -> fragment(turned, PropertyList.AdvancedPropertyFilter.class) != null);
		// The restored filter has no price bound, so both homes come back.
		fragment(turned, PropertyList.AdvancedPropertyFilter.class).searchBtn.performClick();
		final PropertyDataSource turnedData = fragment(turned, PropertyList.class).getPropertyDataSource();
		waitFor(() -> turnedData.size() == 2);
	}

	// viewing ------------------------------------------------------------------------------------

	@Test
	public void propertyShowsInDetailPaneAndOnItsOwnScreen() throws Throwable {
		PropertyListActivity activity = openList();
		final PropertyView pane = fragment(activity, PropertyView.class);
		// The pane shows the first property once it is loaded and its address view is visible.
		waitFor(() -> pane.getMandate() != null && pane.getView().findViewById(R.id.address).getVisibility() == View.VISIBLE);
		MandateContainer shown = pane.getMandate();
		assertEquals(shown.Mandate.StreetAddress, ((TextView) pane.getView().findViewById(R.id.address)).getText().toString());

		PropertyViewActivity.start(activity, shown);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		PropertyViewActivity screen = Robolectric.buildActivity(PropertyViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("the property did not open: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), screen.isFinishing());
		PropertyView view = fragment(screen, PropertyView.class);
		assertEquals(shown.Mandate.StreetAddress, ((TextView) view.getView().findViewById(R.id.address)).getText().toString());
		// The owner layout holds one child per owner.
		assertEquals(shown.Mandate.Owners.size(), ((ViewGroup) view.getView().findViewById(R.id.layout)).getChildCount());

		assertTrue(shadowOf(screen).clickMenuItem(R.id.edit));
		assertEquals(PropertyEditActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	// creating -----------------------------------------------------------------------------------

	@Test
	public void createOpensTheNewPropertyOnPropId() throws Throwable {
		final PropertyListActivity activity = openList();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.create));
		final Intent[] started = new Intent[1];
		// The assignment inside the condition keeps the intent, which getNextStartedActivity takes
		// from the queue.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertTrue(started[0].getBooleanExtra(PropertyEditActivity.IS_CREATE_MODE, false));

		PropertyEditActivity edit = edit(started[0]);
		// Create mode opens on the PropID section with its map.
		assertNotNull(fragment(edit, PropertyPropIdSection.class));
		assertNotNull(fragment(edit, PropertyPropIdMap.class));
		// The new mandate has no MandateId until it is saved.
		assertNull(edit.getMandateContainer().Mandate.MandateId);
	}

	// PropID -------------------------------------------------------------------------------------

	/** Taps the Parkhurst erf of 12 Fourth Avenue, opens the result and confirms it. */
	private void pickParkhurstErf(PropertyEditActivity edit) throws Throwable {
		final PropertyPropIdMap map = fragment(edit, PropertyPropIdMap.class);
		// The map is ready once it exists and its progress is GONE.
		waitFor(() -> map.getMap() != null && map.progress.getVisibility() == View.GONE);
		map.getMap().click(new LatLng(-26.1392, 28.0172));
		waitFor(() -> map.results.getVisibility() == View.VISIBLE);
		// Header rows first, then the result rows of the one group.
		ViewGroup rows = (ViewGroup) map.results.getChildAt(1);
		rows.getChildAt(0).performClick();
		waitFor(() -> fragment(edit, PropertyPropIdMap.InfoDialog.class) != null);
		PropertyPropIdMap.InfoDialog dialog = fragment(edit, PropertyPropIdMap.InfoDialog.class);
		dialog.okButton.performClick();
		// OK on the info dialog replaces the map with the PropID Info fragment.
		waitFor(() -> fragment(edit, PropertyPropIdSection.Info.class) != null);
	}

	@Test
	public void propIdPickConfirmShowsOwnersAndRedoReturnsToTheMap() throws Throwable {
		PropertyEditActivity edit = editNew();
		pickParkhurstErf(edit);

		MandateContainer m = edit.getMandateContainer();
		assertEquals("12 Fourth Avenue", m.Mandate.StreetAddress);
		assertEquals("Parkhurst", m.Mandate.Suburb.SuburbName);
		assertNotNull(m.Mandate.DeedsOfficeDescription);
		// The mandate carries the map's static session id, linking it to this PropID session.
		assertEquals(PropertyPropIdMap.sessionId, m.Mandate.PropIdSessionGuid);
		// The pick alone leaves the edit unsaved.
		assertTrue(edit.hasUnsavedChanges());

		PropertyPropIdSection.Info info = fragment(edit, PropertyPropIdSection.Info.class);
		// The owner row offers the import; the PropID fields end in the redo button.
		assertEquals(1, info.ownerList.getDataSource().size());
		// findButton matches the whole text, ignoring case.
		TextView redo = findButton(info.getView(), "Redo PropID");
		redo.performClick();
		// Idling commits the switch back to the map.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(fragment(edit, PropertyPropIdMap.class));
		assertNull(fragment(edit, PropertyPropIdSection.Info.class));
	}

	@Test
	public void propIdOwnerImportAddsTheOwner() throws Throwable {
		final PropertyEditActivity edit = editNew();
		pickParkhurstErf(edit);
		PropertyPropIdSection.Info info = fragment(edit, PropertyPropIdSection.Info.class);
		findButton(info.getView(), "import").performClick();
		// Thandi Mokoena is already a contact, so the duplicates dialog offers her.
		waitFor(() -> shownView(ListView.class) != null);
		final ListView duplicates = shownView(ListView.class);
		assertEquals(1, duplicates.getAdapter().getCount());
		// Choosing the one duplicate opens that contact instead of creating a new one.
		shadowOf(duplicates).performItemClick(0);
		// She is not read-only, so she opens in the owner form; OK saves her and imports her.
		waitFor(() -> fragment(edit, ContactInfoSection.MandateContactInfoSection.class) != null);
		fragment(edit, ContactInfoSection.MandateContactInfoSection.class).getView().findViewById(R.id.okButton).performClick();
		// Import is asynchronous, so the owner count is awaited.
		waitFor(() -> edit.getMandateContainer().Mandate.Owners.size() == 1);
		assertEquals(1001, edit.getMandateContainer().Mandate.Owners.get(0).ContactId);
		// The owner row's editor text changes to imported.
		assertEquals("imported", ((LabelField) info.ownerList.getLayout().getChildAt(0)).getEditor().getText().toString());
		// Binding the section again keeps her imported.
		fragment(edit, PropertyPropIdSection.class).bind();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("imported", ((LabelField) info.ownerList.getLayout().getChildAt(0)).getEditor().getText().toString());
	}

	@Test
	public void propIdMapTypeChoiceIsKept() throws Throwable {
		PropertyEditActivity edit = editNew();
		final PropertyPropIdMap map = fragment(edit, PropertyPropIdMap.class);
		waitFor(() -> map.getMap() != null && map.progress.getVisibility() == View.GONE);
		Spinner type = map.mapType;
		type.setSelection(2); // satellite (position 0 is the "nothing selected" row)
		// Position 2 is stored as MAP_TYPE_HYBRID in the settings and set on the map.
		waitFor(() -> BririNexSettings.mapType() == com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID);
		assertEquals(com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID, map.getMap().getMapType());
		type.setSelection(0); // the empty row leaves the choice as it is
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID, BririNexSettings.mapType());

		// A second editor reads the kept setting on its map.
		PropertyEditActivity again = editNew();
		final PropertyPropIdMap map2 = fragment(again, PropertyPropIdMap.class);
		waitFor(() -> map2.getMap() != null && map2.progress.getVisibility() == View.GONE);
		assertEquals(com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID, map2.getMap().getMapType());
	}

	// editing and saving -----------------------------------------------------------------------

	@Test
	public void editedDetailsFeaturesAdvertisingAndNotesAreSavedAndListed() throws Throwable {
		final PropertyEditActivity edit = editExisting(3001, EditSectionType.Details);
		PropertyDetailsSection details = fragment(edit, PropertyDetailsSection.class);
		details.streetAddress.setText("12A Fourth Avenue");
		// Lifestyles are listed and searched by name; untick Pet Friendly.
		details.lifestyle.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The lifestyle dialog searches by name, and the search leaves the wanted tag as row 0.
		shownView(ListFilter.class).search("pet");
		CheckBoxListView tags = shownView(CheckBoxListView.class);
		assertEquals("Pet Friendly", rowText(tags, 0));
		// Clicking the ticked row unticks it, and ok confirms the dialog.
		shadowOf(tags).performItemClick(0);
		shownText("ok").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The suburb picker takes one suburb: a tick on Greenside replaces Parkhurst.
		details.suburb.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shownView(ListFilter.class).search("Green");
		// The filter narrows the suburb list in the background, so the wait needs a single row
		// with the wanted name.
		waitFor(() -> shownView(CheckBoxListView.class).getCount() == 1 && "Greenside".equals(rowText(shownView(CheckBoxListView.class), 0)));
		shadowOf(shownView(CheckBoxListView.class)).performItemClick(0);
		shownText("ok").performClick();

		edit.setSelectedSection(EditSectionType.Features);
		// Each section switch is followed by an idle so its fragment exists before lookup.
		shadowOf(Looper.getMainLooper()).idle();
		PropertyFeaturesSection features = fragment(edit, PropertyFeaturesSection.class);
		int bedrooms = features.bedrooms.getDataSource().size();
		features.addBedroom.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One tap adds exactly one bedroom entry.
		assertEquals(bedrooms + 1, features.bedrooms.getDataSource().size());

		edit.setSelectedSection(EditSectionType.Advertising);
		shadowOf(Looper.getMainLooper()).idle();
		fragment(edit, PropertyAdvertisingSection.class).title.setText("Now with a fourth bedroom");

		edit.setSelectedSection(EditSectionType.Notes);
		shadowOf(Looper.getMainLooper()).idle();
		PropertyNotesSection notes = fragment(edit, PropertyNotesSection.class);
		notes.viewingInstructions.setText("Call first");
		notes.noteText.setText("Owner agreed to the new heading");
		// addNote adds the typed note to the mandate, and the save below stores it.
		notes.addNote.performClick();

		assertTrue(shadowOf(edit).clickMenuItem(R.id.save));
		final Intent[] toList = new Intent[1];
		final String unverified = "Saved. The deeds office description has not been verified with PropID yet.";
		// The save ends either by starting the list or by showing the service's notice that PropID
		// has not verified the deeds office description.
		waitFor(() -> (toList[0] = shadowOf(edit).getNextStartedActivity()) != null || shownText(unverified) != null);
		// A note from the service must be acknowledged before the list opens.
		if (toList[0] == null) {
			// The notice has to be confirmed with ok before the list intent is sent.
			shownText("ok").performClick();
			waitFor(() -> (toList[0] = shadowOf(edit).getNextStartedActivity()) != null);
		}
		assertEquals(PropertyListActivity.class.getName(), toList[0].getComponent().getClassName());

		com.bririnex.webservices.lite.Mandate saved = LiteSvc.createClient().FetchMandate(3001).Mandate;
		assertEquals("12A Fourth Avenue", saved.StreetAddress);
		assertEquals("Now with a fourth bedroom", saved.MarketingHeading);
		assertEquals("Call first", saved.ViewingInstructions);
		assertEquals("Greenside", saved.Suburb.SuburbName);
		// After the untick, exactly one lifestyle tag id, 4, is left.
		assertEquals(java.util.Arrays.asList(4), saved.LifestyleTagIds);
		assertEquals("Owner agreed to the new heading", saved.Notes.get(0).Body);
		// Bedrooms are counted from the saved mandate, and 4.0 is expected once the one bedroom is
		// added.
		assertEquals(4.0, com.bririnex.BririNexUtils.bedroomCount(saved), 0.01);

		PropertyListActivity list = Robolectric.buildActivity(PropertyListActivity.class, toList[0]).setup().get();
		final PropertyDataSource data = fragment(list, PropertyList.class).getPropertyDataSource();
		// The list opened from the save's intent shows the new address once it loads.
		waitFor(() -> addresses(data).contains("12A Fourth Avenue"));
	}

	@Test
	public void saveShowsValidationErrorsAndWaitsForUploads() throws Throwable {
		final PropertyEditActivity edit = editNew();
		edit.save();
		// An empty new property fails validation with the street address message, and nothing is
		// created.
		waitFor(() -> shownText("a street address is required.") != null);
		assertNull(edit.getMandateContainer().Mandate.MandateId);

		// An upload still running holds the save back.
		final com.bririnex.ImageUploadTask upload = new com.bririnex.ImageUploadTask(png("busy.png"), "");
		edit.startTask(upload);
		// With an upload running, save stops at once with the waiting message, which is why no
		// wait comes before the check.
		edit.save();
		assertNotNull(shownText("There are still images that are uploading or have failed to upload."));

		// Once it has finished, its image is attached and the save goes on.
		waitFor(() -> upload.state() == com.cybebex.async.Task.STATE_COMPLETE);
		// Old dialogs are dismissed so shownText later finds only the new message.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
		edit.save();
		// The finished upload's image is attached during the save call itself, before the service
		// answers.
		assertEquals(1, edit.getMandateContainer().Mandate.Images.size());
		// With the image attached, validation still fails on the missing address.
		waitFor(() -> shownText("a street address is required.") != null);
	}

	@Test
	public void officeIsToldOfANewPropertyByMail() throws Throwable {
		MandateContainer created = LiteSvc.createClient().FetchMandate(3001);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PropertyListActivity.class);
		intent.putExtra("propertylist.key.action", PropertyListActivity.ACTION_CREATED);
		// The intent is built by hand with the action and the serialized mandate, as the editor
		// would send after a create.
		intent.putExtra("propertylist.key.mandate", com.cybebex.App.instance().serialize(created, MandateContainer.class));
		PropertyListActivity list = Robolectric.buildActivity(PropertyListActivity.class, intent).setup().get();
		// Opening the list with that action shows a question dialog at once.
		android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("the list did not take the new property", ask);
		ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Intent mail = shadowOf(list).getNextStartedActivity();
		// The office address may come in the extras or in a mailto data uri, and either passes.
		assertTrue(mail.toString() + mail.getExtras(), String.valueOf(mail.getExtras()).contains("office@demo-realty.example")
				|| String.valueOf(mail.getData()).contains("office@demo-realty.example"));
	}

	// contacts -------------------------------------------------------------------------------------

	@Test
	public void contactsSectionOpensPicksAndCreatesOwnersAndPicksAgents() throws Throwable {
		final PropertyEditActivity edit = editExisting(3001, EditSectionType.Contacts);
		final PropertyContactsSection contacts = fragment(edit, PropertyContactsSection.class);
		assertEquals(1, contacts.ownerList.getDataSource().size());
		// Tapping the single owner row opens the contact editor.
		contacts.ownerList.getLayout().getChildAt(0).performClick();
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(edit).getNextStartedActivity()) != null);
		assertEquals(com.bririnex.contacts.ContactEditActivity.class.getName(), started[0].getComponent().getClassName());

		// Agents: tick one more of the office's agents.
		int agents = edit.getMandateContainer().Mandate.Agents.size();
		contacts.addAgent.performClick();
		waitFor(() -> shownView(CheckBoxListView.class) != null && shownView(CheckBoxListView.class).getCount() > agents);
		CheckBoxListView list = shownView(CheckBoxListView.class);
		assertEquals("Dana Demo", rowText(list, 0));
		for (int i = 0; i < list.getCount(); i++)
			if (!list.isItemChecked(i)) { shadowOf(list).performItemClick(i); break; }
		shownText("ok").performClick();
		waitFor(() -> edit.getMandateContainer().Mandate.Agents.size() == agents + 1);

		// Owners: the picker's "new" opens the new-owner form, whose OK saves and adds the owner.
		contacts.addOwner.performClick();
		// The owner picker offers a new entry that opens the new-owner form.
		waitFor(() -> shownText("new") != null);
		shownText("new").performClick();
		waitFor(() -> fragment(edit, PropertyPropIdInfo.ContactForm.class) != null && fragment(edit, PropertyPropIdInfo.ContactForm.class).getView() != null);
		View form = fragment(edit, PropertyPropIdInfo.ContactForm.class).getView();
		((TextView) form.findViewById(R.id.firstName)).setText("Nomsa");
		((TextView) form.findViewById(R.id.lastName)).setText("Khumalo");
		((TextView) form.findViewById(R.id.number)).setText("0825550199");
		form.findViewById(R.id.okButton).performClick();
		// OK saves the contact and adds it as the second owner, at index 1.
		waitFor(() -> contacts.ownerList.getDataSource().size() == 2);
		assertEquals("Nomsa Khumalo", edit.getMandateContainer().Mandate.Owners.get(1).DisplayName);
	}

	// photos ---------------------------------------------------------------------------------------

	/** A small real PNG in the app's files, as the camera or gallery would give. */
	static String png(String name) throws Exception {
		java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
		// A 40 by 30 ARGB_8888 bitmap, written as PNG into the app's files directory.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.FileOutputStream out = new java.io.FileOutputStream(f);
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The path is what uploadImage and ImageUploadTask take.
		return f.getPath();
	}

	@Test
	public void photosUploadCaptionReorderDeleteAndRetry() throws Throwable {
		final PropertyEditActivity edit = editExisting(3001, EditSectionType.Photos);
		final PropertyPhotosSection photos = fragment(edit, PropertyPhotosSection.class);
		// The grid's current child count; new tiles are appended after it.
		int before = photos.photoGrid.getChildCount();

		assertTrue(photos.uploadImage(png("front.png")));
		final MandatePhotoTile tile = (MandatePhotoTile) photos.photoGrid.getChildAt(before);
		// mandateImage is set once the upload succeeds.
		waitFor(() -> tile.mandateImage != null);
		assertEquals(View.GONE, tile.findViewById(R.id.progress).getVisibility());
		tile.getTitleView().setText("Front");
		// Typing the caption writes it straight into the tile's mandateImage.
		assertEquals("Front", tile.mandateImage.Caption);

		// A failed upload shows its error; retry uploads it once the file can be read.
		java.io.File late = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "late.png");
		// late.png does not exist yet, so this upload fails and its tile shows the error.
		assertTrue(photos.uploadImage(late.getPath()));
		final MandatePhotoTile failed = (MandatePhotoTile) photos.photoGrid.getChildAt(before + 1);
		waitFor(() -> failed.findViewById(R.id.error).getVisibility() == View.VISIBLE);
		// The file is created only after the failure, so the retry can read it.
		png("late.png");
		failed.findViewById(R.id.error).performClick();
		waitFor(() -> failed.mandateImage != null && failed.findViewById(R.id.error).getVisibility() == View.GONE);

		// Reordering moves the new photo first; delete drops the retried one.
		photos.photoGrid.removeView(tile);
		// The view is moved by hand, and onChildMove(before, 0) tells the section that the tile at
		// before is now first.
		photos.photoGrid.addView(tile, 0);
		photos.onChildMove(before, 0);
		failed.getDeleteView().performClick();
		// After save, the first image carries the caption, and the deleted retry leaves one more
		// image than before.
		photos.save();
		assertEquals("Front", edit.getMandateContainer().Mandate.Images.get(0).Caption);
		assertEquals(before + 1, edit.getMandateContainer().Mandate.Images.size());
		// These changes sit in the editor and are not yet saved to the service.
		assertTrue(edit.hasUnsavedChanges());
	}

	// mandate terms --------------------------------------------------------------------------------

	@Test
	public void mandateCalculateShowsTheServiceTotals() throws Throwable {
		PropertyEditActivity edit = editExisting(3001, EditSectionType.Info);
		final PropertyMandateSection mandate = fragment(edit, PropertyMandateSection.class);
		mandate.listPrice.setValue(2000000.0);
		mandate.commission.setValue(5.0);
		com.bririnex.webservices.lite.Commission c = edit.getMandateContainer().Mandate.Commission;
		c.Value = 5.0;
		// The expected total comes from the service using the same commission object at a price of
		// 2000000, formatted as the screen formats it.
		final String total = com.cybebex.Formats.currencyDisplay(LiteSvc.createClient().CalculateCommission(c, 2000000.0).TotalCommission);
		// The screen's own calculation runs in the background until its text matches.
		waitFor(() -> total.equals(mandate.totalComm.getText().toString()));
		assertEquals(View.GONE, mandate.calculateCommissionProgress.getVisibility());
	}

	// potential buyers -----------------------------------------------------------------------------

	@Test
	public void potentialBuyersShowAndOpen() throws Throwable {
		final PropertyEditActivity edit = editExisting(3001, EditSectionType.PotentialBuyers);
		final PropertyBuyerSection buyers = fragment(edit, PropertyBuyerSection.class);
		// Potential buyers load in the background after the section opens.
		waitFor(() -> buyers.buyerlist.getDataSource().size() > 0);
		assertEquals("Ayesha Patel", ((com.bririnex.widgets.tiles.ContactTile) buyers.buyerlist.getDataSource().get(0)).getContact().DisplayName);
		// Tapping a buyer tile opens the contact editor.
		buyers.buyerlist.getChildAt(0).performClick();
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(edit).getNextStartedActivity()) != null);
		assertEquals(com.bririnex.contacts.ContactEditActivity.class.getName(), started[0].getComponent().getClassName());
	}

	// the photo-upload bench -----------------------------------------------------------------------

	@Test
	public void uploadBenchUploadsThroughTheDebugProxyAndDirect() throws Throwable {
		// Through the proxy that the setting names (the stand-in serves as one), to a host that
		// does not resolve.
		com.cybebex.App.setPref(com.bririnex.MainActivity.DEBUG_PROXY, "127.0.0.1:" + java.net.URI.create(server.url()).getPort());
		// The branch host cannot resolve, so the upload can only get through the proxy named in
		// the setting.
		LiteSvc.endpoints.put("Branch", "http://branch.invalid" + LiteServer.PATH);
		benchUploads();
		// Direct once the setting is empty.
		com.cybebex.App.setPref(com.bririnex.MainActivity.DEBUG_PROXY, "");
		// With the setting empty, the branch endpoint points straight at the server.
		LiteSvc.endpoints.put("Branch", server.url());
		benchUploads();
	}

	private void benchUploads() throws Throwable {
		com.bririnex.TestActivity bench = Robolectric.buildActivity(com.bririnex.TestActivity.class).setup().get();
		assertTrue(bench.uploadImage(png("bench.png")));
		// The bench's only uploading tile is taken from its map.
		final MandatePhotoTile tile = bench.uploadingImages.values().iterator().next();
		// Progress shows at once, before the upload finishes.
		assertEquals(View.VISIBLE, tile.findViewById(R.id.progress).getVisibility());
		// Ends on either success or error, so the asserts below report which it was.
		waitFor(() -> tile.mandateImage != null || tile.findViewById(R.id.error).getVisibility() == View.VISIBLE);
		// Idling lets the tile hide its progress after the result.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, tile.findViewById(R.id.progress).getVisibility());
		assertEquals(View.GONE, tile.findViewById(R.id.error).getVisibility());
		// The uploaded image is added to the bench's static mandateImages.
		assertTrue(com.bririnex.TestActivity.mandateImages.contains(tile.mandateImage));
	}

	private static String dialogTexts() {
		// Joins the text of every open dialog in brackets, for the timeout message.
		StringBuilder b = new StringBuilder();
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) texts(d.getWindow().getDecorView(), b);
		return b.toString();
	}

	private static void texts(View v, StringBuilder b) {
		if (v instanceof TextView) b.append('[').append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
	}

	static String rowText(ListView list, int position) {
		// Expects the adapter's row view to be a TextView.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	/** A text shown in any open dialog, or null. */
	static TextView shownText(String text) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && findButton(d.getWindow().getDecorView(), text) != null) return findButton(d.getWindow().getDecorView(), text);
		return null;
	}

	/** A view of the type in any open dialog, or null. */
	static <T extends View> T shownView(Class<T> type) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && findView(d.getWindow().getDecorView(), type) != null) return findView(d.getWindow().getDecorView(), type);
		return null;
	}

	static TextView findButton(View root, String text) {
		// The root is checked before its children, depth first, ignoring case, and the whole text
		// must match.
		if (root instanceof TextView && text.equalsIgnoreCase(((TextView) root).getText().toString())) return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = findButton(((ViewGroup) root).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	static <T extends View> T findView(View root, Class<T> type) {
		// Subclasses match too, since isInstance is used.
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = findView(((ViewGroup) root).getChildAt(i), type);
				if (t != null) return t;
			}
		return null;
	}
}
