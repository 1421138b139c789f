/*
 * Shows one room's live feed of text, image and voice posts and lets the user add to it or delete
 * their own posts. start() packs the room and the tapped cover bitmap into the intent, and
 * onCreate hands them to handleIntent, which wires the header, the paging list, the speech
 * understander, location and the enter transition. The paging list pulls pages through loadPage
 * into loadTopics, and the activity itself builds and binds rows by content type 1, 2 or 3. Images
 * and voice go through sendContent, which uploads them before publishTopic posts the returned URL;
 * text goes straight to publishTopic. Location, address and voiceDuration are filled by
 * asynchronous callbacks and read later when posting.
 */
package com.gallalia.expressway.driver_revelation.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import transition.ExitTransition;
import transition.EnterTransition;
import transition.TransitionLauncher;

import app.databinding.ActivityRevelationRoomBinding;
import app.databinding.LiveItemImgBinding;
import app.databinding.LiveItemTextBinding;
import app.databinding.LiveItemVoiceBinding;

import app.callback.ViewClickListener;

import picker.ImagePicker;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.pizidea.imagepicker.bean.ImageItem;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.customService.VoiceRecognizer;
import com.gallalia.expressway.driver_revelation.model.LiveListObj;
import com.gallalia.expressway.driver_revelation.model.TopicListItem;
import com.gallalia.expressway.driver_revelation.model.TopicListObj;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.location.LocationCallback;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.onedollar.widget.AnimatedPopupWindow;
import com.gallalia.expressway.ui.MultiButtonDialog;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter2;
import com.gallalia.expressway.ui.recyclerview.ItemClickListener;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;
import com.gallalia.expressway.utils.BitmapUtils;
import com.gallalia.expressway.utils.ImageUploader;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;
import com.gallalia.expressway.utils.ViewAnimUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own data provider: the paging list calls loadPage, createViewHolder,
 * bindViewHolder and getItemViewType here, while the speech, picker, editor and pull-refresh
 * callbacks drive posting and the header animation.
 */
public class RevelationRoomActivity extends BaseActivity implements TextView.OnEditorActionListener, ImagePicker.ImageSelectCallback, SpeechUnderstanderListener, PagingRecyclerView.ViewTypeProvider, SuperSwipeRefreshLayout.OnPullRefreshListener {

    /**
     * Extra key for the serialized LiveListObj; start() writes it and handleIntent reads it back.
     */
    private static final String ROOM_INFO_KEY            = "room_info";
    /**
     * Sent as contentLength for text and image posts; only voice posts carry a measured duration
     * instead.
     */
    private static final String DEFAULT_LENGTH           = "0";

    /**
     * Request code given to the camera capture and matched again in onActivityResult.
     */
    private static final int    REQUEST_CODE_IMAGE       = 200;
    /**
     * Extra key for the bitmap of the tapped cover, used as Glide's placeholder so the cover is
     * filled while the real image loads.
     */
    private static final String ORIGIN_IMG_KEY           = "origin_img";

    /**
     * The speech SDK writes each recording here (ASR_AUDIO_PATH), and onResult uploads this same
     * file, so every new recording overwrites the last one.
     */
    private static final String VOICE_FILE_PATH = Environment.getExternalStorageDirectory() + "/msc/liveContent.wav";


    /**
     * Built lazily in onChooseImg and set back to null in dismissPopupWindow, so the next call
     * builds a fresh window.
     */
    private AnimatedPopupWindow   popupWindow;
    /**
     * Replaced on every playVoice call and released on completion or in onDestroy, so it can be
     * null between plays.
     */
    private MediaPlayer           mediaPlayer;

    /**
     * The tapped image's drawable must be a BitmapDrawable when it is not null, or the cast
     * throws; a null drawable just sends no bitmap extra.
     */
    public static void start(Activity activity, LiveListObj liveInfo, ImageView clickedImg) {
        Intent intent = new Intent(activity, RevelationRoomActivity.class);
        intent.putExtra(ROOM_INFO_KEY, liveInfo);
        Drawable ongoingImg = clickedImg.getDrawable();
        if (null != ongoingImg) {
            intent.putExtra(ORIGIN_IMG_KEY, ((BitmapDrawable)ongoingImg).getBitmap());
        }
        // The tapped view is handed to TransitionLauncher as the source; handleIntent reads the
        // same intent back with EnterTransition.with(intent).
        TransitionLauncher.with(activity).from(clickedImg).launch(intent);
    }
    ActivityRevelationRoomBinding binding;
    LiveListObj                   room;
    /**
     * Taken from rvContent after setupWithPageSize; its items are the TopicListItem rows read by
     * the long-click handler and getItemViewType.
     */
    BaseListAdapter2              adapter;
    /**
     * Assigned at the end of handleIntent and used by exitRoom to run the exit animation.
     */
    private ExitTransition        transitionHelper;

    /**
     * The init error code is ignored here; problems show up later as a non-zero return from
     * startUnderstanding or through onError.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int errorCode) {

        }
    };

    private ImageView             headerImage;
    /**
     * True while the refresh layout is in its loading state (onPullEnable(true)); onPullDistance
     * then stops swapping the pull frames.
     */
    private boolean               headerLoading;
    /**
     * Animation currently running on a voice row's icon; stopVoicePlayback resets it to its first
     * frame.
     */
    private AnimationDrawable     voiceAnimation;
    /**
     * Frame animation taken from car_frame in onPullEnable, started by onRefresh and stopped by
     * stopHeaderAnimation.
     */
    private AnimationDrawable     headerAnimation;
    /**
     * Set only by a successful location callback; while null, publishTopic sends "0" for both
     * coordinates.
     */
    private LocationInfo          location;
    /**
     * Street name on success or the default text on failure; it stays null if publishTopic runs
     * before either callback arrives.
     */
    private String                address;
    /**
     * Text such as "4''" computed in onEndOfSpeech and sent by onResult as the voice post's
     * contentLength.
     */
    private String                voiceDuration;
    private SpeechUnderstander    understander;
    private long                  recordStartTime;
    /**
     * Silence timeouts in milliseconds, kept as strings because setParameter is given strings.
     */
    private final String          VAD_BOS_TIMEOUT         = "3000";
    private final String          VAD_EOS_TIMEOUT         = "1000";

    /**
     * Hard cap of 60 000 ms per recording; when the timer reaches it, onStopVoiceRecord ends the
     * session.
     */
    private final int             RECORD_MAX_DURATION     = 60000;
    /**
     * Created once and restarted for each recording.
     */
    private CountDownTimer        recordTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent so the layout can draw beneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        binding = (ActivityRevelationRoomBinding) DataBindingUtil.setContentView(this, R.layout.activity_revelation_room);
        binding.root.setBackgroundColor(getResources().getColor(R.color.color_bg_default));
        // savedInstanceState is passed on so EnterTransition.start receives it.
        handleIntent(getIntent(), savedInstanceState);
    }

    /**
     * The back button is wired first; everything after it depends on room, so a missing room
     * returns early and leaves the list, speech, media player and transition fields unset.
     */
    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        titlebar.setClickBackListener(new View.OnClickListener() { // 返回键
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        room = (LiveListObj)intent.getSerializableExtra(ROOM_INFO_KEY); // 房间类
        if (room == null) return;
        // Location is requested before the rest of the setup; publishTopic uses whatever has
        // arrived by the time the user posts.
        startLocation();

        // Placeholder order: the bitmap carried from the previous screen, otherwise the default
        // banner.
        Bitmap originImg = intent.getParcelableExtra(ORIGIN_IMG_KEY);
        Drawable theOngoingImg = null;
        if (null != originImg) {
            theOngoingImg = new BitmapDrawable(originImg);
        }
        if (null == theOngoingImg) {
            theOngoingImg = getResources().getDrawable(R.drawable.ic_default_home_banner);
        }
        Glide.with(this).load(room.getImage()).asBitmap().placeholder(theOngoingImg).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().animate(R.anim.fade_in_image).into(binding.ivCover); // Glide加载图片
        // Status 1 means ongoing and any other value idle; the same test at the end of this method
        // decides whether the input bar is shown.
        int statusStr = room.getStatus() == 1 ? R.string.live_status_ongoing : R.string.live_status_idle;
        binding.setSecondaryText(getResources().getString(statusStr));
        binding.setPrimaryText(String.valueOf(room.getJoinNum()) + getResources().getString(R.string.join_peopel_unit));

        binding.refreshLayout.setOnPullRefreshListener(this);
        // The header background is an opaque ARGB colour (alpha ff).
        binding.refreshLayout.setHeaderViewBackgroundColor(0xffefeff4);

        // The header must exist before pulling starts, because every pull callback changes
        // headerImage.
        binding.refreshLayout.setHeaderView(createHeaderView());
        binding.refreshLayout.setTargetScrollWithLayout(true); // 是否随布局滚动

        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));

        LinearDividerDecoration divider = new LinearDividerDecoration(this, 1, 4);
        binding.rvContent.addItemDecoration(divider);

        // Registers this activity as the page provider with 20 rows per page; loadPage then
        // receives the row offset and this page size.
        binding.rvContent.setupWithPageSize(this, 20);

        adapter = binding.rvContent.getDataAdapter();
        binding.edtTextInput.setOnEditorActionListener(this);

        // The understander must exist before onVoiceRecord or onStopVoiceRecord can be tapped.
        initSpeechUnderstander();
        mediaPlayer = new MediaPlayer();

        setupTouchListener();

        // For personal rooms the switch is sent as 0 on entry; onBackPressed sends 1 before
        // leaving.
        if (room.getIsPersonal() == 1) {
            switchPersonal(false);
        }

        // The enter transition animates the cover; when it ends, animateViews(true) slides in and
        // fades in the title bar, list and input bar.
        transitionHelper = EnterTransition
                .with(intent)
                .to(binding.ivCover)
                .enterListener(new AnimatorListenerAdapter() { // 渐变
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateViews(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                })
                .start(savedInstanceState);
        // Only ongoing rooms (status 1) accept new posts.
        binding.inputRoot.setVisibility(room.getStatus() == 1 ? View.VISIBLE : View.GONE);
    }

    private View createHeaderView() {
        // Inflated without a parent; the pb_view image inside it is what the pull callbacks draw
        // on.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_head, null);
        headerImage = (ImageView)headView.findViewById(R.id.pb_view);
        return headView;
    }

    /**
     * Only long-press does anything: it offers deletion when the row's account equals the
     * logged-in account, and does nothing when no one is logged in.
     */
    private void setupTouchListener() {
        binding.rvContent.addOnItemTouchListener(new ItemClickListener(binding.rvContent) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {


            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                // The adapter position maps straight to a TopicListItem in the adapter's items.
                final TopicListItem item = (TopicListItem) adapter.getItem(position);

                String localUserAccount = UserSession.getUserAccount();
                if (StringUtils.isEmpty(localUserAccount)) {
                    return;
                }
                boolean canDelete = item.getUserAccount().equals(localUserAccount);
                if (canDelete) {
                    // The dialog is shown before its text is set, and only the right-hand confirm
                    // button is given a listener.
                    final MultiButtonDialog deleteDialog = new MultiButtonDialog(RevelationRoomActivity.this);
                    deleteDialog.show();
                    deleteDialog.setContentRes(R.string.delete_content_notify);

                    deleteDialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {

                        @Override
                        public void onRightConfirm(String input) {
                            deleteDialog.dismiss();
                            deleteTopic(item.getRecordId());
                        }

                    });
                }

            }
        });

    }

    /**
     * Builds the bottom popup only when none is held; the camera and album entries start their
     * picker and then dismiss, and cancel just dismisses.
     */
    public void onChooseImg(View v) {
        if (popupWindow == null) {
            View parent = getLayoutInflater().inflate(R.layout.popwindow_down_up_pic_select, null);
            popupWindow = new AnimatedPopupWindow(this, parent);
            View viewPhoto = parent.findViewById(R.id.tv_photograph);
            viewPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                    dismissPopupWindow();
                }
            });

            View viewFromAlbum = parent.findViewById(R.id.tv_album);
            viewFromAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAlbum();
                    dismissPopupWindow();
                }
            });

            parent.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });
        }
        // The popup is shown at the bottom centre of the window that holds the title bar.
        popupWindow.showAtLocation(titlebar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Works as a toggle: a tap during understanding stops it, otherwise it starts; a non-zero
     * start code is shown as an error and the input stays visible, while 0 swaps the input for the
     * volume line.
     */
    public void onVoiceRecord(View v) {
        if (understander.isUnderstanding()) {
            understander.stopUnderstanding();
        } else {
            int ret = understander.startUnderstanding(this);
            if (ret != 0) {
                ToastUtils.showToast(RevelationRoomActivity.this, "语义理解失败,错误码:" + ret);
            }else {
                setVoiceAnimating(true);
            }
        }
    }

    /**
     * true shows the volume line in place of the input controls, false brings the input back.
     */
    private void setVoiceAnimating(boolean show) {
        ViewAnimUtils.crossfadeViews(show, binding.voiceLine, binding.inputParent);
    }

    /**
     * Parameters are set once; the audio is saved as wav at VOICE_FILE_PATH so onResult can upload
     * the file.
     */
    private void initSpeechUnderstander() {
        understander = SpeechUnderstander.createUnderstander(this, initListener);

        understander.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        understander.setParameter(SpeechConstant.ACCENT, "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        understander.setParameter(SpeechConstant.VAD_BOS, VAD_BOS_TIMEOUT);

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        understander.setParameter(SpeechConstant.VAD_EOS, VAD_EOS_TIMEOUT);

        understander.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        understander.setParameter(SpeechConstant.ASR_AUDIO_PATH, VOICE_FILE_PATH);

    }

    @Override
    public void onRefresh() {
        if (headerAnimation != null) {
            headerAnimation.start();
        }
        binding.rvContent.reload();
    }

    @Override
    public void onPullDistance(int percent) {
        int value = percent / 25;
        int newRes = R.drawable.car_1;
        switch (value) {
            case 2:
                newRes = R.drawable.car_2;
                break;
            case 3:
                newRes = R.drawable.car_3;
                break;
            case 4:
                newRes = R.drawable.car_4;
                break;
            case 5:
                newRes = R.drawable.car_5;
                break;
            case 6:
                newRes = R.drawable.car_6;
                break;
            case 7:
                newRes = R.drawable.car_7;
                break;
            case 8:
                newRes = R.drawable.car_8;
                break;
            case 9:
                newRes = R.drawable.car_9;
                break;
            case 10:
                newRes = R.drawable.car_10;
                break;
        }

        // Frames are swapped only while not loading, so the running frame animation is left alone.
        if (!headerLoading) {
            headerImage.setBackgroundResource(newRes);
        }

    }

    @Override
    public void onPullEnable(boolean show) {
        this.headerLoading = show;
        if (show) {
            headerImage.setBackgroundResource(R.color.colorTransparent);
            headerImage.setImageResource(R.drawable.car_frame);
            headerAnimation = (AnimationDrawable)headerImage.getDrawable();
        } else {
            headerImage.setImageDrawable(null);
        }

    }

    @Override
    public void loadPage(final int from, int pageSize) {
        loadTopics(from, pageSize);
    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup itemGroup, int viewType) {

        ViewHolderAdapter.BaseViewHolder holder = null;

        // 设置卡片布局
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(itemGroup.getContext()).inflate(R.layout.live_item_text, itemGroup,
                        false);
                holder = new TextHolder(view);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(itemGroup.getContext()).inflate(R.layout.live_item_img, itemGroup,
                        false);
                holder = new ImageHolder(view);
                break;
                
            }
            case 3: {
                View view = LayoutInflater.from(itemGroup.getContext()).inflate(R.layout.live_item_voice, itemGroup,
                        false);
                holder = new VoiceHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder viewHolder, int position, Object model) {
        if (viewHolder instanceof VoiceHolder) {
            VoiceHolder holder = (VoiceHolder) viewHolder;
            TopicListItem item = (TopicListItem) model;
            holder.bindItem(item);
        } else if (viewHolder instanceof TextHolder) {
            TextHolder holder = (TextHolder) viewHolder;
            TopicListItem item = (TopicListItem) model;
            holder.bindItem(item);
        } else if (viewHolder instanceof ImageHolder) {
            ImageHolder holder = (ImageHolder) viewHolder;
            TopicListItem item = (TopicListItem) model;
            holder.bindItem(item);
        }

    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<TopicListItem> items = (ArrayList<TopicListItem>) adapter.getItems();
        if (items != null && position < items.size()) {
            return items.get(position).getContentType();
        }
        return 0;
    }

    /**
     * A voice row binds itself as the layout's click handler, so a tap plays that row's audio URL
     * and animates its icon.
     */
    public class VoiceHolder extends ViewHolderAdapter.BaseViewHolder implements ViewClickListener {

        private LiveItemVoiceBinding binding;

        public VoiceHolder(View itemView) {
            super(itemView);
            binding = (LiveItemVoiceBinding) DataBindingUtil.bind(itemView);
        }

        public void bindItem(@NonNull TopicListItem item) {
            binding.setTopicItem(item);
            binding.setHandler(this);
            // The avatar is loaded through the application context with the customer-service image
            // as placeholder.
            Glide.with(ExApplication.getInstance().getApplicationContext()).load(item.getAvatarUrl()).asBitmap()
                    .placeholder(R.drawable.ic_customer_service_header)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .animate(R.anim.fade_in_image)
                    .into(binding.avatar);
        }

        @Override
        public void onViewClicked(View view) {
            // Reads the item back from the binding, so the tap plays whatever item was bound most
            // recently.
            TopicListItem item = binding.getTopicItem();
            playVoice(item.getContent(), binding.voiceIcon);
        }
    }

    /**
     * A text row only shows the item and avatar and has no click handler.
     */
    public class TextHolder extends ViewHolderAdapter.BaseViewHolder {

        private LiveItemTextBinding binding;

        public TextHolder(View itemView) {
            super(itemView);
            binding = (LiveItemTextBinding) DataBindingUtil.bind(itemView);
        }

        public void bindItem(@NonNull TopicListItem item) {
            binding.setTopicItem(item);
            Glide.with(ExApplication.getInstance().getApplicationContext()).load(item.getAvatarUrl()).asBitmap()
                    .placeholder(R.drawable.ic_customer_service_header)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .animate(R.anim.fade_in_image)
                    .into(binding.avatar);
        }
    }

    /**
     * An image row's content is the image URL; a tap opens it full screen, passing the tapped view
     * as the transition source.
     */
    public class ImageHolder extends ViewHolderAdapter.BaseViewHolder implements ViewClickListener {

        private LiveItemImgBinding binding;

        public ImageHolder(View itemView) {
            super(itemView);
            binding = (LiveItemImgBinding) DataBindingUtil.bind(itemView);
        }

        public void bindItem(@NonNull TopicListItem item) {
            binding.setTopicItem(item);
            binding.setPresenter(this);

            Glide.with(ExApplication.getInstance().getApplicationContext()).load(item.getAvatarUrl()).asBitmap()
                    .placeholder(R.drawable.ic_customer_service_header)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .animate(R.anim.fade_in_image)
                    .into(binding.avatar);

            // The post picture comes from the item's content, with the home banner as placeholder
            // while loading.
            Glide.with(ExApplication.getInstance().getApplicationContext()).load(item.getContent()).asBitmap()
                    .placeholder(R.drawable.ic_default_home_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .animate(R.anim.fade_in_image)
                    .into(binding.clickableImage);
        }

        @Override
        public void onViewClicked(View view) {
            TopicListItem item = binding.getTopicItem();
            ImgViewActivity.start(RevelationRoomActivity.this, item.getContent(), view);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String textInput = binding.edtTextInput.getText().toString();
            if (!StringUtils.isEmpty(textInput)) {
                publishTopic(textInput, DEFAULT_LENGTH, 1);
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CODE_IMAGE:
                // The photo path comes from ImagePicker, not from the result intent. A cancelled
                // camera sends nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                String imagePath = ImagePicker.getInstance().getCameraImagePath();
                // The camera photo is sent as content type 2, so sendContent compresses it before
                // uploading.
                sendContent(imagePath, DEFAULT_LENGTH, 2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onImagesPicked(List<ImageItem> images) {
        if (images != null && images.size() > 0) {
            sendContent(images.get(0).path, DEFAULT_LENGTH, 2);

        }
    }

    /**
     * Also called by the record timer with a null view. It runs onEndOfSpeech itself before
     * stopping so the duration is measured and the input restored at the moment of stopping.
     */
    public void onStopVoiceRecord(View v) {
        if (understander.isUnderstanding()) {
            onEndOfSpeech();
            understander.stopUnderstanding();
        }

    }

    private void startRecordTimer() {
        if (recordTimer == null) {
            // The tick interval equals the full duration, and onTick is empty, so only onFinish
            // matters.
            recordTimer = new CountDownTimer(RECORD_MAX_DURATION, RECORD_MAX_DURATION) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    onStopVoiceRecord(null);
                }
            };
        }
        recordTimer.start();
    }

    @Override
    public void onBeginOfSpeech() {
        recordStartTime = System.currentTimeMillis();
        startRecordTimer();
    }

    @Override
    public void onEndOfSpeech() {
        setVoiceAnimating(false);
        long length = System.currentTimeMillis() - recordStartTime;
        voiceDuration = String.valueOf(length / 1000) + "''";
        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }

    @Override
    public void onResult(UnderstanderResult result) {
        sendContent(VOICE_FILE_PATH, voiceDuration, 3);
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        this.binding.voiceLine.setVolume(volume);
    }

    @Override
    public void onError(SpeechError error) {
        setVoiceAnimating(false);
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (error.getErrorCode() == VoiceRecognizer.NO_SPEECH_ERROR_CODE) {
            ToastUtils.showToast(R.string.no_speak);
        } else {
            ToastUtils.showToast("语义理解失败,错误码:" + error.getErrorCode());
        }

    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    /**
     * 上传内容（图片或语音）后发布
     */
    private void sendContent(String contentPath, final String contentLength, final int contentType) {
        String content = contentPath;
        if (contentType == 2) {
            content = BitmapUtils.compressImage(contentPath);
            if (StringUtils.isEmpty(content)) {
                content = contentPath;
            }
        }

        ImageUploader.getInstance().uploadImage(content, contentType, new ImageUploader.UploadCallback() {

            @Override
            public void onUploadSuccess(String url, int width, int height) {
                publishTopic(url, contentLength, contentType);
            }

            @Override
            public void onUploadFailure(String errMsg) {
                // An empty upload error message is replaced with a generic upload-failed text
                // before showing it.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "上传失败";
                }
                ToastUtils.showToast(errMsg);
            }

            @Override
            public void onTokenSuccess(String token) {
            }

            @Override
            public void onTokenFailure(String errMsg) {
                ToastUtils.showToast(errMsg);
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showToast("网络不给力");
            }
        });
    }

    /**
     * Nulls the popup only when it was showing, so the next onChooseImg rebuilds it.
     */
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void openAlbum() {
        // Passing this as the callback routes the chosen images to onImagesPicked.
        ImagePicker.getInstance().pickImages(this, false, this);
    }

    /**
     * The captured photo comes back through onActivityResult with REQUEST_CODE_IMAGE; an
     * IOException shows a camera-unavailable toast.
     */
    private void openCamera() {
        try {
            ImagePicker.getInstance().takePicture(this, REQUEST_CODE_IMAGE);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(this, "无法打开相机");
        }

    }

    /**
     * Acts only while the header animation is running: it ends the refreshing state, stops the
     * frames and clears the image.
     */
    private void stopHeaderAnimation() {
        if (headerAnimation != null && headerAnimation.isRunning()) {
            binding.refreshLayout.setRefreshing(false);
            headerAnimation.stop();
            headerImage.setImageResource(R.color.colorTransparent);
        }
    }

    @Override
    public void onBackPressed() {
        if (room != null && room.getIsPersonal() == 1) {
            switchPersonal(true);
        } else {
            exitRoom();
        }

    }

    @Override
    protected void onDestroy() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (understander != null) {
            understander.cancel();
            understander.destroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopVoicePlayback();
        super.onDestroy();
    }

    /**
     * Converts the row offset to a 1-based page index: offset 40 with size 20 gives page 3, and
     * offset 0 gives page 1.
     */
    private void loadTopics(final int offset, int pageSize) {

        int pageIndex = offset / pageSize + 1;
        Map<String, Object> params = new HashMap<>();
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
        params.put("roomNo", room.getRoomNo());

        ApiClientHelper.postRequest(ApiUrls.getRidersBrokeNewsDetailListUrl(),
                new com.google.gson.reflect.TypeToken<TopicListObj>(){},
                new JSONObject(params),
                new Response.Listener<ApiResult<TopicListObj>>() {
                    @Override
                    public void onResponse(ApiResult<TopicListObj> response) {
                        // Offset 0 is the first page or a refresh, so only that response ends the
                        // header animation and the loading view.
                        if (offset == 0) {
                            stopHeaderAnimation();
                            hideLoading();
                        }
                        // A failed response still calls addPage, with null, so the list receives a
                        // result for this page.
                        if (!response.success) {
                            ToastUtils.showToast(response.getErrorMessage());
                            binding.rvContent.addPage(null);
                        } else {
                            TopicListObj model = response.getData();
                            // A success with null data makes no addPage call.
                            if (model != null) {
                                binding.rvContent.addPage(model.getRidersBrokeNewsDetailVos());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error ends the loading view and header animation for any
                        // offset, not just the first page.
                        ToastUtils.showToast(error.getMessage());
                        binding.rvContent.addPage(null);
                        hideLoading();
                        stopHeaderAnimation();
                    }
                },
                this
        );
    }

    /**
     * Posts the content (typed text or an uploaded URL) with its length, type, address and
     * coordinates. On success it reloads the whole list, and clears the text box only for text
     * posts.
     */
    private void publishTopic(String contentText, String contentLength, final int contentType) {

        ToastUtils.showToast(R.string.publish_is_ongoing);
        Map<String, Object> params = new HashMap<>();
        params.put("address", address);
        params.put("content", contentText);
        params.put("contentLength", contentLength);
        params.put("contentType", contentType);
        
        // Without a location fix both coordinates are sent as the string "0".
        String latitude = (location == null) ? "0" : String.valueOf(location.getLatitude());
        String longitude = (location == null) ? "0" : String.valueOf(location.getLongitude());
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("roomNo", room.getRoomNo());
        
        ApiClientHelper.postRequest(ApiUrls.getAddRidersBrokeNewsDetailUrl(),
                new com.google.gson.reflect.TypeToken<Object>(){},
                new JSONObject(params),
                new Response.Listener<ApiResult<Object>>() {

                    @Override
                    public void onResponse(ApiResult<Object> response) {
                        if (!response.success) {
                            ToastUtils.showToast(response.getErrorMessage());
                        } else {
                            binding.rvContent.reload();
                            ToastUtils.showToast(R.string.publish_success);
                            if (contentType == 1) {
                                binding.edtTextInput.setText("");
                            }
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showToast(error.getMessage());

                    }
                },
                this
        );
    }

    private void startLocation() {
        // A fix stores its street as the address and keeps the LocationInfo; a failure stores the
        // default text and leaves location null.
        AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
            @Override
            public void onLocationReceived(AMapLocation location, LocationInfo locationInfo) {
                address = locationInfo.getStreet();
                RevelationRoomActivity.this.location = locationInfo;
            }

            @Override
            public void onLocationFailed(int errorCode, String message) {
                address = getResources().getString(R.string.default_no_address);
            }
        });

    }

    /**
     * Starts the icon animation right after prepareAsync and starts playback once prepared;
     * completion releases the player and resets the icon. An IOException from setDataSource ends
     * the call before any animation starts.
     */
    private void playVoice(String uri, ImageView view) {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        try {
            // Any existing player is stopped if playing, released and replaced, so setDataSource
            // always runs on a fresh player.
            stopVoicePlayback();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepareAsync();
            startVoiceAnimation(view);
            // The listeners read the mediaPlayer field, which at this point is the player just
            // created.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();

                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopVoicePlayback();
                }
            });

        } catch (IOException e) {

        }

    }

    private void startVoiceAnimation(ImageView view) {
        // The row's icon drawable must be an AnimationDrawable for this cast.
        voiceAnimation = (AnimationDrawable)view.getDrawable();
        voiceAnimation.start();
    }

    /**
     * Selecting frame 0 before stopping leaves the icon in its first frame instead of
     * mid-animation.
     */
    private void stopVoicePlayback() {
        if (voiceAnimation != null) {
            voiceAnimation.selectDrawable(0);
            voiceAnimation.stop();
        }
    }

    /**
     * Deletes by record id and reloads the whole list on a success response.
     */
    private void deleteTopic(int recordId) {

        Map<String, Object> params = new HashMap<>();
        params.put("recordId", recordId);

        ToastUtils.showToast(R.string.delete_is_ongoing);

        ApiClientHelper.postRequest(ApiUrls.getDelRidersBrokeNewsDetailUrl(),
                new com.google.gson.reflect.TypeToken<Object>(){},
                new JSONObject(params),
                new Response.Listener<ApiResult<Object>>() {

                    @Override
                    public void onResponse(ApiResult<Object> response) {
                        if (!response.success) {
                            ToastUtils.showToast(response.getErrorMessage());
                        } else {
                            binding.rvContent.reload();
                            ToastUtils.showToast(R.string.do_action_success);
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showToast(error.getMessage());

                    }
                },
                this
        );

    }

    /**
     * flag false (on entry) sends 0 and does nothing more; flag true (on leaving) sends 1 and then
     * exits whether the request succeeds, is rejected or fails on the network.
     */
    private void switchPersonal(final boolean flag) {

        Map<String, Object> params = new HashMap<>();
        params.put("roomNo", room.getRoomNo());
        params.put("switchStatus", flag ? 1 : 0);
        ApiClientHelper.postRequest(ApiUrls.getUpdateRedDotSwitchUrl(),
                new com.google.gson.reflect.TypeToken<Object>(){},
                new JSONObject(params),
                new Response.Listener<ApiResult<Object>>() {

                    @Override
                    public void onResponse(ApiResult<Object> response) {
                        if (flag) {
                            exitRoom();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (flag) {
                            exitRoom();
                        }
                        ToastUtils.showToast(error.getMessage());
                    }
                },
                this
        );
    }
    /**
     * The views are hidden quickly first, then the exit transition runs on this activity.
     */
    private void exitRoom() {
        animateViews(false);
        transitionHelper.exit(this);
    }

    /**
     * Entering runs 300 ms from alpha 0 to 1 and translationY 100 to 0; leaving runs 10 ms in
     * reverse. The same two holders drive the title bar, list and input bar together.
     */
    private void animateViews(boolean needAnimate) {
        int duration = needAnimate ? 300 : 10;
        float start = needAnimate ? 100 : 0;
        float end = needAnimate ? 0 : 100;

        PropertyValuesHolder alphaH = PropertyValuesHolder.ofFloat("alpha", needAnimate ? 0 : 1, needAnimate ? 1 : 0);
        PropertyValuesHolder translationH = PropertyValuesHolder.ofFloat("translationY", start, end);

        ObjectAnimator.ofPropertyValuesHolder(binding.titlebar, alphaH, translationH).setDuration(duration).start();
        ObjectAnimator.ofPropertyValuesHolder(binding.refreshLayout, alphaH, translationH).setDuration(duration).start();
        ObjectAnimator.ofPropertyValuesHolder(binding.inputRoot, alphaH, translationH).setDuration(duration).start();

        // On leaving, the status area is hidden and the root background made transparent while the
        // exit transition runs.
        if (!needAnimate) {
            binding.statusRoot.setVisibility(View.GONE);
            binding.root.setBackgroundColor(Color.TRANSPARENT);
        }

    }
}
