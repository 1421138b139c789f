/*
 * Wraps one speech recognizer behind a lazily created singleton. init creates the recognizer, and
 * initListener sets ready only when the init code is 0. startListening clears the text buffer,
 * stores the caller's callback, reapplies the parameters and starts recognition. Each partial
 * result is parsed and appended to the buffer, and the last one delivers the whole text through
 * callback.onResult. Errors reach the callback as messages, with an empty message for the
 * no-speech code; calls made before ready is true do nothing.
 */
package com.gallalia.expressway.customService;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音识别的封装类
 */
public class VoiceRecognizer {

	interface RecognizerCallback {

		void onResult(String result);

		void onError(String errorMsg);
	}

	/**
	 * VoiceAssistantActivity's onError compares against this value too.
	 */
	public static final int NO_SPEECH_ERROR_CODE = 10118;

	private static VoiceRecognizer instance;

	private RecognizerCallback callback;

	/**
	 * Written only by initListener. It gates startListening and stops init from creating a second
	 * recognizer.
	 */
	private boolean ready = false;
	/**
	 * Collects the text of one listening session and is emptied at each startListening.
	 */
	private StringBuffer resultBuffer = new StringBuffer();
	private String engineType = "cloud";  // 识别引擎类型
	private SpeechRecognizer recognizer;

	private VoiceRecognizer() {

	}

	public static VoiceRecognizer getInstance() {
		if (instance == null) {
			instance = new VoiceRecognizer();
		}
		return instance;
	}

	private InitListener initListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != 0) {
				ready = false;
			} else {
				ready = true;
			}
		}
	};

	private RecognizerListener recognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {

		}

		@Override
		public void onError(SpeechError error) {
			int errorCode = error.getErrorCode();
			if (errorCode == NO_SPEECH_ERROR_CODE) {
				if (callback != null) {
					// An empty message lets callers tell "no speech" apart from the "error code =
					// N" messages.
					callback.onError("");
				}
			} else if (callback != null) {
				callback.onError("error code = " + errorCode);
			}
		}

		@Override
		public void onEndOfSpeech() {

		}

		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			if (result != null) {
				// Partial texts build up until the last result. For example, partials "hel" and
				// "lo" followed by a last "!" deliver "hello!".
				if (isLast) {
					resultBuffer.append(parseResult(result.getResultString()));
					if (callback != null) {
						callback.onResult(resultBuffer.toString());
					}
				} else {
					String text = parseResult(result.getResultString());
					resultBuffer.append(text);
				}
			}
		}

		@Override
		public void onVolumeChanged(int i, byte[] bytes) {

		}

		@Override
		public void onEvent(int i, int i1, int i2, Bundle bundle) {

		}
	};

	public void init(Context context) {
		// Once ready, later calls reuse the existing recognizer.
		if (!ready) {
			recognizer = SpeechRecognizer.createRecognizer(context, initListener);
		}
	}

	public void startListening(RecognizerCallback callback) {
		if (ready) {
			int length = resultBuffer.length();
			if (length > 0) {
				resultBuffer.delete(0, length);
			}
			this.callback = callback;
			// Parameters are reapplied for every session because configure starts by clearing
			// them.
			configure();
			int result = recognizer.startListening(recognizerListener);
			if (result != 0) {
				if (this.callback != null) {
					// A non-zero start result is reported as "error code = N" and no listening
					// takes place.
					callback.onError("error code = " + result);
				}
			}
		}
	}

	private void configure() {
		// 清空参数
		recognizer.setParameter("params", null);
		recognizer.setParameter("engine_type", engineType);
		// JSON results are what parseResult expects.
		recognizer.setParameter("result_type", "json");
		// 设置语言
		recognizer.setParameter("language", "");
		// 设置语言区域
		recognizer.setParameter("accent", "mandarin");
		recognizer.setParameter("", "4000");
		recognizer.setParameter("", "1000");
		recognizer.setParameter("", "1");

		recognizer.setParameter("audio_format", "wav");
		recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "");
	}

	/**
	 * Walks a top-level array of word entries and takes the first candidate of each, joining their
	 * strings. Any parse exception is printed, and the text gathered up to that point, possibly
	 * empty, is returned.
	 */
	private static String parseResult(String json) {
		StringBuffer result = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);

			JSONArray words = joResult.getJSONArray("");
			for (int i = 0; i < words.length(); i++) {
				// 默认使用第一个结果
				JSONArray items = words.getJSONObject(i).getJSONArray("");
				JSONObject obj = items.getJSONObject(0);
				result.append(obj.getString(""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

}
