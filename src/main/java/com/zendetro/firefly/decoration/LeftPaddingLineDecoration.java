/*
 * Draws iOS-style separators: one full-width grey line along the RecyclerView's top edge, then
 * under every visible child a line from 16dp to the right edge. No item offsets are reserved, so
 * each line falls on the decorated bottom edge of its row.
 */
package com.zendetro.firefly.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendetro.baseframe.util.ScreenUtils;

/**
 * iOS那种，16dp的左边距的分割线
 */

public class LeftPaddingLineDecoration extends RecyclerView.ItemDecoration {
    Paint paint;
    int paddingLeft;

    public LeftPaddingLineDecoration(Context context){
        paint = new Paint();
        paint.setColor(Color.parseColor("#e5e5e5"));
        paint.setStrokeWidth(2);
        paddingLeft = ScreenUtils.dip2px(context,16);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int bottom; //bottom是线条所在的y坐标
        int count = parent.getChildCount();
        // Without children or an adapter there is nothing to separate, so even the top line is
        // skipped.
        if(count == 0 || parent.getAdapter() == null){
            return;
        }
        parent.getAdapter().getItemCount();

        c.drawLine(0,0,parent.getWidth(),0,paint);
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            parent.getChildAdapterPosition(child);

            Rect mBounds = new Rect();
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // The line follows the row's decorated bottom plus its translationY, so it moves with
            // the row during animations.
            bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));

            c.drawLine(paddingLeft,bottom,parent.getWidth(),bottom,paint);

        }
    }
}
