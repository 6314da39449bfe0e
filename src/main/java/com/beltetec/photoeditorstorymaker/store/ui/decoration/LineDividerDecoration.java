/*
 * Reserves room for a divider before every item except the first and draws the drawable in that
 * room, so dividers appear only between items. getItemOffsets and onDraw both ask isHorizontal for
 * the direction, so the gap and the drawn line match.
 */
package com.beltetec.photoeditorstorymaker.store.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable between the items of a list, vertical or horizontal.
 */
public class LineDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public LineDividerDecoration(Drawable divider) {
        this.divider = divider;
    }

    private boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Only a LinearLayoutManager, grids included as its subclass, can report horizontal; any
        // other layout manager counts as vertical.
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position 0 gets no offset, so no divider sits before the list's first item.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (isHorizontal(parent)) {
            outRect.left = divider.getIntrinsicWidth();
        } else {
            outRect.top = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            if (horizontal) {
                // The divider fills the gap just left of the child, across the parent's height
                // inside its padding; the vertical case does the same above the child, across the
                // padded width.
                int right = child.getLeft();
                divider.setBounds(right - divider.getIntrinsicWidth(), parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            } else {
                int bottom = child.getTop();
                divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(), parent.getWidth() - parent.getPaddingRight(), bottom);
            }
            divider.draw(canvas);
        }
    }
}
