/*
 * Frame layout that rounds each of its four corners by its own radius. Children draw into an
 * offscreen layer. A wedge-shaped mask is then painted over each corner whose radius is above
 * zero, and the DST_OUT paint erases the layer under it. Restoring the layer composites the result
 * onto the view.
 */
package com.gallalia.expressway.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gallalia.expressway.R;

public class RoundAngleFrameLayout extends FrameLayout {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    private Paint cornerPaint;
    private Paint clearPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // Index 0 is a shared radius that indices 1 to 4 (top-left, top-right, bottom-left,
            // bottom-right) fall back to. Without attributes all radii stay 0 and no corner is
            // cut.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            float defaultRadius = typedArray.getDimension(0, 0f);
            topLeftRadius = typedArray.getDimension(1, defaultRadius);
            topRightRadius = typedArray.getDimension(2, defaultRadius);
            bottomLeftRadius = typedArray.getDimension(3, defaultRadius);
            bottomRightRadius = typedArray.getDimension(4, defaultRadius);
            typedArray.recycle();
        }

        // 初始化圆角画笔
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the source is transparent, so this opaque fill
        // erases what lies under it; only its alpha matters, not its colour.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        clearPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer limits the erasing to the children's pixels instead of the canvas
        // underneath.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), clearPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        // 绘制四个圆角
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        canvas.restore();
    }

    /**
     * The wedge runs from (0, r) to the corner, across to (r, 0), then arcs counter-clockwise
     * around the circle centred at (r, r) and closes. With r = 10, it covers the part of the 10 by
     * 10 corner square that lies outside that circle.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            RectF oval = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            path.arcTo(oval, -90f, -90f);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * Mirrored wedge: the arc starts at the circle's right point (width, r) and sweeps back to
     * (width - r, 0).
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            RectF oval = new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2);
            path.arcTo(oval, 0f, -90f);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * The arc sweeps from the circle's bottom point (r, height) to its left point (0, height - r).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            RectF oval = new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height);
            path.arcTo(oval, 90f, 90f);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * The arc sweeps from the right point (width, height - r) to the bottom point (width - r,
     * height).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            RectF oval = new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height);
            path.arcTo(oval, 0f, 90f);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}
