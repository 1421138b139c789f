/*
 * Shows HighWayInfoObj entries as arrow rows inside a highway chat row of ChatAdapter, whose
 * holder calls setHighWayInfos on each bind. onCreateViewHolder and onBindViewHolder forward to
 * createHighWayViewHolder and bindViewHolder. A tapped row calls back into VoiceAssistantActivity
 * either to ask about the entry's level or to show the entry.
 */
package com.gallalia.expressway.customService.adapter;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.TextWithArrowBinding;

import app.callback.ViewClickListener;

import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.VoiceAssistantActivity;
import com.gallalia.expressway.customService.model.HighWayInfoObj;

import java.util.ArrayList;

public class HighWayInfoAdapter extends RecyclerView.Adapter {
    @NonNull
    private ArrayList<HighWayInfoObj> highWayInfos = new ArrayList<>();
    VoiceAssistantActivity activity;

    public HighWayInfoAdapter(VoiceAssistantActivity activity) {
        this.activity = activity;
    }

    /**
     * Accepts null; getItemCount then reports 0.
     */
    public void setHighWayInfos(ArrayList<HighWayInfoObj> highWayInfos) {
        this.highWayInfos = highWayInfos;
        notifyDataSetChanged();
    }


    public class HighWayInfoViewHolder extends RecyclerView.ViewHolder implements ViewClickListener {
        private TextWithArrowBinding binding;


        public HighWayInfoViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(@NonNull HighWayInfoObj item) {
            binding.setHighWayInfo(item);
            // The holder is the click handler, reached through the layout binding.
            binding.setClickHandler(this);
        }

        @Override
        public void onViewClicked(View view) {
            // Taken from the binding so a recycled holder acts on the entry bound last. If nothing
            // has been bound yet, the click does nothing.
            HighWayInfoObj highWayInfo = binding.getHighWayInfo();
            if(highWayInfo != null){
                // A value of 1 sends levelId and question to askHighWayInfo. Any other value
                // shows this entry through showHighWayInfo.
                if(highWayInfo.isHaveSubordinate == 1){
                    activity.askHighWayInfo(highWayInfo.levelId,highWayInfo.question);
                }else {
                    activity.showHighWayInfo(highWayInfo);
                }
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates HighWayInfoViewHolder; the view
        // type is ignored.
        bindViewHolder((HighWayInfoViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHighWayViewHolder(viewGroup, i);
    }


    public HighWayInfoViewHolder createHighWayViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_with_arrow_for_databinding, viewGroup, false);

        return new HighWayInfoViewHolder(view);
    }

    public void bindViewHolder(HighWayInfoViewHolder holder, int i) {

        holder.bind(highWayInfos.get(i));
    }

    @Override
    public int getItemCount() {
        return highWayInfos == null ? 0 : highWayInfos.size();
    }
}
