/*
 * Gives each item a bottom offset so RecyclerView leaves that gap below it. Only the bottom edge
 * of outRect is written.
 */
package com.beldanix.customViews;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a fixed space, in pixels, below every RecyclerView item.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The same height applies to every item, the last one included.
        outRect.bottom = verticalSpaceHeight;
    }
}
