/*
 * Drives the voice assistant chat list. Each ChatContentObj carries a question type.
 * getItemViewType returns that type, onCreateViewHolder turns it into one of seven holder classes
 * with its own layout, and onBindViewHolder passes the item to that holder's bind. Messages enter
 * only through addMessage, which appends the item, refreshes the row that was last before it, and
 * reads non-question, non-header text aloud with TtsPlayer. Holders use the owning
 * VoiceAssistantActivity for resources, phone calls and starting other screens. The two list
 * holders each nest a second adapter in an inner RecyclerView.
 */
package com.gallalia.expressway.customService.adapter;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.ChatAnswerBinding;
import app.databinding.ChatQuestionBinding;
import app.databinding.TextWithActionItemBinding;
import app.databinding.VoiceAnswerHeaderBinding;
import app.databinding.VoiceDefaultAnswerBinding;

import app.callback.ViewClickListener;

import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.ServiceAreaActivity;
import com.gallalia.expressway.customService.TtsPlayer;
import com.gallalia.expressway.customService.VoiceAssistantActivity;
import com.gallalia.expressway.customService.model.ChatContentObj;
import com.gallalia.expressway.model.ServiceDistrictItem;
import com.gallalia.expressway.ui.recyclerview.DisableScrollLinearLayoutManager;
import com.gallalia.expressway.utils.CallUtils;
import com.gallalia.expressway.weather.WeatherActivity;

import java.util.ArrayList;

public class ChatAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values come back from getItemViewType and select the holder in onCreateViewHolder.
     */
    public static final int TYPE_ANSWER = 0;

    /**
     * Question rows are display-only; their holder sets no click handler.
     */
    public static final int TYPE_QUESTION = 1;

    /**
     * Default answer rows have two click targets, the answer area and a number text, told apart by
     * view id.
     */
    public static final int TYPE_DEFAULT_ANSWER = 2;

    /**
     * WEATHER and SERVICE_AREA share the text_with_action_item layout. DISTRICT_LIST and
     * HIGHWAY_LIST share voice_answer_header and differ only in the adapter of their inner list.
     */
    public static final int TYPE_WEATHER = 14;
    public static final int TYPE_DISTRICT_LIST = 15;
    public static final int TYPE_HIGHWAY_LIST = 18;
    public static final int TYPE_SERVICE_AREA = 19;

    /**
     * Backing list in display order. Only addMessage changes it and it only appends, so an item's
     * position never changes once added.
     */
    @NonNull
    private ArrayList<ChatContentObj> items = new ArrayList<>();
    /**
     * Owning screen, shared by every holder as its Context, as the TtsPlayer string source, and as
     * the starting point for CallUtils, WeatherActivity and ServiceAreaActivity.
     */
    VoiceAssistantActivity activity;

    public ChatAdapter(VoiceAssistantActivity activity) {
        this.activity = activity;
    }


    /**
     * Appends one message and tells RecyclerView about it in two steps, then may speak it. The
     * notify calls must follow the add because both compute positions from the new size.
     */
    public void addMessage(ChatContentObj item){
        items.add(item);
        if(items.size() >= 2){
            // Rebinds the row that was last before this insert. For example, adding a third
            // message gives size 3, so row 1 is refreshed and row 2 inserted. With a single
            // message there is no earlier row to refresh.
            notifyItemChanged(items.size() - 2);
        }
        notifyItemInserted(items.size() - 1);
        // Answer rows are spoken as they arrive; questions and headers stay silent. speak receives
        // getText unchanged.
        if(!item.isQuestion()&&!item.isHeader()) {
            TtsPlayer.getInstance().speak(item.getText());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is used directly as the view type, so it must equal one of the TYPE_
        // constants for onCreateViewHolder to build a holder.
        return items.get(position).getQuestionType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each case inflates with attachToRoot false, because RecyclerView attaches the row view
        // itself.
        switch (i){
            case TYPE_ANSWER: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_answer, viewGroup, false);
                return new AnswerViewHolder(view);
            }
            case TYPE_QUESTION:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_question, viewGroup, false);
                return new QuestionViewHolder(view);
            }
            case TYPE_DEFAULT_ANSWER:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voice_default_answer, viewGroup, false);
                return new DefaultAnswerViewHolder(view);
            }
            case TYPE_WEATHER:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_with_action_item, viewGroup, false);
                return new WeatherViewHolder(view);
            }
            case TYPE_DISTRICT_LIST:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voice_answer_header, viewGroup, false);
                return new DistrictListViewHolder(view);
            }
            case TYPE_HIGHWAY_LIST:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voice_answer_header, viewGroup, false);
                return new HighWayListViewHolder(view);
            }
            case TYPE_SERVICE_AREA:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_with_action_item, viewGroup, false);
                return new ServiceAreaViewHolder(view);
            }
            default:{
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatch by holder class. The seven holder classes do not extend one another, so at most
        // one branch matches and the order of the checks does not matter.
        if (viewHolder instanceof AnswerViewHolder){
            ((AnswerViewHolder) viewHolder).bind(items.get(i));
        }else if(viewHolder instanceof QuestionViewHolder){
           ((QuestionViewHolder) viewHolder).bind(items.get(i));
        }else if(viewHolder instanceof WeatherViewHolder){
            ((WeatherViewHolder) viewHolder).bind(items.get(i));
        }else if(viewHolder instanceof HighWayListViewHolder){
            ((HighWayListViewHolder) viewHolder).bind(items.get(i));
        }else if(viewHolder instanceof DistrictListViewHolder){
            ((DistrictListViewHolder) viewHolder).bind(items.get(i));
        }else if(viewHolder instanceof ServiceAreaViewHolder){
            ((ServiceAreaViewHolder) viewHolder).bind(items.get(i));
        }else if(viewHolder instanceof DefaultAnswerViewHolder){
            ((DefaultAnswerViewHolder) viewHolder).bind(items.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Answer row. Tapping it reads the row's text aloud again through the shared TtsPlayer.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder implements ViewClickListener {
        private ChatAnswerBinding binding;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            // Attaches the layout's binding to the inflated view once per holder. Later bind calls
            // only swap the binding's variables.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(@NonNull ChatContentObj chatContentObj){
            binding.setChatContent(chatContentObj);
            // The holder is its own presenter, so the layout's click binding lands in
            // onViewClicked below.
            binding.setPresenter(this);
        }

        @Override
        public void onViewClicked(View view) {
            // Reads the item back from the binding rather than from a field, so a recycled holder
            // acts on whatever item was bound last.
            ChatContentObj obj = binding.getChatContent();
            if(obj != null){
                TtsPlayer.getInstance().speak(obj.getText());
            }
        }
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder{
        private ChatQuestionBinding binding;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(@NonNull ChatContentObj chatContentObj){
            binding.setChatContent(chatContentObj);
        }
    }

    public class DefaultAnswerViewHolder extends RecyclerView.ViewHolder implements ViewClickListener {
        private VoiceDefaultAnswerBinding binding;

        public DefaultAnswerViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(@NonNull ChatContentObj chatContentObj){
            binding.setChatContent(chatContentObj);
            // Both handlers are this holder; onViewClicked separates the two targets by view id.
            binding.setSecondaryHandler(this);
            binding.setPrimaryHandler(this);
        }

        @Override
        public void onViewClicked(View view) {
            // Ids other than these two are ignored.
            switch (view.getId()){
                case R.id.ll_answer_root:
                    // Tapping the answer area speaks a fixed string resource, not the item's text.
                    TtsPlayer.getInstance().speak(activity.getString(R.string.default_answer_read_text));
                    break;
                case R.id.tv_custome_number:
                    // Tapping the number text passes a fixed number string to CallUtils.callPhone,
                    // with the activity as context.
                    CallUtils.callPhone(activity, "4000000000");
                    break;
            }

        }
    }

    public class WeatherViewHolder extends RecyclerView.ViewHolder implements ViewClickListener {
        private TextWithActionItemBinding binding;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(@NonNull ChatContentObj chatContentObj){
            binding.setChatContent(chatContentObj);
            binding.setHandler(this);
            // The icon is reloaded on every bind. setCompoundDrawables draws a drawable at its
            // current bounds, so the bounds are set to its minimum size first; without that the
            // icon would have zero size.
            Drawable drawable =activity.getResources().getDrawable(R.drawable.ic_highway_weather);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            binding.secondaryText.setCompoundDrawables(drawable,
                    null, null, null);
        }

        @Override
        public void onViewClicked(View view) {
            ChatContentObj obj = binding.getChatContent();
            // Opens WeatherActivity with the weather object and city stored on the bound item.
            WeatherActivity.start(activity,obj.getWeatherObj(),obj.getWeatherCity());
        }
    }

    public class HighWayListViewHolder extends RecyclerView.ViewHolder{
        private VoiceAnswerHeaderBinding binding;
        /**
         * Created once per holder and reused across binds; bind only replaces its data.
         */
        private HighWayInfoAdapter highWayAdapter;
        public HighWayListViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            // Highway lists use a plain LinearLayoutManager, while the district holder below uses
            // DisableScrollLinearLayoutManager.
            binding.contentList.setLayoutManager(new LinearLayoutManager(activity));
            highWayAdapter = new HighWayInfoAdapter(activity);
            binding.contentList.setAdapter(highWayAdapter);
        }

        public void bind(@NonNull ChatContentObj chatContentObj){
            binding.setChatContent(chatContentObj);
            // Hands over the item's list itself. HighWayInfoAdapter keeps that reference and
            // redraws all of its rows.
            highWayAdapter.setHighWayInfos(chatContentObj.getHighWayInfoList());
        }
    }

    public class DistrictListViewHolder extends RecyclerView.ViewHolder{
        private VoiceAnswerHeaderBinding binding;
        private ServiceDistrictAdapter districtAdapter;
        public DistrictListViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            binding.contentList.setLayoutManager(new DisableScrollLinearLayoutManager(activity));
            districtAdapter = new ServiceDistrictAdapter(activity);
            binding.contentList.setAdapter(districtAdapter);
        }

        public void bind(@NonNull ChatContentObj chatContentObj){
            binding.setChatContent(chatContentObj);
            // As with the highway list, the inner adapter keeps the item's list and redraws all of
            // its rows.
            districtAdapter.setDistricts(chatContentObj.getDistrictItemList());
        }
    }

    /**
     * Single service area row. Tapping it opens ServiceAreaActivity for the item's
     * ServiceDistrictItem.
     */
    public class ServiceAreaViewHolder extends RecyclerView.ViewHolder implements ViewClickListener {
        private TextWithActionItemBinding binding;
        public ServiceAreaViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(@NonNull ChatContentObj chatContentObj){
            binding.setChatContent(chatContentObj);
            binding.setHandler(this);
        }

        @Override
        public void onViewClicked(View view) {
            ServiceDistrictItem item = binding.getChatContent().getServiceDistrictItem();
            // Passes the service name and id, then null and two empty strings, the same arguments
            // ServiceDistrictAdapter uses for a row click.
            ServiceAreaActivity.start(activity, item.serviceName, item.id,
                    null, "", "");


        }
    }}
