// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview): the bottom dialog that holds a
// picker. Its root view is a vertical LinearLayout: a bar with "取消" (tag "cancel") and "确定"
// (tag "submit") first, the row of wheels last. "确定" calls onSubmit() and closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class BasePickerView {
    private final Dialog dialog;
    private final LinearLayout rootView;
    protected final LinearLayout wheels;

    public BasePickerView(Context context) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(newButton(context, "取消", "cancel"), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(newButton(context, "确定", "submit"), new LinearLayout.LayoutParams(0, -2, 1));
        rootView.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        rootView.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Button newButton(Context context, String text, final String tag) {
        Button button = new Button(context);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if ("submit".equals(tag)) {
                    onSubmit();
                }
            }
        });
        return button;
    }

    /** Reports the chosen value to the listener. */
    protected abstract void onSubmit();

    /** Whether a tap outside (or back) closes the picker. */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
