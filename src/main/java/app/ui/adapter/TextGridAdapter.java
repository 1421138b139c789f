/*
 * Shows a grid of text labels, one per string, in grid_item_num cells whose TextView is cached in
 * a holder when the cell is first inflated. A null list shows no cells, and item ids are simply
 * positions.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.expressway.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 号码选项：GridView适配器
 */
public class TextGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> items = new ArrayList<String>();

	public TextGridAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getTextItem(position);
	}

	public String getTextItem(int position) {

		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextItemHolder holder;

		// Only a new cell needs the findViewById lookup; a recycled one carries its holder in the
		// tag.
		if (convertView == null) {
			holder = new TextItemHolder();

			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.grid_item_num, null);

			holder.label = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (TextItemHolder) convertView.getTag();
		}

		final String item = getTextItem(position);
		// For a null or empty string the label is not set, so a recycled cell keeps the text it
		// last showed.
		if (!TextUtils.isEmpty(item)) {
			holder.label.setText(item);
		}

		return convertView;
	}

	public class TextItemHolder {
		public TextView label;
	}

}
