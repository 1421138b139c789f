/*
 * Shows a single run of likes: an icon followed by the users' names separated by commas, each name
 * a clickable span. setDatas stores the list and calls populate, which rebuilds the whole text and
 * installs a SpanMovementMethod so the spans receive taps. A tap on a name passes that item's list
 * index to the OnFavortClickListener, if one is set. Colors come from the PraiseListView styleable
 * when the view is built from XML.
 */
package com.gallalia.expressway.ui.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.model.FavortItem;

import ct.ClickableLinkSpan;
import ct.SpanMovementMethod;

import java.util.List;

public class FavortListView extends TextView {

    /**
     * Used as the link color of each name span; stays 0 when the one-argument constructor is used.
     */
    private int defaultColor;
    private int selectorColor;

    private List<FavortItem> datas;

    public OnFavortClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(
            OnFavortClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnFavortClickListener onItemClickListener;

    public FavortListView(Context context) {
        super(context);
    }

    public FavortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public FavortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // get custom attributes
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            defaultColor = a.getColor(0, getResources().getColor(R.color.praise_item_default));
            selectorColor = a.getColor(1, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            a.recycle();
        }
    }
    
    public List<FavortItem> getDatas() {
        return datas;
    }

    public void setDatas(List<FavortItem> datas) {
        // Null is stored as it is; populate then shows empty text.
        this.datas = datas;
        populate();
    }

    public void populate(){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // With no items the builder stays empty, so setText clears any earlier likes instead of
        // leaving the icon on its own.
        if (datas != null && datas.size() > 0) {
            ssb.append(createLikeIcon());
            for (int i = 0; i < datas.size(); i++) {
                FavortItem favorItem = datas.get(i);
                // A null entry is skipped, but i still counts it, so later names keep their list
                // positions.
                if(favorItem == null) continue;
                String name = datas.get(i).getUser().getName();
                ssb.append(createUserSpan(name, i));
                if (i != datas.size() - 1) {
                    ssb.append(", ");
                }
            }
        }
        setText(ssb);
        // A new movement method is installed on every populate, after the text is set.
        SpanMovementMethod method = new SpanMovementMethod(selectorColor);
        setMovementMethod(method);
    }

    private SpannableString createLikeIcon() {
        // The image span replaces the first of the two spaces; the second space is the gap between
        // the icon and the first name.
        SpannableString likeIcon = new SpannableString("  ");
        ImageSpan span = new ImageSpan(ExApplication.getAppContext(),R.drawable.ic_car_fans_like,DynamicDrawableSpan.ALIGN_BASELINE);
        likeIcon.setSpan(span,0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return likeIcon;
    }

    @NonNull
    private SpannableString createUserSpan(String name, final int position) {
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(new ClickableLinkSpan(defaultColor) {
                    @Override
                    public void onClick(View widget) {
                        if (onItemClickListener != null) {
                            // position is the list index captured when the span was built, so the
                            // text must be rebuilt through populate if the list changes.
                            onItemClickListener.onItemClick(position);
                        }
                    }

                }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public interface OnFavortClickListener {
        void onItemClick(int position);
    }

}
