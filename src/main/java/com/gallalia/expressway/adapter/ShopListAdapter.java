/*
 * Shows shop logos from a list of shop items, one ImageView per row. Each logo is loaded through
 * Glide with a blank placeholder, full disk caching and a cross-fade. setItems replaces the held
 * list and refreshes every row. The holder's logo field is filled by ButterKnife when the holder
 * is built.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.ServiceDistrictObj;

import java.util.ArrayList;

public class ShopListAdapter extends RecyclerView.Adapter{

    private Context context;
    private int mode;

    ArrayList<ServiceDistrictObj.ShopItemObj> items = new ArrayList<>();

    public ShopListAdapter(Context context ,int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Keeps the passed list itself and redraws all rows.
     */
    public void setItems(ArrayList<ServiceDistrictObj.ShopItemObj> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    public ShopViewHolder createShopViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.shop_item, parent, false);
        return new ShopViewHolder (view);
    }

    public void bindShopViewHolder(ShopViewHolder holder, int position) {
        // A position past the end of the list leaves the holder as it is.
        if(items.size()>position) {
            ServiceDistrictObj.ShopItemObj item = items.get(position);
            Glide.with(context)
                    .load(item.logoUrl)
                    .placeholder(R.drawable.blank)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into( holder.mIv_logo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShopViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds ShopViewHolders.
        bindShopViewHolder((ShopViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_logo)
        ImageView mIv_logo;

        public ShopViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
