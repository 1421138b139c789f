/*
 * Draws a divider strip below and to the right of every visible child and reserves that space
 * through item offsets, so rows and columns are separated in lists and grids. Each constructor
 * sets the paint color and the strip thickness in pixels. onDraw paints both strip directions for
 * each child. getItemOffsets picks the gap for each item from the layout manager's orientation and
 * the item's span index, leaving out the right gap for the last column of a vertical grid.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.gallalia.expressway.R;
import com.gallalia.expressway.utils.DisplayUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Shared by both drawing passes; FILL style makes each strip a solid rectangle.
     */
    private Paint dividerPaint;
    /**
     * Thickness in pixels, used both as the reserved offset and as the drawn strip width.
     */
    private int dividerSize = 0;
    private Drawable divider;

    /**
     * Uses a fixed 1 pixel thickness, not converted from dp, in the module_divider color.
     */
    public DividerItemDecoration(Activity context) {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.module_divider));
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerSize = 1;
    }

    /**
     * Transparent paint, so this form only adds spacing between items; the size is given in dp and
     * turned into pixels.
     */
    public DividerItemDecoration(Activity context, float dividerSize) {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.TRANSPARENT);
        dividerPaint.setStyle(Paint.Style.FILL);
        this.dividerSize = DisplayUtils.dipToPx(context, dividerSize);
    }

    public DividerItemDecoration(Activity context, float dividerSize, int dividerColor) {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
        this.dividerSize = DisplayUtils.dipToPx(context, dividerSize);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(canvas, parent);
        drawVerticalDividers(canvas, parent);
    }

    /**
     * Returns -1 for managers that are not grids, such as a plain LinearLayoutManager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int itemCount = parent.getChildCount();
        for (int index = 0; index < itemCount; index++) {
            View child = parent.getChildAt(index);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 计算线条的左、右、上、下点，然后绘制
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getBottom() + lp.bottomMargin;
            int right = child.getRight() + lp.rightMargin + dividerSize;
            int bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int itemCount = parent.getChildCount();
        for (int index = 0; index < itemCount; index++) {
            View child = parent.getChildAt(index);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 计算线条的左、右、上、下点，然后绘制
            int left = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int right = left + dividerSize;
            int bottom = child.getBottom() + lp.bottomMargin;
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * True only under a GridLayoutManager, when position plus one or plus two equals the third
     * argument; getItemOffsets passes the adapter's item count there, so with 10 items positions 8
     * and 9 are true.
     */
    private boolean isInLastRowOfGrid(RecyclerView parent, int position, int spanCount) {
        boolean isLastRow = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            isLastRow = position + 1 == spanCount || position + 2 == spanCount;
        }
        return isLastRow;
    }

    private boolean isInLastSpanOfGrid(RecyclerView parent, int position, int spanCount, int itemCount) {
        boolean isLastRow = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int start = itemCount - (itemCount % spanCount);
            if (position >= start) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                int start = itemCount - (itemCount % spanCount);
                if (position >= start) {
                    return true;
                }
            } else {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return isLastRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // Starts at 1, the value of the vertical orientation constant, so managers that are not
        // GridLayoutManager take the vertical branch.
        int orientation = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) layoutManager).getOrientation();
        }

        // Span index from grid or staggered layout params; any other params leave it at 0.
        int column = 0;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (orientation == GridLayoutManager.VERTICAL) {
            // With 3 spans only the item at span index 2 drops the right gap; without a grid
            // spanCount is -1, so no column matches and every item gets both gaps.
            if (column == spanCount - 1) {//最后一列，只绘制底部分隔线
                outRect.set(0, 0, 0, dividerSize);
            } else {//其他的绘制右侧和底部分隔线
                outRect.set(0, 0, dividerSize, dividerSize);
            }
        } else {
            // Horizontal grids decide by adapter position instead of span index.
            int itemCount = parent.getAdapter().getItemCount();
            int itemPosition = parent.getChildAdapterPosition(view);

            if (isInLastRowOfGrid(parent, itemPosition, itemCount)) {//最后一行，只绘制底部分隔线
                outRect.set(0, 0, 0, dividerSize);
            } else {//其他的绘制右侧和底部分隔线
                outRect.set(0, 0, dividerSize, dividerSize);
            }
        }
    }
}
