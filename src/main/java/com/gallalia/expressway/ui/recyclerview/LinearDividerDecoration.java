/*
 * Adds a gap after every row of a linear RecyclerView except the last and paints it with a solid
 * colour. getItemOffsets reserves the space, below each row for VERTICAL and to the right for
 * HORIZONTAL. onDraw then fills that same space, and both use isLast to skip the final adapter
 * item.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.expressway.R;

/**
 * Divider between the rows of a linear list. For a VERTICAL list it is a horizontal line under
 * each row, for a HORIZONTAL list a vertical line right of each item; the last item gets none.
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerSize;
    private final Paint paint;

    /**
     * A 1 px line in the module divider colour.
     */
    public LinearDividerDecoration(Context context, int orientation) {
        // Unlike the other constructors, this one passes the size as 1 raw pixel, not 1 dp.
        this(context, orientation, 1, R.color.module_divider, false);
    }

    /**
     * dividerHeight is in dp; 0 means no gap.
     */
    public LinearDividerDecoration(Context context, int orientation, int dividerHeight) {
        this(context, orientation, dividerHeight, R.color.module_divider, true);
    }

    /**
     * dividerHeight is in dp, colorRes a colour resource id.
     */
    public LinearDividerDecoration(Context context, int orientation, int dividerHeight, int colorRes) {
        this(context, orientation, dividerHeight, colorRes, true);
    }

    private LinearDividerDecoration(Context context, int orientation, int size, int colorRes, boolean sizeInDp) {
        this.orientation = orientation;
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 2.75 is 3.25,
        // which becomes 3 px.
        this.dividerSize = sizeInDp ? (int) (size * density + 0.5f) : size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, is treated as last, so it
        // gets neither an offset nor a divider.
        return position == RecyclerView.NO_POSITION || position >= parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A size of 0 or less reserves no space, which keeps layout consistent with onDraw drawing
        // nothing in that case.
        if (dividerSize <= 0 || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (dividerSize <= 0) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Bottom margin and translation are added so the divider sits in the reserved gap
                // and follows the row while it animates.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // The line spans the list's width inside its horizontal padding.
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerSize, paint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                canvas.drawRect(left, parent.getPaddingTop(), left + dividerSize,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
