/*
 * Places children at the positions in their FlowLayout params, shifted up by a vertical scroll
 * offset of its own, and lets a long press drag a child to a new index. In onTouch, down records
 * the start point. Move either drags the picked child while sliding the others to show the gap, or
 * scrolls the content. Up drops the child through reorderChildren and resets the drag. A
 * Handler-posted runner (update, doUpdate) drives fling decay, edge scrolling during drags and
 * clampScroll's spring back, relaying out after each step.
 */
package com.cybebex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cybebex.App;
import com.cybebex.DomUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class DraggableFlowLayout extends FlowLayout implements View.OnTouchListener, View.OnLongClickListener,
        View.OnClickListener {

    public DraggableFlowLayout(Context context) {
        super(context);
        init();
    }

    public DraggableFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttrs(attrs);
    }

    public DraggableFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
    }

    private boolean autoUpdate = false;

    /**
     * Registers itself through super so the overridden setOnClickListener cannot replace these;
     * outside click listeners are stored separately and called from onClick. dragAnim fades the
     * dragged child to 70% opacity over animTime and holds it there.
     */
    private void init() {
        setChildrenDrawingCacheEnabled(true);
        setChildrenDrawingOrderEnabled(true);

        longPressEnabled = true;
        dragEnabled = true;
        setClickable(true);
        setLongClickable(true);
        super.setOnClickListener(this);
        super.setOnLongClickListener(this);
        super.setOnTouchListener(this);
        dragAnim = new AlphaAnimation(1.0f, 0.7f);
        dragAnim.setDuration(animTime);
        dragAnim.setFillAfter(true);
        dragAnim.setFillEnabled(true);
    }


    /**
     * Static, so one value serves every instance; the drag fade reads it once in init, the gap
     * slides read it on each call.
     */
    public static int animTime = 350;

    /**
     * Pixel band at the top and bottom edges: a drag inside it scrolls by 20 per update run, and
     * it pads getMaxScroll.
     */
    protected int scrollBorder = 30;
    /**
     * Offset in pixels subtracted from each child's params y; it may sit up to 100 past either
     * bound until clampScroll pulls it back.
     */
    protected int scroll = 0;
    protected float lastDelta = 0;
    /**
     * dragged and lastTarget are child indices, -1 when there is no drag or no target; lastX and
     * lastY are the latest touch point in view coordinates.
     */
    protected int dragged = -1, lastX = -1, lastY = -1, lastTarget = -1;
    protected boolean touching = false;
    /**
     * One entry per child, holding the slot animateGap last slid it to, or -1; addView and
     * removeViewAt keep it parallel to the children.
     */
    protected ArrayList<Integer> newPositions = new ArrayList<Integer>();
    protected Handler handler = new Handler();

    /**
     * Stops update from posting a second run before the pending one executes.
     */
    private boolean _updateRequired = false;

    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            doUpdate();
        }

    };

    private int dragDeltaX;

    private int dragDeltaY;

    public Animation dragAnim;
    private boolean longPressEnabled;
    private boolean dragEnabled;
    Date nextUpdate = Calendar.getInstance().getTime();

    /**
     * Touch down and up points and times, compared by onClick.
     */
    private float mDownX, mDownY;

    private long mDownTime;

    private long mUpTime;
    private float mUpX, mUpY;
    private static final float MAX_CLICK_WANDER = 30;
    private static final long MAX_CLICK_TIME = 400;

    /**
     * Coalesces requests into one doUpdate run 5 ms later.
     */
    private void update() {
        if (!_updateRequired) {
            _updateRequired = true;
            handler.postDelayed(updater, 5);
        }
    }

    public void debug(String message, Object... opts) {
        App.debug(this, message, opts);
    }

    /**
     * Fling example: a last move delta of 10 adds 10, then 9, then 8 (from 8.1), decaying by 0.9
     * per run and stopping after 36 runs once below 0.25; the int cast means deltas under 1 add
     * nothing. onLayout is called directly to move children without a new measure pass.
     */
    @SuppressLint("WrongCall")
    private void doUpdate() {
        if (!_updateRequired) {
            return;
        }
        _updateRequired = false;
        if (dragged != -1) {
            // While dragging, a finger within scrollBorder of either edge moves the content one 20
            // px step per run.
            if (lastY < scrollBorder && scroll > 0) {
                scroll -= 20;
            } else if (lastY > getBottom() - getTop() - scrollBorder && scroll < getMaxScroll()) {
                scroll += 20;
            }
        } else if (lastDelta != 0 && !touching) {
            scroll += (int) lastDelta;
            lastDelta *= 0.9f;
            if (Math.abs(lastDelta) < 0.25) {
                lastDelta = 0;
            } else {
                update();
            }
        }
        clampScroll();
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Stops parents from intercepting the gesture from down to up, so this layout gets every move.
     * When onTouch returns true during a drag, View dispatch skips this method for that event.
     */
    @Override
    @SuppressWarnings("incomplete-switch")
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // super performs the click and long-click detection that reaches onClick and onLongClick.
        super.onTouchEvent(ev);

        return true;
    }

    @Override
    public void addView(View child) {
        // Children lose focus and click handling so the gesture reaches this layout; clicks are
        // redelivered by findClickChild. Children must be added through this overload to keep
        // newPositions at one entry per child.
        child.setFocusable(false);
        child.setFocusableInTouchMode(false);
        child.setClickable(false);
        child.setLongClickable(false);
        newPositions.add(-1);
        super.addView(child);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        newPositions.remove(index);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The dragged child keeps the position that onTouch gave it under the finger.
            if (i != dragged) {
                View child = getChildAt(i);
                Point xy = getCoorFromIndex(i);
                child.layout(xy.x, xy.y, xy.x + child.getMeasuredWidth(), xy.y + child.getMeasuredHeight());
            }
        }
    }

    /**
     * Draws the dragged child last, on top. Example with 4 children and dragged 1: drawing slots
     * 0, 1, 2, 3 draw children 0, 2, 3, 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (dragged == -1)
            return i;
        else if (i == childCount - 1)
            return dragged;
        else if (i >= dragged)
            return i + 1;
        return i;
    }

    public int getIndexFromCoor(int x, int y) {
        int globalX = x;
        // Adds scroll to turn a view point into content coordinates; bounds are inclusive, the
        // first matching child wins, and -1 means no child there.
        int globalY = y + scroll;

        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            FlowLayout.LayoutParams lp = (LayoutParams) c.getLayoutParams();
            if ((lp.x <= globalX && globalX <= lp.x + lp.width)
                    && (lp.y <= globalY && globalY <= lp.y + lp.height)) {
                debug("getIndexFromCoor(%s,%s) scroll: %s globalPt(%s,%s) SUCCESS: %s", x, globalY, scroll, lp.x, lp.y, i);
                return i;
            }

        }

        return -1;
    }

    protected Point getCoorFromIndex(int index) {
        if (index < getChildCount()) {
            View c = getChildAt(index);
            FlowLayout.LayoutParams lp = (LayoutParams) c.getLayoutParams();

            // Inverse of getIndexFromCoor; an index past the last child yields (0,0).
            return new Point(lp.x, lp.y - scroll);
        }
        return new Point(0, 0);
    }

    public int getIndexOf(View child) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == child) {
                return i;
            }
        }
        return -1;
    }

    @Override
    @SuppressLint("WrongCall")
    public boolean onTouch(View view, MotionEvent e) {
        int action = e.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Down re-arms long press and stops any fling. It stores the offset from the
                // finger to the top-left of the child under it, so a drag keeps the grab point.
                longPressEnabled = true;
                lastDelta = 0;
                lastX = (int) e.getX();
                lastY = (int) e.getY();
                touching = true;
                setAutoUpdate(true);

                int childindex = getIndexFromCoor(lastX, lastY);
                dragDeltaX = 0;
                dragDeltaY = 0;
                if (childindex != -1) {
                    Point pt = getCoorFromIndex(childindex);
                    dragDeltaX = pt.x - lastX;
                    dragDeltaY = pt.y - lastY;
                }

                mDownX = e.getX();
                mDownY = e.getY();
                mDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // setAutoUpdate(false) drops any pending run; the update below then posts one, so
                // a fling from the last move's delta continues.
                setAutoUpdate(false);
                if (dragged != -1) {
                    lastDelta = 0;
                    View v = getChildAt(dragged);
                    // Reorders only if the finger passed over some child during the drag;
                    // otherwise the dragged child returns to its slot on the next layout.
                    if (lastTarget != -1) {
                        reorderChildren();
                    }
                    v.clearAnimation();
                    if (v instanceof ImageView) {
                        v = (ImageView) v;
                        ((ImageView) v).setAlpha(255);
                    }
                    lastTarget = -1;
                    dragged = -1;
                }
                touching = false;

                update();

                // Recorded here because onTouch runs before the view's own onTouchEvent, which
                // performs the click that reads these values.
                mUpX = e.getX();
                mUpY = e.getY();
                mUpTime = System.currentTimeMillis();

                Rect grect = new Rect();
                this.getGlobalVisibleRect(grect);

                // Uses the last down or move point, not the up point, as the spot that
                // findClickChild tests.
                globalTouchX = grect.left + lastX;
                globalTouchY = grect.top + lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which raises scroll and moves the content up.
                int delta = lastY - (int) e.getY();
                if (dragged != -1) {
                    int x = (int) e.getX();
                    int y = (int) e.getY();

                    int l = x + dragDeltaX;
                    int t = y + dragDeltaY;

                    View child = getChildAt(dragged);
                    child.layout(l, t, l + child.getWidth(), t + child.getHeight());


                    update();
                    // set the gap
                    int target = getIndexFromCoor(x, y);

                    if (target != -1) {
                        animateGap(target);
                        lastTarget = target;
                    }

                } else {
                    scroll += delta;
                    clampScroll();
                    // More than 2 px of scrolling rules out a drag for the rest of this gesture.
                    if (Math.abs(delta) > 2) {
                        longPressEnabled = false;
                    }
                    onLayout(true, getLeft(), getTop(), getRight(), getBottom());
                }
                lastX = (int) e.getX();
                lastY = (int) e.getY();
                // Kept as the fling velocity that doUpdate applies after the finger lifts.
                lastDelta = delta;
                break;
        }
        //"handled" is true during a drag and false when just scrolling
        return dragged != -1;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!longPressEnabled) {
            debug("drag cancelled, longpress disabled");
        } else {
            debug("drag starting, longpress");

            // Picks the child under the latest touch point; no drag starts when there is none or
            // reordering is disabled.
            int index = getLastIndex();
            if (index != -1 && dragEnabled) {
                dragged = index;
                animateDragged();
                return true;
            }
        }
        return false;
    }

    private OnChildClickListener onChildClickListener;
    OnClickListener onClickListener;

    @Override
    public void onClick(View v) {
        // A click counts only if the finger moved under 30 px on each axis and stayed down under
        // 400 ms. Example: down at (100,100) and up at (120,140) moves 40 px vertically and is
        // rejected.
        if (Math.abs(mDownX - mUpX) < MAX_CLICK_WANDER && Math.abs(mDownY - mUpY) < MAX_CLICK_WANDER && Math.abs((mDownTime - mUpTime)) < MAX_CLICK_TIME) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }

            if (onChildClickListener != null && getLastIndex() != -1) {
                onChildClickListener.onChildClick(getChildAt(getLastIndex()));
            }

            DomUtils.walkEl(this, new DomUtils.Walker() {
                @Override
                public int process(View v) {
                    return findClickChild(v);
                }
            });
        }
    }


    private int globalTouchX;
    private int globalTouchY;

    // result codes for DomUtils.walkEl: 0 for clickable views, 2 for the rest
    private int findClickChild(View v) {
        // Clicks each clickable view whose on-screen rectangle holds the touch point recorded on
        // up.
        if (v.isClickable()) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            if (r.contains(globalTouchX, globalTouchY)) {
                v.performClick();
            }

            return 0;
        }
        return 2;
    }

    /* interface to allow item click to propogate up to handler/caller */
    public interface OnChildClickListener {
        public void onChildClick(View child);
    }

    protected void animateDragged() {
        View v = getChildAt(dragged);
        v.clearAnimation();
        v.startAnimation(dragAnim);
    }


    /**
     * Computes each child's slot as if dragged were already at target: children between the two
     * shift one slot toward dragged's old place. Example: dragged 1 and target 3 move children 2
     * and 3 to slots 1 and 2. Each child slides from its newPositions slot to the new one,
     * relative to its laid-out position, and fill-after holds it there.
     */
    protected void animateGap(int target) {
        debug("animate gap: target:%s", target);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int newPos = i;
            if (dragged < target && i >= dragged + 1 && i <= target) {
                newPos--;
            } else if (target < dragged && i >= target && i < dragged) {
                newPos++;
            }

            // animate
            int oldPos = i;
            if (newPositions.get(i) != -1) {
                oldPos = newPositions.get(i);
            }
            if (oldPos == newPos) {
                continue;
            }
            Point oldXY = getCoorFromIndex(oldPos);
            Point newXY = getCoorFromIndex(newPos);

            Point oldOffset = new Point(oldXY.x - v.getLeft(), oldXY.y
                    - v.getTop());
            Point newOffset = new Point(newXY.x - v.getLeft(), newXY.y
                    - v.getTop());

            TranslateAnimation translate = new TranslateAnimation(
                    Animation.ABSOLUTE, oldOffset.x, Animation.ABSOLUTE,
                    newOffset.x, Animation.ABSOLUTE, oldOffset.y,
                    Animation.ABSOLUTE, newOffset.y);
            translate.setDuration(animTime);
            translate.setFillEnabled(true);
            translate.setFillAfter(true);
            v.clearAnimation();
            v.startAnimation(translate);

            newPositions.set(i, newPos);
        }
    }

    @SuppressLint("WrongCall")
    protected void reorderChildren() {

        // The listener hears the from and to indices before any child moves.
        if (onChildMoveListener != null) onChildMoveListener.onChildMove(dragged, lastTarget);

        ArrayList<View> children = new ArrayList<View>();
        int i;
        // get array of children and remove animations
        for (i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
            children.add(getChildAt(i));
        }
        removeAllViews();
        // Adjacent swaps carry the dragged child to lastTarget. Example: A B C D with dragged 0
        // and target 2 becomes B A C D, then B C A D.
        while (dragged != lastTarget) {
            if (lastTarget == children.size()) {// end position
                View item = children.get(dragged);
                children.remove(item);
                children.add(item);
                dragged = lastTarget;
            } else if (dragged < lastTarget) {
                Collections.swap(children, dragged, dragged + 1);
                dragged++;
            } else if (dragged > lastTarget) {
                Collections.swap(children, dragged, dragged - 1);
                dragged--;
            }
        }
        // Cleared so the addView calls below rebuild it with one -1 per child.
        newPositions.clear();
        for (i = 0; i < children.size(); i++) {
            addView(children.get(i));
        }
        // update positions
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
    }

    public void scrollToTop() {
        scroll = 0;
        update();
    }

    public void scrollToBottom() {
        // Clamping caps it at max plus 100 and posts an update, so while not touching it springs
        // back to the bottom bound over the following runs.
        this.scroll = Integer.MAX_VALUE;
        clampScroll();
    }

    protected void clampScroll() {
        // Beyond 100 px past a bound the offset is clamped hard and the fling stopped; within 3 px
        // it snaps to the bound. Otherwise, when not touching, each call closes a third of the
        // gap. Example with max 500: 560 becomes 540, 527, 518 and so on until it snaps.
        int stretch = 3, overreach = 100;

        int max = getMaxScroll();
        // Negative when the content is shorter than the view; raising it to 0 keeps short content
        // pinned at the top.
        max = Math.max(max, 0);

        if (scroll < -overreach) {
            scroll = -overreach;
            lastDelta = 0;
        } else if (scroll > max + overreach) {
            scroll = max + overreach;
            lastDelta = 0;
        } else if (scroll < 0) {
            if (scroll >= -stretch) {
                scroll = 0;
            } else if (!this.touching) {
                scroll -= scroll / stretch;
            }
        } else if (scroll > max) {
            if (scroll <= max + stretch) {
                scroll = max;
            } else if (!this.touching) {
                scroll += (max - scroll) / stretch;
            }
        }
        // if any of the normal scroll bounds, update so scroll goes there
        if (scroll < 0 || scroll > max) {
            update();
        }
    }

    /**
     * Bottom edge of the last child, plus scrollBorder, minus this view's height, so scrolling
     * stops with scrollBorder of room below that child. With no children it returns scrollBorder.
     */
    protected int getMaxScroll() {
        int count = getChildCount();
        if (count == 0) {
            return scrollBorder;
        }

        View child = getChildAt(count - 1);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int bottom = lp.y + child.getHeight() + scrollBorder - getHeight();

        return bottom;
    }

    public int getLastIndex() {
        return getIndexFromCoor(lastX, lastY);
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        // Cancels any pending run even when the value is unchanged.
        this.handler.removeCallbacks(updater);
        _updateRequired = false;
        if (this.autoUpdate == autoUpdate) {
            return;
        }
        this.autoUpdate = autoUpdate;
        if (autoUpdate) {
            update();
        }
    }

    public OnChildMoveListener getOnChildMoveListener() {
        return onChildMoveListener;
    }

    public void setOnChildMoveListener(OnChildMoveListener onChildMoveListener) {
        this.onChildMoveListener = onChildMoveListener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener for onClick to call, instead of replacing the internal one
        // registered in init.
        this.onClickListener = l;
    }

    public void setDragReorderEnabled(boolean enabled) {
        // Only gates starting a drag; scrolling and clicks are unaffected.
        dragEnabled = enabled;
    }

    public OnChildClickListener getOnChildClickListener() {
        return onChildClickListener;
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public interface OnChildMoveListener {
        public void onChildMove(int from, int to);
    }

    private OnChildMoveListener onChildMoveListener;

}
