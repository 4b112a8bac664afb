/*
 * Draws a "剩余应还" header band in a repayment schedule whose adapter implements IRepaySchedule.
 * getItemOffsets reserves 36dp above the row whose position equals getRepayedCount(). onDraw calls
 * getItemOffsets again for each visible child to find that row. For that row it fills the band
 * grey, draws the label on the left and the remaining amount, right-aligned, with two decimals.
 */
package com.zendetro.firefly.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.zendetro.baseframe.util.ScreenUtils;
import com.zendetro.firefly.R;
import com.zendetro.firefly.util.Tools;

/**
 * 显示还款计划的分割线
 */

public class RepayScheduleDecoration extends RecyclerView.ItemDecoration {
    private final String HEADER_TEXT = "剩余应还";
    /**
     * The context is kept for the dp conversions and the screen width measured during layout and
     * drawing.
     */
    Context context;

    Paint bgPaint;
    Paint textPaint;

    /**
     * A 16dp horizontal inset used by both the label and the amount.
     */
    private int padding;

    public RepayScheduleDecoration(Context context){
        this.context = context;
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#e1e1e1"));
        textPaint = new Paint();
        textPaint.setColor(Tools.getColor(context, R.color.text_color_black));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        padding = ScreenUtils.dip2px(context,16);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if(adapter == null){
            return;
        }

        //在第一条未还的项上方留出标题栏的空间
        if(adapter instanceof IRepaySchedule){
            int position = parent.getChildAdapterPosition(view);
            if(position == ((IRepaySchedule) adapter).getRepayedCount()){
                outRect.top = ScreenUtils.dip2px(context,36);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();
        if(count == 0 || parent.getAdapter() == null){
            return;
        }
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            parent.getChildAdapterPosition(child);

            Rect rect = new Rect();
            // Reusing getItemOffsets keeps the drawn band matched to the reserved space. The new
            // Rect starts at zero, so top is above 0 only for the header row.
            getItemOffsets(rect,child,parent,state);
            if(rect.top > 0){
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The band runs from the child's top minus its top margin, up by the reserved
                // height. Its width is the screen width, not the parent's width.
                c.drawRect(0,child.getTop()-params.topMargin-rect.top,ScreenUtils.getScreenWidth(context),child.getTop()-params.topMargin,bgPaint);
                Rect mBounds = new Rect();
                textPaint.getTextBounds(HEADER_TEXT,0,HEADER_TEXT.length(),mBounds);
                // The baseline is the band bottom minus (band height/2 minus text height/2).
                // Example: a 72px band with 28px-tall text puts the baseline 22px above the band
                // bottom, roughly centring the text.
                c.drawText(HEADER_TEXT,
                        padding,
                        child.getTop()-params.topMargin-(rect.top/2-mBounds.height()/2),
                        textPaint
                );
                // String.format uses the device's default locale, so the decimal separator follows
                // it.
                String money = String.format("%.2f",((IRepaySchedule)parent.getAdapter()).getMoneyLeft());
                textPaint.getTextBounds(money,0,money.length(),mBounds);
                // Subtracting the measured text width from the right inset right-aligns the
                // amount.
                c.drawText(money,
                        ScreenUtils.getScreenWidth(context)-padding-mBounds.width(),
                        child.getTop()-params.topMargin-(rect.top/2-mBounds.height()/2),
                        textPaint
                );
            }

        }
    }

    /**
     * The adapter implements this so the decoration can learn how many rows are repaid, which
     * places the header, and the outstanding amount to print in it.
     */
    public interface IRepaySchedule{
        int getRepayedCount();
        double getMoneyLeft();
    }
}
