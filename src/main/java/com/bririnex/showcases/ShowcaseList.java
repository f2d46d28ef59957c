package com.bririnex.showcases;

import com.cybebex.ImageCache;
import com.bririnex.BririNexUser;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.ShowcaseSummary;
import com.bririnex.widgets.SimpleList;

/**
 * The showcase list: name, number of properties and first image of each showcase.
 */
public class ShowcaseList extends SimpleList<ShowcaseSummary> {

	private ShowcaseDataSource dataSource;

	public ShowcaseList() {
		super(R.layout.simple_list, R.layout.simple_listitem1);
	}

	@Override
	public ShowcaseDataSource getDataSource() {
		// Created lazily, so the activity and the list share the one data source.
		if (dataSource == null)
			dataSource = new ShowcaseDataSource(getCybebexActivity());
		return dataSource;
	}

	@Override
	public void bindView(SidebarListTag view, ShowcaseSummary item, int position) {
		// Only logged-in users load more pages as rows are bound.
		if (BririNexUser.isLoggedIn())
			dataSource.inifinateScrollCheck(position);
		view.title.setText(item.Name);
		view.subtitle.setText(item.PropertyCount + (item.PropertyCount == 1 ? " property" : " properties"));
		BririNexUtils.loadImageView(view.image, item.FirstImage, ImageCache.ImageSize.SMALL, R.drawable.thumb_none_medium);
	}
}
