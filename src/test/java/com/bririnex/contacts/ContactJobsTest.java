/*
 * End-to-end Robolectric tests of the contact screens, driven through their views and menus
 * against a LiteServer signed in as the demo user. The helpers chain: openList goes from Home to
 * the list and waits for the first page; select taps a row and waits for the detail pane; edit
 * starts ContactEditActivity from a recorded intent; page switches the editor's section and idles
 * the looper. Asserted results are read back from the service through client() and contact(), not
 * from the screens. Stand supplies signing in, waiting, dialogs and popup menus, and
 * ContactRulesTest reuses openList and edit.
 */
package com.bririnex.contacts;

import static com.bririnex.contacts.Stand.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.HomeActivity;
import com.bririnex.R;
import com.bririnex.edit.EditSectionType;
import com.bririnex.properties.PropertyListActivity;
import com.bririnex.webservices.lite.BooleanState;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactProfileType;
import com.bririnex.webservices.lite.ContactSearchCriteriaSortField;
import com.bririnex.webservices.lite.SearchScope;
import com.bririnex.widgets.tiles.TileList;
import com.cybebex.widgets.ListFilter;
import com.cybebex.widgets.RangeView;
import com.cybebex.widgets.SegmentBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import litestub.LiteServer;

/**
 * The contact jobs, run as the user runs them against the stand-in Lite service.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

	/**
	 * Base64 image bytes, decoded with flag 0 (Base64.DEFAULT), which the photo test writes into
	 * its gallery and camera files.
	 */
	static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=", 0);

	/**
	 * Set by signIn in setUp and stopped in tearDown after settle.
	 */
	LiteServer server;

	@Before
	public void setUp() throws Exception {
		server = signIn();
	}

	@After
	public void tearDown() throws Exception {
		settle();
		server.stop();
	}

	/** Opens the contact list as the user does from Home, and waits for its first page. */
	static ContactListActivity openList() throws Exception {
		// setup() runs the full create, start and resume sequence, so the Home tiles respond to
		// clicks.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.contacts).performClick();
		// The click only records an intent; the list is then built by hand from that same intent
		// so its extras carry over.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ContactListActivity.class.getName(), next.getComponent().getClassName());
		ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, next).setup().get();
		// Waits until the loading icon is hidden and at least one row exists; a list with no rows
		// times out here.
		waitFor(() -> loaded(list) && list(list).size() > 0);
		return list;
	}

	static ContactList fragment(ContactListActivity a) {
		// The list fragment lives in the sidebar container, while the detail pane uses
		// R.id.content.
		return (ContactList) a.getSupportFragmentManager().findFragmentById(R.id.sidebar);
	}

	static ContactDataSource list(ContactListActivity a) {
		return fragment(a).getContactDataSource();
	}

	static boolean loaded(ContactListActivity a) {
		// Loaded means the icon is anything but VISIBLE, so both GONE and INVISIBLE count.
		return a.findViewById(R.id.listLoadingIcon).getVisibility() != View.VISIBLE;
	}

	/**
	 * Linear scan by DisplayName that returns the first matching index or -1; a row with a null
	 * name never matches because the call is made on name.
	 */
	static int row(ContactDataSource ds, String name) {
		for (int i = 0; i < ds.size(); i++)
			if (name.equals(ds.get(i).DisplayName))
				return i;
		return -1;
	}

	/** Taps the row of name in the list and waits for the detail pane to show that contact. */
	static ContactView select(ContactListActivity a, String name) throws Exception {
		ListView lv = fragment(a).getListView();
		int pos = row(list(a), name);
		// The row view is bound fresh from the adapter, as scrolling would, and pos must be a
		// listed row.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getItemIdAtPosition(pos));
		final ContactView view = (ContactView) a.getSupportFragmentManager().findFragmentById(R.id.content);
		// The id is taken before waiting, so the wait compares the pane with the row that was
		// tapped.
		final int id = list(a).get(pos).ContactId;
		// The contact is loaded in the background: the wait needs the matching Id and also the
		// progress view gone.
		waitFor(() -> view.getContact() != null && view.getContact().Id == id && a.findViewById(R.id.contentProgress).getVisibility() != View.VISIBLE);
		return view;
	}

	static Contact saveNew(String first, String last) throws Throwable {
		// Contacts are created through the client directly, without the UI, and must pass
		// validation so later steps find them.
		Contact c = client().NewContact(null, true);
		c.Individual.FirstName = first;
		c.Individual.LastName = last;
		assertTrue(client().SaveContact(c).PassedValidation);
		return c;
	}

	/** Opens the editor the way the app does, with the contact in the intent. */
	static ContactEditActivity edit(Activity from, Contact c, EditSectionType section, int index) throws Exception {
		// start records the editor's intent on from, and the editor is built from that intent just
		// as the app would open it.
		ContactEditActivity.start(from, c, section, index, false);
		return Robolectric.buildActivity(ContactEditActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static View page(ContactEditActivity e, EditSectionType type, int index) {
		e.setSelectedSection(type, index);
		// Idling lets the pager commit the page's fragment, otherwise getCurrentFragment would not
		// yet be the chosen section.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return e.getPager().getCurrentFragment().getView();
	}

	@Test
	public void listOpensFromHomePagesSearchesAndRefreshes() throws Throwable {
		// Saves 21 contacts, Person a to Person u, so the list holds more than one page.
		for (int i = 0; i < 21; i++)
			saveNew("Pager", "Person " + (char) ('a' + i));
		ContactListActivity a = openList();
		ContactDataSource ds = list(a);
		// The first page stops at 20 rows.
		assertEquals(20, ds.size());

		// Binding the last row of the page, as scrolling to it does, fetches the next page.
		ListView lv = fragment(a).getListView();
		// Row 19 is the last of the 20-row page, and binding it starts the fetch of page 2.
		lv.getAdapter().getView(19, null, lv);
		waitFor(() -> loaded(a) && ds.getCurrentPage() == 2);
		// 20 rows from page 1 plus 6 from page 2 gives 26.
		assertEquals(26, ds.size());

		saveNew("Aaron", "Newcomer");
		// The contact saved after the list opened shows up only once refresh reloads the list.
		shadowOf(a).clickMenuItem(R.id.refresh);
		waitFor(() -> loaded(a) && row(ds, "Aaron Newcomer") > -1);

		ListFilter filter = (ListFilter) a.findViewById(R.id.listFilter);
		filter.setSearchText("mokoena");
		filter.search();
		// The search narrows the list to exactly one row, compared by display name.
		waitFor(() -> loaded(a) && ds.size() == 1);
		assertEquals("Thandi Mokoena", ds.get(0).DisplayName);
	}

	@Test
	public void filterSortsNarrowsAndIsKept() throws Exception {
		ContactListActivity a = openList();
		ContactDataSource ds = list(a);
		a.findViewById(R.id.filterIcon).performClick();
		// The filter appears as a popup window, and its content view holds the segment bars.
		View f = popup().getContentView();
		((SegmentBar) f.findViewById(R.id.sort)).setSelectedIndex(2, true);
		((SegmentBar) f.findViewById(R.id.sortOrder)).setSelectedIndex(1, true);
		((SegmentBar) f.findViewById(R.id.sharingLevel)).setSelectedIndex(1, true);
		((SegmentBar) f.findViewById(R.id.type)).setSelectedIndex(1, true);
		f.findViewById(R.id.apply).performClick();
		// Every agent's buyers, by last name, descending.
		waitFor(() -> loaded(a) && ds.size() == 3);
		assertEquals("Smithers", ds.get(0).LastName);
		assertEquals("Patel", ds.get(1).LastName);

		a.findViewById(R.id.filterIcon).performClick();
		View g = popup().getContentView();
		g.findViewById(R.id.advanced).performClick();
		assertEquals(View.VISIBLE, g.findViewById(R.id.advancedPanel).getVisibility());
		// Each advanced choice opens a multi-select dialog that tick and press handle.
		g.findViewById(R.id.propertyType).performClick();
		tick("Apartment");
		press(DialogInterface.BUTTON_POSITIVE);
		g.findViewById(R.id.suburbs).performClick();
		((ListFilter) dialog().findViewById(R.id.listFilter)).search("Rose");
		tick("Rosebank");
		press(DialogInterface.BUTTON_POSITIVE);
		g.findViewById(R.id.agents).performClick();
		tick("Sipho Ndlovu");
		press(DialogInterface.BUTTON_POSITIVE);
		((RangeView) g.findViewById(R.id.priceRange)).setValue(500000d, 1000000d);
		g.findViewById(R.id.apply).performClick();
		waitFor(() -> loaded(a) && ds.size() == 1);
		assertEquals(1004, ds.get(0).ContactId);

		// The sort, order, scope and profile type are what the next list starts with.
		ContactDataSource next = new ContactDataSource(a);
		// A fresh ContactDataSource reads the kept criteria, so these fields show what was stored
		// when the filter was applied.
		assertEquals(ContactSearchCriteriaSortField.LastName, next.getCriteria().SortField);
		assertEquals(BooleanState.False, next.getCriteria().SortAscending);
		assertEquals(SearchScope.All, next.getCriteria().SearchScope_2);
		assertEquals(ContactProfileType.Buyer, next.getCriteria().ProfileType);
	}

	@Test
	public void contactShowsInTheDetailPaneAndOnItsOwnScreen() throws Throwable {
		ContactListActivity a = openList();
		ContactView v = select(a, "Thandi Mokoena");
		View pane = v.getView();
		assertEquals("Thandi Mokoena", ((TextView) pane.findViewById(R.id.name)).getText().toString());
		assertEquals("7501015800089", ((TextView) pane.findViewById(R.id.id_no)).getText().toString());
		assertEquals("thandi.mokoena@mail.example", ((TextView) pane.findViewById(R.id.email)).getText().toString());
		assertEquals(View.VISIBLE, pane.findViewById(R.id.tel).getVisibility());
		// The profile tiles hold one tile for this contact.
		assertEquals(1, ((TileList) pane.findViewById(R.id.tileList)).getDataSource().size());
		assertTrue(text(pane.findViewById(R.id.noteList)).contains("Wants to sell within six months."));
		assertTrue(((TextView) pane.findViewById(R.id.agents)).getText().toString().contains("Dana"));

		// On its own screen, with a second number: a tap on a number dials it, on the address mails it.
		Contact thandi = contact(1001);
		// A copy of the first number is appended; clearing its Id makes it a separate entry when
		// saved, which the tel2 check then relies on.
		thandi.Numbers.add(contact(1001).Numbers.get(0));
		thandi.Numbers.get(1).Id = null;
		thandi.Numbers.get(1).Number = "0835550123";
		assertTrue(client().SaveContact(thandi).PassedValidation);
		// A fresh fetch is passed so the own screen has the second number.
		ContactViewActivity.start(a, contact(1001));
		ContactViewActivity own = Robolectric.buildActivity(ContactViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("Thandi Mokoena", ((TextView) own.findViewById(R.id.name)).getText().toString());
		assertEquals(Uri.parse("tel:0821110001"), tap(own, R.id.tel).getData());
		assertEquals(Uri.parse("tel:0835550123"), tap(own, R.id.tel2).getData());
		assertEquals(Uri.parse("mailto:thandi.mokoena@mail.example"), tap(own, R.id.email).getData());
	}

	/** Taps the first line of a linked text view and gives the intent it starts. */
	static Intent tap(Activity a, int id) {
		TextView view = (TextView) a.findViewById(id);
		// x is one pixel right of where the first line starts, past the padding; y is half the
		// line's bottom, the middle of that line.
		float x = view.getTotalPaddingLeft() + view.getLayout().getLineLeft(0) + 1, y = view.getTotalPaddingTop() + view.getLayout().getLineBottom(0) / 2f;
		// A down at time 0 and an up at 10 ms, in the same spot, make a tap on the link span.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
		Intent started = shadowOf(a).getNextStartedActivity();
		// Every linked tap is expected to start ACTION_VIEW with a tel or mailto uri.
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		return started;
	}

	@Test
	public void profileTileFindsMatchesAndSearchesP24() throws Throwable {
		ContactListActivity a = openList();
		ContactView v = select(a, "Ayesha Patel");
		// The first tile's view is clicked to open its popup menu of actions.
		View tile = ((TileList) v.getView().findViewById(R.id.tileList)).getDataSource().get(0).getView();

		tile.performClick();
		// menu presses the popup entry by its exact text.
		menu(ContactView.FINDMATCHES);
		Intent matches = shadowOf(a).getNextStartedActivity();
		PropertyListActivity props = Robolectric.buildActivity(PropertyListActivity.class, matches).setup().get();
		com.bririnex.properties.PropertyList found = (com.bririnex.properties.PropertyList) props.getSupportFragmentManager().findFragmentById(R.id.sidebar);
		// Her houses or townhouses in Parkhurst, Parktown North or Greenside at R1.8m to R3m.
		waitFor(() -> props.findViewById(R.id.listLoadingIcon).getVisibility() != View.VISIBLE && found.getDataSource().size() > 0);
		assertEquals(1, found.getDataSource().size());
		assertEquals(3001, found.getDataSource().get(0).MandateId);

		tile.performClick();
		menu(ContactView.SEARCHP24);
		// The expected url comes from the service with the same buyer preferences the app sends.
		String url = client().GetProperty24SearchUrl(v.getContact().BuyerProfiles.get(0).Preferences);
		// The intent starts only after a service call, so peek waits for it without taking it from
		// the queue.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent p24 = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, p24.getAction());
		assertEquals(Uri.parse(url), p24.getData());
	}

	@Test
	public void createsEachKindOfContactFromTheListMenuAndTheViewMenu() throws Throwable {
		ContactListActivity list = openList();
		ContactViewActivity.start(list, contact(1001));
		ContactViewActivity view = Robolectric.buildActivity(ContactViewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// Four add items in each of two screens make eight editors, each checked for exactly one
		// kind of profile.
		int[] items = {R.id.addOwner, R.id.addBuyer, R.id.addTenant, R.id.addGeneral};
		for (Activity a : new Activity[] {list, view}) for (int item : items) {
			shadowOf(a).clickMenuItem(item);
			// Creation starts the editor only after a service call, hence the wait before taking
			// the intent.
			waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
			ContactEditActivity e = Robolectric.buildActivity(ContactEditActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
			Contact c = e.getContact();
			// A new contact has no Id until saved; only an owner gets an OwnerProfile, and only
			// buyer and tenant add one profile each.
			assertNull(c.Id);
			assertEquals(item == R.id.addOwner, c.OwnerProfile != null);
			assertEquals(item == R.id.addBuyer ? 1 : 0, c.BuyerProfiles.size());
			assertEquals(item == R.id.addTenant ? 1 : 0, c.TenantProfiles.size());
			assertEquals("New Contact", e.getSupportActionBar().getTitle());
		}
	}

	@Test
	public void editsDetailsProfilesAgentsAndNotes() throws Throwable {
		ContactListActivity a = openList();
		// Index -1 stands for a section that is not one of a list; profile sections use the
		// profile's position, as 0 does below.
		ContactEditActivity e = edit(a, contact(1003), EditSectionType.Info, -1);

		((EditText) page(e, EditSectionType.Info, -1).findViewById(R.id.firstName)).setText("Ayesha-Marie");
		((EditText) page(e, EditSectionType.BuyerProfile, 0).findViewById(R.id.fileRef)).setText("Parkhurst search");
		View notes = page(e, EditSectionType.Notes, -1);
		((EditText) notes.findViewById(R.id.noteText)).setText("   "); // spaces alone add no note
		notes.findViewById(R.id.addNote).performClick();
		((EditText) notes.findViewById(R.id.noteText)).setText("Viewed 12 Fourth Avenue");
		notes.findViewById(R.id.addNote).performClick();
		// Adding an agent opens a multi-select dialog in which the agent is ticked and confirmed.
		page(e, EditSectionType.AssociatedAgents, -1).findViewById(R.id.addAgent).performClick();
		tick("Sipho Ndlovu");
		press(DialogInterface.BUTTON_POSITIVE);
		// The editor's add-tenant item moves the pager to the new tenant page, which the next line
		// reads from the current fragment.
		shadowOf(e).clickMenuItem(R.id.addTenant);
		((EditText) e.getPager().getCurrentFragment().getView().findViewById(R.id.fileRef)).setText("Rental plan");

		// The buyer profile is deactivated from its page's menu.
		page(e, EditSectionType.BuyerProfile, 0);
		// The delete item belongs to the page fragment's own menu, so it is sent to the fragment
		// directly.
		e.getPager().getCurrentFragment().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.delete));
		press(DialogInterface.BUTTON_POSITIVE);

		shadowOf(e).clickMenuItem(R.id.save);
		// Saving is asynchronous, and the editor finishes once the save is done.
		waitFor(() -> e.isFinishing());
		Contact c = contact(1003);
		assertEquals("Ayesha-Marie", c.Individual.FirstName);
		assertEquals("Parkhurst search", c.BuyerProfiles.get(0).FileReference);
		assertFalse(c.BuyerProfiles.get(0).IsActive);
		assertEquals("Rental plan", c.TenantProfiles.get(0).FileReference);
		// The note added in this edit is the first note in the fetched contact.
		assertEquals("Viewed 12 Fourth Avenue", c.Notes.get(0).Body);
		// No blank note exists, which shows the whitespace-only text added nothing.
		for (com.bririnex.webservices.lite.Note n : c.Notes) assertFalse(n.Body.trim().isEmpty());
		// The existing agent plus the ticked one gives 2.
		assertEquals(2, c.AssociatedAgents.size());

		// The owner profile of an owner.
		ContactEditActivity o = edit(a, contact(1001), EditSectionType.OwnerProfile, -1);
		((EditText) page(o, EditSectionType.OwnerProfile, -1).findViewById(R.id.fileRef)).setText("Fourth Avenue sale");
		shadowOf(o).clickMenuItem(R.id.save);
		waitFor(() -> o.isFinishing());
		assertEquals("Fourth Avenue sale", contact(1001).OwnerProfile.FileReference);
	}

	@Test
	public void photoFromGalleryAndCameraUploadsAndIsKept() throws Throwable {
		// Gallery and Media are registered under the gallery and media authorities used in the
		// uris below.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		Robolectric.setupContentProvider(Media.class, "media");
		ContactListActivity a = openList();
		ContactEditActivity e = edit(a, contact(1002), EditSectionType.Info, -1);

		File picked = File.createTempFile("picked", ".png");
		// The picked file holds the test image bytes, so the upload reads a real file.
		new FileOutputStream(picked).write(PNG);
		e.findViewById(R.id.image).performClick();
		menu("Gallery");
		Intent pick = shadowOf(e).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The uri's last segment is the file path, encoded; Gallery.query decodes it back into the
		// DATA column, so the editor finds the temp file.
		shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/" + Uri.encode(picked.getPath()))));
		// The upload runs in the background: an ImageGuid appears and the progress view turns
		// GONE.
		waitFor(() -> e.getContact().ImageGuid != null && e.findViewById(R.id.progress).getVisibility() == View.GONE);
		java.util.UUID fromGallery = e.getContact().ImageGuid;

		e.findViewById(R.id.image).performClick();
		menu("Camera");
		Intent shot = shadowOf(e).getNextStartedActivity();
		// The camera intent is never served, so the test writes the image into the editor's
		// currentCameraFile before returning RESULT_OK.
		new FileOutputStream(e.currentCameraFile).write(PNG);
		// The empty result intent means the editor has to use its own camera file, which
		// Media.call answers with a media uri.
		shadowOf(e).receiveResult(shot, Activity.RESULT_OK, new Intent());
		// A new guid different from the gallery's proves the camera image replaced it.
		waitFor(() -> !fromGallery.equals(e.getContact().ImageGuid) && e.findViewById(R.id.progress).getVisibility() == View.GONE);

		shadowOf(e).clickMenuItem(R.id.save);
		waitFor(() -> e.isFinishing());
		// The saved contact holds the guid of the last upload.
		assertEquals(e.getContact().ImageGuid, contact(1002).ImageGuid);
	}

	@Test
	public void newContactIsCheckedForDuplicatesThenSavedAndListed() throws Throwable {
		ContactListActivity a = openList();
		shadowOf(a).clickMenuItem(R.id.addGeneral);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		ContactEditActivity e = Robolectric.buildActivity(ContactEditActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		View info = page(e, EditSectionType.Info, -1);
		((EditText) info.findViewById(R.id.firstName)).setText("Thandi");
		((EditText) info.findViewById(R.id.lastName)).setText("Mokoena");
		((EditText) info.findViewById(R.id.number)).setText("0829990000");
		// The name matches a seeded contact, so save first asks the service for duplicates.
		shadowOf(e).clickMenuItem(R.id.save);
		waitFor(() -> dialog() != null && "possible duplicates found".equals(String.valueOf(shadowOf(dialog()).getTitle())));
		ListView dups = (ListView) shadowOf(dialog()).getView();
		// The dialog's list adapter holds DuplicateSummary items, and the seeded contact comes
		// first.
		assertEquals("Thandi Mokoena", ((com.bririnex.webservices.lite.DuplicateSummary) dups.getAdapter().getItem(0)).DisplayName);

		// Positive saves anyway; the editor finishes and starts the list with the created contact.
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> e.isFinishing());
		Intent created = shadowOf(e).getNextStartedActivity();
		ActivityController<ContactListActivity> c = Robolectric.buildActivity(ContactListActivity.class, created).setup();
		ContactListActivity listed = c.get();
		assertEquals("Thandi Mokoena", list(listed).get(0).DisplayName);
		// The list opened from that intent puts the new contact first and features it.
		assertTrue(fragment(listed).hasFeaturedItem());

		// The office is told by e-mail when the user agrees.
		press(DialogInterface.BUTTON_POSITIVE);
		Intent mail = shadowOf(listed).getNextStartedActivity();
		// The message carries the intent and its extras, so a failure shows what was sent.
		assertTrue(mail.toString() + mail.getExtras(), String.valueOf(mail.getExtras()).contains("office@demo-realty.example"));
	}

	@Test
	public void contactFailingValidationShowsItsErrors() throws Throwable {
		ContactListActivity a = openList();
		shadowOf(a).clickMenuItem(R.id.addGeneral);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		ContactEditActivity e = Robolectric.buildActivity(ContactEditActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		View info = page(e, EditSectionType.Info, -1);
		((EditText) info.findViewById(R.id.lastName)).setText("Quixote");
		((EditText) info.findViewById(R.id.email)).setText("not-an-address");
		shadowOf(e).clickMenuItem(R.id.save);
		waitFor(() -> dialog() != null && "saving the contact failed!".equals(String.valueOf(shadowOf(dialog()).getTitle())));
		// The error dialog's view holds the service's messages, and the editor stays open.
		assertTrue(text(shadowOf(dialog()).getView()).contains("the email address is not valid."));
		assertFalse(e.isFinishing());

		// A number too short is refused; with the number left out, the e-mail alone saves.
		press(DialogInterface.BUTTON_POSITIVE);
		((EditText) info.findViewById(R.id.email)).setText("quixote@mail.example");
		((EditText) info.findViewById(R.id.number)).setText("12");
		shadowOf(e).clickMenuItem(R.id.save);
		waitFor(() -> dialog().isShowing() && text(shadowOf(dialog()).getView()).contains("a phone number needs 7 to 15 digits."));
		press(DialogInterface.BUTTON_POSITIVE);
		((EditText) info.findViewById(R.id.number)).setText("");
		shadowOf(e).clickMenuItem(R.id.save);
		waitFor(() -> e.isFinishing());
		// After the save, the editor's contact carries the Id the service gave it.
		assertEquals("quixote@mail.example", contact(e.getContact().Id).Email);
	}

	@Test
	public void archivedContactLeavesTheList() throws Throwable {
		// From the list.
		ContactListActivity a = openList();
		select(a, "John Smith");
		// Delete acts on the contact selected in the pane and asks for confirmation first.
		shadowOf(a).clickMenuItem(R.id.delete);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> row(list(a), "John Smith") == -1);
		// Archiving sets Active to false rather than removing the contact from the service.
		assertFalse(contact(1002).Active);

		// From its own screen: the open list is told and drops the row.
		ActivityController<ContactListActivity> c = Robolectric.buildActivity(ContactListActivity.class).setup();
		ContactListActivity list = c.get();
		waitFor(() -> loaded(list) && row(list(list), "Thandi Mokoena") > -1);
		ContactViewActivity.start(list, contact(1001));
		ContactViewActivity view = Robolectric.buildActivity(ContactViewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		shadowOf(view).clickMenuItem(R.id.delete);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(view).peekNextStartedActivity() != null);
		// newIntent hands the view screen's started intent to the open list, as returning to it
		// would, and the list drops the row.
		c.newIntent(shadowOf(view).getNextStartedActivity());
		waitFor(() -> row(list(list), "Thandi Mokoena") == -1);
		assertFalse(contact(1001).Active);
	}
}
