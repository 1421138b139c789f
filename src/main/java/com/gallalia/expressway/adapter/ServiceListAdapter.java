/*
 * Lists the services available at a district, each row showing an icon chosen by item type, a name
 * and a description. setItems swaps in a new list and refreshes every row; the adapter holds the
 * list it was given. Holders are built with ButterKnife. onCreateViewHolder and onBindViewHolder
 * only forward to the public create and bind methods.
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

import com.gallalia.expressway.R;
import com.gallalia.expressway.model.ServiceDistrictObj;

import java.util.ArrayList;

public class ServiceListAdapter extends RecyclerView.Adapter{

    private Context context;

    ArrayList<ServiceDistrictObj.AvailableServiceObj> items = new ArrayList<>();

    public ServiceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the passed list itself and redraws all rows.
     */
    public void setItems(ArrayList<ServiceDistrictObj.AvailableServiceObj> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    public ServiceViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.service_info_item, parent, false);
        return new ServiceViewHolder (view);
    }

    public void bindServiceViewHolder(ServiceViewHolder holder, int position) {
        // A position past the end of the list leaves the holder as it is.
        if(items.size()>position) {
            ServiceDistrictObj.AvailableServiceObj item = items.get(position);
            // -1 marks "no icon". Types 1 to 4 map to drawables, so itemType 3 shows ic_car_park.
            // Any other type keeps whatever icon the reused view already shows.
            int iconRes = -1;
            switch (item.itemType) {
                case 1:
                    iconRes = R.drawable.ic_fastfood;
                    break;
                case 2:
                    iconRes = R.drawable.ic_car_service;
                    break;
                case 3:
                    iconRes = R.drawable.ic_car_park;
                    break;
                case 4:
                    iconRes = R.drawable.ic_restaurant;
                    break;
                default:
                    break;
            }
            if (iconRes != -1) {
                holder.mIv_icon.setImageResource(iconRes);
            }
            holder.mTv_name.setText(item.itemName);
            holder.mTv_des.setText(item.itemDesc);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServiceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds ServiceViewHolders.
        bindServiceViewHolder((ServiceViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView mIv_icon;
        @Bind(R.id.tv_name)
        TextView mTv_name;
        @Bind(R.id.tv_des)
        TextView mTv_des;

        public ServiceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
