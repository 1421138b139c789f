/*
 * Lists service-area restaurants as rows built from ShopDetail, alongside loading and empty-state
 * rows chosen by each bean's view type. bindShop fills the image, name, rating, average price, up
 * to two opening-hour lines, recommended dishes and a resting state. It sets toggled views in both
 * directions because holders are recycled. A row tap reports the position and shopId through the
 * inherited listener.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.BusinessTime;
import com.gallalia.expressway.model.ShopDetail;
import com.gallalia.expressway.ui.StarLinearLayout;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;

public class ServiceAreaAdapter extends BaseListAdapter {

	private LayoutInflater inflater;
	private Context context;

	public ServiceAreaAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Three view types are mapped; the loading and empty rows share the inherited
		// ItemViewHolder and are never bound.
		switch (viewType) {
			case BaseRecyclerBean.COMMON_RECORD:
				View commonView = inflater.inflate(
						R.layout.item_service_area_cate, parent, false);
				holder = new ServiceAreaHolder(commonView);
				break;
			case BaseRecyclerBean.LOAD_MORE:
				View loadingView = inflater.inflate(loadingLayoutId, parent, false);
				holder = new ItemViewHolder(loadingView);
				break;
			case BaseRecyclerBean.EMPTY_RECORD:
				View emptyView = inflater.inflate(R.layout.item_recycler_empty, parent, false);
				holder = new ItemViewHolder(emptyView);
				break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ServiceAreaHolder) {
			bindShop((ServiceAreaHolder) holder,
					(ShopDetail) getItems().get(position), position);
		}
	}

	private void bindShop(final ServiceAreaHolder holder,
			final ShopDetail shopDetail, final int position) {
		// firstImage is loaded center-cropped, and a placeholder is drawn until it arrives.
		Glide.with(context).load(shopDetail.firstImage).asBitmap().centerCrop()
				.placeholder(R.drawable.ic_place_holder2)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.shopImage);
		holder.shopName.setText(shopDetail.shopName);

		// evaluateValue is a numeric string: the stars get it rounded, e.g. "3.6" gives 4, and the
		// score text shows it unrounded.
		holder.star.setStar(Math.round(Float.parseFloat(shopDetail.evaluateValue)));
		holder.scoreText.setText(shopDetail.evaluateValue);
		// With an empty perCapita, the price text is cleared, so a recycled row shows no old price.
		if (!TextUtils.isEmpty(shopDetail.perCapita)) {
			// A value such as "35" is passed as the only argument to the average_price format
			// string.
			holder.avgPriceText.setText(String.format(context.getString(R.string.average_price), shopDetail.perCapita));
		} else {
			holder.avgPriceText.setText("");
		}
		// The second hours line is made visible first and hidden below when a second entry is
		// missing or blank.
		holder.hours2Text.setVisibility(View.VISIBLE);
		if (shopDetail.businessTime != null) {
			if (shopDetail.businessTime.size() > 0) {
				// Index 1 fills the second hours line and index 0 fills the first; e.g. entries
				// 08:00-14:00 and 17:00-21:00 give two lines, while a single entry hides the
				// second line.
				if (shopDetail.businessTime.size() > 1) {
					BusinessTime time2 = shopDetail.businessTime.get(1);
					// An entry with both times empty shows no hours; the rest of the row is still
					// bound.
					if (TextUtils.isEmpty(time2.startTime) && TextUtils.isEmpty(time2.entTime)) {
						holder.hours2Text.setVisibility(View.GONE);
					} else {
						holder.hours2Text.setText(String.format(context.getString(R.string.shop_hours), time2.startTime, time2.entTime));
					}
				} else {
					holder.hours2Text.setVisibility(View.GONE);
				}
				BusinessTime time = shopDetail.businessTime.get(0);
				// A first entry with neither time set clears the text but leaves the view visible.
				if (TextUtils.isEmpty(time.startTime) && TextUtils.isEmpty(time.entTime)) {
					holder.hoursText.setText("");
				} else {
					holder.hoursText.setText(String.format(context.getString(R.string.shop_hours), time.startTime, time.entTime));
				}
			}
		}

		// recommendGreens is trimmed before both the emptiness check and display, so a value of
		// only whitespace hides the line.
		if (TextUtils.isEmpty(shopDetail.recommendGreens.trim())) {
			holder.recommendText.setVisibility(View.GONE);
		} else {
			// Restored to visible when a recycled row arrives hidden from an earlier shop.
			if (holder.recommendText.getVisibility() == View.GONE) {
				holder.recommendText.setVisibility(View.VISIBLE);
			}
			holder.recommendText.setText(shopDetail.recommendGreens.trim());
		}
		// Hidden first, so only a shop whose status is "0" shows the resting label and the tinted
		// background; every other status gets white.
		holder.restText.setVisibility(View.GONE);
		// 店铺状态：0,休息
		if ("0".equals(shopDetail.shopStatus)) {
			holder.restText.setVisibility(View.VISIBLE);
			holder.itemView.setBackgroundColor(Color.parseColor("#ebe8e7"));
		} else {
			holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		}
		// A new listener on each bind captures this row's position and shopId.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemEvent(position, shopDetail.shopId);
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
		// An anonymous bean that only reports LOAD_MORE, so onCreateViewHolder inflates the
		// loading layout for it.
		BaseRecyclerBean loading = new BaseRecyclerBean() {
			@Override
			public int getItemViewType() {
				return BaseRecyclerBean.LOAD_MORE;
			}
		};
		getItems().add(loading);
		// Notifies only the new last slot; e.g. when the list grows from 20 to 21 items, position
		// 20 is reported as inserted.
		notifyItemInserted(getItems().size() - 1);
	}

	class ServiceAreaHolder extends RecyclerView.ViewHolder {

		ImageView shopImage;
		StarLinearLayout star;
		TextView shopName;
		StarLinearLayout star2;
		TextView scoreText;
		TextView avgPriceText;
		TextView hoursText;
		TextView hours2Text;
		TextView recommendText;
		TextView restText;

		public ServiceAreaHolder(View itemView) {
			super(itemView);
			shopImage = (ImageView) itemView
					.findViewById(R.id.iv_item_service_area_cate_image);
			star = (StarLinearLayout) itemView
					.findViewById(R.id.sll_item_service_area_cate_star);
			shopName = (TextView) itemView
					.findViewById(R.id.tv_item_service_area_cate_name);
			star2 = (StarLinearLayout) itemView
					.findViewById(R.id.sll_item_service_area_cate_star);
			scoreText = (TextView) itemView
					.findViewById(R.id.tv_item_service_area_cate_num);
			avgPriceText = (TextView) itemView
					.findViewById(R.id.tv_item_service_area_avg_price);
			hoursText = (TextView) itemView
					.findViewById(R.id.tv_item_service_area_cate_time);
			hours2Text = (TextView) itemView
					.findViewById(R.id.tv_item_service_area_cate_time2);
			recommendText = (TextView) itemView
					.findViewById(R.id.tv_item_service_area_cate_recommend);
			restText = (TextView) itemView
					.findViewById(R.id.tv_item_service_area_cate_rest);
		}
	}
}
