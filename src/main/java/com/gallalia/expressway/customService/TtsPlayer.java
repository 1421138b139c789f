/*
 * Wraps a single speech synthesizer that the whole process shares. init creates and configures it
 * once, speak hands text to it, and stop halts playback, destroys it and clears the initialized
 * flag so a later init builds a new one. The synthesizer and the flag are static, so every caller
 * shares them, while getInstance only supplies an object to call speak and stop on. speak does
 * nothing before the first init, because the synthesizer is still null.
 */
package com.gallalia.expressway.customService;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;

public class TtsPlayer {

	private final static String LOG_TAG = "ttsplayer";
	private final static String DEFAULT_VOICE_NAME = "";
	/**
	 * Guards init so repeated calls reuse one synthesizer. Only stop sets it back to false.
	 */
	private static boolean initialized = false;
	private static SpeechSynthesizer synthesizer;
	private static InitListener initListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(LOG_TAG, "InitListener init() code = " + code);
		}
	};
	private static TtsPlayer instance;

	private TtsPlayer() {

	}

	public static TtsPlayer getInstance() {
		if (instance == null) {
			instance = new TtsPlayer();
		}
		return instance;
	}

	public static void init(Context context) {
		if (!initialized) {
			// 初始化合成对象
			synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
			configure();
			initialized = true;
		}
	}

	private static void configure() {
		// Clears earlier parameters so the synthesizer starts only from the values set below.
		synthesizer.setParameter("params", null);
		// 设置使用云端引擎
		synthesizer.setParameter("engine_type", "cloud");
		// 设置发音人
		synthesizer.setParameter("voice_name", DEFAULT_VOICE_NAME);
		synthesizer.setParameter("speed", "50");
		synthesizer.setParameter("pitch", "50");
		synthesizer.setParameter("volume", "50");
		//设置播放器音频流类型
		synthesizer.setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放
		synthesizer.setParameter("request_audio_focus", "true");
		// 设置音频保存路径
		synthesizer.setParameter("audio_format", "wav");
		// Synthesized audio is written as wav under the external storage root, the same directory
		// the recognizer uses.
		synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "");
	}

	public void stop() {
		if (synthesizer != null) {
			synthesizer.stopSpeaking();  // 停止播放
			synthesizer.destroy();  // 销毁播放对象
			initialized = false;
		}
	}

	public void speak(String text) {
		if (synthesizer != null && text != null) {
			// The text is synthesized with no progress listener, so callers get no completion or
			// error notice.
			synthesizer.startSpeaking(text, null);
		}
	}
}
