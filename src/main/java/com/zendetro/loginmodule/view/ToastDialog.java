/*
 * Shows a message dialog in a custom style, with an optional title and up to three optional
 * buttons on a row marked off by a divider line. The constructor inflates the layout, looks up
 * every view and sends all three buttons' clicks to the single onClick(). Each add method sets a
 * button's text and listener and reveals the row and the line. Each remove method hides one button
 * and, through hideLineIfNoButton(), hides the row and line once none is left. The add methods
 * return this so calls can be chained.
 */
package com.zendetro.loginmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendetro.loginmodule.R;

public class ToastDialog extends Dialog implements View.OnClickListener {
    public ToastDialog(Context context) {
        super(context, R.style.MyDialog_Toast);
        setContentView(R.layout.dialog_toast);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        tv_left_bt = findViewById(R.id.tv_left_bt);
        tv_middle_bt = findViewById(R.id.tv_middle_bt);
        tv_right_bt = findViewById(R.id.tv_right_bt);
        line = findViewById(R.id.line);
        ll_bt = findViewById(R.id.ll_bt);

        tv_left_bt.setOnClickListener(this);
        tv_middle_bt.setOnClickListener(this);
        tv_right_bt.setOnClickListener(this);
        //点击外部取消
        setCanceledOnTouchOutside(true);
    }


    /**
     * Resolves the resource with getText so styled strings keep their spans, then hands off to the
     * CharSequence overload.
     */
    @Override
    public void setTitle(@StringRes int resId) {
        setTitle(getContext().getText(resId));
    }

    /**
     * Writes to the layout's title view rather than the window title. Null or empty text sets the
     * view to GONE so it takes no space.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_dialog_title.setText(title);
        tv_dialog_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMsg(@StringRes int resId) {
        setMsg(getContext().getText(resId));
    }

    /**
     * Same rule as setTitle: a null or empty message hides the content view.
     */
    public void setMsg(CharSequence msg) {
        tv_dialog_content.setText(msg);
        tv_dialog_content.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Passes the dialog as well as the clicked view. A set listener replaces the default dismiss,
     * so it has to close the dialog itself if that is wanted.
     */
    public interface OnClickListener {
        void onClick(ToastDialog dialog, View view);
    }

    /**
     * While null, the matching button simply dismisses the dialog.
     */
    OnClickListener leftListener;
    OnClickListener middleListener;
    OnClickListener rightListener;
    private TextView tv_dialog_title;
    private TextView tv_dialog_content;
    private TextView tv_left_bt;
    private TextView tv_middle_bt;
    private TextView tv_right_bt;
    private View line;
    private LinearLayoutCompat ll_bt;

    public ToastDialog addLeftButton(@StringRes int resId, OnClickListener listener) {
        addLeftButton(getContext().getText(resId), listener);
        return this;
    }

    /**
     * Calling this again replaces both the text and the listener. A null listener keeps the button
     * visible but makes a click dismiss the dialog.
     */
    public ToastDialog addLeftButton(CharSequence text, OnClickListener listener) {
        line.setVisibility(View.VISIBLE);
        ll_bt.setVisibility(View.VISIBLE);
        tv_left_bt.setText(text);
        leftListener = listener;
        tv_left_bt.setVisibility(View.VISIBLE);
        return this;
    }

    public ToastDialog addMiddleButton(@StringRes int resId, OnClickListener listener) {
        addMiddleButton(getContext().getText(resId), listener);
        return this;
    }

    public ToastDialog addMiddleButton(CharSequence text, OnClickListener listener) {
        line.setVisibility(View.VISIBLE);
        ll_bt.setVisibility(View.VISIBLE);
        tv_middle_bt.setText(text);
        middleListener = listener;
        tv_middle_bt.setVisibility(View.VISIBLE);
        return this;
    }

    public ToastDialog addRightButton(@StringRes int resId, OnClickListener listener) {
        addRightButton(getContext().getText(resId), listener);
        return this;
    }

    public ToastDialog addRightButton(CharSequence text, OnClickListener listener) {
        line.setVisibility(View.VISIBLE);
        ll_bt.setVisibility(View.VISIBLE);
        tv_right_bt.setText(text);
        rightListener = listener;
        tv_right_bt.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Identifies the button by comparing references with the three button views. With a listener
     * the dialog stays open unless the listener dismisses it; without one it is dismissed.
     */
    @Override
    public void onClick(View v) {
        if (v == tv_left_bt) {
            if (leftListener != null) {
                leftListener.onClick(this, v);
            } else {
                dismiss();
            }
        } else if (v == tv_middle_bt) {
            if (middleListener != null) {
                middleListener.onClick(this, v);
            } else {
                dismiss();
            }
        } else if (v == tv_right_bt) {
            if (rightListener != null) {
                rightListener.onClick(this, v);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Only hides the view; the stored listener stays until the next addLeftButton call replaces
     * it.
     */
    public void removeLeftButton() {
        tv_left_bt.setVisibility(View.GONE);
        hideLineIfNoButton();
    }

    public void removeMiddleButton() {
        tv_middle_bt.setVisibility(View.GONE);
        hideLineIfNoButton();
    }

    public void removeRightButton() {
        tv_right_bt.setVisibility(View.GONE);
        hideLineIfNoButton();
    }

    /**
     * Hides the line and the button row once all three buttons are GONE; showing them is done by
     * the add methods.
     */
    private void hideLineIfNoButton() {
        if (tv_left_bt.getVisibility() == View.GONE && tv_middle_bt.getVisibility() == View.GONE
                && tv_right_bt.getVisibility() == View.GONE) {
            line.setVisibility(View.GONE);
            ll_bt.setVisibility(View.GONE);
        }
    }
}
