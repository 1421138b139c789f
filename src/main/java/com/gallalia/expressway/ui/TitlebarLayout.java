/*
 * Title bar that inflates its layout into itself in every constructor and keeps references to the
 * title, back button, cancel text, action text and right icon button. Callers configure it through
 * setters. configureTitleBar switches the left side between a back icon and a cancel label and
 * attaches the given listener to whichever one is visible. Views are bound at construction, so the
 * setters can be called as soon as the bar exists.
 */
package com.gallalia.expressway.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gallalia.expressway.R;

public class TitlebarLayout extends FrameLayout {

    View rootView;
    View bottomLine;
    ImageButton backButton;
    TextView cancelText;
    TextView titleText;
    TextView actionText;
    ImageButton rightButton;
    private Context context;

    public TitlebarLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TitlebarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TitlebarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this as parent attaches the layout's views as children, so findViewById
        // in bindViews finds them.
        inflate(getContext(), R.layout.title_bar, this);
        bindViews();
    }

    private void bindViews() {
        rootView = findViewById(R.id.rootView);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        cancelText = (TextView) findViewById(R.id.cancelTv);
        titleText = (TextView) findViewById(R.id.titleTv);
        actionText = (TextView) findViewById(R.id.actionTv);
        rightButton = (ImageButton) findViewById(R.id.iv_btn_right);
        bottomLine = findViewById(R.id.subTitleLiner);
    }

    public void resetBackground() {
        // Resource id 0 removes the background; the divider is hidden, as in setBackground.
        rootView.setBackgroundResource(0);
        bottomLine.setVisibility(View.INVISIBLE);
    }

    public void setBackground(int resId) {
        rootView.setBackgroundResource(resId);
        bottomLine.setVisibility(View.INVISIBLE);
    }

    public void setTitle(String title) {
        // A null title leaves the current text.
        if (title != null) {
            titleText.setText(title);
        }
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    /**
     * Takes a color value, unlike setRightBtnCorlor, which takes a resource id; a null title
     * changes neither text nor color.
     */
    public void setTitleWithColor(String titile, int color) {
        if (titile != null) {
            titleText.setText(titile);
            titleText.setTextColor(color);
        }
    }

    public void setTitleWithBack(String title, OnClickListener onClickBackListener) {
        // The empty action title is never shown, since back mode hides the cancel label.
        configureTitleBar(title, false, "", false, onClickBackListener);
    }

    public void setTitleWithCancel(String title, OnClickListener onClickBackListener) {
        configureTitleBar(title, true, getContext().getString(R.string.action_cancel), false,
                onClickBackListener);
    }

    public void setClickBackListener(OnClickListener onClickBackListener) {
        backButton.setOnClickListener(onClickBackListener);
    }

    private void configureTitleBar(String title, boolean hasCancel, String actionTitle,
                                   boolean hasActionButton, OnClickListener onClickBackListener) {

        if (title != null) {
            titleText.setText(title);
        }
        // Only one of the back icon and the cancel label is visible at a time.
        if (hasCancel) {
            backButton.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setText(actionTitle);
        } else {
            backButton.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
        }

        // A null listener keeps whatever listener the visible view already had.
        if (onClickBackListener != null) {
            if (hasCancel)
                cancelText.setOnClickListener(onClickBackListener);
            else
                backButton.setOnClickListener(onClickBackListener);
        }
    }

    public void setActionLabel(String title, OnClickListener onClickListener) {
    }

    public void setLeftIconAction(int resId, OnClickListener onClickListener) {
    }

    public void setColBtn(int color) {
    }

    public void setRightBtnIcon(int drawableIcon, OnClickListener onActionClickListener) {
        // An id of 0 or less leaves the button's visibility and image as they were; the listener
        // is set independently.
        if (drawableIcon > 0) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(drawableIcon);
        }
        if (onActionClickListener != null) {
            rightButton.setOnClickListener(onActionClickListener);
        }
    }

    public void setActionBtnEnable(boolean enable) {
        actionText.setEnabled(enable);
    }

    public void setRightBtnCorlor(int color) {
        actionText.setTextColor(getContext().getResources().getColor(color));
    }

    public void setLeftImage(int resId) {
        backButton.setImageResource(resId);
    }

    public void hideActionText() {
        actionText.setVisibility(GONE);
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    public String getTitleText() {
        return titleText.getText().toString();
    }

    public int getTitleColor() {
        return titleText.getCurrentTextColor();
    }

    public void boldTitle() {
        titleText.getPaint().setFakeBoldText(true);
    }

    public void setBackPadding(int left, int right) {
        // Top and bottom padding come from this layout, not from the button, so the button takes
        // on the bar's vertical padding.
        backButton.setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
