/*
 * Lists nearby car fans as rows with an avatar, name, distance text and unread-message dot, plus a
 * loading row that addPlaceholderItem appends. Each item supplies its own view type, which picks
 * the row layout. Tapping a row opens the login screen when no user session is active, and
 * otherwise opens the chat screen for that fan.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.CarFriendTalkActivity;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.NearbyCarFansItem;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;
import com.gallalia.expressway.ui.roundImageView.RoundedImageView;

public class NearbyCarFansAdapter extends BaseListAdapter {

	private LayoutInflater inflater;
	private Context context;

	public NearbyCarFansAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Only COMMON_RECORD and LOAD_MORE are mapped; the loading row uses the inherited
		// ItemViewHolder and receives no data.
		switch (viewType) {
			case BaseRecyclerBean.COMMON_RECORD:
				View commonView = inflater.inflate(R.layout.item_nearby_car_fans,
						parent, false);
				holder = new NearbyCarFansHolder(commonView);
				break;
			case BaseRecyclerBean.LOAD_MORE:
				View loadingView = inflater.inflate(loadingLayoutId, parent, false);
				holder = new ItemViewHolder(loadingView);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof NearbyCarFansHolder) {
			bindCarFan((NearbyCarFansHolder)holder,
					(NearbyCarFansItem)getItems().get(position));
		}
	}

	private void bindCarFan(NearbyCarFansHolder holder, final NearbyCarFansItem item) {
		// Forces the row visible on every bind, so a recycled row that had been hidden shows
		// again.
		holder.itemView.setVisibility(View.VISIBLE);
		holder.userName.setText(item.userName);
		holder.distanceText.setText(item.distanceDesc);
		// The dot is set both ways because holders are reused; otherwise a row could keep the dot
		// from an earlier fan.
		if (item.hasUnreadMessage) {
			holder.unreadDot.setVisibility(View.VISIBLE);
		} else {
			holder.unreadDot.setVisibility(View.GONE);
		}
		Glide.with(context).load(item.avatarUrl).asBitmap().centerCrop()
				.placeholder(R.drawable.place_holder_nearby_car_fans)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatar);
		// The login check runs at tap time, not bind time, so a user who signs in after the list
		// was drawn goes straight to the chat.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserSession.isLoggedIn()) {
					Intent intent = new Intent(context, LoginPageActivity.class);
					context.startActivity(intent);
				} else {
					// The whole item is passed on, not just an identifier.
					CarFriendTalkActivity.start(context, item);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return getItems().size();
	}

	@Override
	public int getItemViewType(int position) {
		return ((BaseRecyclerBean) getItems().get(position)).getItemViewType();
	}

	/**
	 * 添加 占位Item
	 */
	public void addPlaceholderItem() {
		BaseRecyclerBean loading = new BaseRecyclerBean() {
			@Override
			public int getItemViewType() {
				return BaseRecyclerBean.LOAD_MORE;
			}
		};
		getItems().add(loading);
		// Notifies only the appended last position, so the existing rows are not rebound.
		notifyItemInserted(getItems().size() - 1);
	}
	class NearbyCarFansHolder extends RecyclerView.ViewHolder {

		RoundedImageView avatar;
		TextView userName;
		TextView distanceText;
		View unreadDot;
		public NearbyCarFansHolder(View itemView) {
			super(itemView);
			avatar = (RoundedImageView) itemView.findViewById(R.id.iv_nearby_car_fans_avatar);
			userName = (TextView) itemView.findViewById(R.id.tv_nearby_car_fans_username);
			distanceText = (TextView) itemView.findViewById(R.id.tv_nearby_car_fans_distance_desc);
			unreadDot = itemView.findViewById(R.id.iv_car_fans_item_dot);
		}
	}
}
