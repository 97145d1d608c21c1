/*
 * Draws a 1 px divider after each item of a RecyclerView except the last. getItemOffsets reserves
 * that pixel to the right in horizontal mode or below in vertical mode. onDraw paints a rectangle
 * into that gap for each visible child. Both methods use the same orientation value and the same
 * isLast test, so the reserved space and the drawn line stay matched.
 */
package com.lordeto.topInfo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线: a 1px light-grey line between rows (or between columns when horizontal).
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_SIZE = 1;

    private final int orientation;
    private final Paint paint = new Paint();

    public ListDividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Opaque light grey; the paint is set up once here and reused on every draw.
        paint.setColor(0xFFE5E5E5);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No line after the last row.
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, DIVIDER_SIZE, 0);
        } else {
            outRect.set(0, 0, 0, DIVIDER_SIZE);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts just past the child's right margin so it sits in the reserved
                // gap, and it spans the parent's height inside its padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + DIVIDER_SIZE,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                // Mirrors the horizontal case: the line sits below the bottom margin and spans the
                // width inside the left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + DIVIDER_SIZE, paint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports NO_POSITION and is never treated as last; with 5 items,
        // only position 4 gets no divider.
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
