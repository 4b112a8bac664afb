/*
 * Draws the separators for a list whose rows may come through an LRecyclerViewAdapter wrapping an
 * IdentifyAdapter. getItemOffsets reserves a 12dp gap above the first row and a 2px strip under
 * every row, and onDraw paints into that strip. Rows at adapter position 0 and itemCount-2 get a
 * full-width grey line. Other rows get a white band with a grey line inset 16dp. The last row gets
 * nothing, and nothing is drawn at all while the wrapped IdentifyAdapter reports itself empty.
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

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.baseframe.util.ScreenUtils;
import com.zendetro.firefly.adapter.IdentifyAdapter;

/**
 * 身份标识的分割线
 */
public class IdentifyDecoration extends RecyclerView.ItemDecoration {
    Paint paint, whitePaint;
    /**
     * paddingLeft is the 16dp start of the inset lines; paddingTop is the 12dp gap kept above the
     * first row.
     */
    int paddingLeft, paddingTop;

    public IdentifyDecoration(Context context){
        paint = new Paint();
        paint.setColor(Color.parseColor("#e5e5e5"));
        paint.setStrokeWidth(2);
        whitePaint = new Paint();
        paint.setStrokeWidth(4);
        whitePaint.setColor(Color.WHITE);
        paddingLeft = ScreenUtils.dip2px(context,16);
        paddingTop = ScreenUtils.dip2px(context,12);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int bottom = 0; //bottom是线条所在的y坐标
        int count = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Example: with itemCount 6, positions 0 and 4 get full-width lines, positions 1 to 3
            // get inset lines, and position 5 gets none.
            int itemCount = adapter.getItemCount();
            Rect mBounds = new Rect();
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY keeps each line attached to its row while the row is animating.
            bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));

            boolean isEmpty = false;
            // Only a wrapped IdentifyAdapter can suppress drawing; any other adapter leaves
            // isEmpty false.
            if(adapter instanceof LRecyclerViewAdapter && ((LRecyclerViewAdapter) adapter).getInnerAdapter() instanceof IdentifyAdapter){
                isEmpty = ((IdentifyAdapter)((LRecyclerViewAdapter) adapter).getInnerAdapter()).isEmpty();
            }

            if (position < itemCount-1 && !isEmpty) {//最后一个不绘制
                if(position == 0 || position == itemCount-2){
                    c.drawLine(0,bottom,parent.getWidth(),bottom,paint);
                }else {
                    // The white band from bottom-2 to bottom+2 fills the strip first, so the 0 to
                    // paddingLeft stretch left of the inset line shows white.
                    c.drawRect(0,bottom-2,parent.getWidth(),bottom+2,whitePaint);
                    c.drawLine(paddingLeft,bottom,parent.getWidth(),bottom,paint);
                }
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(parent.getChildLayoutPosition(view) == 0) {
            outRect.top = paddingTop;
        }else{
            outRect.top = 0;
        }
        // This 2px bottom offset is the strip onDraw paints in, so the lines never cover row
        // content.
        outRect.bottom = 2;
    }
}
