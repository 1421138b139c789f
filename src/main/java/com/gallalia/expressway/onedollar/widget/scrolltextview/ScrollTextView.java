/*
 * Concrete scroller that turns each list item into styled text and handles two item kinds. A
 * NoticeItem whose winner name equals the notice-empty string resource is passed to
 * SpanUtils.highlightText as both the text and the part to colour, in grey. Any other NoticeItem
 * is built from the congratulation format and its prefix. Anything else is treated as
 * HomeBannerObj.NoticeItem and shown as its plain title.
 */
package com.gallalia.expressway.onedollar.widget.scrolltextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.gallalia.expressway.R;
import com.gallalia.expressway.main_page.model.HomeBannerObj;
import com.gallalia.expressway.onedollar.model.NoticeItem;
import com.gallalia.expressway.utils.SpanUtils;

import java.util.List;

public class ScrollTextView extends BaseScrollTextView {

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list is raw. Any item that is not a NoticeItem is cast to HomeBannerObj.NoticeItem, so
     * an item of a third type throws ClassCastException here.
     */
    @Override
    public SpannableStringBuilder buildText(List items, int position) {
        Object tObj = items.get(position);
        SpannableStringBuilder sbr;
        if (tObj instanceof NoticeItem) {
            NoticeItem noticeItem = (NoticeItem) items.get(position);
            // The empty state is recognised only when winningUserName holds exactly that resource
            // text.
            if (this.getResources().getString(
                    R.string.one_dollar_notice_empty)
                    .equals(noticeItem.winningUserName)) {
                sbr = SpanUtils.highlightText(this.getContext(),
                        noticeItem.winningUserName, noticeItem.winningUserName,
                        R.color.oneDollarTextGrey);
            } else {
                String textString = String.format(
                        this.getResources().getString(
                                R.string.one_dollar_congr),
                        noticeItem.winningUserName, noticeItem.goodsName);
                String textPrefix = String.format(
                        this.getResources().getString(
                                R.string.one_dollar_congr_prefix),
                        noticeItem.winningUserName);
                // Both strings are formatted with the same winner name. highlightText receives
                // the full text and the prefix that is coloured.
                sbr = SpanUtils.highlightText(this.getContext(), textString,
                        textPrefix, R.color.oneDollarTextGrey);
            }
        } else {
            HomeBannerObj.NoticeItem homeMsgItem = (HomeBannerObj.NoticeItem) items.get(position);
            sbr = new SpannableStringBuilder(homeMsgItem.title);
        }
        return sbr;
    }

    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

}
