/*
 * Builds a captioned photo tile by inflating photo_tile into this FrameLayout. Each of the three
 * constructors runs init, which inflates the layout, sets a minimum size and looks up the child
 * views. The show/hide methods switch the spinner, error overlay and delete control between
 * VISIBLE and GONE. Any caption change is passed to one optional listener.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.Units;
import com.cybebex.widgets.OnChanged;
import com.bririnex.R;

/**
 * A photo with an editable caption, a loading spinner, an error overlay and a delete control.
 */
public class PhotoTile extends FrameLayout {

    protected ImageView image;
    protected TextView title;
    protected View error;
    protected View progress;
    protected View deleteView;
    /**
     * A single listener; setting another one replaces it, and null stops the reports.
     */
    private OnChanged<String> titleChangeListener;

    public PhotoTile(Context context) {
        super(context);
        init();
    }

    public PhotoTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates photo_tile into this frame. Subclasses override it and must call super first.
     */
    protected void init() {
        // With attachToRoot true, the layout's views become children of this frame, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.photo_tile, this, true);
        // The size a tile takes when its parent gives no exact size.
        setMinimumWidth(Units.dp(160));
        setMinimumHeight(Units.dp(200));
        // Each id must exist in photo_tile; these fields stay null until init has run.
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        error = findViewById(R.id.error);
        progress = findViewById(R.id.progress);
        deleteView = findViewById(R.id.delete);
        // Every caption change, typed or set in code, goes to the listener.
        title.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported later.
                if (titleChangeListener != null) titleChangeListener.onChanged(s.toString());
            }
        });
    }

    public void src(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void loading(boolean show) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the frame.
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void error(boolean show) {
        error.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void delete(boolean show) {
        deleteView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public TextView getTitleView() {
        return title;
    }

    public View getDeleteView() {
        return deleteView;
    }

    public void setTitleChangeListener(OnChanged<String> listener) {
        titleChangeListener = listener;
    }
}
