/*
 * Draws a dark backdrop with five copies of a glow image placed near the corners and the right
 * edge, each pulsing in opacity. Every constructor runs init(), which adds the five ImageViews
 * with fixed gravity and margins. It then builds one endless ValueAnimator whose update listener
 * sets all five alphas from the same counter value, and starts it. startAnimator() and
 * stopAnimator() only drive that shared animator, so the glows pause and resume together.
 */
package com.zendetro.loginmodule.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zendetro.loginmodule.R;

public class FireFlyBg extends FrameLayout {
    public FireFlyBg(Context context) {
        super(context);
        init();
    }


    public FireFlyBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FireFlyBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    ImageView iv_left_top;
    ImageView iv_left_bottom;
    ImageView iv_right_top;
    ImageView iv_right_middle;
    ImageView iv_right_bottom;

    private void init() {
        setBackgroundResource(R.drawable.bg_firefly_dark);

        iv_left_top = new ImageView(getContext());
        iv_left_top.setImageResource(R.drawable.bg_firefly_light);
        iv_left_bottom = new ImageView(getContext());
        iv_left_bottom.setImageResource(R.drawable.bg_firefly_light);
        iv_right_top = new ImageView(getContext());
        iv_right_top.setImageResource(R.drawable.bg_firefly_light);
        iv_right_middle = new ImageView(getContext());
        iv_right_middle.setImageResource(R.drawable.bg_firefly_light);
        iv_right_bottom = new ImageView(getContext());
        iv_right_bottom.setImageResource(R.drawable.bg_firefly_light);

        // Margins are raw pixel values, not dp, so where the glows sit on screen changes with
        // screen density.
        LayoutParams ltParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ltParams.gravity = Gravity.LEFT | Gravity.TOP;
        ltParams.topMargin = 460;
        ltParams.leftMargin = 150;
        LayoutParams lbParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lbParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lbParams.bottomMargin = 452;
        lbParams.leftMargin = 222;
        LayoutParams rtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rtParams.gravity = Gravity.RIGHT | Gravity.TOP;
        rtParams.topMargin = 118;
        rtParams.rightMargin = 131;
        LayoutParams rmParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With CENTER_VERTICAL, FrameLayout shifts the child by topMargin minus bottomMargin, so a
        // bottomMargin of 72 lifts this glow 72 px above the vertical centre.
        rmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rmParams.bottomMargin = 72;
        rmParams.rightMargin = 80;
        LayoutParams rbParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rbParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        rbParams.bottomMargin = 65;
        rbParams.rightMargin = 98;

        addView(iv_left_top, ltParams);
        addView(iv_left_bottom, lbParams);
        addView(iv_right_top, rtParams);
        addView(iv_right_middle, rmParams);
        addView(iv_right_bottom, rbParams);

        // Counts from 0 to 12000 linearly over 40 s, which is 300 units per second. The modulo
        // periods below therefore give cycles of 1 s (300), about 1.33 s (400), about 1.67 s (500)
        // and 2 s (600).
        valueAnimator = ValueAnimator.ofInt(0, 12000).setDuration(40000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // The phase is the value mod the period, divided by the period, so it lies in
                // [0,1). Its distance from 0.5 lies in 0..0.5, so alpha runs from 1.0 down to 0.5
                // and back. Example: value 75 with period 300 gives phase 0.25, distance 0.25 and
                // alpha 0.75; value 150 gives alpha 0.5.
                float lt = Math.abs(animatedValue % 300 * 1f / 300 - 0.5f);
                float lb = Math.abs(animatedValue % 400 * 1f / 400 - 0.5f);
                float rt = Math.abs(animatedValue % 500 * 1f / 500 - 0.5f);
                float rm = Math.abs(animatedValue % 600 * 1f / 600 - 0.5f);
                // Uses the same 400 period as the left-bottom glow, so these two always pulse in
                // step.
                float rb = Math.abs(animatedValue % 400 * 1f / 400 - 0.5f);
                iv_left_top.setAlpha(0.5f + lt);
                iv_left_bottom.setAlpha(0.5f + lb);
                iv_right_top.setAlpha(0.5f + rt);
                iv_right_middle.setAlpha(0.5f + rm);
                iv_right_bottom.setAlpha(0.5f + rb);
            }
        });
        valueAnimator.start();
    }

    private ValueAnimator valueAnimator;

    /**
     * init() has already started the animator; this is for running it again after stopAnimator().
     */
    public void startAnimator() {
        valueAnimator.start();
    }

    /**
     * cancel() stops updates where they are, so each glow keeps the alpha it had at that moment.
     */
    public void stopAnimator() {
        valueAnimator.cancel();
    }
}
