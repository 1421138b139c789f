/*
 * Shows forecast days in a RecyclerView, one row per DailyWeatherObj. WeatherActivity passes the
 * daily list through setData, which swaps the reference and redraws every row. Rows are inflated
 * from daily_weather_item, and their views are bound by ButterKnife in the holder constructor.
 * Each row gets a relative day label, the daytime condition text, a low/high temperature range and
 * a fixed icon.
 */
package com.gallalia.expressway.weather.adapter;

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
import com.gallalia.expressway.utils.DateUtil;
import com.gallalia.expressway.weather.model.DailyWeatherObj;

import java.util.ArrayList;

/**
 * @ClassName: DailyWeatherAdapter
 * @Description: 未来三天天气情况
 */
public class DailyWeatherAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before any data is set; setData stores the caller's
     * list itself, not a copy.
     */
    ArrayList<DailyWeatherObj> dataList=new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates WeatherViewHolder; viewType is
        // not used.
        bindWeatherViewHolder((WeatherViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWeatherViewHolder(parent, viewType);
    }

    public DailyWeatherAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(ArrayList<DailyWeatherObj> dataList){
        this.dataList=dataList;
        notifyDataSetChanged();
    }

    public WeatherViewHolder createWeatherViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.daily_weather_item, parent, false);
        return new WeatherViewHolder(contentView);
    }

    public void bindWeatherViewHolder(WeatherViewHolder holder, int position) {
        // The size check guards against positions beyond the current list.
        if (dataList.size() > position) {
            DailyWeatherObj item = dataList.get(position);
            // Labels are relative: row 0 reads today, row 1 tomorrow, and row 2 uses the weekday
            // of its own date.
            switch (position) {
                case 0:
                    holder.mTv_date.setText(R.string.today);
                    break;
                case 1:
                    holder.mTv_date.setText(R.string.tomorrow);
                    break;
                case 2:
                    holder.mTv_date.setText(DateUtil.getWeekday(item.date));
                    break;
            }
            holder.mTv_weathreName.setText(item.text_day);
            // The range reads low, a slash, high, then ℃.
            StringBuilder builder=new StringBuilder(item.low);
            builder.append("/").append(item.high).append("℃");
            holder.mTvTempRange.setText(builder.toString());
            holder.mIv_icon.setImageResource(R.drawable.ic_highway_weather);
        }
    }

    class WeatherViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_date)
        TextView mTv_date;
        @Bind(R.id.iv_weather_status)
        ImageView mIv_icon;
        @Bind(R.id.tv_weather_name)
        TextView mTv_weathreName;
        @Bind(R.id.tv_temp_range)
        TextView mTvTempRange;
        public WeatherViewHolder(View itemView) {
            super(itemView);
           // ButterKnife.bind finds this holder's binder and fills the @Bind fields from itemView.
           ButterKnife.bind(this,itemView);
        }
    }

}
