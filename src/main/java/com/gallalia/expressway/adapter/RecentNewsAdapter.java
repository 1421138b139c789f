package com.gallalia.expressway.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.model.RecentNewItem;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;
import com.gallalia.expressway.ui.roundImageView.RoundedImageView;

/**
 * List of news rows plus an optional footer; each item must be a BaseRecyclerBean, because its own
 * getItemViewType picks the layout.
 */
public class RecentNewsAdapter extends BaseListAdapter {

    private Context context;
    private LayoutInflater inflater;
    public RecentNewsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            // LOAD_MORE is the type of the bean that addFooter appends. Any other type leaves
            // holder null.
            case BaseRecyclerBean.COMMON_RECORD:
                view = inflater.inflate(R.layout.item_recent_news, parent, false);
                holder = new RecentNewsHolder(view);
                break;
            case BaseRecyclerBean.LOAD_MORE:
                view = inflater.inflate(loadingLayoutId, parent, false);
                holder = new ItemViewHolder(view);
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind. A news holder is created only for COMMON_RECORD, so
        // items reporting that type must be RecentNewItem or the cast throws.
        if (holder instanceof RecentNewsHolder) {
            bindRecentNews((RecentNewsHolder) holder,
                    (RecentNewItem) getItems().get(position), position);
        }
    }

    private void bindRecentNews(final RecentNewsHolder holder, RecentNewItem data, final int position) {

        // Row numbers are 1-based: position 0 shows "1".
        holder.rowNum.setText((position + 1) + "");
        holder.title.setText(data.title);
        holder.content.setText(data.contentAbstract);
        holder.createTime.setText(data.createTime);

        // The bitmap is decoded at up to 300x150 and fitted inside it, and set on the view by hand.
        // The target belongs to the photo view, so binding a recycled row cancels the row's earlier
        // load. A null bitmap leaves the current image in place.
        Glide
                .with(context)
                .load(data.image)
                .asBitmap()
                .override(300, 150)
                .placeholder(R.drawable.ic_highway_district)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(new BitmapImageViewTarget(holder.photo) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (bitmap != null) {
                            holder.photo.setImageBitmap(bitmap);
                        }
                    }
                });

        // The tag carries the item id, so the click reports the id rather than the view.
        holder.itemView.setTag(data.id);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the one captured at bind time.
                    listener.onItemEvent(position, v.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((BaseRecyclerBean) getItems().get(position)).getItemViewType();
    }

    /**
     * Each call appends one more footer bean of type LOAD_MORE; calling it twice gives two footers.
     */
    public void addFooter() {
        BaseRecyclerBean footer = new BaseRecyclerBean() {
            @Override
            public int getItemViewType() {
                return BaseRecyclerBean.LOAD_MORE;
            }
        };
        getItems().add(footer);

        notifyItemInserted(getItems().size() - 1);
    }


    class RecentNewsHolder extends RecyclerView.ViewHolder {

        RoundedImageView photo;
        TextView rowNum;
        TextView title;
        TextView content;
        TextView createTime;

        public RecentNewsHolder(View itemView) {
            super(itemView);

            photo = (RoundedImageView) itemView.findViewById(R.id.iv_recent_news_photo);
            rowNum = (TextView) itemView.findViewById(R.id.tv_recent_news_row_num);
            title = (TextView) itemView.findViewById(R.id.tv_recent_news_title);
            content = (TextView) itemView.findViewById(R.id.tv_recent_news_content);
            createTime = (TextView) itemView.findViewById(R.id.tv_recent_news_create_time);
        }
    }
}
