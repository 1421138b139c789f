/*
 * Shows a fixed set of service modules as cells, each with an icon and an optional title. Tapping
 * a cell opens VoiceAssistantActivity for that module's category. The array is set once in the
 * constructor and never replaced. Creation and binding go through createItemView and bindItem.
 * ShopViewHolder's view fields are filled by ButterKnife when the holder is built.
 */
package com.gallalia.expressway.customService.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.VoiceAssistantActivity;
import com.gallalia.expressway.customService.model.ServiceModule;
import com.gallalia.expressway.utils.DisplayUtils;

public class InfoTypeAdapter extends RecyclerView.Adapter {

    /**
     * Fixed at construction; getItemCount treats null as an empty list.
     */
    ServiceModule[] serviceModules;
    private Activity activity;


    public InfoTypeAdapter(Activity activity,ServiceModule[] serviceModules) {
        this.activity = activity;
        this.serviceModules = serviceModules;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }


    public ShopViewHolder createItemView(ViewGroup parent, int viewType) {
        // Inflates with the activity rather than the parent's context, and does not attach the
        // view to the parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_text_above_pic,parent,false);
        ShopViewHolder viewHolder = new ShopViewHolder(view);
        return viewHolder;
    }

    public void bindItem(ShopViewHolder holder, int position) {
        // For a position past the array end, the recycled cell keeps its old content.
        if (serviceModules.length > position) {
            final ServiceModule module = serviceModules[position];
            // 加载logo
            holder.mIv_logo.setImageResource(module.get_img_Id());

            // -1 marks a module without a title. In that case the text view keeps whatever it
            // showed before, since recycled cells are not cleared.
            if (module.getString_Id() != -1) {
                holder.mTv_title.setText(module.getString_Id());
            }

            // 注册事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    VoiceAssistantActivity.startWithModule(activity,
                            module.getCategory_Id());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return serviceModules == null ? 0 : serviceModules.length;
    }

    protected void applyItemLayout(View view) {
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = lp.height = DisplayUtils.dip2px(
                activity, 84.0f);
        view.setLayoutParams(lp);
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView mIv_logo;
        @Bind(R.id.tv_module_name)
        TextView mTv_title;

        public ShopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
