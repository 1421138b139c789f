package com.gallalia.expressway.ui.recyclerview;

import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter.BaseViewHolder;

import java.util.ArrayList;

/**
 * A ViewHolderAdapter that owns its rows in an ArrayList. getItem takes a data position, not an
 * adapter position.
 */
public abstract class BaseListAdapter2<T> extends ViewHolderAdapter<T, BaseViewHolder> {
    protected ArrayList<T> items = new ArrayList<>();

    /**
     * Never returns null; the list is stored by reference, so callers may change it in place.
     */
    public ArrayList<T> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public T getItem(int position) {
        return getItems().get(position);
    }
}
