/*
 * Shows a horizontal row of recommended-dish tiles from a list of ImageItem, each with a
 * Glide-loaded image and a name caption. Every tile is sized to the fixed width and height given
 * to the constructor, and the last tile gets a small right margin. Tapping an image sends the
 * registered ImageClickListener all image paths in list order, together with the tapped position.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ImageClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.ImageItem;
import com.gallalia.expressway.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 高速 - 店铺详情 菜品推荐图片
 */

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list reference, not a copy; getItemCount and the click handler read it
     * live.
     */
    private List<ImageItem> items;
    private int imageWidth;
    private int imageHeight;

    private ImageClickListener listener;

    public ImageAdapter(Context context, List<ImageItem> items, int imageWidth, int imageHeight) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root size attributes in the layout are dropped; the
        // holder's constructor then sets explicit layout params.
        View view = inflater.inflate(R.layout.item_cate_detail_recommend_dish_image, null, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            bindImageHolder((ImageViewHolder) holder, items.get(position), position);
        }
    }

    private void bindImageHolder(ImageViewHolder holder, final ImageItem item,
                                 final int position) {
        if (holder.image.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            Log.i("bindMyViewHolder:", params.width + ";" + params.height);
        }
        Log.i("bindMyViewHolder:", item.imagePath + ";" + item.imageName);
        Glide.with(context)
                .load(item.imagePath)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.bg_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);
        holder.name.setText(TextUtils.isEmpty(item.imageName) ? "" : item.imageName);

        holder.image.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The path list is rebuilt from the current items on every tap; e.g. three
                    // dishes give three paths, and tapping the second passes position 1.
                    List<String> images = new ArrayList<>();
                    for (ImageItem imageItem : items) {
                        images.add(imageItem.imagePath);
                    }
                    listener.onImageClick(v, images, position);
                }
            }
        });

        // Holders are recycled, so both branches set the margin: only the final tile, e.g. index 4
        // of 5, gets 5dp on its right. The cast works because the constructor gave every item view
        // LinearLayout.LayoutParams.
        if (position == getItemCount() - 1) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin =
                    DisplayUtils.dpToPx(context, 5f);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = 0;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_item_recommend_dish);
            // LinearLayout.LayoutParams is a subtype of MarginLayoutParams, which the margin code
            // in bindImageHolder relies on.
            itemView.setLayoutParams(
                    new LinearLayout.LayoutParams(imageWidth, imageHeight));
            name = (TextView) itemView.findViewById(R.id.tv_item_recommend_dish_name);
        }
    }

}
