/*
 * Slide-out navigation menu built from a fixed array of NavMenuItem entries wrapped in a list data
 * source. The entry for the current Navigation is checked on each resume and drawn with its
 * selected icon. Tapping the current entry only toggles the slide menu. Tapping another entry
 * toggles the menu and starts the matching activity. Log Out instead calls LoginActivity.logout,
 * without toggling the menu or starting anything.
 */
package com.bririnex.widgets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.cybebex.App;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.ListDataSource;
import com.cybebex.widgets.ViewUtils;
import com.bririnex.HomeActivity;
import com.bririnex.LoginActivity;
import com.bririnex.Navigation;
import com.bririnex.BririNexActivity;
import com.bririnex.R;
import com.bririnex.contacts.ContactListActivity;
import com.bririnex.properties.PropertyListActivity;
import com.bririnex.showcases.ShowcaseListActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class SlideNavMenuList extends SimpleList<NavMenuItem> {
	public SlideNavMenuList() {
		super(R.layout.slide_menu, R.layout.slide_listitem2);
	}

	@SuppressLint("ValidFragment")
	public SlideNavMenuList(Navigation selected) {
		this();
		this.selected = selected;
	}

	private View feedbackLink;
	/**
	 * The order here is both the display order and the index that setSelected(Navigation)
	 * computes.
	 */
	static NavMenuItem[] items = new NavMenuItem[] {
			new NavMenuItem(Navigation.Home, R.drawable.icon_dashboard, R.drawable.icon_dashboard_light, "Home"),
			new NavMenuItem(Navigation.Properties, R.drawable.icon_properties, R.drawable.icon_properties_light,
					"Properties"),
			new NavMenuItem(Navigation.Contacts, R.drawable.icon_contacts, R.drawable.icon_contacts_light, "Contacts"),
			new NavMenuItem(Navigation.Showcase, R.drawable.icon_showcase, R.drawable.icon_showcase_light, "Showcase"),
			new NavMenuItem(Navigation.Logout, R.drawable.icon_logout, R.drawable.icon_logout_light, "Log Out"),

	};
	private Navigation selected = Navigation.Home;

	@Override
	public void onItemClick(NavMenuItem item) {
		if (item.id == selected)
			((BririNexActivity) this.getActivity()).getSlideMenu().toggle();
		else {
			Class<?> clazz = null;
			switch (item.id) {
			case Home:
				clazz = HomeActivity.class;
				break;
			case Contacts:
				clazz = ContactListActivity.class;
				break;
			case Properties:
				clazz = PropertyListActivity.class;
				break;
			case Showcase:
				clazz = ShowcaseListActivity.class;
				break;
			case Logout:
				LoginActivity.logout(getActivity());
				break;

			default:
				break;
			}
			// clazz stays null for Logout and for any id not listed, so those cases skip both the
			// toggle and the activity start.
			if (clazz != null) {
				((BririNexActivity) this.getActivity()).getSlideMenu().toggle();
				startActivity(new Intent(getActivity(), clazz));
			}
		}
	}

	/**
	 * A new ArrayList is used, so the data source owns a list separate from the static array,
	 * though the entries themselves are shared.
	 */
	private ListDataSource<NavMenuItem> dataSource = new ListDataSource<NavMenuItem>(new ArrayList<NavMenuItem>(
			Arrays.asList(items)));

	@Override
	public DataSource<NavMenuItem> getDataSource() {
		return dataSource;
	}

	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		// Runs after super, so the adapter is already set on the list.
		ViewUtils.autoSizeListViewHeight(list);

	}

	@Override
	public void onResume() {
		// The stored selection is reapplied on every resume, before super.onResume().
		this.setSelected(selected);
		super.onResume();
	}

	@Override
	public void bindView(SidebarListTag view, NavMenuItem item, int pos) {
		view.title.setText(item.text);
		// The icon follows the list's checked state for this position, not the selected field.
		view.image.setImageResource(list.isItemChecked(pos) ? item.selectedIcon : item.icon);
	}

	public void setSelected(Navigation nav) {
		App.debug(this, "set selected: %s ", nav);
		this.selected = nav;
		if (dataSource != null) {
			int index = 0;
			// Linear search by id. Example: for Contacts, Home and Properties are passed, so the
			// index is 2.
			for (NavMenuItem i : dataSource.data()) {
				if (i.id.equals(nav))
					break;
				index++;
			}
			App.debug(this, "index: %s ", index);
			setSelected(index);
		}
	}
}
