package com.zendetro.firefly.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only Chinese characters and the middle dot (·) of names into a field; other characters are
 * dropped.
 */
public class NameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '\u4e00' && c <= '\u9fa5') || c == '·') {
                builder.append(c);
            }
        }
        // null keeps the input unchanged when every character is allowed.
        return builder.length() == end - start ? null : builder.toString();
    }
}
