/*
 * Backs an image-picking grid in which each ImageItem path is either a real image, loaded with
 * Glide, or the CAMERA_URL marker, shown as an add tile. Taps and long presses find their item
 * through the position tag set in getView. A tap on the marker calls onCameraClick and any other
 * tap calls onImageClick; a long press fires onImageLongClick only for real images. setImages
 * swaps the backing list and does not call notifyDataSetChanged itself.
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
import com.pizidea.imagepicker.bean.ImageItem;
import com.gallalia.expressway.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：GridView适配器
 */
public class ImagePickerAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnLongClickListener {

	/**
	 * Marker path for the camera tile, compared by equals against each item's path.
	 */
	public static final String CAMERA_URL = "camer_url";// 相机

	private Context context;
	private ImagePickListener listener;
	/**
	 * Item count, camera tile included, at which the camera tile is hidden; 10 unless setMaxCount
	 * changes it.
	 */
	private int maxCount = 10;
	private List<ImageItem> images = new ArrayList<ImageItem>();

	public ImagePickerAdapter(Context context, List<ImageItem> images,
			ImagePickListener listener) {
		this.context = context;
		this.images = images;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return getImageItem(position);
	}

	public ImageItem getImageItem(int position) {

		return images == null ? null : images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setMaxCount(int count) {
		maxCount = count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so a tile hidden with
		// GONE below is never handed to another position.
		ImagePickHolder holder = new ImagePickHolder();

		convertView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.grid_item_pic, null);
		holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
		convertView.setTag(holder);

		holder.image.setTag(R.id.iv_pic, position);
		holder.image.setOnClickListener(this);
		holder.image.setOnLongClickListener(this);

		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		final ImageItem item = getImageItem(position);
		// Each item must be non-null; an empty path leaves the new tile with no image.
		if (!TextUtils.isEmpty(item.path)) {
			if (CAMERA_URL.equals(item.path)) {
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_add));
				// The count includes the marker itself: with maxCount 10, nine photos plus the
				// marker give getCount 10, so the add tile is hidden.
				if(getCount()>=maxCount){// 最多maxCount个，抛弃相机
					holder.image.setVisibility(View.GONE);
				}
			} else {
				Glide.with(context).load(item.path).asBitmap()
					.placeholder(R.drawable.blank)
					.diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
					.animate(R.anim.fade_in_image).into(holder.image);
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			// Reads the position stored under R.id.iv_pic in getView.
			int index = (Integer) v.getTag(v.getId());
			if (listener != null) {
				String url = images.get(index).path;
				// The marker path decides whether the tap means "open the camera" or "open this
				// image".
				if(CAMERA_URL.equals(url)){
					listener.onCameraClick();
				}else{
					listener.onImageClick(url, index);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only the reference changes; the grid shows the new list after notifyDataSetChanged.
	 */
	public void setImages(List<ImageItem> images) {
		this.images = images;
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			int index = (Integer) v.getTag(v.getId());
			if (listener != null) {
				String url = images.get(index).path;
				if (!CAMERA_URL.equals(url)) {
					listener.onImageLongClick(url, index);
					// Consumed, so no click follows the long-press action.
					return true;
				}
			}
			break;

		default:
			break;
		}

		// Not consumed: a long press on the camera tile still ends in its click.
		return false;
	}

	public class ImagePickHolder {
		public ImageView image;
	}

	/**
	 * 图片点击事件
	 */
	public interface ImagePickListener {

		/**
		 * 点击图片
		 * 
		 * @param url
		 * @param pos
		 */
		public void onImageClick(String url, int pos);

		/**
		 * 点击图片相机
		 */
		public void onCameraClick();

		/**
		 * 长按图片
		 * 
		 * @param url
		 * @param pos
		 */
		public void onImageLongClick(String url, int pos);
	}
}
