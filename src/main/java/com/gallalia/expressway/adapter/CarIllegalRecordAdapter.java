/*
 * Shows a list of CarIllegalInfo records, one row per entry, all using the same layout. The list
 * is handed in through the constructor and never replaced afterwards. onCreateViewHolder inflates
 * a row through createRecordHolder, and onBindViewHolder copies an entry's time, address, reason,
 * money and degree into it via bindRecord.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallalia.expressway.R;
import com.gallalia.expressway.model.CarIllegalInfo;

import java.util.ArrayList;

public class CarIllegalRecordAdapter extends RecyclerView.Adapter {

    class RecordViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_illegal_time)
        TextView mTv_time;

        @Bind(R.id.tv_illegal_address)
        TextView mTv_address;

        @Bind(R.id.tv_reason)
        TextView mTv_reason;

        @Bind(R.id.tv_fine_money)
        TextView mTv_money;

        @Bind(R.id.tv_dock_point)
        TextView mTv_point;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Starts as an empty list, but the constructor overwrites it with the caller's list, which may
     * be null; getItemCount treats null as zero rows.
     */
    ArrayList<CarIllegalInfo> records = new ArrayList<>();

    private Context context;

    public CarIllegalRecordAdapter(Context context, ArrayList<CarIllegalInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        bindRecord(recordViewHolder, position);
    }

    /**
     * The view type is ignored; every row uses the same layout.
     */
    public RecordViewHolder createRecordHolder(ViewGroup parent, int messageType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.illegal_record_item, parent,
                false);
        return new RecordViewHolder(itemView);
    }

    public void bindRecord(RecordViewHolder holder, int position) {
        // Positions past the end and null entries leave the holder as it was, so a recycled row
        // keeps whatever text it showed before.
        if (records.size() > position) {
            CarIllegalInfo item = records.get(position);
            if (item != null) {
                holder.mTv_time.setText(item.time);
                holder.mTv_address.setText(item.address);
                holder.mTv_reason.setText(item.reason);
                // String.valueOf turns money and degree into text; for an int value this also
                // avoids TextView.setText(int), which treats its argument as a string resource id.
                holder.mTv_money.setText(String.valueOf(item.money));
                holder.mTv_point.setText(String.valueOf(item.degree));

            }
        }

    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }
}
