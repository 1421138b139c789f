/*
 * Shows a list of GasInfoObj entries, each as a row with name, number and status text. The list
 * starts empty and is swapped in whole by setGasInfos, which triggers a full redraw.
 * onCreateViewHolder inflates the single row layout, and onBindViewHolder fills it through
 * bindGas.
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
import com.gallalia.expressway.model.ServiceDistrictObj;

import java.util.ArrayList;

public class GasListAdapter extends RecyclerView.Adapter {

    class GasViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_gas_name)
        TextView mTv_gas_name;

        @Bind(R.id.tv_gas_number)
        TextView mTv_gas_num;

        @Bind(R.id.tv_gas_status)
        TextView mTv_gas_status;

        public GasViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    ArrayList<ServiceDistrictObj.GasInfoObj> gasInfos = new ArrayList<>();

    private Context context;

    public GasListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept by reference, so later changes to it appear only after another
     * notify call.
     */
    public void setGasInfos(ArrayList<ServiceDistrictObj.GasInfoObj> gasInfos) {
        this.gasInfos = gasInfos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGasHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GasViewHolder GasViewHolder = (GasViewHolder) holder;
        bindGas(GasViewHolder, position);
    }

    public GasViewHolder createGasHolder(ViewGroup parent, int messageType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.gas_status_item, parent,
                false);
        return new GasViewHolder(itemView);
    }

    public void bindGas(GasViewHolder holder, int position) {
        // The size check skips binding for positions past the end, leaving the holder unchanged.
        if (gasInfos.size() > position) {
            ServiceDistrictObj.GasInfoObj item = gasInfos.get(position);
            holder.mTv_gas_name.setText(item.gasName);
            holder.mTv_gas_num.setText(item.gasNumber);
            // gasStatus is converted to text with String.valueOf, whereas name and number are set
            // as they are.
            holder.mTv_gas_status.setText(String.valueOf(item.gasStatus));
        }

    }

    @Override
    public int getItemCount() {
        // Size is read without a null check, so setGasInfos must not be given null.
        return gasInfos.size();
    }
}
