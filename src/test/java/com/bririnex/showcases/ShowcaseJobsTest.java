/*
 * Runs the showcase screens end to end under Robolectric against a LiteServer that AppHost starts
 * signed in before each test. Each test builds an activity, clicks its menu items and views, waits
 * on background loads with AppHost.waitFor, then builds the next activity from the intent the
 * previous one started. The results are checked in the views and again on the server through a
 * fresh client from LiteSvc. listWithSelection and started are the shared steps, and the tests
 * rely on data already on the server: showcase 1, with its two properties, and mandates 3001 and
 * 3003.
 */
package com.bririnex.showcases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.LiteSvc;
import com.bririnex.AppHost;
import com.bririnex.R;
import com.bririnex.properties.PropertyListActivity;
import com.bririnex.webservices.lite.ImageOrientation;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.MandateImage;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.Showcase;
import com.cybebex.widgets.DraggableFlowLayout;
import com.cybebex.widgets.LinearLayoutList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import litestub.LiteServer;

/** The showcase jobs, run against the stand-in Lite service as the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseJobsTest {
	/**
	 * Kept from signIn so that stop can shut down the same server after the test.
	 */
	private LiteServer server;

	@Before
	public void signIn() throws Throwable {
		// @Before runs per test, so every test starts on a newly started server.
		server = AppHost.signedIn();
	}

	@After
	public void stop() throws Exception {
		// settle comes before stop, so it runs while the server is still up.
		AppHost.settle();
		server.stop();
	}

	/** The text of a view in the content pane (the list rows have titles too). */
	static String text(Activity a, int id) {
		// Throws NullPointerException if the id is not in the content pane, and ClassCastException
		// if the view is not a TextView.
		return ((TextView) a.findViewById(R.id.content).findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next intent the shadow recorded as started and consumes it, so a second call
	 * returns the one after. It asserts the target class and returns the intent so the caller can
	 * build that activity from it; if nothing was started, next is null and this throws.
	 */
	static Intent started(Activity a, Class<?> cls) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Opens the list and selects its first showcase. */
	static ShowcaseListActivity listWithSelection() throws Throwable {
		// setup() takes the activity through create, start and resume; the rows arrive later from
		// the server.
		final ShowcaseListActivity list = Robolectric.buildActivity(ShowcaseListActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.list);
		// The adapter is set only once the load finishes, so clicking row 0 earlier would select
		// nothing.
		AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		rows.performItemClick(null, 0, 0);
		// Selecting fills the detail pane asynchronously; a non-empty title marks that it has been
		// filled.
		AppHost.waitFor(() -> text(list, R.id.title).length() > 0);
		return list;
	}

	@Test
	public void listShowsSelectedShowcaseRefreshesAndArchives() throws Throwable {
		ShowcaseListActivity list = listWithSelection();
		final ListView rows = (ListView) list.findViewById(R.id.list);
		// Only the active showcase is listed.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Parkhurst family homes", text(list, R.id.title));
		assertEquals("Homes for the Patel family", text(list, R.id.description));
		// One child per property of the selected showcase, so two here.
		assertEquals(2, ((ViewGroup) list.findViewById(R.id.content).findViewById(R.id.properties)).getChildCount());

		// Refresh reloads from the server; the wait passes once the reloaded list has its single
		// row again.
		shadowOf(list).clickMenuItem(R.id.refresh);
		AppHost.waitFor(() -> rows.getAdapter().getCount() == 1);

		// Delete first asks for confirmation; idling the main looper lets the dialog show so its
		// positive button exists.
		shadowOf(list).clickMenuItem(R.id.delete);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The archived showcase leaves the list, yet FetchShowcase(1) still returns it with Active
		// false, so it is marked inactive rather than removed.
		AppHost.waitFor(() -> rows.getAdapter().getCount() == 0);
		assertFalse(LiteSvc.createClient().FetchShowcase(1).Active);
	}

	@Test
	public void viewAndPresentAShowcase() throws Throwable {
		// Two photos on the first property, uploaded as the photo section does.
		LiteClient client = LiteSvc.createClient();
		// Each of the two captions adds one MandateImage whose id comes from UploadImage; the save
		// must pass validation for the photo count checked later to hold.
		MandateContainer m = client.FetchMandate(3001);
		for (String caption : new String[] {"Front", "Garden"})
			m.Mandate.Images.add(new MandateImage(client.UploadImage(new byte[] {1, 2, 3}, ImageOrientation.Landscape), caption));
		assertTrue(client.SaveMandate(m.Mandate).PassedValidation);

		ShowcaseListActivity list = listWithSelection();
		// Fetched after the images were saved; the same object is passed to start and gives the
		// expected street address.
		Showcase showcase = LiteSvc.createClient().FetchShowcase(1);
		// start only records the intent on list; the next line builds the viewer from it.
		ShowcaseViewActivity.start(list, showcase);
		ShowcaseViewActivity view = Robolectric.buildActivity(ShowcaseViewActivity.class, started(list, ShowcaseViewActivity.class)).setup().get();
		assertEquals("Parkhurst family homes", text(view, R.id.title));
		ViewGroup tiles = (ViewGroup) view.findViewById(R.id.properties);
		assertEquals(2, tiles.getChildCount());

		// A tile starts the presentation at its property; Play starts it at the first.
		tiles.getChildAt(1).performClick();
		// Tile 1 sends startIndex 1; the default of -1 would show if the extra were missing.
		assertEquals(1, started(view, ShowcasePresentationActivity.class).getIntExtra("startIndex", -1));
		// The tile's intent was already consumed above, so started next picks up the one Play
		// sent.
		shadowOf(view).clickMenuItem(R.id.play);
		final ShowcasePresentationActivity show = Robolectric.buildActivity(ShowcasePresentationActivity.class,
				started(view, ShowcasePresentationActivity.class)).setup().get();
		assertEquals(0, show.propertyPager.getCurrentItem());
		final ViewPager images = (ViewPager) show.propertyPager.getCurrentFragment().getView().findViewById(R.id.imagePager);
		// The photo adapter is set after an asynchronous load; two are expected because two were
		// uploaded.
		AppHost.waitFor(() -> images.getAdapter() != null);
		assertTrue(text(show, R.id.title).startsWith(showcase.Mandates.get(0).StreetAddress));
		assertEquals(2, images.getAdapter().getCount());

		// Swiping to the next photo goes full screen; back leaves it.
		images.setCurrentItem(1);
		// Idling runs the page-change callbacks that switch to full screen before the flags are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View panel = show.propertyPager.getCurrentFragment().getView().findViewById(R.id.topPanel);
		assertTrue(show.fullscreen);
		assertEquals(View.GONE, panel.getVisibility());
		// Back first leaves full screen, bringing the top panel back.
		show.onBackPressed();
		assertEquals(View.VISIBLE, panel.getVisibility());

		// The last page, bound ahead beside the first, has Next off and Prev on.
		View lastPage = null;
		// When more than one fragment is not current, the last one in the manager's list wins; if
		// none exists, lastPage stays null and the next line throws.
		for (Fragment f : show.getSupportFragmentManager().getFragments())
			if (f instanceof ShowcasePropertyFragment && f != show.propertyPager.getCurrentFragment()) lastPage = f.getView();
		final View bound = lastPage.findViewById(R.id.loading);
		// The loading view turns GONE once the page has bound its property.
		AppHost.waitFor(() -> bound.getVisibility() == View.GONE);
		assertFalse(lastPage.findViewById(R.id.next).isEnabled());
		assertTrue(lastPage.findViewById(R.id.prev).isEnabled());

		// findViewById returns the first match in the hierarchy, the current page's Next, which
		// moves the pager from 0 to 1.
		show.findViewById(R.id.next).performClick();
		assertEquals(1, show.propertyPager.getCurrentItem());

		// "New Showcase" opens the editor on a new showcase, which saves.
		assertTrue(shadowOf(view).clickMenuItem(R.id.create));
		final ShowcaseEditActivity created = Robolectric.buildActivity(ShowcaseEditActivity.class, started(view, ShowcaseEditActivity.class)).setup().get();
		// A null Id marks a showcase not yet saved; after the save the server assigns one, which
		// the last line fetches.
		assertNull(created.getShowcase().Id);
		shadowOf(created).clickMenuItem(R.id.save);
		AppHost.waitFor(() -> created.isFinishing());
		assertNotNull(LiteSvc.createClient().FetchShowcase(created.getShowcase().Id));
	}

	@Test
	public void editReordersRemovesAddsAndSaves() throws Throwable {
		// A third property in the showcase.
		Showcase seeded = LiteSvc.createClient().FetchShowcase(1);
		// The third entry is a copy from a separate fetch, so changing its MandateId below leaves
		// entry 0 as it was.
		seeded.Mandates.add(LiteSvc.createClient().FetchShowcase(1).Mandates.get(0));
		seeded.Mandates.get(2).MandateId = 3003;
		// The showcase now holds first, second and 3003 on the server.
		assertTrue(LiteSvc.createClient().SaveShowcase(seeded).PassedValidation);

		ShowcaseListActivity list = listWithSelection();
		shadowOf(list).clickMenuItem(R.id.edit);
		ShowcaseEditActivity edit = Robolectric.buildActivity(ShowcaseEditActivity.class, started(list, ShowcaseEditActivity.class)).setup().get();
		final DraggableFlowLayout tiles = (DraggableFlowLayout) edit.findViewById(R.id.properties);
		// Tiles are added once the showcase loads, three for the three properties.
		AppHost.waitFor(() -> tiles.getChildCount() == 3);
		Showcase showcase = edit.getShowcase();
		// The original ids are kept to check the order after each change.
		int first = showcase.Mandates.get(0).MandateId, second = showcase.Mandates.get(1).MandateId;

		// Dragging the first tile onto the third moves it there, in the tiles and in the list.
		View firstTile = tiles.getChildAt(0);
		// Moving tile 0 onto tile 2 turns [first, second, 3003] into [second, 3003, first], with
		// the tile views moving the same way.
		drag(tiles, 0, 2);
		assertEquals(firstTile, tiles.getChildAt(2));
		assertEquals(java.util.Arrays.asList(second, 3003, first), ids(showcase.Mandates));

		// Remove the property of the first tile through its menu; that alone is an unsaved change.
		edit.setHasUnsavedChanges(false);
		// Calling the listener directly opens the popup menu for tile 0, which now holds second.
		tiles.getOnChildClickListener().onChildClick(tiles.getChildAt(0));
		// The popup's content holds its rows in the first child; the loop clicks the one whose
		// text is "Remove".
		ViewGroup menu = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		for (int i = 0; i < menu.getChildCount(); i++)
			if ("Remove".equals(((TextView) menu.getChildAt(i)).getText().toString()))
				menu.getChildAt(i).performClick();
		// Removing second from [second, 3003, first] leaves [3003, first].
		assertEquals(java.util.Arrays.asList(3003, first), ids(showcase.Mandates));
		assertTrue(edit.hasUnsavedChanges());

		// Add a property with the picker; its result comes back to the section.
		edit.findViewById(R.id.addProperty).performClick();
		// The picker is started for a result; its request intent is kept to pair with the result
		// below.
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		final ShowcasePropertyPickerActivity picker = Robolectric.buildActivity(ShowcasePropertyPickerActivity.class, pick).setup().get();
		final ListView rows = picker.findViewById(R.id.sidebar).findViewById(R.id.list);
		AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		int added = -1;
		// The row whose mandate is second, the one just removed, is picked; getView gives the
		// click a real row view. If no row matched, nothing is selected and the tile count check
		// fails.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			MandateSummary s = (MandateSummary) rows.getAdapter().getItem(i);
			if (s.MandateId == second) {
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
				added = s.MandateId;
				break;
			}
		}
		shadowOf(picker).clickMenuItem(R.id.save);
		// The picker's result intent is handed to the edit activity by hand, paired with the
		// request intent.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// Three tiles again: 3003, first and the newly added second.
		assertEquals(3, tiles.getChildCount());

		// Saving an existing showcase finishes the editor and starts the list with ACTION_UPDATED;
		// the server keeps the picked property at the end.
		shadowOf(edit).clickMenuItem(R.id.save);
		AppHost.waitFor(() -> edit.isFinishing());
		Intent back = started(edit, ShowcaseListActivity.class);
		assertEquals(ShowcaseListActivity.ACTION_UPDATED, back.getStringExtra("showcaselist.key.action"));
		assertEquals(java.util.Arrays.asList(3003, first, second), ids(LiteSvc.createClient().FetchShowcase(1).Mandates));
	}

	/**
	 * Maps summaries to their MandateIds in list order, so that order can be compared with asList;
	 * an empty list gives an empty list.
	 */
	static ArrayList<Integer> ids(ArrayList<MandateSummary> mandates) {
		ArrayList<Integer> ids = new ArrayList<>();
		for (MandateSummary m : mandates) ids.add(m.MandateId);
		return ids;
	}

	/** Long-presses tile from and drops it on tile to, as a finger does. */
	static void drag(DraggableFlowLayout tiles, int from, int to) {
		// Child left and top are relative to the layout, so each point lands one pixel inside a
		// tile's top-left corner in the layout's own coordinates.
		View a = tiles.getChildAt(from), b = tiles.getChildAt(to);
		// Down, long click, move and up go in the order a real press-and-drag produces.
		tiles.onTouch(tiles, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a.getLeft() + 1, a.getTop() + 1, 0));
		tiles.onLongClick(tiles);
		tiles.onTouch(tiles, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, b.getLeft() + 1, b.getTop() + 1, 0));
		tiles.onTouch(tiles, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b.getLeft() + 1, b.getTop() + 1, 0));
	}

	@Test
	public void createFromTheListAndFromSelectedProperties() throws Throwable {
		// No row is selected here; create opens the editor on a new showcase.
		ShowcaseListActivity list = Robolectric.buildActivity(ShowcaseListActivity.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.create);
		ShowcaseEditActivity edit = Robolectric.buildActivity(ShowcaseEditActivity.class, started(list, ShowcaseEditActivity.class)).setup().get();
		// A new showcase starts with a name already set and no properties.
		assertNotNull(edit.getShowcase().Name);
		assertEquals(0, edit.getShowcase().Mandates.size());

		// Long-press a property to multi-select it, then create a showcase of the selection.
		final PropertyListActivity properties = Robolectric.buildActivity(PropertyListActivity.class).setup().get();
		final ListView rows = properties.findViewById(R.id.sidebar).findViewById(R.id.list);
		AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		MandateSummary first = (MandateSummary) rows.getAdapter().getItem(0);
		// A long click on row 0 starts multi-select with the first property selected.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		// ActionModeHelper is an inner class, so it is created on properties; a RoboMenuItem
		// stands for the tapped createShowcase action.
		properties.new ActionModeHelper().onActionItemClicked(null, new RoboMenuItem(R.id.createShowcase));
		edit = Robolectric.buildActivity(ShowcaseEditActivity.class, started(properties, ShowcaseEditActivity.class)).setup().get();
		// The editor opens with the selected property as the showcase's only entry.
		assertEquals(first.MandateId, edit.getShowcase().Mandates.get(0).MandateId);

		shadowOf(edit).clickMenuItem(R.id.save);
		// A final copy, because edit was reassigned and the lambda needs a variable that is
		// effectively final.
		final ShowcaseEditActivity saving = edit;
		AppHost.waitFor(() -> saving.isFinishing());
		// Saving a new showcase starts the list with ACTION_CREATED instead of ACTION_UPDATED.
		Intent created = started(edit, ShowcaseListActivity.class);
		assertEquals(ShowcaseListActivity.ACTION_CREATED, created.getStringExtra("showcaselist.key.action"));
		// The list puts the new showcase at its top.
		final ShowcaseListActivity shown = Robolectric.buildActivity(ShowcaseListActivity.class, created).setup().get();
		final ListView showcases = (ListView) shown.findViewById(R.id.list);
		// Row 0 must carry the name the editor saved.
		assertEquals(saving.getShowcase().Name, ((com.bririnex.webservices.lite.ShowcaseSummary) showcases.getAdapter().getItem(0)).Name);
		assertNotNull(LiteSvc.createClient().FetchShowcase(saving.getShowcase().Id));
	}
}
