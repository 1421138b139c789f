/*
 * Pages data into a RecyclerView from a PagingDataSource. setupFull installs the layout manager,
 * hooks a SwipeRefreshLayout parent for pull-to-refresh, starts the first load and adds a scroll
 * listener that asks for the next page when scrolling stops on the last position. Each request
 * sets the loading flag and calls loadPage with the current offset and page size; the source
 * answers through applyData, addPage or a showError method, which clear the flag, and until then
 * further requests are dropped. applyData merges the page into the adapter, works out the total,
 * picks a footer and fires the optional status callbacks.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter.BaseViewHolder;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PagingRecyclerView extends RecyclerView {

    /**
     * When true, dispatchTouchEvent returns false for every event, so neither the list nor its
     * children see touches.
     */
    public boolean touchDisabled = false;
    public boolean refreshing;
    /**
     * Items asked for per request; when no total is given, a page shorter than this ends paging.
     */
    public int pageSize = 20;
    public boolean showNoMoreFooter = true;
    private final int fadingColor = Color.BLACK;
    private final int fadingOffset = 0;
    private int fadingHeight;
    private LayoutManager layoutManager;
    private PagingAdapter dataAdapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * -1 means unknown and blocks loadMore; Integer.MAX_VALUE means more pages are expected.
     */
    private int totalCount = -1;
    /**
     * Offset passed to loadPage; 0 marks the first page, which makes applyData replace the list
     * instead of appending.
     */
    private int loadedCount = 0;
    private OnPageRefreshListener refreshListener;
    private View loadMoreFooter;
    private View noMoreFooter;
    /**
     * Set by requestData and cleared by applyData, setData and the showError methods; reload and
     * requestData return early while it is set.
     */
    private boolean loading;
    private PagingDataSource dataSource;
    private boolean fadingEnabled;
    private Paint fadingPaint;

    public PagingRecyclerView(Context context) {
        super(context);
        initAdapter();
    }

    public PagingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public PagingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter();
    }

    /**
     * Uses the current layout manager, which is the wrapper made in initAdapter unless another was
     * set, with pull-to-refresh on.
     */
    public void setup(PagingDataSource dataSource) {
        setupWithDecoration(null, layoutManager, dataSource);
    }

    public void setupWithPageSize(PagingDataSource dataSource, int pageSize) {
        this.pageSize = pageSize;
        setupWithDecoration(null, layoutManager, dataSource);
    }

    public void setupWithDecoration(RecyclerView.ItemDecoration decoration,
                                    LayoutManager layoutManager, PagingDataSource dataSource) {
        setupWithPageSizeAndDecoration(decoration, layoutManager, dataSource, pageSize);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefresh(boolean isRefresh) {
        refreshing = isRefresh;
    }

    public void setOnPageRefreshListener(OnPageRefreshListener listener) {
        this.refreshListener = listener;
    }

    public boolean getRefreshStatus() {
        return isRefreshing();
    }

    /**
     * Runs from every constructor, so the adapter exists before setHeaderView or setup is called.
     */
    public void initAdapter() {
        layoutManager = new LinearLayoutManagerWrapper(getContext());
        setLayoutManager(layoutManager);
        dataAdapter = new PagingAdapter(getContext());
        setAdapter(dataAdapter);
    }

    public void setHeaderView(View header) {
        dataAdapter.addHeaderView(header);
    }

    /**
     * Fields are set before reload because requestData reads dataSource and pageSize. The
     * SwipeRefreshLayout is picked up only if it is the direct parent at call time, so call this
     * after the view is placed in it; with isRefresh false the swipe gesture is turned off. Each
     * call adds another scroll listener and, if given, another decoration.
     */
    public void setupFull(RecyclerView.ItemDecoration decoration, final LayoutManager lstManager,
                          PagingDataSource dataSource, int pageSize, boolean isRefresh) {
        this.layoutManager = lstManager;
        this.pageSize = pageSize;
        this.dataSource = dataSource;
        if (decoration != null) {
            addItemDecoration(decoration);
        }

        setLayoutManager(layoutManager);
        dataAdapter.setItems(new ArrayList());

        if (getParent() instanceof SwipeRefreshLayout) {
            swipeRefresh = (SwipeRefreshLayout) getParent();
            if (!isRefresh) {
                swipeRefresh.setEnabled(false);
            } else {
                // The listener hears the pull first, then reload runs; if a load is already in
                // flight reload returns and the spinner stays until that load answers.
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (refreshListener != null) {
                            refreshListener.onPageRefresh();
                        }
                        setRefresh(true);
                        reload();
                    }
                });
            }
        }

        reload();

        addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != SCROLL_STATE_IDLE) {
                    return;
                }

                int lastVisiblePosition = 0;
                // Index of the last position the layout manager holds; e.g. 25 positions give 24.
                int nItems = layoutManager.getItemCount() - 1;
                int nChildCount = layoutManager.getChildCount();
                if (layoutManager == null) {
                    return;
                }

                // Staggered grids report one position per span; use the last span's
                if (layoutManager instanceof ExStaggeredGridLayoutManager) {
                    ExStaggeredGridLayoutManager layoutManager = (ExStaggeredGridLayoutManager) PagingRecyclerView.this.layoutManager;
                    int[] resultInts = layoutManager.findLastCompletelyVisibleItemPositions(null);
                    int columnCount = layoutManager.getSpanCount();
                    lastVisiblePosition = resultInts[columnCount - 1];
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                }

                // Loads more once the last visible position reaches that index, e.g. 24 of 25.
                if (nChildCount > 0 && lastVisiblePosition >= nItems) {
                    loadMore();
                }
            }
        });
    }

    private int maxValue(int[] ary) {
        int maxVal = ary[0];

        for (int i : ary) {
            maxVal = (i > maxVal) ? i : maxVal;
        }

        return maxVal;
    }


    /**
     * Replaces the adapter list and clears the loading flag without notifying the adapter or
     * changing loadedCount or totalCount.
     */
    public void setData(ArrayList items) {
        if (this.dataAdapter != null) {
            this.dataAdapter.setItems(items);
        }
        PagingRecyclerView.this.loading = false;
    }

    public void setSampleActionListener(PagingDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setupWithPageSizeAndDecoration(RecyclerView.ItemDecoration decoration,
                                               LayoutManager lstManager, PagingDataSource dataSource,
                                               int pageSize) {
        setupFull(decoration, lstManager, dataSource, pageSize, true);
    }

    /**
     * Ignored while a load is running; otherwise drops the footer and resets the counters so the
     * answering applyData clears the old list.
     */
    public void reload() {
        if (loading) {
            return;
        }
        dataAdapter.removeFooterView();
        resetPaging();
        requestData(true);
    }

    /**
     * Runs only while the adapter holds fewer items than totalCount, so nothing happens before the
     * first answer (-1) or after the last page. The offset becomes the current size: 20 items with
     * pageSize 20 ask for loadPage(20, 20).
     */
    private void loadMore() {
        if (dataAdapter.getItems().size() < totalCount) {
            loadedCount = dataAdapter.getItems().size();
            requestData(false);
        }
    }

    private void resetPaging() {
        loadedCount = 0;
        totalCount = -1;
    }

    /**
     * The refresh spinner is shown only for reloads and only if not already spinning; loadMore
     * requests never show it.
     */
    private void requestData(boolean isRefresh) {
        if (dataSource == null || loading) {
            return;
        }

        if (isRefresh && swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }

        loading = true;
        dataSource.loadPage(loadedCount, pageSize);
    }

    /**
     * Passes -1 so the total is worked out from the page length.
     */
    public boolean addPage(List items) {
        return applyData(items, -1);
    }

    public boolean applyData(List items, int totalCount) {
        if (loadedCount == 0) {
            dataAdapter.getItems().clear();
        }

        boolean completed;
        // Size before appending; on later pages it is the start index for insertRange.
        final ArrayList oldItems = new ArrayList(dataAdapter.getItems());
        // A positive totalCount is taken as given. Otherwise an empty or short page fixes the
        // total at what is held plus this page: 20 held and 7 new with pageSize 20 give 27; a full
        // page sets Integer.MAX_VALUE so loading continues. A totalCount of 0 is treated like an
        // absent one.
        if (totalCount > 0) {
            this.totalCount = totalCount;
        } else {
            if (items == null || items.size() == 0 || items.size() < pageSize) {
                this.totalCount = dataAdapter.getItems().size();
                if (items != null && items.size() > 0 && items.size() < pageSize) {
                    this.totalCount += items.size();
                }
            } else {
                if (totalCount < 0) {
                    this.totalCount = Integer.MAX_VALUE;
                }
            }
        }

        if (items != null && items.size() > 0) {
            dataAdapter.getItems().addAll(items);
        }

        // Below the total, a short page shows the no-more footer when showNoMoreFooter allows it,
        // and a full page shows the load-more footer. A short page with no given total always
        // makes the size equal the total, so it lands in the else branch.
        if (dataAdapter.getItems().size() < this.totalCount) {
            if (items == null || items.size() == 0 || items.size() < pageSize) {
                noMoreFooter = LayoutInflater.from(getContext()).inflate(R.layout.load_no_more_footer, this, false);
                if (showNoMoreFooter) {
                    dataAdapter.setFooterView(noMoreFooter);
                }
                completed = false;
            } else {
                loadMoreFooter = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, this, false);
                dataAdapter.setFooterView(loadMoreFooter);
                completed = false;
            }
        } else {
            // Once all items are held: a first page that is empty fires onEmpty, a first page with
            // items fires onLoaded, and an empty later page fires onNoMore.
            dataAdapter.clearFooterView();
            if (dataSource != null && dataSource instanceof PagingStatusListener) {
                PagingStatusListener statListener = (PagingStatusListener) dataSource;
                if (loadedCount == 0) {
                    if (dataAdapter.getItems().size() == 0) {
                        statListener.onEmpty();
                    } else {
                        statListener.onLoaded();
                    }
                } else {
                    if (items == null || items.size() == 0) {
                        statListener.onNoMore();
                    }
                }
            }
            completed = true;
        }

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        setRefresh(false);
        loading = false;
        // Empty pages and first pages refresh the whole adapter; a later page inserts just its new
        // rows after the old ones, e.g. 20 old and 7 new call insertRange(20, 7).
        if (items == null || items.size() == 0) {
            dataAdapter.notifyDataSetChanged();
        } else {
            if (loadedCount > 0) {
                int startPos = oldItems != null ? oldItems.size() : 0;
                dataAdapter.insertRange(startPos, items.size());
            } else {
                dataAdapter.notifyDataSetChanged();
            }
        }

        return completed;
    }

    /**
     * Stops the spinner and clears the loading flag so a later reload or loadMore can run; no
     * toast is shown for an empty message.
     */
    public void showErrorMessage(String message) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        loading = false;
        if (getContext() != null && !StringUtils.isEmpty(message)) {
            ToastUtils.showToast(getContext(), message);
        }
    }

    public void showErrorResId(int messageResId) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        loading = false;
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), messageResId);
        }
    }

    /**
     * Position indexes the data list, and List.remove throws IndexOutOfBoundsException outside it.
     * After a non-null removal the adapter is told of the removal and asked to rebind from that
     * position on.
     */
    public void removeItem(int position) {
        Object item;
        item = dataAdapter.getItems().remove(position);
        if (item != null) {
            dataAdapter.notifyRemoved(position);
            dataAdapter.changeRange(position, dataAdapter.getDataItemCount() - position + 1);
        }
    }

    public PagingAdapter getDataAdapter() {
        return dataAdapter;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefresh;
    }

    /**
     * Keeps the field in step so the scroll listener and smoothScrollTo read the manager in use.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        this.layoutManager = layout;
    }

    /**
     * Only acts under a LinearLayoutManager. A visible target is found among the children by its
     * offset from the first visible position, e.g. first 10 and target 13 use child 3, and
     * scrolling by its top brings it to the top edge.
     */
    public void smoothScrollTo(int position) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            if (position <= firstItem) {
                // If the given position is in the first, just use default.
                smoothScrollToPosition(position);
            } else if (position <= lastItem) {
                // The given position is already visible, used scrollBy.
                int top = getChildAt(position - firstItem).getTop();
                smoothScrollBy(0, top);
            } else {
                // If the given position is after the last, just use default.
                smoothScrollToPosition(position);
            }
        }
    }

    /**
     * Sets a fixed 70 pixel fade height and a software layer; the paint is built only on the first
     * call, so later calls reuse it.
     */
    public void setFadingEdge(boolean enabled) {
        this.fadingEnabled = enabled;
        fadingHeight = 70;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (fadingPaint == null) {
            final float offsetProportion = 0.2f;
            // The gradient runs from transparent black (Color.BLACK minus its alpha) at y = 14,
            // 20% of 70, to opaque black at 70. With DST_IN, drawing keeps the content only as far
            // as the paint is opaque, so the top 14 px vanish and content fades in down to 70.
            LinearGradient gradient = new LinearGradient(0, Math.round(fadingHeight * offsetProportion), 0,
                    fadingHeight, fadingColor - 0xFF000000, fadingColor, Shader.TileMode.CLAMP);
            fadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fadingPaint.setShader(gradient);
            fadingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the mask fades them too.
        if (fadingEnabled) {
            canvas.drawRect(0, 0, getWidth(), fadingHeight, fadingPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchDisabled) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Notified with the header holder whenever PagingAdapter binds the header.
     */
    public interface OnViewAttachedListener extends PagingDataSource {
        void onViewAttached(BaseViewHolder viewHolder);
    }

    /**
     * Notified before PagingAdapter's own recycle handling for each recycled holder.
     */
    public interface OnViewRecycledListener extends ViewTypeProvider {
        void onViewRecycled(BaseViewHolder viewHolder);
    }

    public interface OnPageRefreshListener {
        boolean onPageRefresh();
    }

    /**
     * Optional extras are detected with instanceof on the same object: PagingStatusListener,
     * OnViewAttachedListener, OnViewRecycledListener and ViewTypeProvider.
     */
    public interface PagingDataSource {
        /**
         * Called by PagingAdapter for data rows; viewType comes from ViewTypeProvider when the
         * source implements it.
         */
        BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

        /**
         * from is the number of items already held, 0 for the first page; the answer must come
         * back through applyData, addPage or a showError method, which clear the loading flag.
         */
        void loadPage(int from, int pageSize);

        void bindViewHolder(BaseViewHolder holder, int position, Object item);
    }

    /**
     * Fired from applyData only once every expected item is held.
     */
    public interface PagingStatusListener extends PagingDataSource {
        void onEmpty();

        void onLoaded();

        void onNoMore();
    }

    public interface ViewTypeProvider extends PagingDataSource {
        int getItemViewType(int position);
    }

    /**
     * Reads the outer dataSource on each call, so it returns no holder and binds nothing until a
     * source is set.
     */
    public class PagingAdapter extends HeaderFooterAdapter {

        public PagingAdapter(Context context) {
            super(context);
        }

        @Override
        public void bindFooter() {

        }

        @Override
        public BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            if (dataSource != null) {
                return dataSource.createViewHolder(parent, viewType);
            } else {
                return null;
            }
        }

        @Override
        public void bindHeader(BaseViewHolder holder) {
            if (dataSource != null && dataSource instanceof OnViewAttachedListener) {
                OnViewAttachedListener attachedListener = (OnViewAttachedListener) dataSource;
                attachedListener.onViewAttached(holder);
            }
        }

        @Override
        public void bindDataViewHolder(BaseViewHolder holder, int position) {
            if (dataSource != null) {
                dataSource.bindViewHolder(holder, position, getItems().get(position));
            }
        }

        @Override
        public int getDataItemViewType(int position) {
            // The provider's getItemViewType result is returned as the value of getDataItemViewType.
            if (dataSource != null && dataSource instanceof ViewTypeProvider) {
                ViewTypeProvider viewTypeProvider = (ViewTypeProvider) dataSource;
                return viewTypeProvider.getItemViewType(position);
            } else {
                return super.getDataItemViewType(position);
            }
        }

        @Override
        public void onHolderRecycled(BaseViewHolder viewHolder) {
            if (dataSource != null && dataSource instanceof OnViewRecycledListener) {
                OnViewRecycledListener onViewRecycledListener = (OnViewRecycledListener) dataSource;
                onViewRecycledListener.onViewRecycled(viewHolder);
            }
            super.onHolderRecycled(viewHolder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // Casts to BaseViewHolder and goes through onHolderRecycled so the source's recycle
            // hook and the superclass handling both run.
            onHolderRecycled((BaseViewHolder) holder);
        }
    }
}
