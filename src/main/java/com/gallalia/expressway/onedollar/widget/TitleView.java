/*
 * Title bar with a left button area, a centre title and a right button area, set up from XML
 * attributes and changed later through setters. The constructor reads the styled attributes and
 * inflates view_title_bar into itself. initLeft, initTitle and initRight then find the child views
 * and apply the icons, labels and tags. All clickable parts share the listener built in
 * setOnClickEvent, which routes taps to TitleClickListener by the view's tag. The listener is read
 * at tap time, so setOnTitleBarClickEvent may be called at any point after construction.
 */
package com.gallalia.expressway.onedollar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.expressway.R;

/**
 * 自定义标题UI控件
 */
public class TitleView extends RelativeLayout
{

	public static final String TAG_LEFT_BUTTON = "tag_left_button";

	public static final String TAG_TITLE_TEXTVIEW = "tag_title_textview";

	public static final String TAG_RIGHT_BUTTON = "tag_right_button";

	/**********************************/
	private Drawable backgroundDrawable; // 背景Drawable

	private Drawable leftDrawable; // 左边图标Drawable

	private Drawable titleDrawable; // 标题图标Drawable

	private Drawable rightDrawable; // 最右边的图标Drawable

	private String leftLabel; // 左边文字

	private String titleLabel; // 标题

	private String rightLabel; // 最右边的文字

	private int titleColor; // 标题颜色

	private View leftContainer; // 最左边的容器

	private TextView leftLabelView; // 左边文字

	private ImageView leftIcon; // 左边图标

	private View rightContainer; // 最右边的容器

	private TextView rightLabelView; // 最右边的文字

	private ImageView rightIcon; // 最右边的图标

	private TextView titleView; // 中间标题

	private TitleClickListener clickListener; // 各项点击事件监听

	public TitleView(Context context)
	{
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs)
	{
		// Passes -1 as the default style attribute to both super and obtainStyledAttributes.
		this(context, attrs, -1);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Attributes are read by index within R.styleable.title: 0 background, 1 left label, 2
		// left icon, 3 title, 4 title icon, 5 title colour (white by default), 6 right label, 7
		// right icon.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.title, defStyle, 0);
		this.backgroundDrawable = arr.getDrawable(0);
		this.leftDrawable = arr.getDrawable(2);
		this.titleDrawable = arr.getDrawable(4);
		this.rightDrawable = arr.getDrawable(7);
		this.leftLabel = arr.getString(1);
		this.titleLabel = arr.getString(3);
		this.rightLabel = arr.getString(6);
		this.titleColor = arr.getColor(5, getResources().getColor(android.R.color.white));
		// Must come before the init methods, which look up the child views this inflation creates.
		LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
		applyBackground();

		/********* CREATE SUBVIEW ********/
		initLeft();
		initTitle();
		initRight();
		// Recycled last, after every attribute has been copied into fields.
		arr.recycle();
	}

	public void setOnTitleBarClickEvent(TitleClickListener listener)
	{
		this.clickListener = listener;
	}

	private void setBounds(Drawable icon)
	{
		// setCompoundDrawables draws with a drawable's existing bounds, so the bounds are first
		// set to its minimum size.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
	}

	private void applyBackground()
	{
		if (backgroundDrawable != null)
		{
			setBackgroundDrawable(backgroundDrawable);
		}
		else
		{
			setBackgroundColor(getResources().getColor(R.color.transparent));
		}
	}

	private void initLeft()
	{
		leftContainer = this.findViewById(R.id.rl_left);
		leftLabelView = (TextView) this.findViewById(R.id.tv_left);

		// 左边图标设置
		leftIcon = (ImageView) this.findViewById(R.id.btn_left);
		// The click dispatcher in setOnClickEvent recognises this area by its tag.
		leftContainer.setTag(TAG_LEFT_BUTTON);
		if (leftDrawable != null)
		{
			setIconDrawable(leftIcon, leftDrawable);
		}
		if (!TextUtils.isEmpty(leftLabel))
		{
			leftLabelView.setText(leftLabel);
		}
		else
		{
			// An empty left label is GONE and frees its space, whereas initRight makes an empty
			// right label only INVISIBLE, so it keeps its space.
			leftLabelView.setVisibility(View.GONE);
		}
		setOnClickEvent(leftContainer);
	}

	private void initTitle()
	{
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setTag(TAG_TITLE_TEXTVIEW);

		// 标题图标设置
		if (titleDrawable != null)
		{
			// The title becomes clickable only once it has an icon, here or through setTitleIcon.
			setTextDrawable(titleView, titleDrawable);
			setOnClickEvent(titleView);
		}
		if (!TextUtils.isEmpty(titleLabel))
		{
			titleView.setText(titleLabel);
		}
		// The colour is always applied, falling back to white.
		titleView.setTextColor(titleColor);
	}

	public void setTitleLongClick(View.OnLongClickListener onLongClickListener)
	{
		if (onLongClickListener != null && titleView != null)
		{
			titleView.setLongClickable(true);
			titleView.setOnLongClickListener(onLongClickListener);
		}
	}

	public void setLeftIcon(int resid)
	{
		if (leftIcon != null)
		{
			// Reshows the whole left area; the label's visibility still follows the label read
			// from XML.
			leftContainer.setVisibility(View.VISIBLE);
			leftIcon.setVisibility(View.VISIBLE);
			Drawable icon = getResources().getDrawable(resid);
			setIconDrawable(leftIcon, icon);
			if (!TextUtils.isEmpty(leftLabel))
			{
				leftLabelView.setVisibility(View.VISIBLE);
				leftLabelView.setText(leftLabel);
			}
			else
			{
				leftLabelView.setVisibility(View.GONE);
			}
		}
	}

	public void hideLeftIcon()
	{
		// Only the icon is hidden; the left container stays visible and clickable.
		leftIcon.setVisibility(View.INVISIBLE);
	}

	public void setRightIcon(int resid)
	{
		if (rightIcon != null)
		{
			// Reshows the whole right area; the label's visibility follows the label read from
			// XML, not one set by setRightLabel.
			rightContainer.setVisibility(View.VISIBLE);
			rightIcon.setVisibility(View.VISIBLE);
			Drawable icon = getResources().getDrawable(resid);
			setIconDrawable(rightIcon, icon);
			if (!TextUtils.isEmpty(rightLabel))
			{
				rightLabelView.setVisibility(View.VISIBLE);
				rightLabelView.setText(rightLabel);
			}
			else
			{
				rightLabelView.setVisibility(View.GONE);
			}
		}
	}

	public void setRightLabel(String label)
	{
		if (rightLabelView != null)
		{
			// Makes the label visible even if initRight had hidden it.
			rightLabelView.setVisibility(View.VISIBLE);
			rightLabelView.setText(label);
		}
	}

	/**
	 * 设置右边是否可点击
	 * 
	 * @param enable
	 */
	public void setRightEnable(boolean enable)
	{
		if (rightContainer != null)
		{
			rightContainer.setEnabled(enable);
		}
	}

	/**
	 * hide the right icon
	 */
	public void hideRightIcon()
	{
		// Hides the whole right area, label included; INVISIBLE keeps its layout space.
		rightContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * show the right icon
	 */
	public void showRightIcon()
	{
		rightContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * set the title icon
	 * 
	 * @param resid
	 */
	public void setTitleIcon(int resid)
	{
		if (titleView != null)
		{
			Drawable icon = getResources().getDrawable(resid);
			setTextDrawable(titleView, icon);
			// Repeated calls only replace the same routing listener.
			setOnClickEvent(titleView);
		}
	}

	/**
	 * 根据资源Id设置标题
	 * 
	 * @param titleId
	 */
	public void setTitle(int titleId)
	{
		if (titleView != null)
		{
			titleView.setText(titleId);
		}
	}

	/**
	 * 根据标题栏
	 * 
	 * @param title
	 */
	public void setTitle(String title)
	{
		if (titleView != null)
		{
			titleView.setText(title);
		}
	}

	/**
	 * 根据标题栏
	 * 
	 * @param title
	 */
	public void setTitle(CharSequence title)
	{
		// A null title leaves the current text unchanged.
		if (title != null)
		{
			titleView.setText(title);
		}
	}

	/**
	 * 设置标题栏省略号显示位置
	 * 
	 * @param where
	 */
	public void setTitleEllipsize(TextUtils.TruncateAt where)
	{
		if (titleView != null)
		{
			titleView.setEllipsize(where);
		}
	}

	private void initRight()
	{
		rightContainer = this.findViewById(R.id.rl_right);
		rightLabelView = (TextView) this.findViewById(R.id.tv_right);

		rightIcon = (ImageView) this.findViewById(R.id.btn_right);
		rightContainer.setTag(TAG_RIGHT_BUTTON);
		if (rightDrawable != null)
		{
			setIconDrawable(rightIcon, rightDrawable);
		}
		if (!TextUtils.isEmpty(rightLabel))
		{
			rightLabelView.setText(rightLabel);
		}
		else
		{
			rightLabelView.setVisibility(View.INVISIBLE);
		}
		setOnClickEvent(rightContainer);
	}

	private void setIconDrawable(ImageView view, Drawable icon)
	{
		setBounds(icon);
		view.setImageDrawable(icon);
	}

	private void setTextDrawable(TextView view, Drawable icon)
	{
		setBounds(icon);
		// The icon goes on the right side of the title text.
		view.setCompoundDrawables(null, null, icon, null);
	}

	private void setOnClickEvent(View view)
	{
		view.setClickable(true);
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (clickListener != null)
				{
					// Taps are routed by tag: the left tag goes to onLeftClick, the title tag to
					// onTitleClick, and any other tag (here only the right container's) to
					// onRightClick.
					String tagName = (String) view.getTag();
					if (TAG_LEFT_BUTTON.equals(tagName))
					{
						clickListener.onLeftClick(view);
					}
					else if (TAG_TITLE_TEXTVIEW.equals(tagName))
					{
						clickListener.onTitleClick(view);
					}
					else
					{
						clickListener.onRightClick(view);
					}
				}
			}
		});
	}

	public TextView getRightTv()
	{
		return rightLabelView;
	}

	public TextView getLeftTv()
	{
		return leftLabelView;
	}

	public interface TitleClickListener
	{
		void onLeftClick(View view);

		void onTitleClick(View view);

		void onRightClick(View view);
	}
}
