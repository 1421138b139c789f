/*
 * Cycles a list of items through a TextSwitcher, one at a time, with a slide animation between
 * them. Style values come from XML attributes or setters, and makeView reads them each time it
 * builds a TextView. The subclass's buildText turns an item into the shown text. setData shows the
 * first item and, when there are more, posts a delayed message to the view's Handler. Each message
 * shows the next item and posts the following one, so the display wraps round the list. Attach and
 * detach stop and restart that chain, and a click reports the index last shown.
 */
package com.gallalia.expressway.onedollar.widget.scrolltextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.gallalia.expressway.R;

import java.util.List;

public abstract class BaseScrollTextView<T> extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final int GRAVITY_CENTER = Gravity.CENTER;
    private static final int GRAVITY_RIGHT = Gravity.RIGHT;

    /**
     * Values of the direction attribute and of setDirection. setData picks its pair of push
     * animations from them, and any other value leaves the switcher's animations as they were.
     */
    private static final int DIRECTION_UP = 0;
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_LEFT = 2;
    private static final int DIRECTION_RIGHT = 3;

    /**
     * Used as the what of every scroll message. It equals the 0 that ScrollHandler handles and
     * that setData removes, so all three refer to the same message.
     */
    protected final int index = 0;

    /**
     * Kept in sp, because makeView passes it to TextView.setTextSize, which reads sp. These style
     * fields are read only in makeView, so a change reaches only TextViews built after it.
     */
    private int textSize = 14;
    private int textColor = Color.BLACK;
    private boolean singleLine = false;
    private TruncateAt ellipsize = TruncateAt.START;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    /**
     * 动画切换方向
     */
    private int direction = DIRECTION_UP;

    /**
     * 第几次循环
     */
    private int loopCount = 0;
    /**
     * 当前下标
     */
    private int currentIndex = 0;
    /**
     * 每次切换的时间
     */
    private int delayTime = 2000;
    /**
     * 数据集合
     */
    private List<T> items;
    private Context context;
    /**
     * Created in initAttributes with the no-argument Handler constructor, so its messages run on
     * the thread that built the view.
     */
    private Handler scrollHandler;

    /**
     * May be null, and then clicks do nothing.
     */
    private ItemClickListener itemClickListener;

    public BaseScrollTextView(Context context) {
        this(context, null);
    }

    public BaseScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs, defStyle);
    }

    public void setEllipsize(TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * In milliseconds. It is read each time a tick is scheduled, so a new value applies from the
     * next scheduling; a tick already queued keeps its old delay.
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Read only in setData, so a new direction takes effect at the next setData call.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        scrollHandler = new ScrollHandler();

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.BaseScrollTextView, defStyle, 0);

        singleLine = a.getBoolean(R.styleable.BaseScrollTextView_android_singleLine,
                false);
        delayTime = a.getInteger(R.styleable.BaseScrollTextView_delayTime,
                delayTime);

        if (a.hasValue(R.styleable.BaseScrollTextView_android_textSize)) {
            // getDimension gives pixels and makeView's setTextSize takes sp, so the size is kept in
            // sp, rounded to a whole number.
            textSize = Math.round(a.getDimension(R.styleable.BaseScrollTextView_android_textSize, textSize)
                    / getResources().getDisplayMetrics().scaledDensity);
        }

        textColor = a.getColor(R.styleable.BaseScrollTextView_android_textColor,
                textColor);
        int ellipsizeIndex = a.getInt(R.styleable.BaseScrollTextView_android_ellipsize,
                1);

        // The framework's values: 0 none, then 1 to 4 map to START, MIDDLE, END and MARQUEE.
        // Without the attribute the START default stays.
        switch (ellipsizeIndex) {
            case 0:
                ellipsize = null;
                break;
            case 1:
                ellipsize = TruncateAt.START;
                break;
            case 2:
                ellipsize = TruncateAt.MIDDLE;
                break;
            case 3:
                ellipsize = TruncateAt.END;
                break;
            case 4:
                ellipsize = TruncateAt.MARQUEE;
                break;
        }

        // Only the framework's center and right are recognised. Anything else keeps LEFT |
        // CENTER_VERTICAL.
        int gravityIndex = a.getInt(R.styleable.BaseScrollTextView_android_gravity,
                gravity);
        switch (gravityIndex) {
            case GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;
            case GRAVITY_RIGHT:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        direction = a.getInt(R.styleable.BaseScrollTextView_direction,
                DIRECTION_UP);
        a.recycle();

        // setFactory calls makeView for the switcher's views, so it must come after the attributes
        // are read.
        setFactory(this);
    }

    /**
     * Null or empty input returns at once and leaves the current list and any running cycle
     * untouched. Otherwise the pending tick is cancelled, display restarts at the first item, and
     * a new tick is scheduled only for two or more items. With three items the shown indices go 0,
     * then 1, 2, 0, one step per delayTime.
     */
    public void setData(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // The old tick is cancelled before the list is swapped; without this, a queued message
        // would start a second chain alongside the new one.
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
            clearAnimation();
        }

        // Resetting to zero makes currentIndex 0, so a new list always opens on its first item.
        loopCount = 0;
        switch (direction) {
            case DIRECTION_UP:
                setOutAnimation(context, R.anim.push_up_out);
                setInAnimation(context, R.anim.push_up_in);
                break;
            case DIRECTION_DOWN:
                setOutAnimation(context, R.anim.push_down_out);
                setInAnimation(context, R.anim.push_down_in);
                break;
            case DIRECTION_LEFT:
                setOutAnimation(context, R.anim.push_left_out);
                setInAnimation(context, R.anim.push_left_in);
                break;
            case DIRECTION_RIGHT:
                setOutAnimation(context, R.anim.push_right_out);
                setInAnimation(context, R.anim.push_right_in);
                break;
        }

        this.items = items;
        currentIndex = loopCount % this.items.size();
        setText(buildText(items, currentIndex));

        if (this.items.size() > 1) {
            scrollHandler.sendEmptyMessageDelayed(index, delayTime);
        } else {
            scrollHandler.removeMessages(index);
        }
    }

    /**
     * The cycle stops while the view is off the window (its screen closed or the row scrolled away)
     * and starts again when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (items != null && items.size() > 1) {
            // Removing first keeps a single chain even if a message is still queued.
            scrollHandler.removeMessages(index);
            scrollHandler.sendEmptyMessageDelayed(index, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        scrollHandler.removeMessages(index);
        super.onDetachedFromWindow();
    }

    /**
     * Each call builds a fresh TextView from the current style fields. On click it reports
     * currentIndex as it stands at that moment, the index last set, together with the clicked
     * view.
     */
    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(gravity);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setSingleLine(singleLine);
        textView.setEllipsize(ellipsize);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(currentIndex, textView);
                }
            }
        });

        return textView;
    }

    /**
     * 组建要显示的内容
     */
    public abstract SpannableStringBuilder buildText(List<T> items, int position);

    /**
     * Each tick reschedules itself, so the cycle continues until removeMessages is called (setData
     * or the view leaving the window).
     */
    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loopCount++;
                    // loopCount grows by one per tick, and the modulo wraps it: with four items,
                    // loopCount 5 gives index 1. The list used is whatever setData stored last.
                    currentIndex = loopCount % items.size();
                    setText(buildText(items, currentIndex));
                    sendEmptyMessageDelayed(index, delayTime);
                    break;
            }
        }
    }

    /**
     * position is an index into the list last passed to setData.
     */
    public interface ItemClickListener {
        public void onItemClick(int position, TextView currentView);
    }
}
