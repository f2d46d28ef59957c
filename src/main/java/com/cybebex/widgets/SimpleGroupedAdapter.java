/*
 * Presents a DataSource as a list with section header rows mixed in. Each header is stored in
 * `headers` under the flat list position where it appears, and item positions are shifted around
 * those keys. `getCount`, `getItem` and `getView` work in flat positions. `getItemIndex` maps a
 * flat position to a data index, and `convertDataIndex` maps a data index back to a flat position.
 * Header rows are a separate view type with their own recycled TextViews, and clicking one
 * unchecks that row in the ListView.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cybebex.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SimpleGroupedAdapter<T> extends DataSourceAdapter<T>
        implements GroupedAdapter {

    /**
     * Keys are flat positions in ascending order, which is the order both index-mapping loops rely
     * on.
     */
    SparseArray<String> headers = new SparseArray<String>();
    private ListView list;
    /**
     * Any value of zero or less means headers are plain TextViews rather than being inflated from
     * a layout.
     */
    private int headerResource = -1;
    private LayoutInflater inflator;

    /**
     * Sections are appended in the map's iteration order, and each header goes directly before its
     * items.
     */
    public SimpleGroupedAdapter(Map<String, ArrayList<T>> sections,
                                AdapterViewProxy<T> proxy, ListView lst, int headerResource) {
       this(new ListDataSource<T>(), proxy, lst, headerResource);
        for(Map.Entry<String, ArrayList<T>> section : sections.entrySet()) {
            addItems(section.getKey(), section.getValue());
        }
    }

    public SimpleGroupedAdapter(DataSource<T> data,
                                AdapterViewProxy<T> proxy, ListView lst, int headerResource) {
        this(data, proxy, lst);
        this.headerResource = headerResource;
    }

    public SimpleGroupedAdapter(DataSource<T> data, AdapterViewProxy<T> proxy, ListView lst) {
        super(data, proxy);
        this.context = lst.getContext();
        this.list = lst;
    }


    public void addItems(String headerText, List<T> items) {
        // The header must be put before the items are added, so that `super.getCount()` still
        // counts only earlier items. Example: a first section of 3 items puts its header at 0 and
        // the items at 1 to 3. The next header goes at 3 + 1 = 4.
        headers.put(super.getCount() + headers.size(), headerText);
        getDataSource().data().addAll(items);
    }

    public void addItems(String headerText, T[] items) {
        addItems(headerText, Arrays.asList(items));
    }

    @Override
    public int getCount() {
        // Data items plus one row for each header.
        return super.getCount() + headers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the header String for header rows and the data item otherwise. On any failure
        // the error is logged and null is returned.
        Object item = null;
        try {
            item = headers.indexOfKey(position) > -1 ? headers.get(position) : getDataSource().get(getItemIndex(position));
        }
        catch (Throwable t) {
            App.error(t);
        }
        return item;
    }

    /**
     * Subtracts the number of headers whose key is at or before the position. Example: with
     * headers at 0 and 4, position 5 passes 2 headers and gives data index 3.
     */
    public int getItemIndex(int position) {
        int headers = 0;
        for(int i=0; i<this.headers.size(); i++) {
            if (this.headers.keyAt(i) > position) break;
            headers++;
        }
        return position - headers;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            // Item rows are delegated to the superclass using the data index, not the flat
            // position.
            view = isHeader(position) ? getHeader(position, convertView) : super.getView(getItemIndex(position), convertView, parent);
        }
        catch (Throwable t) {
            App.error(t);
        }
        return view;
    }


    private View getHeader(int position, View convertView) {
        try {
            if (convertView == null) {
                if (inflator == null) {
                    inflator = LayoutInflater.from(getContext());
                }
                // A header layout's root view must be a TextView because of the cast below.
                // Otherwise the error is logged and the method returns null.
                convertView = headerResource > 0 ? inflator.inflate(headerResource, null) : new TextView(getContext());

                // The listener is kept as the view's tag so a recycled header view can be pointed
                // at its new position instead of getting a new listener.
                UncheckClickListener l = new UncheckClickListener(list, position);
                convertView.setTag(l);
                convertView.setOnClickListener(l);
            }
            else {
                ((UncheckClickListener)convertView.getTag()).setPos(position);
            }
            ((TextView)convertView).setText(headers.get(position));
            return convertView;
        } catch (Throwable e) {
            App.error(e);
        }
        return null;
    }



    public boolean isHeader(int position) {
        return headers.indexOfKey(position) > -1;
    }

    @Override
    public int getViewTypeCount() {
        // Header rows and item rows are separate types, so the ListView only hands header-made
        // views back to getHeader. That is why the tag cast on recycled views holds.
        return 2;
    }

    /**
     * Clicking a header clears the ListView's checked state at the header's own position.
     */
    class UncheckClickListener implements View.OnClickListener {
        private int pos;
        private ListView list;

        public UncheckClickListener(ListView list, int pos) {
            setPos(pos);
            this.list = list;
        }

        public void onClick(View v) {
            list.setItemChecked(pos, false);
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

    public int getItemViewType(int position) {
        // 1 for header rows and 0 for data rows, matching the two view types.
        return isHeader(position) ? 1 : 0;
    }

    private Context context;
    @Override
    public Context getContext() {
        return context;
    }


    @Override
    public int convertDataIndex(int idx) {
        // This is the inverse of getItemIndex. Each header key at or below the growing index
        // pushes it one further. Example: with headers at 0 and 4, data index 3 goes to 4 at
        // header 0, then to 5 at header 4.
        for(int i=0; i<this.headers.size(); i++) {
            if (this.headers.keyAt(i) > idx) break;
            idx++;
        }
        return idx;
    }

}
