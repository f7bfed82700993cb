package com.example.ahsan.whatsappchatting;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class GridSpacingItemDecorationTest extends AppTestCase {

    // Lays out six items in a 300 px wide grid with 12 px spacing; gives their "left top right bottom" offsets.
    private static String offsets(int spanCount) {
        // The test application's context is enough here, because no activity theme is needed.
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager layout = new GridLayoutManager(grid.getContext(), spanCount);
        grid.setLayoutManager(layout);
        grid.addItemDecoration(new GridSpacingItemDecoration(12, spanCount));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // With a fixed 50 px height, all rows fit inside the 1000 px grid, so all six
                // items are laid out and findViewByPosition never returns null.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // Measuring and laying out with exact sizes is what makes the layout manager attach the
        // children and ask the decoration for their offsets.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 1000);

        StringBuilder offsets = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            View item = layout.findViewByPosition(i);
            // The layout manager reports the offsets that the decoration's getItemOffsets set.
            // Rows after the first get 12 px on top.
            offsets.append(i > 0 ? ", " : "").append(layout.getLeftDecorationWidth(item)).append(' ')
                    .append(layout.getTopDecorationHeight(item)).append(' ').append(layout.getRightDecorationWidth(item))
                    .append(' ').append(layout.getBottomDecorationHeight(item));
        }
        return offsets.toString();
    }

    // Items of one width with `spacing` between columns and between rows, none at the grid's edges.
    @Test
    public void columnsAndRowsAreSpacedEvenly() {
        // 2 columns of 150 px, items of 144 px: 6 px on the inner side of each.
        assertEquals("0 0 6 0, 6 0 0 0, 0 12 6 0, 6 12 0 0, 0 12 6 0, 6 12 0 0", offsets(2));
        // 3 columns of 100 px, items of 92 px: 8 px inside the outer columns, 4 px on each side of the middle one.
        assertEquals("0 0 8 0, 4 0 4 0, 8 0 0 0, 0 12 8 0, 4 12 4 0, 8 12 0 0", offsets(3));
    }
}
