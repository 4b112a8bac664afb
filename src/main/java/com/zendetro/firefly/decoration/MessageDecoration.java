/*
 * Draws message-list separators in onDrawOver, so they paint above the rows rather than beneath
 * them. When there is data, it draws a full-width line at the top edge and full-width lines under
 * adapter positions 0 and itemCount-2 only. It draws nothing when there are no children, no
 * adapter, or a wrapping LRecyclerViewAdapter whose inner adapter is missing or holds no items.
 */
package com.zendetro.firefly.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.baseframe.util.ScreenUtils;
import com.zendetro.firefly.R;
import com.zendetro.firefly.util.Tools;

/**
 * 消息列表专用的分割线
 */
public class MessageDecoration extends RecyclerView.ItemDecoration {
    Paint paint;
    int paddingLeft;

    public MessageDecoration(Context context){
        paint = new Paint();
        paint.setColor(Tools.getColor(context,R.color.line_bg));
        paint.setStrokeWidth(2);
        paddingLeft = ScreenUtils.dip2px(context,16);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int bottom; //bottom是线条所在的y坐标
        int count = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if(count == 0 || adapter == null){
            return;
        }
        // itemCount is the outer adapter's count, and it sets which row is "second to last".
        // Example: with itemCount 5, lines go under positions 0 and 3.
        int itemCount = adapter.getItemCount();

        // A wrapping adapter's own count can differ from the data it wraps, so emptiness is judged
        // by the inner adapter's count.
        if(adapter instanceof LRecyclerViewAdapter
                && (((LRecyclerViewAdapter) adapter).getInnerAdapter() == null
                || ((LRecyclerViewAdapter) adapter).getInnerAdapter().getItemCount() == 0)){
            return;
        }

        c.drawLine(0,0,parent.getWidth(),0,paint);
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            // Positions come from the adapter, not from the child index, so the two special rows
            // are found wherever they sit on screen.
            int position = parent.getChildAdapterPosition(child);

            Rect mBounds = new Rect();
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));

            //只在第一项和倒数第二项下方画通栏的线
            if(position == 0){
                c.drawLine(0,bottom,parent.getWidth(),bottom,paint);
            }else if(position == itemCount-2){
                c.drawLine(0,bottom,parent.getWidth(),bottom,paint);
            }

        }
    }
}
