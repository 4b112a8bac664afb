/*
 * Draws a 1px divider under each visible row except the adapter's last item, in the line_bg
 * colour. getItemOffsets reserves that pixel and onDraw paints into it. Subclasses set paddingLeft
 * to start the line further right.
 */
package com.zendetro.firefly.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendetro.firefly.R;
import com.zendetro.firefly.util.Tools;

/**
 * 1px的通栏分割线，画在每行下方（最后一行除外）
 */
public class LineDecoration extends RecyclerView.ItemDecoration {
    Paint paint;
    int paddingLeft;

    public LineDecoration(Context context) {
        paint = new Paint();
        paint.setColor(Tools.getColor(context, R.color.line_bg));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every row, including the last, gets 1px of bottom space; only the drawing step skips the
        // last row.
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Compares adapter positions, not child indexes, so the last visible child is skipped
            // only when it holds the final item.
            if (parent.getChildAdapterPosition(child) == itemCount - 1) {
                continue;
            }
            Rect bounds = new Rect();
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adds translationY so the line follows rows while they animate.
            int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            c.drawRect(paddingLeft, bottom - 1, parent.getWidth(), bottom, paint);
        }
    }
}
