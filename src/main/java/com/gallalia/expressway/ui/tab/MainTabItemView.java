/*
 * A tab-bar item that inflates an icon, a label and a small dot badge into itself and implements
 * Checkable by switching the icon and text colour between a selected and an unselected pair.
 * Starting values come from XML attributes in readAttributes; a MainTabBarVO passed to setModel
 * then replaces both icons and, when its text is non-empty, the label. setChecked only re-applies
 * the icon/colour pair, and a registered OnCheckedChangeListener is called from the view's click
 * listener.
 */
package com.gallalia.expressway.ui.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.model.MainTabBarVO;

public class MainTabItemView extends FrameLayout implements Checkable {
    private static final java.lang.String TAG = "MainTabItem";
    private static final int DEFAULT_SELECTED_COLOR = 0xFF0000FF;
    private static final int DEFAULT_UNSELECTED_COLOR = 0xFFFFFF00;

    /**
     * Text colours for the checked and unchecked states; they fall back to the class defaults when
     * the attribute is absent.
     */
    private int selectedColor, unselectedColor;
    /**
     * Icon pair chosen by updateColors; set from attributes first, then replaced by the model's
     * drawables once a model is set.
     */
    private Drawable selectedIcon, unselectedIcon;
    /**
     * Label used when there is no model or the model's text is empty.
     */
    private String defaultText;
    private boolean checked;

    private TextView nameView;
    private ImageView iconView;
    private View dotView;

    /**
     * Package-visible, so same-package code can read or replace it without going through
     * setModel's refresh.
     */
    MainTabBarVO model;

    public MainTabItemView(Context context) {
        super(context);
        init(null);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MainTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainTabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Icons must be reloaded before updateColors, because updateColors only pushes whichever
     * drawables are currently stored. A null model leaves the previous icons in place and shows
     * defaultText.
     */
    public void setModel(MainTabBarVO model) {
        this.model = model;
        updateIcons();
        updateColors();
        updateText();

        Log.d(TAG, "setModel: " + model);
    }

    public MainTabBarVO getModel() {
        return model;
    }

    /**
     * Attributes are read before inflation, and the child views are looked up before refresh(),
     * because refresh dereferences nameView and iconView.
     */
    private void init(AttributeSet attrs) {
        readAttributes(attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mian_tab_item, this, true);

        nameView = (TextView) findViewById(R.id.ctv_tab_item_name);
        iconView = (ImageView) findViewById(R.id.iv_tab_item_img);
        dotView = findViewById(R.id.iv_tab_item_dot);

        // In the layout editor no model is supplied, so a sample model fills the preview.
        if(isInEditMode()) {
            applyTestModel();
        }

        // The dot always starts hidden, whatever the layout declares.
        refresh();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MainTabItemView);

        // attribute indices within R.styleable.MainTabItemView
        selectedColor = typedArray.getColor(0,
                DEFAULT_SELECTED_COLOR);
        unselectedColor = typedArray.getColor(1,
                DEFAULT_UNSELECTED_COLOR);
        selectedIcon = typedArray.getDrawable(2);
        unselectedIcon = typedArray.getDrawable(3);
        defaultText =
                typedArray.getString(4);
        // An initial checked state can be declared in XML; it takes effect through the refresh at
        // the end of init.
        checked = typedArray.getBoolean(5, false);

        typedArray.recycle();
    }

    private void refresh() {
        updateIcons();
        updateColors();
        updateText();
        setDotVisible(false);
    }

    private void updateIcons() {
        // Without a model the drawables read from attributes are kept; getDrawable may leave them
        // null if the attributes were not set.
        if (model != null) {
            selectedIcon = ContextCompat.getDrawable(getContext(), model.getSelectedIcon());
            unselectedIcon = ContextCompat.getDrawable(getContext(), model.getUnSelectedIcon());
        }
    }

    private void updateText() {
        String text;
        // Example: a model whose text is "" shows defaultText, and so does a null model.
        if (model == null || TextUtils.isEmpty(model.getText())) {
            text = defaultText;
        } else {
            text = model.getText();
        }
        nameView.setText(text);
    }

    private void updateColors() {
        if (checked) {
            iconView.setImageDrawable(selectedIcon);
            nameView.setTextColor(selectedColor);
        } else {
            iconView.setImageDrawable(unselectedIcon);
            nameView.setTextColor(unselectedColor);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden dot takes no layout space.
     */
    public void setDotVisible(boolean display) {
        dotView.setVisibility(display ? VISIBLE : GONE);
    }

    private void applyTestModel() {
        model = new MainTabBarVO();
        model.setIndex(0);
        model.setSelectedIcon(android.R.drawable.star_on);
        model.setUnSelectedIcon(android.R.drawable.star_off);
        model.setText("Test");
    }

    OnCheckedChangeListener checkedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MainTabItemView view, boolean isChecked);
    }

    /**
     * Each call replaces the click listener. A click does not change the checked state; it reports
     * the value as it stands, and the receiver is expected to call setChecked.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        this.checkedChangeListener = l;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedChangeListener.onCheckedChanged(MainTabItemView.this, checked);
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        // Only icon and colour are refreshed; the text is unaffected by checked state.
        this.checked = checked;

        updateColors();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {

    }
}
