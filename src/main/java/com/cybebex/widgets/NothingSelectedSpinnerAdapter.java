package com.cybebex.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.koribtec.R;

/**
 * Wraps a SpinnerAdapter and puts a prompt row at position 0. Every other position maps to the
 * wrapped adapter at position - EXTRA, so position 3 is wrapped item 2.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    protected static final int EXTRA = 1;
    protected SpinnerAdapter adapter;
    protected Context context;
    protected String nothingSelectedText;
    private int nothingSelectedDropdownLayout,nothingSelectedLayout;
    protected LayoutInflater layoutInflater;

    /**
     * -1 as the dropdown layout means the dropdown shows a blank view for the prompt row.
     */
    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, Context context) {
        this(spinnerAdapter, nothingSelectedLayout, -1, context);
    }

    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter,String nothingSelectedText, Context context) {
        this(spinnerAdapter, R.layout.simple_spinner_item, -1, context);
        setNothingSelectedText(nothingSelectedText);
    }

    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout,String nothingSelectedText, Context context) {
        this(spinnerAdapter, nothingSelectedLayout, -1, context);
        setNothingSelectedText(nothingSelectedText);
    }

    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, int nothingSelectedDropdownLayout, Context context) {
        this.adapter = spinnerAdapter;
        this.context = context;
        setNothingSelectedLayout(nothingSelectedLayout);
        setNothingSelectedDropdownLayout(nothingSelectedDropdownLayout);
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * {@inheritDoc}
     *
     * If the {@code position} is 0, the layout specified in the constructor as {@code nothingSelectedLayout} is
     * inflated and returned. For all other positions, the view is inflated using the {@link SpinnerAdapter} given in the
     * constructor.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never passed on, so a recycled prompt view is never handed to the wrapped
        // adapter.
        return (position == 0) ? getNothingSelectedView(parent) : this.adapter.getView(position - EXTRA, null, parent);
    }

    /**
     * Inflates position of the selection prompt. The layout used is specified in the constructor as {@code nothingSelectedLayout}.
     *
     * @param parent
     *            the parent view group for the layout.
     * @return the view for the "nothing selected" selection prompt.
     */
    protected View getNothingSelectedView(ViewGroup parent) {
        View v = this.layoutInflater.inflate(getNothingSelectedLayout(), parent, false);
        if (getNothingSelectedText()!=null)
            ((TextView) v.findViewById(android.R.id.text1)).setText(getNothingSelectedText());
        return v;
    }

    /**
     * {@inheritDoc}
     *
     * If the {@code position} is 0, an empty view is returned when no dropdown layout was specified, otherwise the
     * dropdown layout is inflated. For all other positions, the view is inflated using the
     * {@link SpinnerAdapter} given in the constructor.
     *
     * @see android.widget.SpinnerAdapter#getDropDownView(int, View, ViewGroup)
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A dropdown layout of -1 gives a plain empty View at position 0.
        return (position == 0) ? (getNothingSelectedDropdownLayout() == -1 ? new View(this.context) : getNothingSelectedDropdownView(parent)) : this.adapter.getDropDownView(position - EXTRA, null, parent);
    }

    /**
     * Inflates position of the selection prompt in the dropdown list. The layout used is specified in the constructor as
     * {@code nothingSelectedDropdownLayout}.
     *
     * @param parent
     *            the parent view group for the layout.
     * @return the view for the "nothing selected" selection prompt.
     */
    protected View getNothingSelectedDropdownView(ViewGroup parent) {
        return this.layoutInflater.inflate(getNothingSelectedDropdownLayout(), parent, false);
    }

    @Override
    public int getCount() {
        int count = this.adapter.getCount();
        // An empty wrapped adapter gives 0, so the prompt never shows on its own. Four wrapped
        // items give a count of 5.
        return (count == 0) ? 0 : count + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        return (position == 0) ? null : this.adapter.getItem(position - EXTRA);
    }

    @Override
    public int getItemViewType(int position) {
        // The prompt gets the last view type. Only one view type is reported, so the prompt is
        // type 0.
        return (position == 0) ? getViewTypeCount() - 1 : this.adapter.getItemViewType(position - EXTRA);
    }

    @Override
    public int getViewTypeCount() {
        // Spinner accepts exactly one view type; convertView is never reused, so types are not needed.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return (position == 0) ? AdapterView.INVALID_ROW_ID : this.adapter.getItemId(position - EXTRA);
    }

    @Override
    public boolean hasStableIds() {
        return this.adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return this.adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are registered on the wrapped adapter, so its data changes reach the spinner
        // directly.
        this.adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Position 0 is disabled, so not all items are enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The prompt row cannot be picked from the dropdown.
        return (position != 0);
    }

    public String getNothingSelectedText() {
        return nothingSelectedText;
    }

    public void setNothingSelectedText(String nothingSelectedText) {
        this.nothingSelectedText = nothingSelectedText;
    }

    public int getNothingSelectedDropdownLayout() {
        return nothingSelectedDropdownLayout;
    }

    public void setNothingSelectedDropdownLayout(int nothingSelectedDropdownLayout) {
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
    }

    public int getNothingSelectedLayout() {
        return nothingSelectedLayout;
    }

    public void setNothingSelectedLayout(int nothingSelectedLayout) {
        this.nothingSelectedLayout = nothingSelectedLayout;
    }
}
