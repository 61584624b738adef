/*
 * An AppCompatEditText subclass that adds no behaviour of its own; each of its three constructors
 * passes its arguments unchanged to the matching superclass constructor, so layouts can inflate
 * it.
 */
package com.renlario.web.browser.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The address bar input (R.id.editInput).
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
