/*
 * Turns AppBarLayout offset callbacks into three states and calls onStateChanged only when the new
 * state differs from currentState, the last one seen. currentState starts as idle, so a first
 * offset partway through the scroll reports nothing.
 */
package app.callback;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public static final int STATE_EXPANDED = 1;

    public static final int STATE_COLLAPSED = 2;


    public static final int STATE_IDLE = 3;

    public int currentState = STATE_IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        // An offset of zero means fully expanded, a magnitude at or beyond the total scroll range
        // counts as collapsed, and anything in between counts as idle.
        if (i == 0) {

            if (currentState != STATE_EXPANDED) {

                onStateChanged(appBarLayout, STATE_EXPANDED);
            }

            currentState = STATE_EXPANDED;

        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {

            if (currentState != STATE_COLLAPSED) {

                onStateChanged(appBarLayout, STATE_COLLAPSED);
            }

            currentState = STATE_COLLAPSED;

        } else {

            if (currentState != STATE_IDLE) {

                onStateChanged(appBarLayout, STATE_IDLE);
            }

            currentState = STATE_IDLE;

        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);


}
