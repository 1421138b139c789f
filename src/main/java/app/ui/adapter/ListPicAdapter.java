/*
 * Shows a list of image paths, one per row, loading each into a recycled list_item_pic view with
 * Glide, and passes the tapped path to a PicClickListener. getView tags each ImageView with its
 * row position, and onClick reads that tag to index the same list. Any list size is accepted; a
 * null list shows no rows.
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
 * 图片浏览：ListView适配器
 */
public class ListPicAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private PicClickListener listener;
	private List<String> paths = new ArrayList<String>();

	public ListPicAdapter(Context context, List<String> paths,
			PicClickListener listener) {
		this.context = context;
		this.paths = paths;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	public String getPath(int position) {
		return paths == null ? null : paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListPicHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise its cached holder is
		// taken from the tag.
		if (convertView == null) {
			holder = new ListPicHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item_pic, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		} else {
			holder =  (ListPicHolder)convertView.getTag();
		}

		// Tagged on every bind because a recycled ImageView still holds the position of its
		// previous row.
		holder.image.setTag(R.id.iv_pic, position);
		holder.image.setOnClickListener(this);
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// 图片
		final String path = getPath(position);
		// An empty path clears any earlier request and shows the blank image.
		if (!TextUtils.isEmpty(path)) {
			// Shows the blank image until the bitmap loads, caches it on disk, and fades it in.
			Glide.with(context).load(path)
					.asBitmap()
					.placeholder(R.drawable.blank)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.fitCenter()
					.animate(R.anim.fade_in_image).into(holder.image);
		} else {
			Glide.clear(holder.image);
			holder.image.setImageResource(R.drawable.blank);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			// The tag under R.id.iv_pic is the row position set in getView, used to fetch that
			// row's path.
			int index = (Integer) v.getTag(v.getId());
			if (listener != null) {
				listener.onPicClick(paths.get(index));
			}
			break;

		default:
			break;
		}
	}

	public class ListPicHolder {
		public ImageView image;
	}

	/**
	 * 图片点击事件
	 */
	public interface PicClickListener {
		/**
		 * 点击图片
		 * 
		 * @param url
		 */
		public void onPicClick(String url);
	}
}
