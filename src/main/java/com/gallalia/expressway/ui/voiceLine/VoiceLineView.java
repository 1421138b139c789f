/*
 * Draws an animated voice-level indicator in one of two styles read from XML: a set of layered
 * sine waves over a horizontal baseline, or a row of bars sliding rightward. onDraw draws the
 * current frame and then calls refresh, which schedules the next one, so the view keeps redrawing
 * itself. setVolume raises a target height; barHeight climbs toward it and decays back to a floor
 * of 10 as frames advance, and that height drives the wave amplitude or the thickness of newly
 * added bars.
 */
package com.gallalia.expressway.ui.voiceLine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.gallalia.expressway.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VoiceLineView extends View {
    private final int STYLE_WAVE = 0;
    private final int STYLE_BAR = 1;

    private int fillColor = Color.BLACK;
    private int strokeColor = Color.BLACK;
    private Paint fillPaint;
    private Paint strokePaint;
    private int style;

    /**
     * Thickness of the baseline rectangle in wave style.
     */
    private float lineHeight = 4;
    /**
     * Together with maxVolume sets the setVolume threshold: with defaults, 100*4/25 = 16.
     */
    private int sensitivity = 4;
    private float maxVolume = 100;
    /**
     * Phase shift in radians subtracted in each wave's sine, advanced by 1.5 per tick so the waves
     * move.
     */
    private float phase = 0;
    private boolean volumeRising = false;
    private float amplitude = 1;
    /**
     * Current animated height; 10 is the resting floor, and drawBars treats exactly 10 as no extra
     * height.
     */
    private float barHeight = 10;
    private int step = 1;
    private float targetHeight = 1;

    /**
     * Horizontal translation of the bar layer, grown by 6 per bar frame.
     */
    private long scrollOffset = 50L;
    private float barWidth = 25;
    private float barGap = 5;
    private float barThickness = 4;
    /**
     * Bars currently on screen, oldest first.
     */
    private List<Rect> rectList;

    private long lastUpdateTime = 0;
    private int updateInterval = 90;
    /**
     * Twenty paths, one per wave layer; created only for wave style, so it stays null in bar
     * style.
     */
    List<Path> wavePaths = null;

    /**
     * This constructor reads no attributes, so the view uses wave style with the field defaults.
     */
    public VoiceLineView(Context context) {
        super(context);
        wavePaths = new ArrayList<Path>(20);
        for (int i = 0; i < 20; i++) {
            wavePaths.add(new Path());
        }
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // attribute indices within R.styleable.voiceView
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        style = ta.getInt(8, STYLE_WAVE);
        strokeColor = ta.getColor(2, Color.BLACK);
        maxVolume = ta.getFloat(7, 100);
        sensitivity = ta.getInt(9, 4);
        // Wave-only and bar-only attributes are read separately, and the wave paths are allocated
        // only when the wave style is used.
        if (style != STYLE_BAR) {
            fillColor = ta.getColor(0, Color.BLACK);
            lineHeight = ta.getDimension(1, 4);
            updateInterval = ta.getInt(3, 90);
            step = ta.getInt(10, 1);
            wavePaths = new ArrayList<Path>(20);
            for (int i = 0; i < 20; i++) {
                wavePaths.add(new Path());
            }
        } else {
            barWidth = ta.getDimension(4, 25);
            barGap = ta.getDimension(5, 5);
            barThickness = ta.getDimension(6, 4);
        }
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (style == STYLE_BAR) {
            drawBars(canvas);
        } else {
            drawBaseline(canvas);
            drawWave(canvas);
        }
        refresh();
    }

    private void drawBaseline(Canvas canvas) {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setColor(fillColor);
            fillPaint.setAntiAlias(true);
        }
        canvas.save();
        // Integer division of getHeight() centres the rectangle on a whole-pixel midline.
        float top = getHeight() / 2 - lineHeight / 2;
        float bottom = getHeight() / 2 + lineHeight / 2;
        float right = getWidth();
        canvas.drawRect(0, top, right, bottom, fillPaint);
        canvas.restore();
    }

    private void drawWave(Canvas canvas) {
        updatePhase();
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2);
        }
        canvas.save();
        int y = getHeight() / 2;
        for (int i = 0; i < wavePaths.size(); i++) {
            wavePaths.get(i).reset();
            wavePaths.get(i).moveTo(getWidth(), getHeight() / 2);
        }
        // Walks x from the right edge leftward in steps of `step` pixels, adding one point to
        // every path at each x.
        for (float i = getWidth() - 1; i >= 0; i = i - step) {
            // Envelope 4h*(x/w)*(1-x/w): zero at both edges and equal to barHeight at the centre.
            // Example: w 400, x 200 gives 4h*0.5 - 4h*0.25 = h.
            amplitude = 4 * barHeight * i / getWidth() - 4 * barHeight * i * i / getWidth() / getWidth();
            for (int a = 1; a <= wavePaths.size(); a++) {
                // x is treated as degrees, shifted per layer by 1.22^a and by the current phase,
                // so the layers are slightly offset from one another.
                double x = (i - Math.pow(1.22, a)) * Math.PI / 180 - phase;
                float curAmplitude = (float) Math.sin(x) * amplitude;
                // Layer scale is (2a - 15)/20, so low layers are inverted and small while a = 20
                // reaches 1.25 times the envelope.
                float curY = curAmplitude * 2 * a / wavePaths.size() - curAmplitude * 15 / wavePaths.size() + y;
                wavePaths.get(a - 1).lineTo(i, curY);
            }
        }
        for (int a = 0; a < wavePaths.size(); a++) {
            if (a == wavePaths.size() - 1) {
                strokePaint.setAlpha(255);
            } else {
                // Alpha rises with layer index: a = 0 gives 0 and is skipped, a = 1 gives 6, and
                // the last layer is fully opaque.
                strokePaint.setAlpha(a * 130 / wavePaths.size());
            }
            if (strokePaint.getAlpha() > 0) {
                canvas.drawPath(wavePaths.get(a), strokePaint);
            }
        }
        canvas.restore();
    }

    private void drawBars(Canvas canvas) {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2);
        }
        if (rectList == null) {
            rectList = new LinkedList<Rect>();
        }
        // Distance between bar starts; with defaults 5 + 25 = 30.
        int step = (int) (barGap + barWidth);
        // Because the offset grows by 6 per frame, the remainder falls below 6 about once per
        // step, so roughly one bar is added each time the layer has moved one spacing.
        if (scrollOffset % step < 6) {
            // Placed relative to the translated origin so it appears just off the left edge.
            // Example: offset 62, step 30 gives left -95 and right -70, drawn at -33 to -8 after
            // translating by 62.
            int left = (int) (-barWidth - 10 - scrollOffset + scrollOffset % step);
            int top = (int) (getHeight() / 2 - barThickness / 2 - (barHeight == 10 ? 0 : barHeight / 2));
            int right = (int) (-10 - scrollOffset + scrollOffset % step);
            int bottom = (int) (getHeight() / 2 + barThickness / 2 + (barHeight == 10 ? 0 : barHeight / 2));
            Rect rect = new Rect(left, top, right, bottom);
            // 删除多余的Bar
            if (rectList.size() > getWidth() / (barGap + barWidth) + 2) {
                rectList.remove(0);
            }
            rectList.add(rect);
        }
        canvas.translate(scrollOffset, 0);
        for (int i = rectList.size() - 1; i >= 0; i--) {
            Rect rect = rectList.get(i);
            canvas.drawRect(rect, strokePaint);
        }
        // Advances the scroll offset and barHeight once per bar frame, with no time throttle.
        updateAmplitude();
    }

    public void setVolume(int volume) {
        // Quiet input below the threshold is ignored, so barHeight keeps decaying. Example: height
        // 200, volume 50, maxVolume 100 gives targetHeight 50.
        if (volume > maxVolume * sensitivity / 25) {
            volumeRising = true;
            targetHeight = getHeight() * volume / 2 / maxVolume;
        }
    }

    /**
     * Throttles wave updates to one per updateInterval milliseconds; frames in between redraw with
     * the same phase and height.
     */
    private void updatePhase() {
        if (lastUpdateTime == 0) {
            lastUpdateTime = System.currentTimeMillis();
            phase += 1.5;
        } else {
            if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
                lastUpdateTime = System.currentTimeMillis();
                phase += 1.5;
            } else {
                return;
            }
        }
        // Grows by a thirtieth of the view height per tick until the target is passed, then clears
        // volumeRising so decay begins and continues until a new setVolume call.
        if (barHeight < targetHeight && volumeRising) {
            barHeight += getHeight() / 30;
        } else {
            volumeRising = false;
            // Clamps to the floor of 10; below a thirtieth of the height it decays at half speed.
            if (barHeight <= 10) {
                barHeight = 10;
            } else if (barHeight < getHeight() / 30) {
                barHeight -= getHeight() / 60;
            } else {
                barHeight -= getHeight() / 30;
            }
        }
    }

    private void updateAmplitude() {
        scrollOffset += 6;
        if (barHeight < targetHeight && volumeRising) {
            barHeight += getHeight() / 30;
        } else {
            volumeRising = false;
            if (barHeight <= 10) {
                barHeight = 10;
            } else if (barHeight < getHeight() / 30) {
                barHeight -= getHeight() / 60;
            } else {
                barHeight -= getHeight() / 30;
            }
        }
    }

    /**
     * Bar style waits 30 ms between frames; wave style redraws at once, and updatePhase handles
     * its timing.
     */
    public void refresh() {
        if (style == STYLE_BAR) {
            postInvalidateDelayed(30);
        } else {
            invalidate();
        }
    }
}
