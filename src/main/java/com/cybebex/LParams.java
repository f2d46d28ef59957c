/*
 * Builds Android layout params by chaining setters on one params object: each static factory
 * creates a LinearLayout, RelativeLayout, FlowLayout, FrameLayout, TableRow or plain
 * MarginLayoutParams instance with default sizes and wraps it in a builder, each setter writes
 * straight into that object and returns the builder, and build hands the same object back. The
 * shared Builder base covers width, height and margins, while LinBuilder, RelBuilder and
 * FlowBuilder add weight and gravity, RelativeLayout rules, and flow spacing. Several size methods
 * treat -1 as a shortcut that is rewritten to WrapContent or MatchParent depending on the method.
 */
package com.cybebex;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.cybebex.widgets.FlowLayout;

/**
 * Convenience builder for layout params
 * 
 * @see ViewGroup.LayoutParams
 */
public class LParams {

    /**
     * Same values as Android's WRAP_CONTENT (-2) and MATCH_PARENT (-1); both fields are non-final,
     * so assigning them changes the defaults that every later factory and size method uses.
     */
    public static int WrapContent = -2;
    public static int MatchParent = -1;
    
    /**
     * relative layout params builder
     */
    public static RelBuilder<RelativeLayout.LayoutParams> relative() {
        // Starts as MatchParent by MatchParent, so a view using these params fills its parent
        // until w, h or a size method narrows it.
        return new RelBuilder<RelativeLayout.LayoutParams>(new RelativeLayout.LayoutParams(MatchParent, MatchParent));
    }
    
    public static FlowBuilder<FlowLayout.LayoutParams> flow() {
        return new FlowBuilder<FlowLayout.LayoutParams>(new FlowLayout.LayoutParams(MatchParent, MatchParent));
    }
    
    public static LinBuilder<LinearLayout.LayoutParams> linear(int w, int h) {
        // Here -1 means wrap, not match: linear(LParams.MatchParent, 40) gives width WrapContent
        // (-2) and height 40, so a real match-parent width has to be set afterwards, for example
        // with w(MatchParent).
        if (w == -1) {
            w = WrapContent;
        }
        
        if (h == -1) {
            h = WrapContent;
        }
        
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        return new LinBuilder<LinearLayout.LayoutParams>(params);
    }
    
    public static LinBuilder<LinearLayout.LayoutParams> linear() {
        // Full width and wrapped height; frame, tableRow and view below start wrapped in both
        // directions.
        return new LinBuilder<LinearLayout.LayoutParams>(new LinearLayout.LayoutParams(MatchParent, WrapContent));
    }

    public static Builder<FrameLayout.LayoutParams> frame() {
        return new Builder<FrameLayout.LayoutParams>(new FrameLayout.LayoutParams(WrapContent, WrapContent));
    }

    public static Builder<TableRow.LayoutParams> tableRow() {
        return new Builder<TableRow.LayoutParams>(new TableRow.LayoutParams(WrapContent, WrapContent));
    }

    public static Builder<ViewGroup.MarginLayoutParams> view() {
        return new Builder<ViewGroup.MarginLayoutParams>(new ViewGroup.MarginLayoutParams(WrapContent, WrapContent));
    }
    
    public static class FlowBuilder<T extends FlowLayout.LayoutParams> extends Builder<T> {

        public FlowBuilder(T lp) {
        	super(lp);
        }
        
        public FlowBuilder<T> spacing(int space) {
            // One value for both gaps; hspacing, vspacing and the two-argument spacing set them
            // separately.
            lp.horizontalSpacing = space;
            lp.verticalSpacing = space;
            return this;
        }
        
        public FlowBuilder<T> hspacing(int h) {
            lp.horizontalSpacing = h;
            return this;
        }
        
        public FlowBuilder<T> vspacing(int v) {
            lp.verticalSpacing = v;
            return this;
        }
        
        public FlowBuilder<T> spacing(int h, int v) {
            lp.horizontalSpacing = h;
            lp.verticalSpacing = v;
            return this;
        }
        
        public FlowBuilder<T> newLine(boolean nl) {
            lp.newLine = nl;
            return this;
        }
    }
    
    public static class LinBuilder<T extends LinearLayout.LayoutParams>  extends Builder<T> {

        public LinBuilder(T lp) {
        	super(lp);
        }
        
        public LinBuilder<T> weight(float w) {
            lp.weight = w;
            return this;
        }
        
        public LinBuilder<T> gravity(int gravity) {
            lp.gravity = gravity;
            return this;
        }
        
        public LinBuilder<T> fillHSpace() {
            // Zero width plus weight 1 lets a horizontal LinearLayout give this view a share of
            // the leftover width; two views that both use it split that space evenly.
            lp.width =  0;
            lp.weight = 1;
            return this;
        }
        
        public LinBuilder<T> fillVSpace() {
            // Vertical counterpart for a vertical LinearLayout; like fillHSpace, it overwrites any
            // weight set earlier.
            lp.height =  0;
            lp.weight = 1;
            return this;
        }

        
    }
    
    /**
     * relative layout builder
     * 
     * @see RelativeLayout.LayoutParams
     * 
     * @param <T>
     */
    public static class RelBuilder<T extends RelativeLayout.LayoutParams> extends Builder<T>
    {

        /**
         * Equals RelativeLayout.TRUE, the value that switches on rules that take no anchor view,
         * such as the parent-alignment and centering rules.
         */
        final static int TRUE = -1;

        public RelBuilder(T lp) {
            super(lp);

        }
        public RelBuilder<T> LeftOf(int t) {
            // The argument is the id of the anchor view; each call replaces any earlier value for
            // the same rule.
            lp.addRule(RelativeLayout.LEFT_OF,t);
            return this;
        }

        public RelBuilder<T> RightOf(int t) {
            lp.addRule(RelativeLayout.RIGHT_OF,t);
            return this;
        }

        public RelBuilder<T> Above(int t) {
            lp.addRule(RelativeLayout.ABOVE,t);
            return this;
        }
        
        public RelBuilder<T> Below(int t) {
            lp.addRule(RelativeLayout.BELOW,t);
            return this;
        }

        public RelBuilder<T> AlignBaseline(int t) {
            lp.addRule(RelativeLayout.ALIGN_BASELINE,t);
            return this;
        }

        public RelBuilder<T> AlignLeft(int t) {
            lp.addRule(RelativeLayout.ALIGN_LEFT,t);
            return this;
        }

        public RelBuilder<T> AlignTop(int t) {
            lp.addRule(RelativeLayout.ALIGN_TOP,t);
            return this;
        }

        public RelBuilder<T> AlignRight(int t) {
            lp.addRule(RelativeLayout.ALIGN_RIGHT,t);
            return this;
        }

        public RelBuilder<T> AlignBottom(int t) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM,t);
            return this;
        }

        public RelBuilder<T> AlignParentLeft() {
            // The no-argument forms pass TRUE; the int overloads let a caller pass 0, which
            // RelativeLayout reads as the rule being off.
            return AlignParentLeft(TRUE);
        }

        public RelBuilder<T> AlignParentLeft(int t) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,t);
            return this;
        }

        public RelBuilder<T> AlignParentTop() {
            return AlignParentTop(TRUE);
        }

        public RelBuilder<T> AlignParentTop(int t) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,t);
            return this;
        }

        public RelBuilder<T> AlignParentRight() {
            return AlignParentRight(TRUE);
        }

        public RelBuilder<T> AlignParentRight(int t) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,t);
            return this;
        }

        public RelBuilder<T> AlignParentBottom() {
            return AlignParentBottom(TRUE);
        }

        public RelBuilder<T> AlignParentBottom(int t) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,t);
            return this;
        }

        public RelBuilder<T> CenterInParent() {
            return CenterInParent(TRUE);
        }

        public RelBuilder<T> CenterInParent(int t) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT,t);
            return this;
        }

        public RelBuilder<T> CenterHorizontal() {
            return CenterHorizontal(TRUE);
        }

        public RelBuilder<T> CenterHorizontal(int t) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL,t);
            return this;
        }

        public RelBuilder<T> CenterVertical() {
            return CenterVertical(TRUE);
        }

        public RelBuilder<T> CenterVertical(int t) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL,t);
            return this;
        }
    }


    /**
     * MarginLayoutParams builder
     * 
     * @see ViewGroup.MarginLayoutParams
     * 
     * @param <T>
     */
    public static class Builder<T extends ViewGroup.MarginLayoutParams> {

        public Builder(T lp) {
            this.lp = lp;
        }

        /**
         * The one params object that every setter mutates; no copy is made, so a builder kept
         * after build keeps changing params already handed out.
         */
        protected T lp;

        /**
         * Raw values with no -1 rewriting: exactly(-1, 100) yields width MatchParent and height
         * 100, as w and h do.
         */
        public Builder<T> exactly(int w, int h) {
            lp.width = w;
            lp.height = h;
            return this;
        }
        public Builder<T> w(int surface) {
            lp.width = surface;
            return this;
        }
        
        public Builder<T> h(int surface) {
            lp.height = surface;
            return this;
        }

        

        /** wrap both width and height */
        public Builder<T> wrap() {
            // Both -1 arguments are rewritten, giving WrapContent (-2) in each direction.
            return wrap(-1, -1);
        }

        /**
         * Width and height will wrap content if -1
         * 
         * @param width
         * @param height
         * @return
         */
        public Builder<T> wrap(int width, int height) {
            // A width of -1 would otherwise mean match parent, so it is turned into -2; other
            // values pass through, so wrap(120, -1) gives a width of 120 and a wrapped height.
            if(width==-1)
                width = WrapContent;
            if(height==-1)
                height = WrapContent;
            lp.width = width;
            lp.height = height;
            return this;
        }

        public Builder<T> match() {
            return match(-1, -1);
        }

        /**
         * Width and height will match parent if -1
         * 
         * @param width
         * @param height
         * @return
         */
        public Builder<T> match(int width, int height) {
            // -1 already equals MatchParent, so these checks leave values unchanged: match(-1, 60)
            // gives width MatchParent and height 60.
            if(width==-1)
                width = MatchParent;
            if(height==-1)
                height = MatchParent;
            lp.width = width;
            lp.height = height;
            return this;
        }

        /** width match parent , height wrap content */
        public Builder<T> matchWrap() {
            return matchWrap(MatchParent, WrapContent);
        }

        /**
         * width match parent , height wrap content, if one is -1 if will be the
         * same as match or wrap respectively
         */
        public Builder<T> matchWrap(int width, int height) {
            // Per-axis rewrite: matchWrap(-1, 120) gives width MatchParent and height 120, while
            // matchWrap(80, -1) gives width 80 and height WrapContent.
            if(width==-1)
                width = MatchParent;
            if(height==-1)
                height = WrapContent;
            lp.width = width;
            lp.height = height;
            return this;
        }

        /** width wrap content , height match parent */
        public Builder<T> wrapMatch() {
            return wrapMatch(-1, -1);
        }

        /**
         * width wrap content , height match parent if one is -1 if will be the
         * same as wrap or match respectively
         */
        public Builder<T> wrapMatch(int width, int height) {
            // Mirror of matchWrap: width -1 becomes WrapContent (-2) and height -1 stays
            // MatchParent, so wrapMatch(-1, -1) wraps the width and fills the height.
            if(width==-1)
                width = WrapContent;
            if(height==-1)
                height = MatchParent;
            lp.width = width;
            lp.height = height;
            return this;
        }

        /**
         * All four margins take the same value; hmargins and vmargins below set only one axis and
         * leave the other untouched.
         */
        public Builder<T> margins(int margin) {
            lp.bottomMargin = margin;
            lp.topMargin = margin;
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            return this;
        }
        
        public Builder<T> hmargins(int margin) {
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            return this;
        }
        
        public Builder<T> vmargins(int margin) {
            lp.bottomMargin = margin;
            lp.topMargin = margin;
            return this;
        }

        public Builder<T> margins(int horizontal, int vertical) {
            lp.bottomMargin = vertical;
            lp.topMargin = vertical;
            lp.leftMargin = horizontal;
            lp.rightMargin = horizontal;
            return this;
        }

        /**
         * Argument order is left, top, right, bottom, clockwise from the left edge.
         */
        public Builder<T> margins(int left, int top, int right, int bottom) {
            lp.leftMargin = left;
            lp.topMargin = top;
            lp.rightMargin = right;
            lp.bottomMargin = bottom;
            return this;
        }

        /**
         * return newly created layout params
         */
        public T build() {
            // The same object the setters built up. Setters return Builder<T>, so once a base
            // method such as margins is called, the chain loses the LinBuilder or RelBuilder
            // methods: call weight or Below before margins.
            return lp;
        }
    }
}
