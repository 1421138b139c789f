/*
 * A LinearLayout that is forced to horizontal orientation from each of its constructors, so tab
 * items added to it line up in a single row. Layout is left entirely to LinearLayout.
 */
package com.gallalia.expressway.ui.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabBarLayout extends LinearLayout {

    public TabBarLayout(Context context) {
        super(context);
        initOrientation();
    }

    public TabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initOrientation();
    }

    /**
     * Called from each constructor, so an android:orientation given in XML is overridden after the
     * superclass reads it.
     */
    private void initOrientation() {
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
