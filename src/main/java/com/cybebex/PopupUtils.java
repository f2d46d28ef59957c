/*
 * Shows any view as a focusable PopupWindow attached to a trigger view, and builds a white,
 * scrollable list menu on top of that. showPopup detaches the content from any old parent,
 * measures it against the display size, and shows it either as a plain drop-down below the trigger
 * or centred over it. showMenu wraps the items in a ScrollView, passes that to showPopup and
 * forwards item clicks to the caller.
 */
package com.cybebex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.LinearLayoutList.OnItemClickListener;
import com.cybebex.widgets.TextViewProxy;
import com.koribtec.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Miscellaneous utility to help with PopupWindows
 */
public class PopupUtils {
    public final static int ANCHOR_DEFAULT = 0; // bottom left of the view
    public final static int ANCHOR_CENTER = 1;

    /**
     * Uses the default anchor, a drop-down under the trigger's bottom-left corner.
     */
    public static PopupWindow showPopup(View trigger, View content) {
        return showPopup(trigger, content, ANCHOR_DEFAULT);
    }

    @SuppressLint("NewApi")
    public static PopupWindow showPopup(View trigger,
                                        View content, int anchor) {

        // A view can have only one parent, so reused content is taken out of its old one before
        // the popup takes it.
        if (content.getParent() != null)
            ((ViewGroup) content.getParent()).removeView(content);

        Context context = trigger.getContext();

        PopupWindow popup = new PopupWindow(content);

        final Point sz = new Point();
        int contextWidth, contextHeight;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Display.getSize exists only from API 13; older devices fall back to the deprecated
        // getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            wm.getDefaultDisplay().getSize(sz);
            contextWidth = sz.x;
            contextHeight = sz.y;
        } else {
            contextWidth = wm.getDefaultDisplay().getWidth();
            contextHeight = wm.getDefaultDisplay().getHeight();

        }

        int[] coords = new int[2];
        trigger.getLocationOnScreen(coords);

        // AT_MOST with the display size lets the content pick its own size but no larger than the
        // screen; the measured size feeds the centring offsets below.
        content.measure(MeasureSpec.makeMeasureSpec(contextWidth,
                        MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(contextHeight, MeasureSpec.AT_MOST));

        Rect anchorRect = new Rect(coords[0],
                coords[1],
                coords[0] + trigger.getWidth(),
                coords[1] + trigger.getHeight());

        int xPos = 0;
        int yPos = 0;

        int contentWidth = content.getMeasuredWidth();
        int contentHeight = content.getMeasuredHeight();

        if (anchorRect.left + contentWidth > contextWidth) {
            xPos = anchorRect.left
                    - (contentWidth - trigger.getWidth());
            if (xPos < 0)
                xPos = 0;
        } else if (trigger.getWidth() > contentWidth) {
            xPos = anchorRect.centerX() - (contentWidth / 2);
        } else {
            xPos = anchorRect.left;
        }

        boolean onTop = (anchorRect.top > contextHeight - anchorRect.bottom);

        if (onTop)
            yPos = anchorRect.top - contentHeight;
        else
            yPos = anchorRect.bottom;

        popup.setBackgroundDrawable(App.drawable(R.drawable.drop_shadow));

        // WRAP_CONTENT lets the window size itself to the content.
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popup.setTouchable(true);

        // Focusable with outside touches enabled, so the window takes key events and a touch
        // outside it can dismiss it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        popup.setClippingEnabled(true);

        App.debug("popup", " popup size before (%s,%s)", popup.getWidth(), popup.getHeight());

        // Offsets from the drop-down position so the content's centre lies on the trigger's centre.
        // For example, a 200×100 content over a 100×40 trigger is offset by (-50, -70).
        if (anchor == ANCHOR_CENTER)
            popup.showAsDropDown(trigger, (trigger.getWidth() - contentWidth) / 2,
                    -(trigger.getHeight() + contentHeight) / 2);
        else
            popup.showAsDropDown(trigger);

        App.debug("popup", " popup size after (%s,%s)", popup.getWidth(), popup.getHeight());

        popup.update();

        App.debug("popup", " popup (%s,%s) content  (%s,%s)", xPos, yPos, content.getMeasuredWidth(), content.getMeasuredHeight());

        return popup;
    }

    public static PopupWindow showMenu(View view,
                                       Object[] binding,
                                       final OnItemClickListener<Object> select) {
        return showMenu(view, binding, select, ANCHOR_DEFAULT);
    }

    public static PopupWindow showMenu(View view,
                                       Object[] binding,
                                       final OnItemClickListener<Object> onClick,
                                       int anchor) {

        LinearLayoutList<Object> list = new LinearLayoutList<>(view.getContext());
        list.setOrientation(LinearLayout.VERTICAL);

        list.setBackgroundColor(Color.WHITE);

        list.setMinimumWidth(Units.dp(120));

        list.setViewProxy(new TextViewProxy<>(view.getContext(), R.layout.menu_listitem));

        // binding is copied into a new ArrayList, so the caller's array is not shared with the
        // list.
        list.setDataSource(new ArrayList<>(Arrays.asList(binding)));

        // The ScrollView lets a menu taller than the screen-bounded measurement scroll instead of
        // being cut off.
        ScrollView scroller = new ScrollView(view.getContext());
        scroller.addView(list);

        PopupWindow popup = showPopup(view, scroller, anchor);

        // Set after the popup is shown; this listener only forwards the clicked item, and a null
        // onClick makes clicks do nothing here.
        list.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                if (onClick != null)
                    onClick.onItemClick(view, item);
            }
        });

        return popup;
    }
}
