/*
 * RecyclerView that multiplies horizontal fling speed by a settable factor and leaves vertical
 * speed unchanged.
 */
package com.gallalia.expressway.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/*水平惯性速度按比例缩放*/
public class FlingScaleRecyclerView extends RecyclerView {

    private float scale = 1.0f;

    public FlingScaleRecyclerView(Context context) {
        super(context);
    }

    public FlingScaleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingScaleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With scale 0.5, a velocityX of 4001 becomes (int) 2000.5 = 2000, because the cast
        // truncates toward zero.
        return super.fling((int) (velocityX * scale), velocityY);
    }
}
