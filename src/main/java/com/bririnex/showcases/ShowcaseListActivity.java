/*
 * Lists the user's showcases in the sidebar through ShowcaseList and shows the selected one in a
 * ShowcaseView beside it, or opens ShowcaseViewActivity when the layout has no content pane.
 * Selecting a summary fetches the full showcase through LiteSvc before it is displayed. Edit and
 * create screens come back through start(ctx, action, showcase), which lands in onNewIntent and
 * patches the shared data source. The options menu depends on whether a showcase is displayed, so
 * each change of selection or list calls supportInvalidateOptionsMenu.
 */
package com.bririnex.showcases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cybebex.App;
import com.cybebex.async.AsyncHandle;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.OnChanged;
import com.bririnex.Analytics;
import com.bririnex.BririNexActivity;
import com.bririnex.BririNexUser;
import com.bririnex.BririNexUtils;
import com.bririnex.LiteSvc;
import com.bririnex.Navigation;
import com.bririnex.R;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.Showcase;
import com.bririnex.webservices.lite.ShowcaseSummary;

/**
 * The showcases: the list in the sidebar and the selected showcase beside it (or on its own
 * screen where the layout has no content pane).
 */
public class ShowcaseListActivity extends BririNexActivity implements OnChanged<ShowcaseSummary> {

	/**
	 * The extras read by onNewIntent; the ACTION_ constants are the values callers pass as action.
	 */
	private static final String KEY_SHOWCASE = "showcaselist.key.showcase";
	private static final String KEY_ACTION = "showcaselist.key.action";
	public static final String ACTION_UPDATED = "showcaselist.action.updated";
	public static final String ACTION_CREATED = "showcaselist.action.created";

	private ShowcaseList showcaseList;
	private ShowcaseDataSource dataSource;
	private ShowcaseView showcaseView;
	private AsyncHandle currentCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masterdetail);
		addSlideMenu(Navigation.Showcase);

		getSupportActionBar().setTitle("Showcases");
		getSupportActionBar().setIcon(R.drawable.icon_showcase_light);

		showcaseList = new ShowcaseList();
		showcaseList.setOnSelectedChangeListener(this);
		setFragment(R.id.sidebar, showcaseList);
		// getDataSource creates the source lazily inside the list, so this is the same instance
		// that ShowcaseList binds rows from.
		dataSource = showcaseList.getDataSource();

		// R.id.content exists only in the two-pane layout; without it a showcase opens in
		// ShowcaseViewActivity.
		if (findViewById(R.id.content) != null)
			setFragment(R.id.content, showcaseView = new ShowcaseView());

		// onNewIntent is given the launch intent, so a showcase passed when the activity starts is
		// applied after the first page is requested.
		dataSource.fetchPage();
		onNewIntent(getIntent());
	}

	@Override
	public void onChanged(final ShowcaseSummary summary) {
		// The previous call's handle is passed along and the new handle is kept, so the next
		// selection can pass it on in turn.
		currentCall = LiteSvc.call(new LiteSvc.LiteCall(this) {
			private Showcase showcase;

			@Override
			public void execute(LiteClient client) throws Throwable {
				showcase = client.FetchShowcase(summary.Id);
			}

			@Override
			public void success() {
				// showcaseView is null in the single-pane layout, so the showcase opens on its own
				// screen.
				if (showcaseView != null)
					showcaseView.setShowcase(showcase);
				else
					ShowcaseViewActivity.start(ShowcaseListActivity.this, showcase);
				supportInvalidateOptionsMenu();
			}
		}, currentCall);
	}

	/**
	 * A created showcase is put at the top of the list; an updated one is patched in place, or
	 * taken off the list once archived.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent. Intents from the plain
		// start(ctx) have no showcase and stop at the next check.
		setIntent(intent);
		if (!intent.hasExtra(KEY_SHOWCASE))
			return;

		Showcase showcase;
		try {
			showcase = App.instance().deserialize(intent.getStringExtra(KEY_SHOWCASE), Showcase.class);
		} catch (Throwable e) {
			App.error(e);
			return;
		}

		// The lookup is done before the branch; the created action ignores it and always inserts
		// at position 0.
		ShowcaseSummary summ = dataSource.findById(showcase.Id);
		// Any action other than ACTION_CREATED is handled as an update. An update whose Active is
		// false and whose id is listed removes the row. An update whose id is not listed changes
		// nothing in the list.
		if (ACTION_CREATED.equals(intent.getStringExtra(KEY_ACTION))) {
			dataSource.addAt(BririNexUtils.createShowcaseSummaryFromShowcase(showcase), 0);
		} else if (summ != null && !showcase.Active) {
			dataSource.remove(summ);
		} else if (summ != null) {
			BririNexUtils.updateShowcaseSummaryFromShowcase(summ, showcase);
			dataSource.fireChanged();
		}
		// An archived showcase is never put into the view, even when the list did not hold it.
		if (showcaseView != null && showcase.Active)
			showcaseView.setShowcase(showcase);
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This is null in the single-pane layout; onPrepareOptionsMenu hides edit, play and delete
		// then.
		final Showcase showcase = showcaseView != null ? showcaseView.getShowcase() : null;
		switch (item.getItemId()) {
		case R.id.refresh:
			Analytics.track(Analytics.SHOWCASES_CATEGORY, Analytics.SHOWCASE_LIST_REFRESH);
			// clear empties the list so that fetchPage starts it over instead of appending to the
			// old rows.
			dataSource.clear();
			dataSource.fetchPage();
			return true;
		case R.id.create:
			Analytics.track(Analytics.SHOWCASES_CATEGORY, Analytics.SHOWCASE_CREATE);
			// A new showcase built locally goes to the editor, which reports back through the
			// created action.
			ShowcaseEditActivity.start(this, BririNexUtils.createShowcase());
			return true;
		case R.id.edit:
			Analytics.track(Analytics.SHOWCASES_CATEGORY, Analytics.SHOWCASE_EDIT);
			ShowcaseEditActivity.start(this, showcase);
			return true;
		case R.id.play:
			Analytics.track(Analytics.SHOWCASES_CATEGORY, Analytics.SHOWCASE_PLAY);
			ShowcasePresentationActivity.start(this, showcase);
			return true;
		case R.id.delete:
			Analytics.track(Analytics.SHOWCASES_CATEGORY, Analytics.SHOWCASE_DELETE);
			DialogUtils.showModal(this, "Confirm delete", "Are you sure you want to archive this showcase?", new DialogUtils.DialogCallback() {
				@Override
				public void onOk() {
					// The archive call runs only after the user confirms the modal.
					LiteSvc.call(new LiteSvc.LiteCall(ShowcaseListActivity.this, "deleting showcase") {
						@Override
						public void execute(LiteClient client) throws Throwable {
							// Archives by saving with Active false, as the dialog says.
							showcase.Active = false;
							client.SaveShowcase(showcase);
						}

						@Override
						public void success() {
							super.success();
							// The row is found by id at the time the call succeeds.
							dataSource.remove(dataSource.findById(showcase.Id));
						}
					});
				}
			});
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.showcase_list, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Edit, play and delete need a showcase in the view. Create depends only on the current
		// user's permission.
		boolean selected = showcaseView != null && showcaseView.getShowcase() != null;
		setMenuItemVisible(menu, R.id.edit, selected);
		setMenuItemVisible(menu, R.id.play, selected);
		setMenuItemVisible(menu, R.id.delete, selected);
		setMenuItemVisible(menu, R.id.create, BririNexUser.current().canCreateShowcases());
		return super.onPrepareOptionsMenu(menu);
	}

	public static void start(Context ctx) {
		ctx.startActivity(new Intent(ctx, ShowcaseListActivity.class));
	}

	/**
	 * The showcase travels as serialized XML in the extras. A serialize failure propagates to the
	 * caller.
	 */
	public static void start(Context ctx, String action, Showcase showcase) throws Throwable {
		// action should be ACTION_CREATED or ACTION_UPDATED, as onNewIntent compares against
		// these.
		Intent intent = new Intent(ctx, ShowcaseListActivity.class);
		intent.putExtra(KEY_ACTION, action);
		intent.putExtra(KEY_SHOWCASE, App.instance().serialize(showcase, Showcase.class));
		ctx.startActivity(intent);
	}
}
