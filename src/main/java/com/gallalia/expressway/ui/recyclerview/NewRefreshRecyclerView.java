/*
 * RecyclerView that asks an OnLoadListener for more data when scrolling nears the end of the list,
 * and swaps itself with an empty view when the adapter holds no items. Every onScrolled event runs
 * checkLoadMore. It detects the layout manager type once, reads the visible positions and fires
 * onLoad when the remaining items fit within the attached children. isLoading then blocks further
 * calls until refreshAfterLoad resets it, so refreshAfterLoad must follow each load. setAdapter
 * must run before scrolling because it builds the PositionHelper used for linear layouts, and
 * setOnLoadListener must run before a load can trigger.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.gallalia.expressway.utils.PositionHelper;

import java.util.List;

/**
 * 滚动到底部时加载更多的RecyclerView
 */
public class NewRefreshRecyclerView extends RecyclerView {
    private static final String TAG = NewRefreshRecyclerView.class.getSimpleName();

    protected OnScrollListener scrollListener;

    /**
     * Item and child counts are refreshed from the layout manager on each scroll, so they only
     * hold meaningful values after a scroll event.
     */
    private int itemCount = 0;

    /**
     * Set when onLoad fires and cleared only by refreshAfterLoad; while it is set, scrolling never
     * calls onLoad again.
     */
    private boolean isLoading;

    /**
     * The item count captured when onLoad fired; refreshAfterLoad uses it as the first index of
     * the newly loaded range.
     */
    private int itemCountAtLoad;

    private View emptyView;

    private PositionHelper helper;

    private int lastVisibleItem;

    private int childCount = 0;

    private int firstVisibleItem;

    /**
     * Sized to the span count on the first staggered check, then reused for both last and first
     * positions instead of allocating on each scroll.
     */
    private int[] spanPositions;

    private boolean loadMoreEnabled = true;

    /**
     * The adapter that adapterObserver is registered on; setAdapterInternal compares against it so
     * that setting the same adapter twice registers the observer only once.
     */
    private RecyclerView.Adapter observedAdapter;

    /**
     * Null until the first scroll, when checkLoadMore fills it from the layout manager's class and
     * keeps it from then on.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR, GRID, STAGGERED_GRID, PUZZLE
    }

    private OnLoadListener onLoadListener;

    //根据数据是否为空切换空视图
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerView.Adapter<?> adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    // While the adapter is empty this list is hidden and the empty view is shown
                    // in its place; with one or more items the two visibilities are swapped back.
                    setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public NewRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain here, so every instance gets the scroll
        // listener.
        init();
    }


    public NewRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public NewRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        initScrollListener();
    }

    //这个方法返回的位置有问题
    private int getLastVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else {
            position = -1;
        }
        if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) getLayoutManager()).findLastVisibleItemPositions(null);
            for (int i = 0; i < lastPositions.length; i++) {
                position = Math.max(lastPositions[i], lastPositions[i + 1]);
            }
        }
        return position;
    }

    protected void initScrollListener() {
        // Removing the previous listener first keeps at most one load-more listener attached if
        // this runs again.
        removeOnScrollListener(scrollListener);
        scrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLoadMore(recyclerView);
            }
        };
        addOnScrollListener(scrollListener);
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManagerType == null) {
            // GridLayoutManager is tested before LinearLayoutManager because it is a subclass; the
            // reverse order would classify grids as LINEAR.
            if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        this.itemCount = layoutManager.getItemCount();
        this.childCount = layoutManager.getChildCount();

        // PUZZLE is never set by the detection above and falls to default, which keeps the first
        // and last positions from the previous check.
        switch (layoutManagerType) {
            case LINEAR:
                // The linear case reads positions through helper, which setAdapter creates.
                this.firstVisibleItem = helper.findFirstVisibleItemPosition();
                this.lastVisibleItem = helper.findLastVisibleItemPosition();
                break;
            case GRID:
                // If the layout manager was replaced by another type after detection, this guard
                // skips the cast and the old positions stay.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                    this.lastVisibleItem = gridManager.findLastVisibleItemPosition();
                    this.firstVisibleItem = gridManager.findFirstVisibleItemPosition();
                }
                break;
            case STAGGERED_GRID:
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
                    if (this.spanPositions == null)
                        this.spanPositions = new int[staggeredManager.getSpanCount()];
                    staggeredManager.findLastVisibleItemPositions(this.spanPositions);
                    this.lastVisibleItem = findMax(this.spanPositions);
                    // The same array is overwritten with first positions; lastVisibleItem has
                    // already been taken from it.
                    staggeredManager.findFirstVisibleItemPositions(this.spanPositions);
                    this.firstVisibleItem = findMin(this.spanPositions);
                }
                break;
            default:
                break;
        }

        // The check passes when the items from the first visible one onward number no more than
        // the attached children. Example: with 20 items, 8 children and first visible 12, 20 - 8 =
        // 12 <= 12, so onLoad fires; with first visible 11 it does not.
        boolean canScrollDownMore = this.itemCount - this.childCount <= firstVisibleItem;
        if (canScrollDownMore && !isLoading && loadMoreEnabled) {
            isLoading = true;//只进入一次,直到refreshAfterLoad()重置
            itemCountAtLoad = itemCount;//总的数量, 存在于该成员变量中,在refreshAfterLoad()被使用
            // onLoadListener must be set by this point; it receives the item count at the moment
            // of the trigger.
            onLoadListener.onLoad(itemCountAtLoad);
        }
    }

    private int findMax(int[] lastPositions) {
        // Starting at Integer.MIN_VALUE means an empty array returns MIN_VALUE.
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private int findMin(int[] last) {
        int min = Integer.MAX_VALUE;
        for (int value : last) {
            // NO_POSITION (-1) marks a span with no visible item and is skipped. Example: [3, -1,
            // 5] gives 3; if every span is -1, the result stays Integer.MAX_VALUE.
            if (value != RecyclerView.NO_POSITION && value < min)
                min = value;
        }
        return min;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // The observer is registered once per adapter. Call unregisterObserver before swapping
        // adapters, or the old adapter keeps it. helper is rebuilt for the new adapter.
        setAdapterInternal(adapter);
    }

    private void setAdapterInternal(RecyclerView.Adapter adapter) {
        // A null adapter registers nothing and leaves observedAdapter as it was, but helper is
        // still recreated.
        if (adapter != null && adapter != observedAdapter) {
            adapter.registerAdapterDataObserver(adapterObserver);
            observedAdapter = adapter;
        }
        helper = PositionHelper.create(this);
    }

    public void unregisterObserver() {
        if (getAdapter() != null)
            getAdapter().unregisterAdapterDataObserver(adapterObserver);
        // Clearing observedAdapter lets a later setAdapter call with the same adapter register the
        // observer again.
        observedAdapter = null;

    }

    public void refreshAfterLoad() {// 加载完数据之后调用
        Log.d(TAG, "lastVisibleItem:" + itemCountAtLoad);
        if (getAdapter() != null) {
            // For a BaseListAdapter whose item list is longer than itemCountAtLoad, the item at
            // that index is removed before the range update. Example: with itemCountAtLoad 20 and
            // 31 items, index 20 is removed, leaving 30.
            if (getAdapter() instanceof BaseListAdapter) {
                BaseListAdapter adapter = (BaseListAdapter) getAdapter();
                List<?> items = adapter.getItems();
                if (items.size() > itemCountAtLoad) {
                    items.remove(itemCountAtLoad);
                    adapter.notifyItemRemoved(itemCountAtLoad);
                }
            }
            getAdapter().notifyItemRangeChanged(itemCountAtLoad, getAdapter().getItemCount());
            // With no adapter this step is skipped and isLoading stays true, so onLoad will not
            // fire again.
            resetLoading();
        }
    }

    public void refreshData() {
        if (getAdapter() != null) {
            // notifyDataSetChanged also reaches adapterObserver.onChanged, so the empty view is
            // checked again.
            getAdapter().notifyDataSetChanged();
        }
    }

    private void resetLoading() {
        isLoading = false;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        // False stops onLoad calls, while position tracking still runs on each scroll.
        this.loadMoreEnabled = loadMoreEnable;
    }

    /**
     * 接口,开始loadMore
     */
    public interface OnLoadListener {
        void onLoad(int itemCountAtLoad);
    }
}
