/*
 * Shows a list of image URLs as fixed-size ImageViews, each loaded through Glide with a cross-fade
 * and a placeholder. Every holder gets the width and height given to the constructor. A tap
 * reports the view, the whole URL list and the position to an optional ImageClickListener. The row
 * layout defaults to a header image layout unless setHeaderLayout supplied another, and the
 * layout's root must itself be an ImageView.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.callback.ImageClickListener;

import com.bumptech.glide.Glide;
import com.gallalia.expressway.R;

import java.util.List;

public class CateImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imageUrls;
    private int imageWidth;
    private int imageHeight;
    private int headerLayout;
    private ImageClickListener listener;

    public CateImageAdapter(Context context, List<String> imageUrls, int imageWidth, int imageHeight) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public class CateImageViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        public CateImageViewHolder(View itemView) {
            super(itemView);
            // The inflated root is cast straight to ImageView.
            imageView = (ImageView) itemView;
            // New layout params apply the constructor's fixed size to every holder.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageHeight));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A value of 0 means unset. The first call stores the default layout in the field, so
        // later calls reuse it, and setHeaderLayout only affects holders created after it runs.
        headerLayout = headerLayout == 0 ? R.layout.item_cate_detail_header_image : headerLayout;
        View headerView = inflater.inflate(headerLayout, null, false);
        return new CateImageViewHolder(headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CateImageViewHolder){
            bindImage((CateImageViewHolder) holder, imageUrls.get(position), position);
        }
    }

    private void bindImage(CateImageViewHolder holder, String url, final int position) {
        // Logs the view's current width and height on each bind.
        if(holder.imageView.getLayoutParams() != null){
            ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
            Log.i("TAG111", lp.width +";" +lp.height);
        }
        Glide.with(context).load(url).crossFade().placeholder(R.drawable.bg_place_holder).into( holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and without one taps do nothing.
                if(listener != null){
                    listener.onImageClick(v, imageUrls, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }



    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }

    public void setHeaderLayout(int headerLayout) {
        this.headerLayout = headerLayout;
    }
}
