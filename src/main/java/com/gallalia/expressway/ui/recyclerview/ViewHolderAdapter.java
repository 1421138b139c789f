/*
 * Routes RecyclerView's holder lifecycle callbacks to typed onHolder methods, which forward to
 * overridable hooks on BaseViewHolder; @CallSuper asks overrides to keep that chain.
 * BaseViewHolder also caches child view lookups by id.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class ViewHolderAdapter<T, VH extends ViewHolderAdapter.BaseViewHolder> extends RecyclerView.Adapter {

    @CallSuper
    @SuppressWarnings("unchecked")
    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // The holder's canRecycle answer decides whether RecyclerView may still reuse a holder
        // whose recycling failed; by default it is false.
        return onHolderFailedToRecycle((VH) holder);
    }

    @Override
    @CallSuper
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((VH) holder);
    }

    @Override
    @CallSuper
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((VH) holder);
    }

    @Override
    @CallSuper
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onHolderRecycled((VH) holder);
    }

    @CallSuper
    public void onHolderRecycled(VH viewHolder) {
        viewHolder.onRecycledHook();
    }

    @CallSuper
    public boolean onHolderFailedToRecycle(VH holder) {
        return holder.canRecycle();
    }

    @CallSuper
    public void onHolderAttached(VH holder) {
        holder.onAttachedHook();
    }

    @CallSuper
    public void onHolderDetached(VH holder) {
        holder.onDetachedHook();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The first lookup of an id goes to findViewById and is cached in the SparseArray; a null
         * result is looked up again next time. The cast is unchecked, so asking for the wrong view
         * type fails at the caller with ClassCastException.
         */
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }

            return (T) view;
        }

        public void setOnItemLongClickListener(View.OnLongClickListener onItemLongClickListener) {
            itemView.setOnLongClickListener(onItemLongClickListener);
        }

        public void onBindHook() {
        }

        @CallSuper
        public void onAttachedHook() {

        }

        @CallSuper
        public void onDetachedHook() {
        }

        /**
         * false lets RecyclerView drop a holder that failed to recycle instead of reusing it.
         */
        public boolean canRecycle() {
            return false;
        }

        public void onRecycledHook()  {

        }
    }
}
