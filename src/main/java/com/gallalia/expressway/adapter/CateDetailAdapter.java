/*
 * Drives the restaurant detail list. Each item is a BaseRecyclerBean whose view type picks one of
 * five row layouts: shop header, recommended-dish strip, comment-section header, user comment or
 * loading row. onBindViewHolder passes header, dish and comment rows to their bind methods. Each
 * of those builds a new nested image adapter over a newly created list and hands it
 * imageClickListener. The shop-name TextView is captured when a header holder is built, so the
 * shop-name getters read the most recently created header. Set the image listener before rows
 * bind, because only adapters built afterwards receive it.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback.ImageClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.CateDetailHeader;
import com.gallalia.expressway.model.CateDetailRecommendDish;
import com.gallalia.expressway.model.CateDetailRecyclerBean;
import com.gallalia.expressway.model.ImageItem;
import com.gallalia.expressway.model.ShopDetail;
import com.gallalia.expressway.model.ShopEvaluate;
import com.gallalia.expressway.ui.StarLinearLayout;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;
import com.gallalia.expressway.ui.recyclerview.LinearLayoutManagerWrapper;
import com.gallalia.expressway.ui.roundImageView.RoundedImageView;
import com.gallalia.expressway.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务区餐厅 - 详情
 */
public class CateDetailAdapter extends BaseListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Assigned in the HeaderHolder constructor rather than at bind time, so it stays null until a
     * header row has been created; the three shop-name getters depend on that.
     */
    private TextView mShopNameText;
    /**
     * Image paths for the header album; replaced by a new list on each header bind and given to
     * that bind's CateImageAdapter.
     */
    private List<String> mHeaderImages;
    /**
     * Dish items for the recommended strip; replaced on each dish bind, and the ImageAdapter built
     * in that bind keeps this same list reference.
     */
    private List<ImageItem> mRecommendDishes;

    /** 每个评论里的 图片列表 */
    private List<String> mCommentImages;

    /**
     * Handed to every nested image adapter at bind time; separate from the inherited row listener
     * used by the album-count link.
     */
    private ImageClickListener imageClickListener;

    /**
     * Read once at construction to size header and comment images; the dish strip reads the screen
     * width again on each bind.
     */
    private int screenWidth;

    public CateDetailAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        screenWidth = DisplayUtils.getScreenWidth(mContext);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Maps each view type from getItemViewType to its layout; the comment-header and loading
        // rows get holders that receive no data.
        switch (viewType) {
            case BaseRecyclerBean.LOAD_MORE:
                View loadingView = mInflater.inflate(loadingLayoutId, parent, false);
                holder = new ItemViewHolder(loadingView);
                break;
            case CateDetailRecyclerBean.CATE_DETAIL_HEADER:
                View headerView = mInflater.inflate(R.layout.item_cate_detail_header, parent, false);
                holder = new HeaderHolder(headerView);
                break;
            case CateDetailRecyclerBean.CATE_DETAIL_RECOMMENDED_DISH:
                View recommendDishView = mInflater.inflate(R.layout.item_cate_detail_recommend_dish,
                        parent, false);
                holder = new RecommendDishHolder(recommendDishView);
                break;
            case CateDetailRecyclerBean.CATE_DETAIL_USER_COMMENT:
                View commentView = mInflater.inflate(R.layout.item_cate_detail_user_comment,
                        parent, false);
                holder = new CommentHolder(commentView);
                break;
            case CateDetailRecyclerBean.CATE_DETAIL_USER_COMMENT_HEADER:
                View commentHeaderView = mInflater.inflate(R.layout.item_cate_detail_user_comment_header,
                        parent, false);
                holder = new CommentHeaderHolder(commentHeaderView);
                break;
        }

        return holder;
    }

    /**
     * Dispatches by holder class and casts the item at the same position to that row's model, so a
     * bean's view type must match its class, e.g. a CATE_DETAIL_HEADER bean must be a
     * CateDetailHeader.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder, (CateDetailHeader) getItems().get(position), position);
        }

        if (holder instanceof RecommendDishHolder) {
            bindRecommendDishes((RecommendDishHolder) holder,
                    (CateDetailRecommendDish) getItems().get(position));
        }

        if (holder instanceof CommentHolder) {
            bindComment((CommentHolder) holder, (ShopEvaluate) getItems().get(position));
        }

    }

    /**
     * 填充推荐菜品
     */
    private void bindRecommendDishes(RecommendDishHolder holder, CateDetailRecommendDish dish) {
        // With no dishes the method returns before touching the strip, so the row keeps the
        // adapter it already had.
        if (dish.shopRecommendDishes == null || dish.shopRecommendDishes.size() == 0) {
            return;
        }

        // A new list each time, so the ImageAdapter from an earlier bind keeps its own list while
        // this bind adds dishes.
        resetRecommendDishes();

        // Only the strip's left margin is subtracted from the width.
        ViewGroup.LayoutParams params = holder.dishList.getLayoutParams();
        int margin = 0;
        if (params != null) {
            if (params instanceof ViewGroup.MarginLayoutParams) {
                margin += ((ViewGroup.MarginLayoutParams) params).leftMargin;
            }
        }
        // Dividing by 3.5 fits three and a half tiles across; e.g. a 1080px screen with a 30px
        // left margin gives (1080 - 30) / 3.5 = 300px per tile, 82dp high.
        int width = (int) ((DisplayUtils.getScreenWidth(mContext) - margin) / 3.5f);
        int height = DisplayUtils.dpToPx(mContext, 82f);

        mRecommendDishes.addAll(dish.shopRecommendDishes);
        // ImageAdapter keeps this list reference, so mRecommendDishes serves as that adapter's
        // data until the next bind replaces the field.
        ImageAdapter adapter = new ImageAdapter(mContext, mRecommendDishes, width, height);
        adapter.setOnImageClickListener(imageClickListener);
        holder.dishList.setLayoutManager(new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.dishList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * 服务区餐厅详情 绑定店铺头部信息
     */
    private void bindHeader(HeaderHolder holder, final CateDetailHeader header, final int position) {
        // With no header images the album strip is left alone; the name, stars and price are
        // still bound.
        if (header.shopHeaderImages != null && header.shopHeaderImages.size() > 0) {
            // A new list, so an album adapter built on an earlier bind keeps its own paths.
            resetHeaderImages();
            // Album tiles take two fifths of the screen width, e.g. 1080 / 2.5 = 432px wide, and
            // 109dp high.
            int width = (int) (screenWidth / 2.5f);
            int height = DisplayUtils.dpToPx(mContext, 109f);
            // Only imagePath is kept, because CateImageAdapter is given plain path strings.
            for (ImageItem item : header.shopHeaderImages) {
                mHeaderImages.add(item.imagePath);
            }
            CateImageAdapter adapter = new CateImageAdapter(mContext, mHeaderImages, width, height);
            adapter.setListener(imageClickListener);
            holder.albumList.setLayoutManager(new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false));
            holder.albumList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        ShopDetail shopDetail = header.shopDetail;
        // Writes through the shared field rather than the holder; the field points at the name
        // view of the header holder built most recently.
        mShopNameText.setText(
                TextUtils.isEmpty(shopDetail.shopName) ? "" : shopDetail.shopName);

        // evaluateValue is a numeric string: the star row gets it rounded to a whole number, e.g.
        // "4.5" gives 5 and "4.4" gives 4, while the text beside it shows the raw string.
        holder.star.setStar(Math.round(Float.parseFloat(shopDetail.evaluateValue)));
        holder.starNumText.setText(shopDetail.evaluateValue);
        holder.avgPriceText.setText(shopDetail.perCapita);

        String revommend = shopDetail.businessScope;
        // businessScope is shown as the recommendation line and is hidden when empty, so a
        // recycled header does not keep an old value.
        if (!TextUtils.isEmpty(revommend)) {
            holder.recommendText.setVisibility(View.VISIBLE);
            holder.recommendText.setText(revommend);
        } else {
            holder.recommendText.setVisibility(View.GONE);
        }

        // The album-count label uses header.mImageCount, the count supplied with the header, not
        // the size of shopHeaderImages.
        holder.imageCountText.setText(String.format(mContext.getString(R.string.show_all_shop_album), header.mImageCount));
        holder.imageCountText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is inherited from the base adapter, separate from imageClickListener.
                // It gets the header's position and a null id.
                if (listener != null) {
                    listener.onItemEvent(position, null);
                }
            }
        });
    }

    /**
     * Sizes and fills a three-column grid of the comment's images, then binds the avatar, stars,
     * name, content and time; a missing name, content or time is shown as an empty string.
     */
    private void bindComment(CommentHolder holder, ShopEvaluate evaluate) {
        resetCommentImages();
        int margin = 0;
        if (holder.imageList.getLayoutParams() != null) {
            if (holder.imageList.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                margin = ((ViewGroup.MarginLayoutParams)holder.imageList.getLayoutParams()).leftMargin;
                margin += ((ViewGroup.MarginLayoutParams) holder.imageList.getLayoutParams()).rightMargin;
            }
        }
        // Both margins are subtracted before dividing by the three columns, e.g. (1080 - 30 - 30)
        // / 3 = 340px per image, 69dp high.
        int width = (int) ((screenWidth - margin) / 3f);
        int height = DisplayUtils.dpToPx(mContext, 69f);
        holder.imageList.setLayoutManager(new GridLayoutManager(mContext, 3));
        if (mCommentImages.size() > 0) {
            mCommentImages.clear();
        }
        CateImageAdapter adapter = new CateImageAdapter(mContext, mCommentImages, width, height);
        adapter.setHeaderLayout(R.layout.item_cate_detail_comment_image);
        adapter.setListener(imageClickListener);
        holder.imageList.setAdapter(adapter);
        // evaluateImage holds comma-separated paths, e.g. "a.jpg,b.jpg" gives two grid cells; a
        // blank or whitespace-only string adds none.
        if (!TextUtils.isEmpty(evaluate.evaluateImage.trim())) {
            String[] images = evaluate.evaluateImage.split(",");
            if (images != null && images.length > 0) {
                for (int i = 0; i < images.length; i++) {
                    mCommentImages.add(images[i]);
                }
            }
        }
        adapter.notifyDataSetChanged();

        /** 评论者头像 */
        Glide.with(mContext).load(evaluate.evaluateUserImage).asBitmap().centerCrop()
                .placeholder(R.drawable.place_holder_nearby_car_fans)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatar);
        // Unlike the header rating, the comment rating is passed to setStar as it is, without
        // parsing or rounding.
        holder.star.setStar(evaluate.evaluateValue);
        holder.userName.setText(TextUtils.isEmpty(evaluate.evaluateUserName) ? "" : evaluate.evaluateUserName);
        holder.content.setText(TextUtils.isEmpty(evaluate.evaluateContent) ? "" : evaluate.evaluateContent);
        holder.time.setText(TextUtils.isEmpty(evaluate.createTime) ? "" : evaluate.createTime);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }


    /**
     * Sets imageClickListener for the nested image adapters, not the inherited row listener.
     */
    public void setOnItemClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }

    /**
     * The view type comes from the bean itself, so every entry in getItems() must be a
     * BaseRecyclerBean.
     */
    @Override
    public int getItemViewType(int position) {
        return ((BaseRecyclerBean) getItems().get(position)).getItemViewType();
    }

    /**
     * Returns the shop name's on-screen y coordinate in pixels, read from the most recently
     * created header holder.
     */
    public int getShopNameScreenY() {
        int[] location = new int[2];
        mShopNameText.getLocationOnScreen(location);
        return location[1];
    }

    public int getShopNameHeight() {
        return mShopNameText.getHeight();
    }

    public String getShopName() {
        return mShopNameText.getText().toString();
    }

    /**
     * Looks up the header views once; in addition to its own fields, it assigns the adapter's
     * shared mShopNameText.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        RecyclerView albumList;
        StarLinearLayout star;
        TextView recommendText;
        TextView starNumText, avgPriceText;
        TextView imageCountText;

        public HeaderHolder(View itemView) {
            super(itemView);
            albumList = (RecyclerView) itemView.findViewById(R.id.rv_cate_detail_header);
            star = (StarLinearLayout) itemView.findViewById(R.id.sll_item_cate_detail_header_star);
            mShopNameText = (TextView) itemView.findViewById(R.id.tv_item_cate_detail_name);
            recommendText = (TextView) itemView.findViewById(R.id.tv_item_cate_detail_recommend);
            starNumText = (TextView) itemView.findViewById(R.id.tv_item_cate_detail_star_num);
            avgPriceText = (TextView) itemView.findViewById(R.id.tv_item_cate_detail_avg_price);
            imageCountText = (TextView) itemView.findViewById(R.id.tv_cate_detail_header_image_count);

        }
    }

    /**
     * A fixed row: no views are looked up, and onBindViewHolder binds nothing to it.
     */
    class CommentHeaderHolder extends RecyclerView.ViewHolder {

        public CommentHeaderHolder(View itemView) {
            super(itemView);
        }
    }


    class RecommendDishHolder extends RecyclerView.ViewHolder {

        RecyclerView dishList;
        TextView dishName;
        public RecommendDishHolder(View itemView) {
            super(itemView);
            dishList = (RecyclerView) itemView.findViewById(R.id.rv_cate_detail_recommend_dish);
            dishName = (TextView) itemView.findViewById(R.id.tv_cate_detail_recommend_dish_name);
        }
    }
    class CommentHolder extends RecyclerView.ViewHolder {

        RecyclerView imageList;
        RoundedImageView avatar;
        StarLinearLayout star;
        TextView userName;
        TextView content;
        TextView time;
        public CommentHolder(View itemView) {
            super(itemView);
            imageList = (RecyclerView) itemView.findViewById(R.id.rv_item_cate_detail_user_comment);
            star = (StarLinearLayout) itemView.findViewById(R.id.sll_item_cate_detail_user_comment_star);
            avatar = (RoundedImageView) itemView.findViewById(R.id.iv_item_cate_detail_user_comment_avatar);
            userName = (TextView) itemView.findViewById(R.id.tv_item_cate_detail_user_comment_name);
            content = (TextView) itemView.findViewById(R.id.tv_item_cate_detail_user_comment_content);
            time = (TextView) itemView.findViewById(R.id.tv_item_cate_detail_user_comment_time);

        }
    }

    /**
     * 添加 占位Item
     */
    public void addPlaceholderItem() {
        // An anonymous bean that only reports LOAD_MORE, so onCreateViewHolder inflates the
        // loading layout for it.
        BaseRecyclerBean loading = new BaseRecyclerBean() {
            @Override
            public int getItemViewType() {
                return BaseRecyclerBean.LOAD_MORE;
            }
        };
        getItems().add(loading);
        // Notifies only the new last slot; e.g. when the list grows from 10 to 11 items, position
        // 10 is reported as inserted.
        notifyItemInserted(getItems().size() - 1);
    }

    /**
     * Each reset swaps in a new list instead of clearing the old one.
     */
    private void resetHeaderImages() {
        mHeaderImages = new ArrayList<>();
    }
    /**
     * The ImageAdapter from an earlier bind still holds the old dish list, which is therefore left
     * unchanged.
     */
    private void resetRecommendDishes() {
        mRecommendDishes = new ArrayList<>();
    }
    private void resetCommentImages() {
        mCommentImages = new ArrayList<>();
    }


}
