/*
 * Chat screen for a voice assistant. onCreate binds the layout, and handleIntent sets up the
 * message list, starts the speech and location services, and posts a guide message for any module
 * passed by startWithModule. A tap on the voice button toggles speech understanding, and each
 * result is parsed as AnswerObj JSON. The parsed result is shown as a user question, then answered
 * either from the understander's own answer or through a module-specific ChatRequests call; route
 * queries go through place lookups and then to MainActivity. moduleId and location are shared
 * state read by later queries, and answers end with a scroll that ChatScrollListener completes
 * once the list settles.
 */
package com.gallalia.expressway.customService;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.chat.ChatRequests;
import app.databinding.ActivityVoiceAssistantBinding;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.customService.adapter.ChatAdapter;
import com.gallalia.expressway.customService.model.AnswerObj;
import com.gallalia.expressway.customService.model.ChatContentObj;
import com.gallalia.expressway.customService.model.HighWayInfoObj;
import com.gallalia.expressway.customService.model.ServiceModuleID;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.location.LocationCallback;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;
import com.gallalia.expressway.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音助手界面
 */
public class VoiceAssistantActivity extends BaseActivity implements SpeechUnderstanderListener {

	/**
	 * The init code is ignored here; click2Speak checks the value returned by startUnderstanding
	 * instead.
	 */
	private InitListener initListener = new InitListener() {
		@Override
		public void onInit(int code) {

		}
	};
	/**
	 * Extra key written by startWithModule and read back in handleIntent.
	 */
	private static final String EXTRA_SELECT_MODULE_ID = "select_module_id";

	private static final String STORAGE_DIR= Environment.getExternalStorageDirectory() + "";

	private final String placeholder = "";
	private final String speechTimeout = "1000";

	private SpeechUnderstander understander; // 语义

	/**
	 * Set by scrollToPosition and consumed by ChatScrollListener once scrolling goes idle.
	 */
	private boolean needScrollToBottom;

	private ChatAdapter adapter;
	private RecyclerView chatList;
	private LinearLayoutManager layoutManager;
	/**
	 * Filled by initLocation or by the service-area guide lookup, and passed to searchDistrict. It
	 * stays null until a fix arrives.
	 */
	private LocationInfo location;
	/**
	 * Null when the screen is opened through start, which makes every query take the general
	 * answer path.
	 */
	private ServiceModuleID moduleId;

	private int lastErrorCode;
	private int pendingMessageCount;
	private Gson gson;
	ActivityVoiceAssistantBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_voice_assistant);
		// All setup runs in handleIntent, using the launch intent.
		handleIntent(getIntent());
	}

	/**
	 * 处理Activity启动的Intent
	 */
	private void handleIntent(Intent intent) {
		setTitle(R.string.my_custome_service);
		adapter = new ChatAdapter(this);
		chatList = binding.rvList;
		layoutManager = new LinearLayoutManager(this);
		chatList.setLayoutManager(layoutManager);
		chatList.addItemDecoration(new LinearDividerDecoration(
			this,
			LinearLayoutManager.VERTICAL,
			8,
			R.color.transparent));
		chatList.setAdapter(adapter);
		chatList.addOnScrollListener(new ChatScrollListener());
		// Both engines are created only on the first visit. TtsPlayer.stop in onDestroy resets the
		// synthesizer so the next visit builds it again.
		TtsPlayer.getInstance().init(this);
		VoiceRecognizer.getInstance().init(this);

		// 初始化语义理解
		initUnderstander();
		// 初始化Location
		initLocation();

		if (intent != null) {
			// Absent when launched through start, in which case no guide message is posted.
			moduleId = (ServiceModuleID) intent.getSerializableExtra(EXTRA_SELECT_MODULE_ID);
			if (moduleId != null) {
				showModuleGuide();
			}
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, VoiceAssistantActivity.class);
		context.startActivity(intent);
	}

	public static void startWithModule(Context context, ServiceModuleID id) {
		Intent intent = new Intent(context, VoiceAssistantActivity.class);
		intent.putExtra(EXTRA_SELECT_MODULE_ID, id);
		context.startActivity(intent);
	}

	/**
	 * Posts the opening message for the chosen module. Some modules use a local string, some are
	 * fetched through askHighWayInfo with a fixed level id, and the service-area module first
	 * needs a location.
	 */
	private void showModuleGuide() {
		switch (moduleId) {
			case FEE_STANDARD:
				askHighWayInfo(10000003, getString(R.string.highway_fee_standard));
				break;
			case WEATHER_CONDITION:
				appendLocalText(R.string.weather_guide_notify);
				break;
			case HIGHWAY_FEE_RULE:
				askHighWayInfo(10000001, getString(R.string.highway_fee_rule));
				break;
			case HIGHWAY_ILLEAGAL:
				askHighWayInfo(10000002, getString(R.string.highway_illegal_moedule));
				break;
			case SERVICE_DISTRICT_AREA:
				// The cached last location is used when there is one. Otherwise a fresh fix is
				// requested and stored in location, so later searchDistrict calls also have it.
				location = AmapLocationHelper.getInstance().getLastLocation();
				if (location != null) {
					showLoading();
					ChatRequests.requestDistrictList(location, new ChatRequests.ResultCallback() {
						@Override
						public void onResult(ChatContentObj result) {
							hideLoading();
							if (result == null) {
								appendDefaultAnswer();
							} else {
								adapter.addMessage(result);
							}
						}
					});
				} else {
					AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
						@Override
						public void onLocationReceived(AMapLocation amapLocation, LocationInfo locationInfo) {
							location = locationInfo;
							showLoading();
							ChatRequests.requestDistrictList(location, new ChatRequests.ResultCallback() {
								@Override
								public void onResult(ChatContentObj result) {
									hideLoading();
									appendAnswer(result);
								}
							});
						}

						@Override
						public void onLocationFailed(int errorCode, String message) {

						}
					});
				}
				break;
			case HIGHWAY_CONDITION:
				appendLocalText(R.string.highway_nearby_traffic_condition_suggestion);
				break;
			case HIGWAY_RESCUE:
				askHighWayInfo(10000004, getString(R.string.highway_rescue_module));
				break;
			case NAVIGATION_QUERY:
				appendLocalText(R.string.highway_navi_route_notify);
				break;
			default:
				appendLocalText(R.string.welcome_content);
				break;
		}
	}

	/**
	 * 点击语音按钮发起语音
	 */
	public void click2Speak(View view) {
		// Works as a toggle: a tap while understanding is running stops it, and any other tap
		// starts it with this activity as the listener. A non-zero return is shown as a toast and
		// leaves the animation off; zero switches on the voice animation.
		if (understander.isUnderstanding()) {
			understander.stopUnderstanding();
		} else {
			lastErrorCode = understander.startUnderstanding(this);

			// 初始化失败，弹出提示
			if (lastErrorCode != 0) {
				ToastUtils.showToast(this, "" + lastErrorCode);
			} else {
				setVoiceAnimating(true);
			}
		}
	}

	private void setVoiceAnimating(boolean flag) {
		// Passed true while listening and false on end of speech or on error.
		ViewAnimUtils.crossfadeViews(flag, binding.voiceLine, binding.ivAssistant);
	}

	/**
	 * 初始化语义理解对象
	 */
	private void initUnderstander() {
		// Parameters are set once for the life of the screen, and captured audio is saved as wav
		// in the external storage root.
		understander = SpeechUnderstander.createUnderstander(this, initListener);

		// 设置参数
		understander.setParameter("language", "");
		understander.setParameter("accent", "mandarin");
		understander.setParameter("", "4000");
		understander.setParameter("", speechTimeout);
		understander.setParameter("", "0");

		understander.setParameter("audio_format", "wav");
		understander.setParameter("asr_audio_path", STORAGE_DIR);
	}

	//*******************************************************************************
	//SpeechUnderstanderListener 的回调
	@Override
	public void onVolumeChanged(int i, byte[] bytes) {
		// The reported volume level drives the animated voice line.
		binding.voiceLine.setVolume(i);
	}

	@Override
	public void onBeginOfSpeech() {

	}

	@Override
	public void onEndOfSpeech() {
		setVoiceAnimating(false);
	}

	/**
	 * A non-empty result string goes to handleUserQuery, and an empty one is dropped without
	 * notice. A null result shows a toast instead.
	 */
	@Override
	public void onResult(UnderstanderResult understanderResult) {
		if (understanderResult != null) {
			String result = understanderResult.getResultString();
			if (!StringUtils.isEmpty(result)) {
				handleUserQuery(result);
			}
		} else {
			ToastUtils.showToast(this, R.string.no_answer_error);
		}
	}

	@Override
	public void onError(SpeechError e) {
		setVoiceAnimating(false);
		int errorCode = e.getErrorCode();
		// Same constant that VoiceRecognizer uses. This case becomes a chat line; every other code
		// appears as a toast showing the number.
		if (errorCode == VoiceRecognizer.NO_SPEECH_ERROR_CODE) {
			appendLocalText(R.string.no_speak);
		} else {
			ToastUtils.showToast(this, "" + errorCode);
		}
	}

	@Override
	public void onEvent(int i, int i1, int i2, Bundle bundle) {

	}

	//******************************************************************************************
	//=================================private api=============================================

	private void appendLocalText(int stringRes) {
		// Adds a local string as a reply bubble without scrolling.
		ChatContentObj main = new ChatContentObj();
		main.setText(getString(stringRes));
		adapter.addMessage(main);
	}

	/**
	 * Marks the fallback reply with question type 2, while user questions carry type 1.
	 */
	private void appendDefaultAnswer() {
		ChatContentObj mainContent = new ChatContentObj();
		mainContent.setText(getString(R.string.default_answer_read_text));
		mainContent.setQuestionType(2);
		adapter.addMessage(mainContent);
	}

	/**
	 * 处理用户查询的结果
	 */
	private void handleUserQuery(String result) {
		// Gson is built on first use and reused. The recognized text always becomes a user
		// question bubble before any answer is added.
		if (gson == null) {
			gson = new Gson();
		}
		AnswerObj answerObj = gson.fromJson(result, AnswerObj.class);
		if (answerObj != null) {
			ChatContentObj answer = answerObj.answer;
			ChatContentObj question = new ChatContentObj();
			question.setText(answerObj.text);
			question.setQuestionType(1);
			question.setQuestion(true);
			adapter.addMessage(question);

			// 未选择模块时按通用回答处理
			if (moduleId == null) {
				if (answer == null || StringUtils.isEmpty(answer.getText())) {
					appendDefaultAnswer();
				} else {
					adapter.addMessage(answer);
				}
				scrollToPosition(adapter.getItemCount());
				return;
			}

			// Weather, navigation and service-area queries send the recognized text to
			// ChatRequests and add the reply when it arrives; every other module falls back to the
			// general handling.
			switch (moduleId) {
				case WEATHER_CONDITION:
					ChatRequests.requestWeather(answerObj.text, new ChatRequests.ResultCallback() {
						@Override
						public void onResult(ChatContentObj result) {
							appendAnswer(result);
						}
					});
					break;
				case NAVIGATION_QUERY:
					ChatRequests.splitRoute(answerObj.text, new ChatRequests.RouteCallback() {
						@Override
						public void onRoute(String start, String end) {
							// An empty start means the route could not be split, so the default
							// answer is shown; otherwise planRoute receives exactly two names.
							if (StringUtils.isEmpty(start)) {
								appendDefaultAnswer();
							} else {
								planRoute(start, end);
							}
						}
					});
					break;
				case SERVICE_DISTRICT_AREA:
					// Uses whatever location is held now, which is null if no fix has arrived yet.
					ChatRequests.searchDistrict(location, answerObj.text, new ChatRequests.ResultCallback() {
						@Override
						public void onResult(ChatContentObj result) {
							appendAnswer(result);
						}
					});
					break;
				default:
					if (answer == null || StringUtils.isEmpty(answer.getText())) {
						appendDefaultAnswer();
					} else {
						adapter.addMessage(answer);
					}
					scrollToPosition(adapter.getItemCount());
					break;
			}
		}
	}

	/**
	 * Adds the default answer for a null result and scrolls in both cases.
	 */
	private void appendAnswer(ChatContentObj result) {
		if (result == null) {
			appendDefaultAnswer();
		} else {
			adapter.addMessage(result);
		}
		// The item count, one past the last index, is used as the scroll target.
		scrollToPosition(adapter.getItemCount());
	}

	/**
	 * Besides the smooth scroll, sets the flag so ChatScrollListener adds a final nudge once
	 * scrolling stops.
	 */
	private void scrollToPosition(int index) {
		chatList.smoothScrollToPosition(index);
		needScrollToBottom = true;
	}

	/**
	 * Answers arrive through appendAnswer, so a null result becomes the default answer.
	 */
	public void askHighWayInfo(int levelId, String question) {
		ChatRequests.requestHighWayInfo(levelId, question, new ChatRequests.ResultCallback() {
			@Override
			public void onResult(ChatContentObj result) {
				appendAnswer(result);
			}
		});
	}

	/**
	 * 语音导航: 查询起点和终点, 交给首页规划路线; 找不到地点时给出默认回答
	 */
	private void planRoute(final String... names) {
		// Geocodes the names one after another with a single listener. Each hit adds one node, and
		// the next name is queried only after the previous one resolves. For ("A", "B"), A's hit
		// makes the size 1, which is less than 2, so B is queried; B's hit makes the size 2 and
		// MainActivity is started with both nodes. Any failed lookup ends the chain with the
		// default answer.
		final ArrayList<LocationInfo> nodes = new ArrayList<>();
		Inputtips.InputtipsListener listener = new Inputtips.InputtipsListener() {
			@Override
			public void onGetInputtips(List<Tip> tipList, int rCode) {
				if (rCode != AMapException.CODE_AMAP_SUCCESS || tipList == null || tipList.isEmpty()) {
					appendAnswer(null);
					return;
				}
				// 分类或线路提示没有坐标, 取第一个有坐标的地点
				Tip tip = tipList.get(0);
				// Starts at index 1 because index 0 is already held; it stops at the first tip
				// that has a point or at the end of the list.
				for (int i = 1; tip.getPoint() == null && i < tipList.size(); i++) {
					tip = tipList.get(i);
				}
				if (tip.getPoint() == null) {
					appendAnswer(null);
					return;
				}
				nodes.add(new LocationInfo(tip.getName(), tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
				if (nodes.size() < names.length) {
					// Passing this keeps the same listener and the same nodes list for the next
					// lookup.
					queryPlace(names[nodes.size()], this);
				} else {
					Intent intent = new Intent(VoiceAssistantActivity.this, MainActivity.class);
					// Brings an existing MainActivity to the front, clearing the activities above
					// it, instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putParcelableArrayListExtra(MainActivity.ROUTE_PLAN_NODE_KEY, nodes);
					startActivity(intent);
				}
			}
		};
		queryPlace(names[0], listener);
	}

	private void queryPlace(String name, Inputtips.InputtipsListener listener) {
		// Each lookup is asynchronous, and its result arrives in the given listener.
		Inputtips inputtips = new Inputtips(this, new InputtipsQuery(name, ""));
		inputtips.setInputtipsListener(listener);
		inputtips.requestInputtipsAsyn();
	}

	/**
	 * Shows the answer field of the object as a reply and scrolls to it.
	 */
	public void showHighWayInfo(HighWayInfoObj object) {
		ChatContentObj result = new ChatContentObj();
		result.setText(object.answer);
		adapter.addMessage(result);
		scrollToPosition(adapter.getItemCount());
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// Stores the fix when it arrives; on failure location is left unchanged.
		AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
			@Override
			public void onLocationReceived(AMapLocation amapLocation, LocationInfo locationInfo) {
				location = locationInfo;
			}

			@Override
			public void onLocationFailed(int errorCode, String message) {

			}
		});
	}

	/**
	 * Runs after scrollToPosition: once the list goes idle, it scrolls by the last visible child's
	 * bottom coordinate. That covers at least the part still hidden, and the list cannot scroll
	 * past its end.
	 */
	class ChatScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (needScrollToBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
				// Cleared first so the idle state that follows this nudge does not start another
				// one.
				needScrollToBottom = false;
				int itemIndex = chatList.getChildCount() - 1;
				final View view = chatList.getChildAt(itemIndex);
				final int dy = view.getBottom();
				chatList.smoothScrollBy(0, dy);
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the shared synthesizer and resets its flag, so the next init recreates it.
		TtsPlayer.getInstance().stop();
	}
}
