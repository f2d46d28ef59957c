/*
 * Edits the list of properties in a showcase as a row of draggable tiles. The add button opens the
 * property picker with the current list, and a RESULT_OK from it replaces the whole list. A tile
 * tap opens a menu to open or remove that property, and dragging reorders the list. Each change
 * marks the section edited, and bind rebuilds one tile per entry in list order, so a tile's index
 * stands for its entry's index.
 */
package com.bririnex.showcases;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.cybebex.PopupUtils;
import com.cybebex.widgets.DraggableFlowLayout;
import com.cybebex.widgets.LinearLayoutList;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.properties.PropertyEditActivity;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.Showcase;
import com.bririnex.widgets.tiles.ShowcasePropertyTile;

@SuppressLint("ValidFragment")
public class ShowcasePropertySection extends ShowcaseEditSection implements DraggableFlowLayout.OnChildMoveListener {
	@InjectView(R.id.properties) DraggableFlowLayout properties;
	@InjectView(R.id.addProperty) View addPropertyBtn;
	
	public ShowcasePropertySection() {
		/* for activity recreation */
	}
	
	public ShowcasePropertySection(EditSection section, Showcase showcase) {
		super(section, showcase, R.layout.showcase_property_section);
	}
	
	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		
		addPropertyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowcasePropertyPickerActivity.start(getActivity(), showcase.Mandates);
			}
		});
		
		properties.setDragReorderEnabled(true);
		properties.setOnChildMoveListener(this);
		
		properties.setOnChildClickListener(new DraggableFlowLayout.OnChildClickListener() {
			@Override
			public void onChildClick(View v) {
				final int index = properties.indexOfChild(v);
				
				// Tile order matches showcase.Mandates from bind, so the index maps straight to
				// the entry; a tile outside that range opens no menu.
				if (index >= 0 && index < showcase.Mandates.size()) {
					final MandateSummary mandate = showcase.Mandates.get(index);
					PopupUtils.showMenu(v, Menu.values(), new LinearLayoutList.OnItemClickListener<Object>() {
						@Override
						public void onItemClick(View v, Object item) {
							switch((Menu) item) {
							case Remove:
								// Removes by object and rebuilds the tiles, so tile indices stay
								// in step with the list.
								showcase.Mandates.remove(mandate);
								setEdited(true);
								bind();
								break;
								
							case Open:
								PropertyEditActivity.start(getCybebexActivity(), mandate.MandateId);
								break;
							}
						}
					}, 1);
				}
			}
		});
	}
	
	@Override
	public void bind() {
		super.bind();
		
		// Skipped while the view is not yet injected.
		if (this.properties != null) {
			this.properties.removeAllViews();
			
			for (MandateSummary mandate : showcase.Mandates) {
				ShowcasePropertyTile tile = new ShowcasePropertyTile(getActivity(), mandate);
				properties.addView(tile.getView());
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any other request or result code goes to the base class.
		if (resultCode == Activity.RESULT_OK && requestCode == ShowcasePropertyPickerActivity.REQUEST_CODE) {
			try {
				showcase.Mandates = ShowcasePropertyPickerActivity.getPropertiesFromResult(data);
				setEdited(true);
				bind();
				
			} catch (Throwable t) {
				App.error(t);
				App.toast("an error occured");
			}
			
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void save() {
		super.save();
	}

	@Override
	public void onChildMove(int from, int to) {
		// Moves the entry and shifts the rest, as the tiles move; e.g. from 0 to 2 turns [A, B, C]
		// into [B, C, A]. A drop past the last tile puts it at the end.
		MandateSummary moved = showcase.Mandates.remove(from);
		// The layout has already moved the tile views, so no bind follows; only the list is
		// brought into step.
		showcase.Mandates.add(Math.min(to, showcase.Mandates.size()), moved);
		App.debug(this, "child moved %s to %s", from, to);
		setEdited(true);
	}
	
	/**
	 * Declaration order is the order passed to the popup menu through values().
	 */
	enum Menu {
		Open, Remove
	}
}
