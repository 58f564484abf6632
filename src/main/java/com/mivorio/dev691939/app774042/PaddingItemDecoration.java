/*
 * Gives every RecyclerView item a uniform 2dp offset on all four sides, and pads the RecyclerView
 * itself by the same amount.
 */
package com.mivorio.dev691939.app774042;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    private int padding;

    public PaddingItemDecoration(Context context) {
        padding = DensityUtils.dpToPx(context, 2.0f);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left padding is checked, as a sign that the parent is already set up;
        // setClipToPadding(false) lets items draw into the padded band.
        if (parent.getPaddingLeft() != padding) {
            parent.setPadding(padding, padding, padding, padding);
            parent.setClipToPadding(false);
        }

        outRect.top = padding;
        outRect.bottom = padding;
        outRect.left = padding;
        outRect.right = padding;
    }
}
