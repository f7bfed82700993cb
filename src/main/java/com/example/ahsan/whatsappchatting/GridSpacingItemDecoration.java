/*
 * Spaces grid items so the outer columns sit flush against the parent's sides, while the gap
 * between neighbouring columns and between rows equals spacing. getItemOffsets derives an item
 * width from the parent width, then picks left and right offsets from the item's column and a top
 * offset from its row.
 */
package com.example.ahsan.whatsappchatting;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }


    // Computes the offsets around each grid item
    @Override
    public void getItemOffsets(Rect outRect, View view,
                  RecyclerView parent, RecyclerView.State state) {

        // Example with width 1000, spacing 20 and 3 columns: itemWidth = (1000 - 40) / 3 = 320 and
        // sideSpacing = 333 - 320 = 13.
        int itemWidth = (int) ((parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount);
        int sideSpacing = parent.getWidth() / spanCount - itemWidth;
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // Only the first row gets no top offset; every later row is pushed down by spacing, and
        // bottom is always 0.
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        // The column comes from position modulo spanCount, so each item is treated as one span
        // wide.
        if (position % spanCount == 0) {  // first column
            outRect.left = 0;
            outRect.right = sideSpacing;
        } else if ((position + 1) % spanCount == 0) { // last column
            outRect.right = 0;
            outRect.left = sideSpacing;
        } else if (position % spanCount == 1) { // second column

            // Continuing the 3-column example, position 1 gets left 20 - 13 = 7 and right 7, so
            // each gap is 13 + 7 = 20. With 2 columns this branch is never reached, because
            // position 1 is already the last column.
            outRect.left = spacing - sideSpacing;

            if ((position + 2) % spanCount == 0) {
                outRect.right = spacing - sideSpacing;
            } else {
                outRect.right = spacing / 2;
            }


        } else {

            if ((position + 2) % spanCount == 0) {
                outRect.left = spacing / 2;
                outRect.right = spacing - sideSpacing;

            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }


        }
        outRect.bottom = 0;
    }
}
