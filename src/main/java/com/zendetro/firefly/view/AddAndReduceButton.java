/*
 * Stepper widget that shows an integer between a decrement image and an increment image. The
 * limits and the start value come from XML attributes. Each click checks the bounds and changes
 * currentNum by one, then the listener is told only when the value actually changed, and the count
 * is redrawn.
 */
package com.zendetro.firefly.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.firefly.R;

/**
 * 加减按钮
 */
public class AddAndReduceButton extends LinearLayout implements View.OnClickListener {
    private ImageView iv_reduce;
    private TextView tv_count;
    private ImageView iv_add;
    /**
     * Bounds and current value; a maxNum of 0 means there is no upper limit, as the add branch of
     * onClick shows.
     */
    int minNum, maxNum, currentNum;
    private OnNumberChangedListener mOnNumberChangedListener;

    public AddAndReduceButton(Context context) {
        this(context, null);
    }

    public AddAndReduceButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddAndReduceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The start value defaults to minNum.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AddAndReduceButton);
        minNum = ta.getInt(R.styleable.AddAndReduceButton_min_num, 0);
        // Without a max_num attribute maxNum is 0, which leaves increments unbounded.
        maxNum = ta.getInt(R.styleable.AddAndReduceButton_max_num, 0);
        currentNum = ta.getInt(R.styleable.AddAndReduceButton_start_num, minNum);
        ta.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_add_reduce_bt, this, true);
        iv_reduce = findViewById(R.id.iv_reduce);
        tv_count = findViewById(R.id.tv_count);
        iv_add = findViewById(R.id.iv_add);
        iv_reduce.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        setText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reduce:
                // Decrement stops at minNum: with minNum 1 and currentNum 1, a click changes
                // nothing and no callback fires.
                if (currentNum > minNum) {
                    currentNum--;
                    if (mOnNumberChangedListener != null) {
                        mOnNumberChangedListener.onNumberChange(currentNum);
                    }
                }
                break;
            case R.id.iv_add:
                // Increment is refused once currentNum reaches a non-zero maxNum; with maxNum 5,
                // clicks starting from 3 give 4 and then 5, and after that the value stays at 5.
                if (maxNum != 0 && currentNum >= maxNum) {
                    break;
                }
                currentNum++;
                if (mOnNumberChangedListener != null) {
                    mOnNumberChangedListener.onNumberChange(currentNum);
                }
                break;
        }
        // The text is refreshed on every click, even when the value did not change.
        setText();
    }


    private void setText() {
        tv_count.setText(String.valueOf(currentNum));
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        mOnNumberChangedListener = listener;
    }

    public interface OnNumberChangedListener {
        void onNumberChange(int number);
    }
}
