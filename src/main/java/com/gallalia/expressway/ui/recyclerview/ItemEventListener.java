package com.gallalia.expressway.ui.recyclerview;

/**
 * Events raised by list rows (clicks on the row or on a child view). position is the row's data
 * position; data is whatever the adapter hands along (the item, a view id, a view, or null).
 */
public interface ItemEventListener {
    void onItemEvent(int position, Object data);
}
