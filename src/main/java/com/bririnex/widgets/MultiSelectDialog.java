/*
 * Builds and shows a modal dialog in which the user picks items from a checkbox list, optionally
 * with a search filter and a bar listing the current picks. show() inflates the layout and wires
 * the list to either the given data source or a default adapter. When the bar is on, every click
 * in either view keeps the bar's contents and the checkbox states in step. The OK callback
 * converts the picks with Selectable.toList and passes them to onOk; subclasses override onOk,
 * onCancel and onNeutral. Button texts and visibility flags must be set before show() to take
 * effect.
 */
package com.bririnex.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.Selectable;
import com.cybebex.widgets.CheckBoxListView;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DataSourceAdapter;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.FlowLayoutList;
import com.cybebex.widgets.ListDataSource;
import com.cybebex.widgets.ListFilter;
import com.bririnex.R;

import java.util.ArrayList;

public class MultiSelectDialog<T> {

	private Context context;
	private CheckBoxListView checkboxList;
	private FlowLayoutList<Selectable> selectedList;
	private String okText = "ok", cancelText = "cancel";
	private String neutralText;
	private AlertDialog dialog;
	private boolean showSelectionBar = true, showSearch = true;
	private ViewGroup layout;

	public MultiSelectDialog(final Context context) {
		this.context = context;
		// This list is replaced in show() by the one from the inflated layout, so it serves only
		// calls made before show().
		setCheckboxList(new CheckBoxListView(context));
	
	}

	private DataSource<Selectable> dataSource;

	public MultiSelectDialog(final Context context, final DataSource<Selectable> datasource) {
		this(context);
		dataSource = datasource;
	}

	public MultiSelectDialog(final Context context, final ArrayList<Selectable> datasource) {
		this(context, new ListDataSource<Selectable>(datasource));

	}

	/**
	 * Both flags are stored on the instance, so they also apply to later show(title) calls.
	 */
	public void show(String title, boolean show, boolean search) {
		this.showSearch = search;
		this.showSelectionBar = show;
		show(title);
	}

	/**
	 * Each call inflates a new layout and replaces both the checkbox list and the bar, so
	 * listeners wired by an earlier call are not reused.
	 */
	public MultiSelectDialog<T> show(final String title) {

		layout = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.multiselect_dialog, null);
		setCheckboxList((CheckBoxListView) layout.findViewById(R.id.list));

		// With no data source given, the default adapter is used, and it logs a warning.
		if (dataSource == null)
			getCheckboxList().setDataSourceAdapter(getAdapter());
		else
			getCheckboxList().setDataSource(dataSource);
		// With the bar off, selectedList is null, and getSelected falls back to the checkbox
		// list's checked items.
		if (!showSelectionBar) {
			selectedList = null;
			layout.findViewById(R.id.selectedPanel).setVisibility(View.GONE);
		} else {
			((TextView) layout.findViewById(R.id.selectedHeader)).setText("Selected");
			selectedList = new FlowLayoutList<Selectable>(getContext()) {
				@Override
				public android.view.View getView(com.cybebex.Selectable item, int index) {
					TextView v = (TextView) inflate(R.layout.multi_select_item);
					// Bar entries use the same text conversion as the list's adapter, so both
					// views label an item alike.
					v.setText(MultiSelectDialog.this.getCheckboxList().getDataSourceAdapter().toString(item));
					return v;
				}

				@Override
				protected View createEmptyView() {
					return inflate(R.layout.empty_text);
				}
			};
			// Tapping an entry in the bar removes it there and unchecks it in the list.
			selectedList.setOnItemClickListener(new FlowLayoutList.OnItemClickListener<Selectable>() {
				public void onItemClick(android.view.View v, com.cybebex.Selectable item) {
					MultiSelectDialog.this.selectedList.getDataSource().remove(item);
					MultiSelectDialog.this.getCheckboxList().setItemChecked(item,false);
					App.debug(MultiSelectDialog.this, "removing item: %s", item);
				};
			});
			selectedList.setEmptyText("nothing selected");
			getCheckboxList().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(android.widget.AdapterView<?> arg0, android.view.View arg1, int pos, long id) {
					Selectable item = (Selectable) getCheckboxList().getItemAtPosition(pos);
					App.debug(MultiSelectDialog.this, "selected index: %s, name:%s",
							selectedList.getDataSource().data().indexOf(item), item);
					// The bar, not the checkbox state, decides the toggle. An item already in it
					// is removed and unchecked; otherwise it is added and checked, replacing the
					// current one in a single-choice list.
					if (selectedList.getDataSource().data().indexOf(item) == -1) {
						if (getCheckboxList().getChoiceMode() == CheckBoxListView.CHOICE_MODE_SINGLE)
							selectedList.getDataSource().clear();
						getCheckboxList().setItemChecked(item, true);
						selectedList.getDataSource().add(item);
					} else {
						getCheckboxList().setItemChecked(item, false);
						selectedList.getDataSource().remove(item);
					}
				}

			});

			// Seeds the bar from initialSelection when it is set, otherwise from whatever the
			// checkbox list already has checked. Example: if initialSelection is null and two
			// items are checked, the bar starts with those two.
			selectedList.getDataSource().update(
					initialSelection == null ? getCheckboxList().getSelectedItems() : initialSelection);

			((ScrollView) layout.findViewById(R.id.selectedListCt)).addView(selectedList);
		}
		// The search field is either hidden or bound to filter this dialog's checkbox list.
		if (!showSearch)
			layout.findViewById(R.id.listFilter).setVisibility(View.GONE);
		else
			((ListFilter) layout.findViewById(R.id.listFilter)).setListView(getCheckboxList());

		// Button texts are read at this moment, so setters called after show() do not change the
		// dialog already shown.
		dialog = DialogUtils.showModal(context, title, layout, new DialogUtils.DialogCallback() {
			@Override
			public void onOk() {
				MultiSelectDialog.this.onOk(getSelected());
			}

			@Override
			public void onNeutral() {
				MultiSelectDialog.this.onNeutral();
			}

			@Override
			public void onCancel() {
				MultiSelectDialog.this.onCancel();
			}
		}, okText, cancelText, neutralText);

		return this;
	}

	/**
	 * With the bar shown, the result follows the bar's order, which is the order in which picks
	 * were added; otherwise it uses the checkbox list's selected items. The cast to ArrayList<T>
	 * is unchecked.
	 */
	protected ArrayList<T> getSelected() {
		return (ArrayList<T>) (selectedList != null ? Selectable.toList(selectedList.getDataSource().data(),
				new ArrayList<T>()) : Selectable.toList(getCheckboxList().getSelectedItems(), new ArrayList<T>()));
	}

	protected void onCancel() {
		// Override to handle cancel

	}

	protected void onNeutral() {
		// Override to handle neutral button.

	}

	/**
	 * Does nothing if show() has not yet been called.
	 */
	public void hide() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Used only when no data source was given; it builds an adapter over the current checkbox
	 * list.
	 */
	public DataSourceAdapter<Selectable> getAdapter() {
		App.warn(this,
				"default adapter being used for multiselect dialog, this is probably a bug!!!!");
		return new DataSourceAdapter<Selectable>(getCheckboxList());
	}
/**
 * Items placed in the bar when show() runs. When null, the list's checked items are used instead,
 * and the field is read only when the bar is shown.
 */
public ArrayList<Selectable> initialSelection;
	public void onOk(ArrayList<T> selected) {
		// Override to handle ok
	}

	public CheckBoxListView getCheckboxList() {
		return checkboxList;
	}

	protected void setCheckboxList(CheckBoxListView checkboxList) {
		this.checkboxList = checkboxList;
	}

	public String getOkText() {
		return okText;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	public String getCancelText() {
		return cancelText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public String getNeutralText() {
		return neutralText;
	}

	public void setNeutralText(String neutralText) {
		this.neutralText = neutralText;
	}

	public boolean isShowSelectionBar() {
		return showSelectionBar;
	}

	public void setShowSelectionBar(boolean showSelectionBar) {
		this.showSelectionBar = showSelectionBar;
	}

	public Context getContext() {
		return context;
	}

	public boolean isShowSearch() {
		return showSearch;
	}

	public void setShowSearch(boolean showSearch) {
		this.showSearch = showSearch;
	}

	/**
	 * Must be called after show(), because layout is assigned only there.
	 */
	public ListFilter getSearchBar() {
		return (ListFilter) layout.findViewById(R.id.listFilter);
	}
}
