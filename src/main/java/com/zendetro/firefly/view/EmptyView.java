/*
 * Placeholder shown when a screen has no data: a tip text above one action button. Button clicks
 * go to a listener set through setOnButtonClickListener or, when none is set, to scan, which
 * starts MainActivity_ and posts a HideMenuNotification.
 */
package com.zendetro.firefly.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.MainActivity_;
import com.zendetro.firefly.eventbus.HideMenuNotification;

import org.greenrobot.eventbus.EventBus;

/**
 * 无数据时填充此视图
 * bt_scan（操作按钮）如果没有设置OnClickListener，则默认转向扫码页面
 */
public class EmptyView extends FrameLayout implements View.OnClickListener {
    TextView tv_tips;
    Button bt_scan;
    LinearLayout ll_bg;
    /**
     * Replaces the default button behaviour when non-null; it is set only through
     * setOnButtonClickListener, which is separate from View.setOnClickListener for the whole view.
     */
    View.OnClickListener mOnClickListener;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        MLog.d("emptyView","init");
        LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, this, true);

        tv_tips = findViewById(R.id.tv_tips);
        bt_scan = findViewById(R.id.bt_scan);
        ll_bg = findViewById(R.id.ll_bg);
        bt_scan.setOnClickListener(this);
    }

    public void setText(int resId) {
        tv_tips.setText(resId);
    }

    public void setText(CharSequence text) {
        tv_tips.setText(text);
    }
    @Override
    public void onClick(View view) {
        // A custom listener takes every click, so setting one turns off the default scan
        // navigation entirely.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        } else if (view == bt_scan) {
            scan(getContext());
        }
    }
    /**
     * 设置底部按钮文字
     */
    public void setButtonText(int resId) {
        bt_scan.setText(resId);
    }
    /**
     * 设置底部按钮文字
     */
    public void setButtonText(CharSequence text) {
        bt_scan.setText(text);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The background goes to the inner ll_bg container; the FrameLayout's own background is
        // left unchanged by this call.
        ll_bg.setBackgroundResource(resid);
    }

    /**
     * Static, so it can be called without an EmptyView instance.
     */
    public static void scan(Context context) {
        MainActivity_.intent(context).start();
        EventBus.getDefault().post(new HideMenuNotification());
    }

    public void setOnButtonClickListener(OnClickListener l) {
        mOnClickListener = l;
    }


}
