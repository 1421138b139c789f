/*
 * Shows chat messages in a RecyclerView, each row inflated from a right-hand or left-hand layout
 * chosen by the message's type. getItemViewType passes the type to onCreateViewHolder, which
 * inflates through createContentHolder. onBindViewHolder goes through bindItem to fillHolder,
 * which sets the text, the avatar and a time label whose visibility depends on the previous
 * message in the same list. formatTime labels a time by comparing its day with the yesterday
 * string fixed in the constructor.
 */
package com.gallalia.expressway.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.ChatMessage;
import com.gallalia.expressway.ui.roundImageView.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CarFriendTalkAdapter extends RecyclerView.Adapter {

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_instant_time)
        TextView mTvChatTime;
        @Bind(R.id.tv_instant_content)
        TextView mTvChatContent;
        @Bind(R.id.iv_instant_user_avatar)
        RoundedImageView mImgUserAvatar;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private List<ChatMessage> messages;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Fixed-width, zero-padded day pattern, so the formatted strings compare in date order with
     * compareTo.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String yesterdayDate;

    /**
     * 120 × 1000 = 120000 ms, two minutes; only a larger gap to the previous message shows a time
     * label.
     */
    private static final int TIME_GAP = 120 * 1000;

    public CarFriendTalkAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(this.context);
        Calendar canlendar = Calendar.getInstance();
        canlendar.add(Calendar.DATE, -1);
        // Computed once, so an adapter still in use after midnight keeps comparing against the
        // same day.
        yesterdayDate = dateFormat.format(canlendar.getTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        bindItem(contentViewHolder, position);
    }

    public ContentViewHolder createContentHolder(ViewGroup parent, int messageType) {
        View itemView = null;
        // Type 1 and any unknown type use the right-hand layout; only type 2 uses the left-hand
        // one.
        switch (messageType) {
            case 1:
                itemView = inflater.inflate(R.layout.item_instant_right, parent, false);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.item_instant_left, parent, false);
                break;
            default:
                itemView = inflater.inflate(R.layout.item_instant_right, parent, false);
                break;
        }
        return itemView == null ? null : new ContentViewHolder(itemView);
    }

    public void bindItem(ContentViewHolder holder, int position) {
        fillHolder(holder, messages.get(position), position);
    }

    private void fillHolder(ContentViewHolder holder, ChatMessage message, int position) {
        if (position == 0) {
            holder.mTvChatTime.setText(formatTime(message.getCreateTime()));
            holder.mTvChatTime.setVisibility(View.VISIBLE);
        } else {
            // For example, messages at 10:00:00 and 10:01:30 are 90000 ms apart, so the second
            // hides its time; a third at 10:04:00 is 150000 ms after it and shows its time. A gap
            // of exactly 120000 ms still hides it.
            ChatMessage prev = messages.get(position - 1);
            // show the time only when the gap to the previous message is large enough
            if (message.getCreateTime() - prev.getCreateTime() > TIME_GAP) {
                holder.mTvChatTime.setText(formatTime(message.getCreateTime()));
                holder.mTvChatTime.setVisibility(View.VISIBLE);
            } else {
                // Set explicitly because a recycled holder may still show the label from an
                // earlier row.
                holder.mTvChatTime.setVisibility(View.GONE);
            }
        }
        holder.mTvChatContent.setText(message.getContent());
        com.bumptech.glide.Glide.with(context).load(message.getUserAvatarUrl()).asBitmap().fitCenter()
                .placeholder(R.drawable.place_holder_nearby_car_fans).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImgUserAvatar);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getMessageType();
    }

    private String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat mdhm = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        // A message from yesterday gives 0 and gets the prefixed HH:mm form; earlier days are
        // negative and get the full year-month-day pattern; today or later is positive and shows
        // only HH:mm.
        int pos = dateFormat.format(date).compareTo(yesterdayDate);
        if (pos < 0) {
            return mdhm.format(date);
        } else if (pos == 0) {
            return "昨天 " + hm.format(date);
        } else {
            return hm.format(date);
        }
    }
}
