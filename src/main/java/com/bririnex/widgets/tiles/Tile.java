/*
 * Base class for the tiles. It inflates a layout, keeps the root view and fills its text and image
 * views by id. The constructor sets the theme colours, inflates the layout, registers the tile as
 * its own click listener and sets a default 300x200dp size. Subclasses then fill the views through
 * setText and getImage and may override onClick.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.LParams;
import com.cybebex.StringUtils;
import com.cybebex.Units;
import com.bririnex.R;

public class Tile implements View.OnClickListener {

    private Context context;
    private View view;
    private LayoutInflater _inflater;
    /**
     * These starting values are replaced in the constructor. A subclass may change them before its
     * own setText calls.
     */
    protected int emptyTextColor = Color.WHITE;
    protected int textColor = Color.WHITE;

    public Tile(Context c, int layout) {
        setContext(c);
        emptyTextColor = App.color(R.color.text_disabled);
        textColor = App.color(R.color.text);
        setView(inflate(layout));
        // Because the tile is its own click listener, a subclass only needs to override onClick to
        // handle taps.
        getView().setOnClickListener(this);
        getView().setLayoutParams(LParams.linear(Units.dp(300), Units.dp(200)).build());
    }

    public View inflate(int layout) {
        // Creates the inflater on first use and reuses it afterwards.
        if (_inflater == null)
            _inflater = LayoutInflater.from(getContext());
        // The view is inflated with no parent, so its layout params are set explicitly in the
        // constructor.
        return _inflater.inflate(layout, null);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setText(int id, Object val, String emptyText) {
        // A null value stays null and so shows emptyText. Any other value is shown through its
        // toString.
        setText(id, (val == null ? null : val.toString()), emptyText);
    }

    public void setText(int id, String val) {
        setText(id, val, "");
    }

    /**
     * An empty value is replaced by emptyText in emptyTextColor. For example, setText(id, "",
     * "none") shows "none" in the disabled colour, while "abc" shows in textColor. The id must
     * name a TextView in this tile's layout.
     */
    public void setText(int id, String val, String emptyText) {
        int color = textColor;
        TextView tv = (TextView) getView().findViewById(id);
        if (StringUtils.isEmpty(val)) {
            val = emptyText;
            color = emptyTextColor;
        }
        tv.setText(val);
        tv.setTextColor(color);
    }

    public ImageView getImage(int id) {
        return (ImageView) getView().findViewById(id);
    }

    @Override
    public void onClick(View v) {

    }


}
