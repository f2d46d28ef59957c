/*
 * Lays out Tile objects in a flow layout. For each tile it returns the tile's own view, after
 * converting its layout params to the flow layout's type.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cybebex.widgets.FlowLayout;
import com.cybebex.widgets.FlowLayoutList;

public class TileFlow extends FlowLayoutList<Tile> {

    public TileFlow(Context context) {
        super(context);
    }

    public TileFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TileFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getView(Tile t, int i) {
        // Wraps the tile's existing params so the width and height set by the tile are kept, while
        // the flow layout gets the params type it expects.
        t.getView().setLayoutParams(new FlowLayout.LayoutParams(t.getView().getLayoutParams()));
        return t.getView();
    }
}
