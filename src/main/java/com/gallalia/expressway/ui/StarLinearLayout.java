/*
 * Draws a five-slot rating row of full, half and empty star icons in a horizontal layout. setStar
 * works out how many of each kind are needed and stores the counts in a map keyed by star kind. It
 * then adds the icons in a fixed order: full, then half, then empty.
 */
package com.gallalia.expressway.ui;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallalia.expressway.R;

import java.util.Map;

public class StarLinearLayout extends LinearLayout {
    private final static int STAR_FULL = 1;

    private final static int STAR_HALF = 2;

    private final static int STAR_EMPTY = 3;

    public StarLinearLayout(Context context) {
        this(context, null);
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setStar(float star) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // An out-of-range rating leaves the row empty, since the old stars were already removed.
        if (star < 0 || star > 5) {
            return;
        }

        Map<Integer, Integer> map = new ArrayMap<Integer, Integer>();

        // Truncates toward zero, e.g. 3.5 gives 3 full stars; dividing by STAR_FULL (1) leaves the
        // value unchanged.
        int fullStarNum = (int) star / STAR_FULL;
        if (fullStarNum > 0) map.put(STAR_FULL, fullStarNum);
        float halfStarNum = star - fullStarNum;
        // Any fraction yields one half star, e.g. 3.1 or 3.9. fullStarNum then counts filled
        // slots, so 3.5 gives 3 full, 1 half and 5 - 4 = 1 empty.
        if (halfStarNum > 0) {
            map.put(STAR_HALF, 1);
            fullStarNum++;
        }
        int emptyStarNum = 5 - fullStarNum;
        if (emptyStarNum > 0) {
            map.put(STAR_EMPTY, emptyStarNum);
        }

        int fullStars = countStars(map, STAR_FULL);
        if (fullStars > 0) {
            addStars(fullStars, STAR_FULL);
        }
        int halfStars = countStars(map, STAR_HALF);
        if (halfStars > 0) {
            addStars(halfStars, STAR_HALF);
        }
        int emptyStars = countStars(map, STAR_EMPTY);
        if (emptyStars > 0) {
            addStars(emptyStars, STAR_EMPTY);
        }
    }

    public int countStars(Map<Integer, Integer> map, int type) {
        // A kind absent from the map counts as zero.
        return map.get(type) != null ? map.get(type) : 0;
    }

    public void addStars(int num, int type) {
        if (num <= 0) {
            return;
        }
        int drawableId = 0;
        switch (type) {
            case STAR_FULL:
                drawableId = R.drawable.ic_full_star;
                break;
            case STAR_HALF:
                drawableId = R.drawable.ic_half_star;
                break;
            case STAR_EMPTY:
                drawableId = R.drawable.ic_zero_star;
                break;
        }
        // An unknown kind adds nothing.
        if (drawableId == 0) {
            return;
        }
        for (int i = 0; i < num; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(drawableId);
            addView(star);
        }
    }
}
