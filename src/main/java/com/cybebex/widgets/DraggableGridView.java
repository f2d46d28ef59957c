package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the photo grid uses for a DraggableFlowLayout: a grid of tiles reordered by dragging.
 */
public class DraggableGridView extends DraggableFlowLayout {

    public DraggableGridView(Context context) {
        super(context);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
