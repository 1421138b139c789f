/*
 * Lists ServiceDistrictItem entries inside a district chat row. Each row shows the item through
 * data binding plus a distance label, and opens ServiceAreaActivity when tapped. ChatAdapter's
 * DistrictListViewHolder calls setDistricts on each bind. onCreateViewHolder and onBindViewHolder
 * forward to createDistrictViewHolder and bindViewHolder.
 */
package com.gallalia.expressway.customService.adapter;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.TwoTextWithRightArrowBinding;

import app.callback.ViewClickListener;

import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.ServiceAreaActivity;
import com.gallalia.expressway.customService.VoiceAssistantActivity;
import com.gallalia.expressway.model.ServiceDistrictItem;

import java.util.ArrayList;

public class ServiceDistrictAdapter extends RecyclerView.Adapter {
    @NonNull
    private ArrayList<ServiceDistrictItem> districts = new ArrayList<>();
    VoiceAssistantActivity activity;

    public ServiceDistrictAdapter(VoiceAssistantActivity activity) {
        this.activity = activity;
    }

    public void setDistricts(ArrayList<ServiceDistrictItem> districts) {
        this.districts = districts;
        notifyDataSetChanged();
    }

    public class ServiceDistrictViewHolder extends RecyclerView.ViewHolder implements ViewClickListener {
        private TwoTextWithRightArrowBinding binding;

        public ServiceDistrictViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(@NonNull ServiceDistrictItem item){
            // Builds the label from the raw distance value followed by a space and the unit 公里.
            // String.valueOf keeps the value's own formatting, with no rounding.
            StringBuilder distance = new StringBuilder(String.valueOf(item.distance));
            distance.append(" ").append("公里");
            binding.setServiceDistrictItem(item);
            binding.distanceText.setText(distance.toString());
            // The holder handles its own clicks, reached through the layout binding.
            binding.setClickHandler(this);
        }

        @Override
        public void onViewClicked(View view) {
            ServiceDistrictItem item = binding.getServiceDistrictItem();
            // A click before any bind finds no item and does nothing.
            if(item != null) {
                // Same arguments as ChatAdapter's single service area row: name and id, then null
                // and two empty strings.
                ServiceAreaActivity.start(activity, item.serviceName,item.id, null, "", "");
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,  int i) {
        // The cast holds because onCreateViewHolder only creates ServiceDistrictViewHolder; the
        // view type is ignored.
        bindViewHolder((ServiceDistrictViewHolder)viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,  int i) {
        return createDistrictViewHolder(viewGroup,i);
    }


    public ServiceDistrictViewHolder createDistrictViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.two_text_with_right_arrow, viewGroup, false);
        return new ServiceDistrictViewHolder(view);
    }

    public void bindViewHolder(ServiceDistrictViewHolder holder,  int position) {

        holder.bind(districts.get(position));
    }

    @Override
    public int getItemCount() {
        return districts == null ? 0 : districts.size();
    }
}
