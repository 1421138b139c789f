/*
 * Lays out a RecyclerView as header rows, then data rows or a single empty-view row, then an
 * optional footer row, and translates between adapter positions and the data positions that
 * subclasses see. getItemCount and getItemViewType find which of those sections a position falls
 * in, and onCreateViewHolder and onBindViewHolder then send it to the matching view or subclass
 * hook. The notify helpers at the end add the header count to data positions. They fall back to a
 * full refresh whenever the empty row appears or disappears, because one row then swaps kind
 * instead of being inserted or removed.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter rows in order: header views, then the data items (or the empty view while there are no
 * items and one is set), then one footer view. Data positions passed to the subclass hooks do not
 * count the headers. The footer and the empty view sit in holder containers of their own, so a
 * new footer view replaces the old one in place.
 */
public abstract class HeaderFooterAdapter extends BaseListAdapter2<Object> {
    /**
     * Reserved types sit at the very bottom of the int range, so any non-negative data view type
     * cannot clash with them.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 2;

    protected Context context;
    private final List<View> headerViews = new ArrayList<>();
    private View footerView;
    private View emptyView;
    private FrameLayout footerContainer;
    private FrameLayout emptyContainer;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
    }

    public abstract void bindFooter();

    public abstract void bindHeader(BaseViewHolder holder);

    public abstract BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    public abstract void bindDataViewHolder(BaseViewHolder holder, int position);

    /**
     * View type of a data row; must not be one of the negative reserved types.
     */
    public int getDataItemViewType(int position) {
        return 0;
    }

    public int getDataItemCount() {
        return getItems().size();
    }

    private boolean showsEmpty() {
        return emptyView != null && getDataItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, no items and an empty view set gives 2 + 1 = 3, and a footer makes
        // it 4.
        int count = headerViews.size() + (showsEmpty() ? 1 : getDataItemCount());
        return footerView != null ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Each header gets its own type, so a header's holder is never recycled to show a
            // different header; with 2 headers the types are MIN_VALUE + 2 and MIN_VALUE + 3.
            return TYPE_HEADER_BASE + position;
        }
        // Checked before showsEmpty, so the last row stays the footer even while the empty row is
        // shown above it.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        // Example: with 2 headers, adapter position 5 asks the subclass about data position 3.
        return getDataItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A fresh container is built each time, and the old one is emptied first, so the
            // single footer view is never attached to two parents.
            footerContainer = newContainer(footerContainer, footerView);
            return new BaseViewHolder(footerContainer);
        } else if (viewType == TYPE_EMPTY) {
            emptyContainer = newContainer(emptyContainer, emptyView);
            return new BaseViewHolder(emptyContainer);
        } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            View header = headerViews.get(viewType - TYPE_HEADER_BASE);
            // A View can have only one parent, so the header is detached from any earlier holder
            // before being reused.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new BaseViewHolder(header);
        }
        return createDataViewHolder(parent, viewType);
    }

    private FrameLayout newContainer(FrameLayout old, View content) {
        if (old != null) {
            old.removeAllViews();
        }
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        putContent(container, content);
        return container;
    }

    /**
     * Callers may pass a container that has not been created yet; in that case the content is only
     * attached later by newContainer.
     */
    private void putContent(FrameLayout container, View content) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            container.addView(content);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_FOOTER) {
            bindFooter();
        } else if (type == TYPE_EMPTY) {
            // nothing to bind
        } else if (position < headerViews.size()) {
            // Header holders receive no position, so bindHeader cannot tell which of several
            // headers it is binding.
            bindHeader((BaseViewHolder) holder);
        } else {
            bindDataViewHolder((BaseViewHolder) holder, position - headerViews.size());
        }
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        // The new header's adapter position equals its index, since headers come first.
        notifyItemInserted(headerViews.size() - 1);
    }

    /**
     * Shows view as the footer, replacing any footer shown before.
     */
    public void setFooterView(View view) {
        boolean had = footerView != null;
        footerView = view;
        putContent(footerContainer, view);
        // When a footer was already shown, the row count is unchanged and the view was swapped
        // inside the existing container, so no notify is needed.
        if (!had) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Drops the footer row and announces its removal.
     */
    public void removeFooterView() {
        if (footerView != null) {
            // The position is read before footerView is cleared, because getItemCount counts the
            // footer only while it is set.
            int position = getItemCount() - 1;
            footerView = null;
            putContent(footerContainer, null);
            notifyItemRemoved(position);
        }
    }

    public void clearFooterView() {
        removeFooterView();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        putContent(emptyContainer, view);
        notifyDataSetChanged();
    }

    public void clearEmptyView() {
        if (emptyView != null) {
            emptyView = null;
            putContent(emptyContainer, null);
            notifyDataSetChanged();
        }
    }

    /**
     * Data positions; headers are added here.
     */
    public void insertRange(int start, int count) {
        // When count equals the whole data size, the list was empty before the insert. With an
        // empty view set, that row is now replaced by data rows, so a range insert would give the
        // wrong row count.
        if (emptyView != null && getDataItemCount() == count) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRangeInserted(headerViews.size() + start, count);
    }

    public void notifyRemoved(int position) {
        // Called after the data has shrunk: if the list became empty, the last data row turned
        // into the empty row rather than disappearing.
        if (showsEmpty()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRemoved(headerViews.size() + position);
    }

    public void changeRange(int start, int count) {
        notifyItemRangeChanged(headerViews.size() + start, count);
    }
}
