/*
 * Lists report items together with loading rows, picking each row's layout from the item's
 * BaseRecyclerBean type. COMMON_RECORD items get the full report layout, and LOAD_MORE items get
 * the loading layout. A report row shows author, category, title, place, time, like and comment
 * counts, a like/comment panel, an image grid and an optional delete button. Taps on like,
 * comment, the row and delete all reach the inherited listener's onItemEvent, and the second
 * argument tells them apart: a view id, a CommentConfig, or null. Each report's comma-separated
 * image string feeds a nested CarFansImageAdapter laid out as a three-column grid.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.model.CarFansReportItem;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.CommentConfig;
import com.gallalia.expressway.ui.comment.CommentListView;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class CarFansReportAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private Context context;

    public CarFansReportAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Holds every view of one report row, looked up once when the row is inflated and reused on
     * each bind.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView typeView;
        TextView titleView;
        TextView addressView;
        TextView discussTimeView;
        TextView discussView;
        TextView likeView;
        TextView likeListView;

        CommentListView commentListView;

        View dividerView;
        View commentBodyView;
        RecyclerView pictureList;
        View deleteView;

        public ReportViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView)itemView.findViewById(R.id.iv_car_fans_report_avatar);
            nameView = (TextView)itemView.findViewById(R.id.tv_car_fans_report_name);
            typeView = (TextView)itemView.findViewById(R.id.tv_car_fans_report_type);
            titleView = (TextView)itemView.findViewById(R.id.tv_car_fans_report_title);
            addressView = (TextView)itemView.findViewById(R.id.tv_car_fans_report_address);
            discussTimeView = (TextView)itemView.findViewById(R.id.tv_car_fans_report_discuss_time);
            discussView = (TextView)itemView.findViewById(R.id.tv_car_fans_report_discuss);
            likeView = (TextView) itemView.findViewById(R.id.tv_car_fans_report_like);
            likeListView = (TextView) itemView.findViewById(R.id.tv_car_fans_report_like_list);
            dividerView = itemView.findViewById(R.id.v_car_fans_report_comment_divide);
            commentListView = (CommentListView) itemView.findViewById(R.id.lv_car_fans_report_comment_list);
            commentBodyView = itemView.findViewById(R.id.ll_car_fans_report_comment_body);
            pictureList = (RecyclerView) itemView.findViewById(R.id.rv_car_fans_report_picture);
            deleteView = itemView.findViewById(R.id.tv_car_fans_report_delete);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any view type other than the two handled below.
        RecyclerView.ViewHolder holder = null;

        switch (viewType){
            // report item
            case BaseRecyclerBean.COMMON_RECORD:
                View view1 = inflater.inflate(R.layout.item_car_fans_report, parent, false);
                holder = new ReportViewHolder(view1);
                break;
            // loading row appended by addPlaceholderItem()
            case BaseRecyclerBean.LOAD_MORE:
                // loadingLayoutId and ItemViewHolder are not declared here; they come from
                // BaseListAdapter.
                View view3 = inflater.inflate(loadingLayoutId, parent, false);
                holder = new ItemViewHolder(view3);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Loading rows need no data, so only report holders are filled.
        if(holder instanceof ReportViewHolder ){
            CarFansReportItem temp = (CarFansReportItem)getItems().get(position);
            bindReport((ReportViewHolder) holder, temp, position);
        }
    }

    private void bindReport(final ReportViewHolder holder, final CarFansReportItem item, final int position) {
        holder.nameView.setText(item.userName);
        holder.typeView.setText(item.classifyName);
        // The category label alternates its selected state by row parity: even positions are
        // selected and odd ones are not.
        holder.typeView.setSelected(position % 2 == 0);
        holder.titleView.setText(item.title);
        holder.addressView.setText(item.publishAddress);
        holder.discussTimeView.setText(item.createTime);
        holder.discussView.setText(String.valueOf(item.discussNum));
        holder.likeView.setText(String.valueOf(item.likesNum));
        Drawable drawable;
        // havaThumbUp decides whether the filled or the plain like icon is shown.
        if(item.havaThumbUp){
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_car_fans_like_selected);
        }else{
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_car_fans_like);
        }
        // setCompoundDrawables draws only drawables that already have bounds, so the bounds are
        // set to the icon's own minimum size first.
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.likeView.setCompoundDrawables(drawable,null,null,null);
        holder.discussTimeView.setText(item.createTime);

        // The whole panel hides when there are no likes and no comments. With 3 likes and 0
        // comments, the panel and like list show while the divider and comment list hide.
        if(item.likesNum == 0 && item.discussNum == 0){
            if(holder.commentBodyView.getVisibility() == View.VISIBLE) {
                holder.commentBodyView.setVisibility(View.GONE);
            }
        } else {
            if(holder.commentBodyView.getVisibility() == View.GONE) {
                holder.commentBodyView.setVisibility(View.VISIBLE);
            }
            if(item.likesNum > 0){
                holder.likeListView.setVisibility(View.VISIBLE);
                holder.likeListView.setText(item.likesPeople);
            }else{
                holder.likeListView.setVisibility(View.GONE);
            }

            // The divider separates the like list from the comment list, so it shows only when
            // both are present.
            if(item.likesNum == 0 || item.discussNum == 0){
                holder.dividerView.setVisibility(View.GONE);
            }else{
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            if(item.discussNum > 0){
                holder.commentListView.setDatas(item.cyclistsBrokeSubListVos);
                holder.commentListView.setVisibility(View.VISIBLE);
            }else{
                holder.commentListView.setVisibility(View.GONE);
            }
        }
        // The avatar is cached on disk at every stage and fitted into the circular view, with the
        // default picture shown until it loads.
        Glide.with(context)
                .load( item.avatarUrl == null ? "" : item.avatarUrl)
                .asBitmap()
                .placeholder(R.drawable.ic_car_fans_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.avatarView);
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like and delete clicks both go through onItemEvent, and the listener tells them
                // apart by the view id.
                listener.onItemEvent(position, holder.likeView.getId());
            }
        });
        // The position travels on the view's tag and becomes the CommentConfig's circlePosition
        // for a public comment.
        holder.discussView.setTag(position);
        holder.discussView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentConfig config = new CommentConfig();
                config.circlePosition = (Integer) v.getTag();
                config.commentType = CommentConfig.Type.PUBLIC;
                listener.onItemEvent(config.circlePosition, config);
            }
        });
        // A plain tap on the row sends null as the event payload.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemEvent(position, null);
            }
        });
        // The image string is split on commas, and a blank or whitespace-only string gives an
        // empty grid. item.image must not be null, since trim is called on it.
        ArrayList imgs = new ArrayList<>();
        if( !TextUtils.isEmpty(item.image.trim()) ){
            imgs.addAll(Arrays.asList(item.image.split(",")));
        }
        // A new layout manager and a new nested adapter are attached on every bind, replacing
        // whatever the recycled holder had.
        holder.pictureList.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        CarFansImageAdapter adapter= new CarFansImageAdapter(context);
        holder.pictureList.setAdapter(adapter);
        adapter.setItems(imgs);
        adapter.notifyDataSetChanged();

        // The delete tap sends the delete view's own id, which the listener tells apart from the
        // like view's id.
        if(item.allowDelete){
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemEvent(position, v.getId());
                }
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item in the list must be a BaseRecyclerBean, since its own type decides the
        // layout.
        BaseRecyclerBean bean = (BaseRecyclerBean) getItems().get(position);
        return bean.getItemViewType();
    }



    /**
     * Appends a bean whose type LOAD_MORE makes onCreateViewHolder build the loading row. Each call
     * appends another such row.
     */
    public void addPlaceholderItem(){
        // The placeholder carries no data; only its LOAD_MORE type matters.
        BaseRecyclerBean item = new BaseRecyclerBean() {
            @Override
            public int getItemViewType() {
                return BaseRecyclerBean.LOAD_MORE;
            }
        };
        getItems().add(item);
        // Notifies just the appended last position rather than refreshing the whole list.
        notifyItemInserted(getItems().size() - 1);
    }


}
