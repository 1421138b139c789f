/*
 * Shows a grid of picked photo file paths plus one trailing tile for adding a photo, inside a
 * RecyclerView. The inherited items list is expected to hold String paths, and its last entry is
 * treated as the tile. onBindViewHolder draws that tile as an add or a cannot-add icon depending
 * on maxPhotos, and loads every other entry with Glide at the size passed to the constructor. Taps
 * on any cell go to the inherited listener: the tile reports a null view, a photo cell reports its
 * own view.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;

public class PhotoGridAdapter extends BaseListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Decode size handed to Glide's override for every photo cell.
     */
    private int width, height;
    /**
     * Index at which the trailing tile switches to the cannot-add icon. With the default 9, nine
     * photos plus the tile make ten items, so the tile sits at index 9 and shows cannot-add.
     */
    private int maxPhotos = 9;

    public PhotoGridAdapter(Context context, int width, int height) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.width = width;
        this.height = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_write_report_img, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Log.i("WriteReport", "position:" + position);
        // Every item is cast to String, so the list may hold only paths or null, or this throws
        // ClassCastException.
        String filePath = (String) getItems().get(position);
        Object model = filePath;
        PhotoHolder photoH = (PhotoHolder) holder;
        // The last position is always drawn as the tile, whatever path it holds.
        if (position == getItemCount() - 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null payload tells the listener that the tile was tapped rather than a
                    // photo.
                    listener.onItemEvent(position, null);
                }
            });
            if (position == maxPhotos) {
                photoH.photo.setImageResource(R.drawable.ic_write_comment_can_not_add_photo);
            } else {
                photoH.photo.setImageResource(R.drawable.ic_write_comment_add_phone);
            }
        } else {
            // A null or empty path loads the add icon resource instead of a file. Any other path
            // is decoded to width x height and fitted inside it.
            Glide
                    .with(context)
                    .load(TextUtils.isEmpty(filePath)
                            ? R.drawable.ic_write_comment_add_phone : model)
                    .asBitmap()
                    .fitCenter()
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_write_comment_add_phone)
                    .into(photoH.photo);
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemEvent(position, v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public void setMaxPhotos(int maxPhotos) {
        this.maxPhotos = maxPhotos;
    }

    class PhotoHolder extends RecyclerView.ViewHolder {

        ImageView photo;

        public PhotoHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.item_tv);
        }
    }
}
