/*
 * Press state lives in four instance fields shared across a gesture: ACTION_DOWN fills them,
 * ACTION_MOVE, ACTION_UP and ACTION_CANCEL end the press through release, which also undoes the
 * highlight span and the saved background. findSpan turns each touch point into a text offset and
 * the ClickableSpan at it. Events not consumed here go on to Touch.onTouchEvent, so plain text
 * still scrolls. One instance tracks one press at a time, even when several TextViews use it.
 */
package ct;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for text with ClickableSpans: while a span is pressed its text gets the span
 * background colour, and lifting the finger on it calls its onClick. With a second colour, a press
 * outside any span colours the whole TextView's background until the finger is lifted.
 */
public class SpanMovementMethod extends LinkMovementMethod {
    /**
     * spanBgColor tints the pressed span's text; textViewBgColor tints the whole view.
     */
    private final int spanBgColor;
    private final int textViewBgColor;
    /**
     * Records which constructor ran, because 0 is itself a valid colour (fully transparent) and so
     * cannot mean "no colour".
     */
    private final boolean colorTextView;

    /**
     * pressedSpan and highlight are set together on a press; highlight is kept so the exact span
     * added to the buffer can be removed again.
     */
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan highlight;
    /**
     * pressedView and savedBackground are only set for a press outside any span.
     */
    private TextView pressedView;
    private Drawable savedBackground;

    public SpanMovementMethod(int spanBgColor) {
        this.spanBgColor = spanBgColor;
        this.textViewBgColor = 0;
        this.colorTextView = false;
    }

    public SpanMovementMethod(int spanBgColor, int textViewBgColor) {
        this.spanBgColor = spanBgColor;
        this.textViewBgColor = textViewBgColor;
        this.colorTextView = true;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Null when the view has no layout yet or no clickable span lies under the touch.
                pressedSpan = findSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    highlight = new BackgroundColorSpan(spanBgColor);
                    // The highlight covers exactly the pressed span's range; exclusive ends keep
                    // text inserted at its edges out of it.
                    buffer.setSpan(highlight, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Consuming the down keeps Touch from handling it, so the rest of the gesture
                    // comes back here.
                    return true;
                } else if (colorTextView) {
                    pressedView = widget;
                    // The old background is kept before being overwritten so release can put it
                    // back on lift or cancel.
                    savedBackground = widget.getBackground();
                    widget.setBackgroundColor(textViewBgColor);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedSpan != null) {
                    // Sliding off the span, or onto another one, drops the press; the later
                    // ACTION_UP then finds no span and clicks nothing.
                    if (findSpan(widget, buffer, event) != pressedSpan) {
                        release(buffer);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedSpan != null) {
                    // Kept in a local because release clears pressedSpan; the highlight is gone
                    // before onClick runs.
                    ClickableSpan span = pressedSpan;
                    release(buffer);
                    span.onClick(widget);
                    return true;
                }
                // A lift outside any span restores the view's own background.
                release(buffer);
                break;
            case MotionEvent.ACTION_CANCEL:
                release(buffer);
                break;
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }

    private void release(Spannable buffer) {
        if (highlight != null) {
            buffer.removeSpan(highlight);
            highlight = null;
        }
        pressedSpan = null;
        if (pressedView != null) {
            // A null saved background leaves the view with no background again.
            pressedView.setBackgroundDrawable(savedBackground);
            pressedView = null;
            savedBackground = null;
        }
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Touch coordinates become layout coordinates, e.g. x 50 with 10 px left padding and no
        // scroll gives 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // The nearest offset is returned, so a touch right of a line's end maps to that line's
        // last character.
        int offset = layout.getOffsetForHorizontal(line, x);
        // Spans touching the offset are returned; where several overlap, the first is taken.
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
