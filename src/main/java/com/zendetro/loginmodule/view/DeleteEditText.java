/*
 * Adds no behaviour to AppCompatEditText; its one constructor is the two-argument form layout
 * inflation calls.
 */
package com.zendetro.loginmodule.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The forms' text field.
 */
public class DeleteEditText extends AppCompatEditText {

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
