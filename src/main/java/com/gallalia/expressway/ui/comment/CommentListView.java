/*
 * Renders a list of comments as a vertical stack of inflated item views, one per
 * CarFansCommentItem, with the commenter's name colored ahead of a colon and the comment text.
 * setDatas stores the list and calls populate, which clears all children and builds one view per
 * entry through createItemView. Each row's text view reports its index to the optional click and
 * long-click listeners. That index is fixed when the row is built, so populate must run again
 * after the list changes. Colors come from the PraiseListView styleable when the view is inflated
 * from XML.
 */
package com.gallalia.expressway.ui.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.expressway.R;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.customService.model.CarFansCommentItem;

import ct.ClickableLinkSpan;
import ct.SpanMovementMethod;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends LinearLayout{
	private LayoutInflater inflater;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;

	/**
	 * Set only by the constructors that take an AttributeSet; with the one-argument constructor
	 * both colors stay 0.
	 */
	private int defaultColor;
	private int selectorColor;

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public OnItemLongClickListener getOnItemLongClickListener() {
		return onItemLongClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}
	
	private List<CarFansCommentItem> datas;

	public void setDatas(List<CarFansCommentItem> datas) {
		// A null list becomes an empty list, so after this call getDatas never returns null and
		// populate shows no rows.
		this.datas = datas==null ? new ArrayList<CarFansCommentItem>() : datas;
		populate();
	}
	public List<CarFansCommentItem> getDatas(){
		return datas;
	}
	public CommentListView(Context context) {
		super(context);
	}

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public CommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	protected void readAttributes(AttributeSet attrs) {
		//get custom attributes
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
		try {
			defaultColor =  a.getColor(0,getResources().getColor(R.color.praise_item_default));
			selectorColor =  a.getColor(1, getResources().getColor(R.color.praise_item_selector_default));
		} finally {
			// The TypedArray is recycled even if reading a color throws, which is why this sits in
			// a finally block.
			a.recycle();
		}
	}
	
	public void populate(){
		// Clearing first means calling populate twice rebuilds the same rows instead of appending
		// duplicates.
		removeAllViews();
		if (datas == null || datas.size() == 0)
			return;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        for (int i = 0, len = datas.size(); i < len; i++) {
            View view = createItemView(i);
            if (view == null)
                throw new NullPointerException("listview item layout is null, please check getView()...");
        	// Passing i as the child index keeps child order equal to list order.
        	addView(view, i, params);
        }
	}
	
	/**
	 * 生成item listview
	 */
	private View createItemView(final int position){
		// The inflater is created once, on first use, and reused for every row.
		if(inflater == null) inflater = LayoutInflater.from(getContext());
        // Inflating with a null root does not apply the layout's own root params; populate
        // supplies MATCH_PARENT width and WRAP_CONTENT height instead.
        View view = inflater.inflate(R.layout.item_comment, null, false);

        final TextView tv = (TextView) view.findViewById(R.id.commentTv);
        
        SpanMovementMethod method = new SpanMovementMethod(
                selectorColor, selectorColor);
        String content = datas.get(position).discussContent;
        String discussUserName = datas.get(position).discussUserName;
        String totalName = discussUserName + ":" + content;
        // The colon search runs on the joined string, so it stops at the first colon inside the
        // user name if there is one. Example: name "Tom" and content "hi" give "Tom:hi" and
        // dotIndex 3, so the color span covers only "Tom". A null name is joined as "null".
        int dotIndex = totalName.indexOf(":");
        SpannableString hightlightSpannableString = new SpannableString(totalName);
		hightlightSpannableString.setSpan(
				new ForegroundColorSpan(Color.parseColor("#35b558")), 0,dotIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(hightlightSpannableString);
		tv.setMovementMethod(method);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// position is the index captured when the row was built, not a lookup made at
					// click time.
					onItemClickListener.onItemClick(position);
				}
			}
		});
		tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (onItemLongClickListener != null) {
					onItemLongClickListener.onItemLongClick(position);
					// Returning true marks the long press as consumed; with no listener, false
					// leaves it unhandled.
					return true;
				}
				return false;
			}
		});
        return view;
	}
	
	@NonNull
	private SpannableString createLinkSpan(String content, String id) {
		SpannableString spannableString = new SpannableString(content);
		spannableString.setSpan(new ClickableLinkSpan(defaultColor) {
			@Override
			public void onClick(View widget) {
				Toast.makeText(ExApplication.getAppContext(), content+" &id = "+id, Toast.LENGTH_SHORT).show();
			}
			
		}, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	
	public interface OnItemClickListener{
		void onItemClick(int position);
	}
	
	public interface OnItemLongClickListener{
		void onItemLongClick(int position);
	}
}
