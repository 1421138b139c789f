/*
 * Shows a grid of image URLs held in the base adapter's item list, with one ImageView per cell.
 * Each bind works out a cell width from the screen width and loads the full bitmap through Glide.
 * It then sizes the view to that width and to a height that keeps the bitmap's aspect ratio.
 * Tapping a cell opens the photo viewer on the whole URL list at the tapped index, so the context
 * given to the constructor must be an Activity.
 */
package com.gallalia.expressway.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.PhotoViewActivity;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;
import com.gallalia.expressway.utils.DisplayUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

public class CarFansImageAdapter extends BaseListAdapter {

    /**
     * Built once from the constructor's context and reused for every cell that is inflated.
     */
    private LayoutInflater inflater;
    private Context context;

    public CarFansImageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_tv_car_fans_report_img);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_car_fans_report_img, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.i("WriteReport", "position:" + position);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Cell width is the screen width less two fixed dp margins, split into three columns. For
        // example, if the margins come to 240px on a 1080px-wide screen, each cell is (1080 - 240)
        // / 3 = 280px.
        final int itemWidth = (dm.widthPixels - DisplayUtils.dpToPx(context, 76) - DisplayUtils.dpToPx(context, 4)) / 3;
        // Items are cast to String, so the list must hold only URL strings.
        String url = (String)getItems().get(position);
        // Integer.MIN_VALUE requests the bitmap at its original size
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // Height scales with the bitmap's aspect ratio, multiplying before
                        // dividing so integer division only truncates at the end. A 280px cell and
                        // an 800x600 bitmap give 280 * 600 / 800 = 210px.
                        int f = itemWidth * h / w;
                        ViewGroup.LayoutParams params = ((ImageViewHolder)holder).imageView.getLayoutParams();
                        params.height = f;
                        params.width = itemWidth;
                        ((ImageViewHolder)holder).imageView.setImageBitmap(bitmap);
                    }
                });
        // The bound position is stored on the view so the click handler reads the position of this
        // bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                // Passes the whole item list, cast to ArrayList, together with the tapped index.
                PhotoViewActivity.startWithTransition((Activity) context, (ArrayList) getItems(), position, true, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }
}
