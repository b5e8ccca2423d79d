/*
 * Draws a horizontal divider below each child that the RecyclerView currently has laid out. The
 * drawable comes either from the theme's list divider or from a given resource. It is fetched once
 * in the constructor and reused, with its bounds reset for every child on each draw pass.
 */
package com.dravimex.alqasimtvusa;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS;
    private Drawable divider;

    static {
        // Only one attribute is requested, so the TypedArray read below has a single slot, at
        // index 0.
        ATTRS = new int[]{android.R.attr.listDivider};
    }

    public DividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.divider = a.getDrawable(0);
        // The TypedArray is released after the drawable is read and must not be touched
        // afterwards.
        a.recycle();
    }

    public DividerItemDecoration(Context context, int resId) {
        this.divider = ContextCompat.getDrawable(context, resId);
    }

    /**
     * The divider spans the padded width and starts at the child's bottom plus its bottom margin.
     * For example, bottom 200, margin 8 and intrinsic height 2 give bounds 208 to 210.
     */
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            int bottom = this.divider.getIntrinsicHeight() + top;
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }
    }
}
