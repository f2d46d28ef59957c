/*
 * Shows each item of a DataSource as one child view of a linear layout, and rebuilds every row
 * whenever the data source reports a change. The view for each item comes from a ViewProxy. It
 * defaults to this class, which makes a TextView from the data source's string for the item. Rows
 * go into the ViewGroup returned by getLayout, which is this view unless a subclass sets another.
 * When the source is empty, a single empty view is shown instead; it is made once and holds
 * emptyText as HTML. Clicks on rows are mapped back to items by their child index and passed to
 * the item click listener.
 */
package com.cybebex.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LinearLayoutList<T> extends LinearLayout implements LayoutList<T>,OnChanged<DataSource<T>>,ViewProxy<T>,View.OnClickListener
{
    private LayoutInflater _inflator;
    private DataSource<T> dataSource=new ListDataSource<T>();
    private OnItemClickListener<T> itemClick;
    private String emptyText="nothing here...";
    private ViewProxy<T> viewProxy;
    private ViewGroup layout;
    private View emptyView;

    public LinearLayoutList(Context context)
    {
        super(context);
        init();
    }

    public LinearLayoutList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public LinearLayoutList(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setViewProxy(this);
        setLayout(this);
        setDataSource(new ListDataSource<T>());
    }

    @Override
    public DataSource<T> getDataSource() {
        return dataSource;
    }

    /**
     * Registers this list as a listener on the new source and renders it at once, so rows appear
     * without waiting for a change event.
     */
    @Override
    public void setDataSource(DataSource<T> dataSource)
    {
        this.dataSource=dataSource;
        dataSource.addOnChangedListener(this);
        onChanged(dataSource);
    }

    public void setDataSource(ArrayList<T> items) {
        setDataSource(new ListDataSource<T>(items));
    }

    @Override
    public ViewProxy<T> getViewProxy() {
        return viewProxy;
    }

    @Override
    public void setViewProxy(ViewProxy<T> proxy) {
        viewProxy = proxy;
    }

    @Override
    public View getView(T item, int index)
    {
        TextView view=new TextView(getContext());
        view.setText(getDataSource().toString(item));
        return view;
    }

    @Override
    public void onChanged(DataSource<T> sender)
    {
        // All children are removed first, so every change rebuilds all rows. The row at child
        // index i shows item i, and onClick relies on that.
        getLayout().removeAllViews();
        for (int i=0;i<dataSource.size();i++) {
            View v=viewProxy.getView(dataSource.get(i),i);
            v.setOnClickListener(this);
            // Rows without params, such as those inflated with a null root, get this layout's
            // defaults; params set by the proxy are kept.
            if (v.getLayoutParams()==null)
                v.setLayoutParams(generateDefaultLayoutParams());
            getLayout().addView(v);
        }

        if (dataSource.size()==0)
        {
            View v=getEmptyView();
            // A view can have only one parent, and addView throws if the child already has one. So
            // the cached empty view is detached from its earlier parent before it is added again.
            if (v.getParent()!=null)
                ((ViewGroup) v.getParent()).removeView(v);

            getLayout().addView(getEmptyView());
        }
    }

    public View getEmptyView() {
        // Built on first use; the text is set here only when the created view is a TextView.
        if (emptyView == null) {
            emptyView = createEmptyView();
            if (emptyView instanceof TextView)
                ((TextView)emptyView).setText(Html.fromHtml(emptyText));
        }
        return emptyView;
    }

    protected View createEmptyView() {
        TextView view=new TextView(getContext());
        if (!isInEditMode())
            view.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
        return view;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    protected void setLayout(ViewGroup layout) {
        this.layout = layout;
    }

    /**
     * The inflater is created once and reused. Inflating with no parent means the resource root's
     * layout attributes are not applied; onChanged fills in default params for such rows.
     */
    public View inflate(int res) {
        if (_inflator==null)
            _inflator=LayoutInflater.from(getContext());
        return _inflator.inflate(res, null);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClick=listener;
    }

    @Override
    public void onClick(View v)
    {
        // The child index equals the item index because onChanged adds rows in data order. The
        // range check skips the empty view, which sits at index 0 when size is 0.
        int index= getLayout().indexOfChild(v);
        if (itemClick!=null && index>-1 && index<getDataSource().size())
            itemClick.onItemClick(v,getDataSource().get(index));
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText)
    {
        this.emptyText=emptyText;
        // If the empty view already exists its text is updated in place; otherwise getEmptyView
        // applies the new text when it first creates it.
        if (emptyView instanceof TextView)
            ((TextView)emptyView).setText(Html.fromHtml(emptyText));
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray container) {
        // Saves and restores only this view's own state, not its children's; the rows are rebuilt
        // from the data source by onChanged.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray container) {
        super.dispatchThawSelfOnly(container);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (getDataSource()!=null)
            ;
            getDataSource().fireChanged();
    }

    public static interface OnItemClickListener<T> {
        public void onItemClick(View view, T item);
    }
}
