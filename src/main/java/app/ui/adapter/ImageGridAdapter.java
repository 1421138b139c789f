/*
 * Shows up to nine image URLs in a grid, loading each into a recycled tile with Glide, and passes
 * the tapped URL to a UrlClickListener. getView stores each tile's position as a tag on its
 * ImageView, and onClick reads that tag back to index the same list. The list is kept by
 * reference, so it should not change between binding a tile and tapping it.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：GridView适配器
 */
public class ImageGridAdapter extends BaseAdapter implements View.OnClickListener{

	public static final int MAX_COUNT = 9;//最多9张
	
	private Context context;
	private UrlClickListener listener;
	private List<String> urls = new ArrayList<String>();
	
	public ImageGridAdapter(Context context, List<String> urls, UrlClickListener listener) {
		this.context = context;
		// A null list or one with more than MAX_COUNT entries throws IllegalArgumentException; a
		// 10-URL list fails here, a 9-URL list passes.
		if(urls == null || urls.size()>MAX_COUNT){
			throw new IllegalArgumentException();
		}
		this.urls = urls;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}

	public String getUrl(int position) {
		return urls == null ? null : urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridPicHolder holder;
		// A new tile is inflated only when no recycled view is offered; otherwise the holder saved
		// in the view's tag is reused, which skips findViewById.
		if (convertView == null) {
			holder = new GridPicHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.grid_item_pic, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		} else {
			holder = (GridPicHolder) convertView.getTag();
		}
			
		// The position is tagged again on every bind, because a recycled ImageView still carries
		// the position of the row it showed before.
		holder.image.setTag(R.id.iv_pic, position);
		holder.image.setOnClickListener(this);
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// 图片
		final String url = getUrl(position);
		// An empty URL clears any earlier request and shows the default image.
		if (!TextUtils.isEmpty(url)) {
			 // Shows the default avatar until the bitmap arrives, caches on disk, and fades the
			 // image in.
			 Glide.with(context).load(url)
			 .asBitmap()
			 .placeholder(R.drawable.avatar_default)
			 .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
			 .animate(R.anim.fade_in_image).into(holder.image);
		} else {
			Glide.clear(holder.image);
			holder.image.setImageResource(R.drawable.avatar_default);
		}

		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			// The tag key is the view id, R.id.iv_pic, matching the key getView used, so the value
			// is the tile's position.
			int index = (Integer) v.getTag(v.getId());
			if(listener!=null){
				listener.onUrlClick(urls.get(index));
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Caches the tile's ImageView so recycled views need no second lookup.
	 */
	public class GridPicHolder {
		public ImageView image;
	}

	/**
	 * 图片点击事件
	 */
	public interface UrlClickListener {
		/**
		 * 点击图片
		 * @param url
		 */
		public void onUrlClick(String url);
	}
	
}
