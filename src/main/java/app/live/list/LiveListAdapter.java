/*
 * RecyclerView adapter that shows a list of LiveListObj through data binding. onCreateViewHolder
 * inflates revelation_topic_list_item and wraps it in a LiveViewHolder. onBindViewHolder passes
 * the item at the given position to that holder, which sets it as the binding's liveItem and sets
 * itself as the click handler. setItems replaces the whole list and refreshes every row.
 */
package app.live.list;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.RevelationTopicListItemBinding;

import app.callback.ViewClickListener;

import com.gallalia.expressway.R;
import com.gallalia.expressway.driver_revelation.model.LiveListObj;

import java.util.ArrayList;

public class LiveListAdapter extends RecyclerView.Adapter {

    Context context;
    @NonNull
    private ArrayList<LiveListObj> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because createItemViewHolder only creates LiveViewHolder.
        bindItem((LiveViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder implements ViewClickListener{

        private RevelationTopicListItemBinding binding;

        public LiveViewHolder(View itemView) {
            super(itemView);

            // DataBindingUtil.bind attaches the generated binding to the inflated view, which must
            // come from a data-binding layout.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(@NonNull final LiveListObj obj) {

            binding.setLiveItem(obj);

            binding.setHandler(this);
        }

        @Override
        public void onViewClicked(View v) {
        }
    }

    public LiveListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<LiveListObj> items) {
        // The list is stored as given, not copied, so later changes by the caller show only after
        // another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    public LiveViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.revelation_topic_list_item, viewGroup, false);

        return new LiveViewHolder(view);
    }

    public void bindItem(LiveViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // setItems can store null, and in that case no rows are shown.
        return items == null ? 0 : items.size();
    }
}
