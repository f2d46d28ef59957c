/*
 * Lists Tile objects in a linear layout. Each constructor runs init, which inflates tile_list into
 * this view, uses its inner layout as the container for the tiles and renders the current data
 * source. Each tile supplies its own view, and the empty view is styled as centred white text.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybebex.LParams;
import com.cybebex.widgets.LinearLayoutList;
import com.bririnex.R;

public class TileList extends LinearLayoutList<Tile> {

    public TileList(Context context) {
        super(context);
        init();
    }

    public TileList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TileList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // attachToRoot is true, so tile_list's views become children of this list before its
        // R.id.layout container is looked up.
        LayoutInflater.from(getContext()).inflate(R.layout.tile_list, this, true);
        setLayout((ViewGroup)this.findViewById(R.id.layout));
        // Renders whatever the data source already holds, which may be the empty view.
        onChanged(this.getDataSource());
    }

    @Override
    public View getView(Tile t, int i) {
        return t.getView();
    }

    @Override
    public View getEmptyView() {
        // The empty view must be a TextView, because it is cast to one below. It is stretched to
        // fill the list so its text sits in the centre.
        View v = super.getEmptyView();
        v.setLayoutParams(LParams.linear().match().build());
        ((TextView)v).setGravity(Gravity.CENTER);
        ((TextView)v).setTextColor(Color.WHITE);
        return v;
    }
}
