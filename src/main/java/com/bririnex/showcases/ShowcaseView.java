/*
 * Fragment that shows one showcase: its name, its description and a flow of tiles, one per
 * mandate. A showcase handed in before the view exists is only stored, and onActivityCreated binds
 * it later. One handed in afterwards is bound at once if it differs from the current one. Tapping
 * a tile opens the presentation at that mandate's position.
 */
package com.bririnex.showcases;

import android.os.Bundle;
import android.widget.TextView;

import com.cybebex.InjectView;
import com.cybebex.StringUtils;
import com.cybebex.widgets.FlowLayout;
import com.bririnex.BririNexFragment;
import com.bririnex.R;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.Showcase;
import com.bririnex.widgets.tiles.ShowcasePropertyTile;

public class ShowcaseView extends BririNexFragment implements ShowcasePropertyTile.OnClick {

  @InjectView(R.id.title)
  TextView title;
  @InjectView(R.id.description)
  TextView description;
  @InjectView(R.id.properties)
  FlowLayout properties;

  private Showcase showcase;

  public ShowcaseView() {
    super(R.layout.showcase_view);
    // Keeps this fragment instance, and so the showcase field, across activity recreation, which
    // lets onActivityCreated rebind it.
    setRetainInstance(true);
  }

  public void setShowcase(Showcase showcase) {
    if (!isViewCreated) {
      this.showcase = showcase;
    } else if (!showcase.equals(this.showcase)) {
      this.showcase = showcase;
      bindUI();
    }
  }

  public void bindUI() {
    title.setText(showcase.Name);
    if (StringUtils.isNotEmpty(showcase.Description)) {
      description.setText(showcase.Description);
    } else {
      // Clears any text left over from a previously bound showcase.
      description.setText("");
    }

    // Removing the old tiles first stops repeated binds from stacking duplicates.
    properties.removeAllViews();
    for (MandateSummary mandate : showcase.Mandates) {
      ShowcasePropertyTile tile = new ShowcasePropertyTile(getActivity(), mandate);
      tile.onClick = this;
      properties.addView(tile.getView());
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (showcase != null) {
      bindUI();
    }
  }

  public Showcase getShowcase() {
    return showcase;
  }

  @Override
  public void onClick(MandateSummary property) {
    // The position is that of the first mandate equal to the clicked one, as found by indexOf.
    ShowcasePresentationActivity.start(getActivity(), showcase, showcase.Mandates.indexOf(property));
  }
}
