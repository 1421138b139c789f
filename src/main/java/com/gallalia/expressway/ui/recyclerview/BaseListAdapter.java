/*
 * Base RecyclerView adapter that holds a typed item list, an item listener and a loading layout
 * id, leaving view creation and binding to subclasses.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> items;
    protected ItemEventListener listener;
    protected int loadingLayoutId;

    public BaseListAdapter() {
        items = new ArrayList<>();
    }

    public List<T> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        return this.items;
    }

    /**
     * Keeps the caller's list itself, not a copy; a null argument leaves the old list in place,
     * and no change is notified.
     */
    public void setItems(List<T> itemList) {
        if (itemList != null) {
            this.items = itemList;
        }
    }

    public void clearItems() {
        if (items != null) {
            // The size is read before clearing so the removal notice covers every old row, e.g. 5
            // items give positions 0 to 4.
            int itemCount = items.size();
            items.clear();
            notifyItemRangeRemoved(0, itemCount);
        }
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public void setLoadingLayout(int layoutId) {
        this.loadingLayoutId = layoutId;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
