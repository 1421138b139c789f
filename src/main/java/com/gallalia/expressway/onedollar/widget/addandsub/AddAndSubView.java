/*
 * Quantity stepper for a purchase: minus and plus buttons, three preset buttons, a read-only count
 * field, a remaining-quantity line, a total-amount line and a buy button. Every change to count,
 * remain or price goes through refresh, which writes the count into the field; the field's text
 * watcher then clamps the count to remain, reports it to the listener and redraws the remaining
 * line. refresh also recomputes the total from count and price and marks whichever preset button
 * equals the count. The buy button hands the last computed total and the count to the listener.
 */
package com.gallalia.expressway.onedollar.widget.addandsub;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.utils.SpanUtils;
import com.gallalia.expressway.utils.StringUtils;

public class AddAndSubView extends RelativeLayout {

    public interface OnCountChangedListener {
        /**
         * count changed
         * 
         * @param count
         */
        void onCountChanged(int count);

        /**
         * 立即购买
         * @param totalAmount   本次购买金额
         * @param count 本次购买人次
         */
        void onBuy(double totalAmount, int count);
    }

    private OnCountChangedListener countChangedListener;

    // 数量
    private int count = 1;

    // 剩余数量
    private int remain = 1;

    TextView remainText;

    TextView addButton;

    TextView subButton;
    EditText countEdit;

    // 数量为5时高亮
    TextView count5Button;
    // 数量为10时高亮
    TextView count10Button;
    // 数量为20时高亮
    TextView count20Button;

    private TextView totalAmountText;
    private TextView buyNowButton;

    // 一共需要参加次数
    private int total = 0;

    /**
     * Default unit price is 1.0, so until setPrice is called the total equals the count.
     */
    private double price = 1.0f;

    /**
     * Written only by refresh, and only while the total view exists; the buy button sends this
     * cached value.
     */
    private double totalAmount;

    public AddAndSubView(Context context) {
        this(context, null);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AddAndSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_add_sub, this, true);
        initViews();
    }

    /**
     * Enables or disables only the plus, minus and three preset buttons; the buy button and count
     * field keep their state.
     */
    public void setEnable(boolean enable)
    {
    	addButton.setEnabled(enable);
    	subButton.setEnabled(enable);
    	count5Button.setEnabled(enable);
    	count10Button.setEnabled(enable);
    	count20Button.setEnabled(enable);
    }

    /**
     * count is not clamped here directly; the clamp to the new remain happens when refresh
     * rewrites the count field and the text watcher parses it back.
     */
    public void setRemain(int remain) {
        this.remain = remain;
        refresh();
    }

    public void setTotal(int total) {
        this.total = total;
        refresh();
    }

    public void setPrice(double price) {
        this.price = price;
        refresh();
    }

    public int getCount() {
        return count;
    }

    private void refresh() {
        if (countEdit != null) {
            countEdit.setText(Integer.toString(count));
        }

        if (remainText != null) {
            // Shows remain minus count, e.g. remain 8 and count 5 give 3; the first two characters
            // of the formatted string are colored grey.
            String text = String.format(getResources().getString(R.string.one_dollar_join_remain), remain - count);
            SpannableStringBuilder colorText = SpanUtils.highlightText(getContext(), text, text.substring(0, 2), R.color.oneDollarTextGrey);
            remainText.setText(colorText);
        }

        if (totalAmountText != null) {
            // Example: count 3 at price 1.0 gives 3.0, which Double.toString formats as "3.0".
            totalAmount = count * price;
            String text = String.format(getResources().getString(R.string.one_dollar_amount), Double.toString(totalAmount));
            SpannableStringBuilder colorText = SpanUtils.highlightText(getContext(), text, text.substring(0, 2), R.color.oneDollarTextBlack);
            totalAmountText.setText(colorText);

        }

        // Only the preset equal to the current count gets the purple border, so a count reached by
        // stepping, such as 10 via plus, highlights that preset too.
        if (count == 5) {
            count5Button.setBackground(getResources().getDrawable(R.drawable.btn_selector_border_purple));
        } else {
            count5Button.setBackground(getResources().getDrawable(R.drawable.btn_selector_border_grey));
        }
        if (count == 10) {
            count10Button.setBackground(getResources().getDrawable(R.drawable.btn_selector_border_purple));
        } else {
            count10Button.setBackground(getResources().getDrawable(R.drawable.btn_selector_border_grey));
        }
        if (count == 20) {
            count20Button.setBackground(getResources().getDrawable(R.drawable.btn_selector_border_purple));
        } else {
            count20Button.setBackground(getResources().getDrawable(R.drawable.btn_selector_border_grey));
        }

        invalidate();
    }

    private void initViews() {
        count5Button = (TextView) findViewById(R.id.tv_count_5);
        count5Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Presets never exceed remain: with remain 3, tapping 5 sets count to 3 and no
                // preset ends up highlighted.
                count = remain < 5 ? remain : 5;
                refresh();
            }
        });

        count10Button = (TextView) findViewById(R.id.tv_count_10);
        count10Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                count = remain < 10 ? remain : 10;
                refresh();
            }
        });

        count20Button = (TextView) findViewById(R.id.tv_count_20);
        count20Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                count = remain < 20 ? remain : 20;
                refresh();
            }
        });

        remainText = (TextView) findViewById(R.id.tv_remain);

        subButton = (TextView) findViewById(R.id.tv_sub);
        subButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Minus stops at 1, so the count never drops below one through this button.
                if (count > 1) {
                    if (count > 0)
                        count--;

                    refresh();
                }
            }
        });

        addButton = (TextView) findViewById(R.id.tv_add);
        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Plus stops at remain; refresh still runs at the limit and re-renders unchanged
                // values.
                if (count < remain) {
                    count++;

                }
                refresh();
            }
        });
        countEdit = (EditText) findViewById(R.id.edt_count);
        // The field is display-only: it cannot be focused or edited, so its text changes only
        // through refresh.
        countEdit.setFocusable(false);
        countEdit.setEnabled(false);
        countEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // restrict
                if (!StringUtils.isEmpty(s.toString())) {
                    // The text is written by refresh with Integer.toString, so it parses as a
                    // number; values above remain are cut back, e.g. 20 with remain 12 becomes 12.
                    int maybeCount = Integer.parseInt(s.toString());
                    if (maybeCount > remain) {
                        AddAndSubView.this.count = remain;
                    } else {
                        AddAndSubView.this.count = maybeCount;
                    }

                    // onCountChanged fires only here, so the listener hears about each refresh,
                    // including ones where the count stayed the same.
                    if (countChangedListener != null)
                        countChangedListener.onCountChanged(AddAndSubView.this.count);

                    if (remainText != null) {
                        // Repeats the remaining-line update from refresh using the clamped count,
                        // because refresh drew that line before the clamp.
                        String text = String.format(getResources().getString(R.string.one_dollar_join_remain), remain - AddAndSubView.this.count);
                        SpannableStringBuilder colorText = SpanUtils.highlightText(getContext(), text, text.substring(0, 2), R.color.oneDollarTextGrey);
                        remainText.setText(colorText);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        totalAmountText = (TextView) findViewById(R.id.tv_total_amount);

        buyNowButton = (TextView) findViewById(R.id.tv_buy_now);
        buyNowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countChangedListener != null) {
                    // Sends the total cached by the last refresh together with the current count.
                    countChangedListener.onBuy(totalAmount, count);
                }
            }
        });

        // Runs last because refresh dereferences the preset buttons without null checks; this
        // first pass shows count 1 and, at the default price, a total of 1.0.
        refresh();
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.countChangedListener = listener;
    }
}
