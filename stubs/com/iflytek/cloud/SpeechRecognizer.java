/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): dictation. A session started by
 * startListening runs on the main thread's next turn: it hears the text given by setHeardText (see Microphone),
 * saves the recording where "asr_audio_path" says, and delivers the text in one result followed by an empty last
 * one; with no text given it reports error 10118 (no speech). Results are JSON: an array of words, each an array
 * of candidates, each holding the word, under the keys VoiceRecognizer.parseResult reads (left blank in this
 * source tree, so blank here too).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final String WORDS_KEY = "";
    private static final String CANDIDATES_KEY = "";
    private static final String WORD_KEY = "";

    private final Handler handler;
    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechRecognizer(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    /** Test hook: the text the microphone hears in the next listening session (shared with SpeechUnderstander). */
    public static void setHeardText(String text) {
        Microphone.hear(text);
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                String text = Microphone.take();
                if (text == null) {
                    listener.onError(new SpeechError(Microphone.NO_SPEECH));
                    return;
                }
                listener.onEndOfSpeech();
                Microphone.record(params.get(SpeechConstant.ASR_AUDIO_PATH), text);
                listener.onResult(new RecognizerResult(words(text)), false);
                listener.onResult(new RecognizerResult(words(null)), true);
            }
        });
        return 0;
    }

    private static String words(String text) {
        if (text == null) {
            return "{" + JSONObject.quote(WORDS_KEY) + ":[]}";
        }
        return "{" + JSONObject.quote(WORDS_KEY) + ":[{" + JSONObject.quote(CANDIDATES_KEY) + ":[{"
                + JSONObject.quote(WORD_KEY) + ":" + JSONObject.quote(text) + "}]}]}";
    }
}
