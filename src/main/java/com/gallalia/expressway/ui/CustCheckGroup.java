/*
 * Single-choice grid of text cells inflated from a layout. Each direct child is a row ViewGroup,
 * and every cell in a row must be a TextView. Construction reads the styled colours, inflates the
 * rows into this layout and tags each cell with its GridPosition. Clicking a cell selects it and
 * deselects the previous one, or clears the selection if that cell was already selected.
 * selectedPosition holds the single selected cell, or null.
 */
package com.gallalia.expressway.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.expressway.R;

public class CustCheckGroup extends LinearLayout {

    private static final String TAG = CustCheckGroup.class.getSimpleName();
    private static final int DEFAULT_STYLE = 0;
    private static final int DEFAULT_SELECTED_COLOR = Color.parseColor("#ff0000");
    private int selectedColor;
    private int normalColor;
    private GridPosition selectedPosition;
    private int columnCount;

    public CustCheckGroup(Context context) {
        this(context, null);
    }

    public CustCheckGroup(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_STYLE);
    }

    /**
     * All constructors end here; the one-argument form passes null attributes, so the styled
     * colours take their defaults.
     */
    public CustCheckGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Attributes are read before inflation, and listeners are attached only once the rows
        // exist as children.
        readStyleAttributes(attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.item_cust_check_group, this, true);
        setupClickListeners();
    }

    private void setupClickListeners() {
        // The casts fail if a row is not a ViewGroup or a cell is not a TextView.
        for (int i = 0; i < getChildCount(); i++) {
            final ViewGroup rowView = (ViewGroup) getChildAt(i);
            for (int j = 0; j < rowView.getChildCount(); j++) {
                TextView itemView = (TextView) rowView.getChildAt(j);
                // The tag lets the shared click logic find out which cell was tapped.
                itemView.setTag(new GridPosition(i, j));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GridPosition position = (GridPosition) v.getTag();
                        Log.i(TAG, position.toString());
                        // GridPosition.equals compares row and column, so tapping the selected
                        // cell again turns it off.
                        if (position.equals(selectedPosition)) {
                            setItemSelected(position, false);
                            selectedPosition = null;
                        } else {
                            if (selectedPosition != null) {
                                setItemSelected(selectedPosition, false);
                            }
                            setItemSelected(position, true);
                            selectedPosition = position;
                        }
                        Log.i(TAG, "index:" + getSelectedIndex());
                    }
                });
            }
            // Overwritten for each row, so it ends as the last row's cell count.
            columnCount = rowView.getChildCount();
        }
    }

    /**
     * Scans the whole grid but changes only the cell at the given row and column; other cells keep
     * their state.
     */
    private void setItemSelected(GridPosition gridPosition, boolean selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup rowView = (ViewGroup) getChildAt(i);
            for (int j = 0; j < rowView.getChildCount(); j++) {
                TextView itemView = (TextView) rowView.getChildAt(j);
                if (gridPosition.row == i && gridPosition.column == j) {
                    if (selected) {
                        itemView.setSelected(true);
                    } else {
                        itemView.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Index 0 is the selected colour, defaulting to opaque red, and index 1 is the normal colour,
     * defaulting to 0. The TypedArray is recycled because the system pools these arrays.
     */
    private void readStyleAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustCheckGroup);
        selectedColor = typedArray.getColor(0, DEFAULT_SELECTED_COLOR);
        normalColor = typedArray.getColor(1, 0);
        typedArray.recycle();
    }

    /**
     * Returns -1 when no cell is selected.
     */
    public int getSelectedIndex() {
        int index = -1;
        if (selectedPosition != null) {
            index = (int) (Math.pow(columnCount, selectedPosition.row) + selectedPosition.column);
            if (selectedPosition.row > 0) {
                index = index + 1;
            }
        }
        return index;
    }

    /**
     * Row and column of a cell, compared by value in equals.
     */
    class GridPosition {
        public int row;
        public int column;

        public GridPosition(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public String toString() {
            return "Point{" +
                    "x=" + row +
                    ", y=" + column +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof GridPosition) {
                GridPosition another = (GridPosition) o;
                return row == another.row && column == another.column;
            }
            return false;
        }
    }
}
