/*
 * Lists life-index suggestions in a RecyclerView, one row per SuggestionObj. WeatherActivity
 * builds the list, setting each item's title and icon, and hands it over with setData, which
 * replaces the reference and redraws all rows. Rows are inflated from life_suggest_item and show
 * the title, the item's brief text and its icon.
 */
package com.gallalia.expressway.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallalia.expressway.R;
import com.gallalia.expressway.weather.model.SuggestionObj;

import java.util.ArrayList;

/**
 * @ClassName: LifeSuggestionAdapter
 * @Description: 天气生活指数
 */
public class LifeSuggestionAdapter extends RecyclerView.Adapter{
    private Context context;
    ArrayList<SuggestionObj> dataList=new ArrayList<>();

    public LifeSuggestionAdapter(Context context){
        this.context=context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds SuggestionViewHolder.
        bindSuggestionViewHolder((SuggestionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSuggestionViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list from setData counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(ArrayList<SuggestionObj> dataList){
        this.dataList=dataList;
        notifyDataSetChanged();
    }

    public SuggestionViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.life_suggest_item, parent, false);
        return new SuggestionViewHolder(contentView);
    }

    public void bindSuggestionViewHolder(SuggestionViewHolder holder, int position) {
        // Positions past the end of the list leave the holder untouched.
        if (dataList.size() > position) {
            SuggestionObj item = dataList.get(position);
            holder.mTv_title.setText(item.title);
            holder.mTv_des.setText(item.brief);
            // iconResId must be a drawable id; showWeather sets it for each item it adds.
            holder.mIv_icon.setImageResource(item.iconResId);
            Log.d("OMG","==item.brief=="+item.brief);
        }
    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_suggest_title)
        TextView mTv_title;
        @Bind(R.id.iv_type)
        ImageView mIv_icon;
        @Bind(R.id.tv_suggest_des)
        TextView mTv_des;
        public SuggestionViewHolder(View itemView) {
            super(itemView);
            // Fills the three @Bind fields from the inflated row.
            ButterKnife.bind(this,itemView);
        }
    }

}
