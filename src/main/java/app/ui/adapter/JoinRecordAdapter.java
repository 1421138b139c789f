/*
 * Lists participation records, each row showing the user's avatar, name, time and join count, in
 * recycled rows built from onedollar_join_record_item. The holder made with a new row keeps its
 * four views, so reused rows skip the lookups. For a non-null record every field is written on
 * each bind, so a recycled row does not keep the previous record's values. The list is held by
 * reference and a null list counts as empty.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.JoinRecordItem;

import java.util.List;

/**
 * 参与记录适配器
 */
public class JoinRecordAdapter extends BaseAdapter {

	private Context context;
	private List<JoinRecordItem> records;

	public JoinRecordAdapter(Context context, List<JoinRecordItem> moreItems) {
		this.context = context;
		this.records = moreItems;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecordItem(position);
	}

	public JoinRecordItem getRecordItem(int position) {

		return records == null ? null : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JoinRecordViewHolder holder;

		// Views are looked up only when a row is first inflated; a recycled row brings its holder
		// in the tag.
		if (convertView == null) {
			holder = new JoinRecordViewHolder();

			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.onedollar_join_record_item, null);

			holder.cover = (CircleImageView) convertView
					.findViewById(R.id.iv_cover);
			holder.winner = (TextView) convertView.findViewById(R.id.tv_winner);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.joinNum = (TextView) convertView
					.findViewById(R.id.tv_joinnum);

			convertView.setTag(holder);
		} else {
			holder = (JoinRecordViewHolder) convertView.getTag();
		}

		final JoinRecordItem item = getRecordItem(position);
		// A null entry leaves the recycled row showing what it last held.
		if(item!=null){
			// 图片
			holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A non-empty avatar URL is loaded with the default avatar as placeholder; an empty
			// one cancels any earlier load so a stale image cannot land in this row.
			if (!TextUtils.isEmpty(item.userHeadImg)) {
				Glide.with(context).load(item.userHeadImg).asBitmap()
					.placeholder(R.drawable.avatar_default)
					.diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
					.animate(R.anim.fade_in_image).into(holder.cover);
			} else {
				Glide.clear(holder.cover);
				holder.cover.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_default));
			}
			
			// 中奖人
			String winner = item.userName;
			// For a null or empty name the builder yields "", so the name view is still
			// overwritten.
			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(winner)) {
				sb.append(winner);
			}
			holder.winner.setText(sb.toString());
			
			// 时间
			String time = item.createTime;
			// An empty time sets empty text, so a reused row does not keep an earlier time.
			if (!TextUtils.isEmpty(time)) {
				holder.time.setText(time);
			} else {
				holder.time.setText("");
			}
			
			// 次数
			String joinNum = String.format(context.getResources().getString(R.string.one_dollar_times), item.joinNum);
			holder.joinNum.setText(joinNum);
		}
		
		return convertView;
	}

	public class JoinRecordViewHolder {
		public CircleImageView cover;
		public TextView winner;
		public TextView time;
		public TextView joinNum;
	}

}
