/*
 * Shows ViewSpotItemObj entries as rows with an image, a main title and a subtitle, each opening a
 * detail screen when tapped. The list starts empty and is swapped in whole by setSpots, which
 * redraws everything. onCreateViewHolder inflates the single row layout, and onBindViewHolder
 * fills it through bindSpot. The detailSource given to the constructor is passed unchanged, with
 * each spot's id, to ScenicSpotDetailActivity.start.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.ScenicSpotDetailActivity;
import com.gallalia.expressway.model.ServiceDistrictObj;

import java.util.ArrayList;

public class ScenicSpotListAdapter extends RecyclerView.Adapter {

    class ScenicSpotViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_view_img)
        ImageView mIv_img;

        @Bind(R.id.tv_view_name)
        TextView mTv_name;

        @Bind(R.id.tv_view_des)
        TextView mTv_des;

        public ScenicSpotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    ArrayList<ServiceDistrictObj.ViewSpotItemObj> spots = new ArrayList<>();

    private Context context;

    /**
     * Fixed for the adapter's lifetime; every tap forwards this same value.
     */
    private int detailSource;

    public ScenicSpotListAdapter(Context context, int detailSource) {
        this.context = context;
        this.detailSource = detailSource;
    }

    public void setSpots(ArrayList<ServiceDistrictObj.ViewSpotItemObj> spots) {
        this.spots = spots;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpotHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScenicSpotViewHolder ScenicSpotViewHolder = (ScenicSpotViewHolder) holder;
        bindSpot(ScenicSpotViewHolder, position);
    }

    public ScenicSpotViewHolder createSpotHolder(ViewGroup parent, int messageType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.view_spot_item, parent,
                false);
        return new ScenicSpotViewHolder(itemView);
    }

    public void bindSpot(ScenicSpotViewHolder holder, int position) {
        // Positions past the end leave the holder unbound; setSpots must not be given null, since
        // size is read here and in getItemCount without a check.
        if (spots.size() > position) {
            final ServiceDistrictObj.ViewSpotItemObj item = spots.get(position);
            // Glide shows the blank placeholder until the image arrives, cross-fades it in, and
            // caches both the source and transformed images on disk.
            com.bumptech.glide.Glide.with(context).load(item.imageUrl).placeholder(R.drawable.blank)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(holder.mIv_img);
            holder.mTv_des.setText(item.subTitle);
            holder.mTv_name.setText(item.mainTitle);

            // A new listener is set on every bind and captures this row's final item, so a
            // recycled row opens the spot it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScenicSpotDetailActivity.start(context, detailSource, item.id);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return spots.size();
    }
}
