/*
 * Draws a gray dashed line through the centre of the view, along its longer side. The path is
 * rebuilt on every draw from the view's current size.
 */
package com.gallalia.expressway.onedollar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线：沿控件较长的方向画一条居中的虚线（高大于宽时为竖线），线宽为较短边。
 */
public class DashLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashLine(Context context) {
        this(context, null);
    }

    public DashLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        // Each dash is 4 dp long and each gap 3 dp, scaled by screen density: at density 2 that is
        // 8 px of line and 6 px of gap.
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        // 路径效果在硬件加速下不画虚线
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        // A square view counts as tall, so it draws a vertical line.
        if (h >= w) {
            // The stroke fills the short side. For example, a 2×100 view gets a 2 px line at x =
            // 1. The minimum of 1 keeps the stroke visible when the width is 0.
            paint.setStrokeWidth(Math.max(1, w));
            path.moveTo(w / 2f, 0);
            path.lineTo(w / 2f, h);
        } else {
            paint.setStrokeWidth(Math.max(1, h));
            path.moveTo(0, h / 2f);
            path.lineTo(w, h / 2f);
        }
        canvas.drawPath(path, paint);
    }
}
