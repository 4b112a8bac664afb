package com.zendetro.firefly.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendetro.firefly.R;

/**
 * Text field with a contact icon on its right; tapping the icon asks the listener to pick a
 * contact.
 */
public class ContactInputEditText extends AppCompatEditText {
    private OnContactIconClickListener listener;

    public ContactInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.icon_contact);
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    public void setOnContactIconClickListener(OnContactIconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        // A lift inside the icon's strip at the right edge is a tap on the icon.
        if (icon != null && listener != null && isEnabled()
                && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onContactIconClicked(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnContactIconClickListener {
        void onContactIconClicked(View view);
    }
}
