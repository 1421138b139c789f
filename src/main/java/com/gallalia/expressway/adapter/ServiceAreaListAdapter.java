/*
 * Lists service districts from the list handed to the constructor, rather than from the base
 * adapter's own item store. Each row shows the district name, an image loaded through Glide with a
 * default picture, and the distance followed by a unit string from resources. ButterKnife fills
 * the holder's fields when the holder is built. A row tap passes the position and the district
 * item to the inherited listener, if one is set.
 */
package com.gallalia.expressway.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.model.ServiceDistrictItem;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;
import com.gallalia.expressway.ui.roundImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务区列表
 */
public class ServiceAreaListAdapter extends BaseListAdapter {

    /**
     * The empty starting list is replaced by the constructor's argument. The adapter keeps that
     * same list object, so changes to it show after a notify call.
     */
    private List<ServiceDistrictItem> districts=new ArrayList<>();
    private Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDistrictViewHolder(parent, viewType);
    }

    public ServiceAreaListAdapter(Activity activity,List<ServiceDistrictItem> districts){
        this.activity = activity;
        this.districts = districts;
    }
    public DistrictViewHolder createDistrictViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.main_service_list_item, parent, false);
        return new DistrictViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ServiceDistrictItem district=districts.get(position);
        DistrictViewHolder districtViewHolder=(DistrictViewHolder)holder;
        districtViewHolder.mTv_district_name.setText(district.serviceName);
        // Glide is tied to the application context rather than the activity.
        Glide.with(ExApplication.getInstance().getApplicationContext())
                .load(district.imageUrl)
                .asBitmap()
                .placeholder(R.drawable.default_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into( districtViewHolder.mIv_img);
        // Text size and compound drawables are set on every bind, so a recycled row does not carry
        // over another setting.
        districtViewHolder.mTv_distance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The distance is printed with String.valueOf, and the unit string is appended directly
        // with no space.
        districtViewHolder.mTv_distance.setText(String.valueOf(district.distance)+activity.getString(R.string.distance_unit));
        districtViewHolder.mTv_distance.setCompoundDrawables(null, null, null, null);
        districtViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener has been set.
                if(listener!=null){
                    listener.onItemEvent(position,district);
                }
            }
        });
    }

    public class DistrictViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_district_name) TextView mTv_district_name;
        @Bind(R.id.tv_distance) TextView mTv_distance;
        @Bind(R.id.iv_district_img) RoundedImageView mIv_img;
        public DistrictViewHolder(View view) {
            super(view);
            // Fills the three @Bind fields from the row view.
            ButterKnife.bind(this,view);
        }
    }

    @Override
    public int getItemCount() {
        return districts.size();
    }
}
