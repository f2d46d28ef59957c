/*
 * Activity that hosts a ShowcaseView and drives it from the menu. The showcase arrives as a
 * serialized string in an intent extra, which start writes and onCreate reads. Results from the
 * edit activity are deserialized the same way and pushed into the fragment. The menu opens the
 * editor, creates a new showcase, starts a presentation, or archives the current showcase through
 * a service call. onPrepareOptionsMenu hides edit and delete until a showcase is loaded.
 */
package com.bririnex.showcases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cybebex.App;
import com.cybebex.Ids;
import com.cybebex.StringUtils;
import com.cybebex.widgets.DialogUtils;
import com.bririnex.Analytics;
import com.bririnex.LiteSvc;
import com.bririnex.Navigation;
import com.bririnex.BririNexActivity;
import com.bririnex.BririNexUtils;
import com.bririnex.BririNexUser;
import com.bririnex.R;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.Showcase;

public class ShowcaseViewActivity extends BririNexActivity {
  public static final int ACTIVITY_ID = Ids.next();
  /**
   * Intent extra key shared by start, onCreate and the edit result read in onActivityResult.
   */
  private static final String SHOWCASE = "showcase";
  public static final String RESULT_ACTION = "showcaseview.result";
  public static final int RESULT_ACTION_UPDATE = 1;
  public static final int RESULT_ACTION_DELETE = 17;

  private ShowcaseView showcaseView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail);

    getSupportActionBar().setLogo(R.drawable.icon_showcase_light);
    addSlideMenu(Navigation.Showcase);

    // The fragment is attached before the showcase is set, so setShowcase may only store it until
    // the fragment's view exists.
    setFragment(R.id.content, showcaseView = new ShowcaseView());

    try {
      Showcase showcase = App.instance().deserialize(getIntent().getStringExtra(SHOWCASE), Showcase.class);
      showcaseView.setShowcase(showcase);
    } catch (Throwable e) {
      App.toast("an error occured while loading the showcase");
      App.error(e);
      finish();
    }
  }

  @Override
  public void onHomePress() {
    ShowcaseListActivity.start(this);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.edit:
      // Edit and open both go to the editor with the loaded showcase.
      case R.id.open:
        Analytics.track(Analytics.SHOWCASES_CATEGORY, "ShowcaseEdit");
        ShowcaseEditActivity.start(this, showcaseView.getShowcase());
        return true;
      case R.id.create:
        Analytics.track(Analytics.SHOWCASES_CATEGORY, Analytics.SHOWCASE_CREATE);
        ShowcaseEditActivity.start(this, BririNexUtils.createShowcase());
        return true;
      case R.id.play:
        Analytics.track(Analytics.SHOWCASES_CATEGORY, "ShowcasePlay");
        ShowcasePresentationActivity.start(this, showcaseView.getShowcase());
        // Unlike the other handled cases, play also passes the item to the superclass and returns
        // its answer.
        return super.onOptionsItemSelected(item);
      case R.id.delete:
        Analytics.track(Analytics.SHOWCASES_CATEGORY, "ShowcaseDelete");
        // This is the same object the fragment holds, so clearing Active below also changes the
        // fragment's showcase.
        final Showcase c = showcaseView.getShowcase();
        DialogUtils
            .showModal(this, "Confirm delete", "Are you sure you want to archive this showcase?", new DialogUtils.DialogCallback() {
              @Override
              public void onOk() {
                LiteSvc.call(new LiteSvc.LiteCall(ShowcaseViewActivity.this, "deleting showcase") {
                  @Override
                  public void execute(LiteClient client) throws Throwable {
                    // Archiving is a save with Active cleared, not a removal.
                    c.Active = false;
                    client.SaveShowcase(c);
                  }

                  @Override
                  public void success() {
                    super.success();
                    try {
                      // Returns to the list with an updated action and the archived showcase. If
                      // that start throws, the error is logged and the plain list is opened
                      // instead.
                      ShowcaseListActivity.start(ShowcaseViewActivity.this, "showcaselist.action.updated", c);
                    } catch (Throwable e) {
                      App.error(e);
                      ShowcaseListActivity.start(ShowcaseViewActivity.this);
                    }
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
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful result from the editor is handled here; any other result goes to the
    // superclass.
    if (requestCode == ShowcaseEditActivity.ACTIVITY_ID && resultCode == RESULT_OK) {
      String showcaseXml = data.getStringExtra(SHOWCASE);
      // An empty extra leaves the current showcase in place.
      if (StringUtils.isNotEmpty(showcaseXml)) {
        try {
          Showcase showcase = App.instance().deserialize(showcaseXml, Showcase.class);
          // setShowcase rebinds only if the edited showcase differs from the shown one.
          showcaseView.setShowcase(showcase);
        } catch (Throwable e) {
          App.error(e);
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.showcase_view, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Counts as read-only when there is no fragment or getShowcase returns null. In that case edit
    // and delete are hidden and open is shown; once a showcase is loaded, the reverse holds.
    boolean readOnly = (showcaseView == null || showcaseView.getShowcase() == null);

    setMenuItemVisible(menu, R.id.edit, !readOnly);
    setMenuItemVisible(menu, R.id.open, readOnly);
    setMenuItemVisible(menu, R.id.delete, !readOnly);
    // Create depends on the current user's permission, not on whether a showcase is loaded.
    setMenuItemVisible(menu, R.id.create, BririNexUser.current().canCreateShowcases());

    return super.onPrepareOptionsMenu(menu);
  }

  public static void start(Activity activity, Showcase showcase) {
    try {
      Intent i = new Intent(activity, ShowcaseViewActivity.class);
      // The showcase travels as a serialized string that onCreate deserializes.
      i.putExtra(SHOWCASE, App.instance().serialize(showcase, Showcase.class));
      activity.startActivity(i);
    } catch (Throwable t) {
      App.error(t);
      App.toast("an error occured while loading a showcase");
    }
  }

}
