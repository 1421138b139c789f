/*
 * Builds a sectioned service-area screen in one RecyclerView. Each item reports its own view type,
 * and onCreateViewHolder inflates a header, a main content block, a nearby-section title, a nearby
 * entry or an empty-state row for it. onBindViewHolder then picks a binder by checking the
 * holder's class. The main content block hosts a nested RecyclerView whose inner adapter reads the
 * contentItems list set through setContentItems, so that list must be set before the block is
 * bound for the right-hand column to appear. Header and empty-state rows receive no data.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.ServiceAreaMainContent;
import com.gallalia.expressway.model.ServiceAreaMainNearbyTitle;
import com.gallalia.expressway.model.ServiceMainContentItem;
import com.gallalia.expressway.model.ServiceNearByItem;
import com.gallalia.expressway.model.ServiceRecyclerBean;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;
import com.gallalia.expressway.utils.DisplayUtils;

import java.util.List;

public class ServiceMainAdapter extends BaseListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * R.layout.item_service_main_content_right
     */
    private List<ServiceMainContentItem> contentItems;

    public ServiceMainAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("TAG", "viewType:" + viewType);
        // A view type outside the five handled cases leaves holder null.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case ServiceRecyclerBean.SERVICE_MAIN_HEADER:
                view = inflater.inflate(R.layout.item_service_main_header, parent, false);
                holder = new HeaderHolder(view);
                break;
            case ServiceRecyclerBean.SERVICE_MAIN_CONTENT:
                view = inflater.inflate(R.layout.item_service_main_content, parent, false);
                holder = new MainContentHolder(view);
                break;
            case ServiceRecyclerBean.SERVICE_NEARBY_HEADER:
                view = inflater.inflate(R.layout.item_service_main_nearby, parent, false);
                holder = new NearbyTitleHolder(view);
                break;
            case ServiceRecyclerBean.SERVICE_NEARBY_ITEM:
                view = inflater.inflate(R.layout.item_service_main_nearby_item, parent, false);
                holder = new NearbyItemHolder(view);
                break;
            // EMPTY_RECORD is declared on BaseRecyclerBean, not ServiceRecyclerBean. Its row uses
            // the inherited generic ItemViewHolder and is never bound.
            case BaseRecyclerBean.EMPTY_RECORD:
                view = inflater.inflate(R.layout.item_recycler_empty, parent, false);
                holder = new ItemViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class decides the binder, so the item at each position must be the model
        // class that matches its view type, or the cast throws. HeaderHolder and ItemViewHolder
        // fall through all three checks unbound.
        if (holder instanceof MainContentHolder) {
            bindMainContent(
                    (MainContentHolder) holder,
                    (ServiceAreaMainContent) getItems().get(position));
        }
        if (holder instanceof NearbyTitleHolder) {
            bindNearbyTitle(
                    (NearbyTitleHolder) holder,
                    (ServiceAreaMainNearbyTitle) getItems().get(position));
        }
        if (holder instanceof NearbyItemHolder) {
            bindNearbyItem(
                    (NearbyItemHolder) holder,
                    (ServiceNearByItem) getItems().get(position));
        }

    }

    /**
     * 附近 列表
     *
     * @param holder
     * @param data
     */
    private void bindNearbyItem(NearbyItemHolder holder, ServiceNearByItem data) {

        // The nearby image is fitted inside the view, with a placeholder shown until it loads, and
        // it is cached on disk in every form.
        Glide
                .with(context)
                .load(data.imagePath)
                .asBitmap()
                .fitCenter()
                .placeholder(R.drawable.ic_place_holder2)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);

        // Null or empty text fields are shown as an empty string, so a recycled row never keeps an
        // earlier entry's text.
        holder.content.setText(TextUtils.isEmpty(data.content) ? "" : data.content);
        holder.name.setText(TextUtils.isEmpty(data.name) ? "" : data.name);
        holder.distance.setText(TextUtils.isEmpty(data.distance) ? "" : data.distance);
        holder.roadName.setText(TextUtils.isEmpty(data.roadName) ? "" : data.roadName);

    }

    private void bindNearbyTitle(NearbyTitleHolder holder, ServiceAreaMainNearbyTitle data) {
        // titleFormat must be a format string taking the start city and then the end city. A
        // format needing more than two arguments throws MissingFormatArgumentException, and
        // surplus arguments are ignored.
        String text = String.format(data.titleFormat, data.starCity, data.endCity);
        holder.title.setText(text);
    }

    private void bindMainContent(MainContentHolder holder, ServiceAreaMainContent data) {
        /**
         * 设置右边内容
         */
        if (contentItems != null && contentItems.size() > 0) {
            // Each bind installs a fresh inner adapter, layout manager and animator. When
            // contentItems is null or empty, the nested list keeps whatever adapter it had before,
            // or none.
            ContentItemAdapter adapter = new ContentItemAdapter();
            holder.recycler.setLayoutManager(new LinearLayoutManager(context));
            holder.recycler.setAdapter(adapter);
            holder.recycler.setItemAnimator(new DefaultItemAnimator());
            adapter.notifyDataSetChanged();
        }
        // A null gasImage is turned into an empty-string model before loading. The placeholder
        // covers the view until a load completes.
        Glide
                .with(context)
                .load(data.gasImage == null ? "" : data.gasImage)
                .asBitmap()
                .placeholder(R.drawable.ic_place_holder2)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);
    }


    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a ServiceRecyclerBean, including empty-state rows, or this cast
        // throws ClassCastException.
        return ((ServiceRecyclerBean) getItems().get(position)).getItemViewType();
    }

    /**
     * 绑定右边item数据
     *
     * @param holder
     * @param data
     * @param position
     */
    private void bindContentItem(ContentItemHolder holder, ServiceMainContentItem data, int position) {

        // paddingT is the top padding the layout had when the holder was created. Non-first rows
        // must restore it, because a recycled holder once used at position 0 would otherwise keep
        // the negative padding.
        int paddingT = holder.paddingT;
        if (position == 0) {
            // The first row is pulled up by 4dp, converted to pixels for the device by
            // DisplayUtils.
            int paddingTop = DisplayUtils.dpToPx(context, -4.0F);
            holder.itemView.setPadding(0, paddingTop, 0, 0);
        } else {
            holder.itemView.setPadding(0, paddingT, 0, 0);
        }
        holder.name.setText(data.name);
        holder.unit.setText(data.unit);
    }

    /**
     * Only stores the reference and triggers no rebind, so the change shows the next time the main
     * content block is bound. The inner adapter reads this same list, so later changes to it reach
     * the nested rows.
     */
    public void setContentItems(List<ServiceMainContentItem> contentItems) {
        this.contentItems = contentItems;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    class MainContentHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        ImageView image;

        public MainContentHolder(View itemView) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.rv_item_service_main_content);
            image = (ImageView) itemView.findViewById(R.id.iv_item_service_main_content);
        }
    }

    class NearbyTitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        public NearbyTitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_service_main_nearby_title);
        }
    }

    class ContentItemHolder extends RecyclerView.ViewHolder {
        TextView name, unit;
        /**
         * Read in the constructor, before any bind changes the padding, so it holds the layout's
         * own top padding.
         */
        int paddingT;

        public ContentItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_item_service_main_content_right_name);
            unit = (TextView) itemView.findViewById(R.id.tv_item_service_main_content_right_unit);
            paddingT = itemView.getPaddingTop();
        }
    }

    class NearbyItemHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, distance, content, roadName;

        public NearbyItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_item_service_nearby_service_image);
            name = (TextView) itemView.findViewById(R.id.tv_item_service_nearby_service_name);
            distance = (TextView) itemView.findViewById(R.id.tv_item_service_nearby_distance);
            content = (TextView) itemView.findViewById(R.id.tv_item_service_nearby_service_content);
            roadName = (TextView) itemView.findViewById(R.id.tv_item_service_nearby_road_name);
        }
    }


    /**
     * 主容器 右侧
     */
    class ContentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every inner row uses the right-column layout; viewType is ignored.
            View view = inflater.inflate(R.layout.item_service_main_content_right, parent, false);
            return new ContentItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ContentItemHolder) {
                // Rows come from the outer adapter's shared contentItems list, by position.
                bindContentItem((ContentItemHolder) holder, contentItems.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            // Follows the shared contentItems list; this adapter is attached only when that list
            // is non-null and non-empty.
            return contentItems.size();
        }
    }
}
