package com.bririnex.properties;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cybebex.InjectView;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.FlowLayout;
import com.cybebex.widgets.FlowLayoutList;
import com.bririnex.BririNexFragment;
import com.bririnex.R;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.widgets.tiles.PropertyTile;

/**
 * Shows the selected properties as tiles, rebuilt whenever the data source changes. Used in the
 * content pane during multi-select and in the showcase property picker.
 */
public class PropertySelectionViewFragment extends BririNexFragment {

	@InjectView(R.id.selection) SelectionFlow selection;

	private DataSource<MandateSummary> dataSource;
	private FlowLayoutList.OnItemClickListener<MandateSummary> itemClick;

	public PropertySelectionViewFragment() {
		super(R.layout.property_selection_view);
		setRetainInstance(true);
	}

	public void setDataSource(DataSource<MandateSummary> dataSource) {
		this.dataSource = dataSource;
		if (isViewCreated) selection.setDataSource(dataSource);
	}

	public void setItemClick(FlowLayoutList.OnItemClickListener<MandateSummary> itemClick) {
		this.itemClick = itemClick;
		if (isViewCreated) selection.setOnItemClickListener(itemClick);
	}

	@Override public void afterViewCreated() {
		super.afterViewCreated();
		selection.setEmptyText("no properties selected");
		selection.setOnItemClickListener(itemClick);
		if (dataSource != null) selection.setDataSource(dataSource);
	}

	@Override public void onDestroyView() {
		// The data source outlives this view, so the old list stops listening to it.
		if (dataSource != null && selection != null) dataSource.removeOnChangedListener(selection);
		super.onDestroyView();
	}

	/**
	 * One PropertyTile per selected property.
	 */
	public static class SelectionFlow extends FlowLayoutList<MandateSummary> {

		public SelectionFlow(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override public View getView(MandateSummary item, int index) {
			View v = new PropertyTile(getContext(), item).getView();
			v.setLayoutParams(new FlowLayout.LayoutParams(v.getLayoutParams()));
			return v;
		}
	}
}
