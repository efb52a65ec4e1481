/*
 * A KeyboardView variant that turns off the key preview popup and requests focus right after
 * construction, through either constructor.
 */
package com.galdedex.keyboardemoji.custom;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class KeyboardViewPopup extends KeyboardView {
    public KeyboardViewPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardViewPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setPreviewEnabled(false);
        requestFocus();
    }
}
