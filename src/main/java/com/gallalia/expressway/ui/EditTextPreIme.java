/*
 * Edit text that reports the back key to a listener before the input method handles it, so a
 * caller hears about a back press that would otherwise only close the soft keyboard.
 */
package com.gallalia.expressway.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class EditTextPreIme extends AppCompatEditText {

    private BackPressedListener backPressedListener;

    public EditTextPreIme(Context context) {
        super(context);
    }

    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreIme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-down half calls the listener, once per press. The event still goes to
        // super, so the default handling, such as closing the keyboard, continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backPressedListener != null) {
                backPressedListener.onBackPressed();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextBackPressedListener(BackPressedListener listener) {
        this.backPressedListener = listener;
    }

    public interface BackPressedListener {
        void onBackPressed();
    }
}
