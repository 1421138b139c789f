/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): speech understanding. A session started by
 * startUnderstanding begins on the main thread's next turn and hears the text given by setHeardText (see
 * Microphone) for as long as saying it takes, or until stopUnderstanding; then it saves the recording of that
 * time where ASR_AUDIO_PATH says, and answers {"text": <heard text>} alone: the understanding service, which would
 * add an "answer", is not rebuilt here, so the app gives its own default answer. With no text given it reports
 * error 10118 (no speech).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander {

    private final Handler handler;
    private final Map<String, String> params = new HashMap<String, String>();
    private boolean understanding;
    private Runnable session;

    private SpeechUnderstander(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        SpeechUnderstander understander = new SpeechUnderstander(context);
        if (listener != null) {
            listener.onInit(0);
        }
        return understander;
    }

    /** Test hook: the text the microphone hears in the next listening session (shared with SpeechRecognizer). */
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

    public boolean isUnderstanding() {
        return understanding;
    }

    public int startUnderstanding(final SpeechUnderstanderListener listener) {
        understanding = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                final String text = Microphone.take();
                if (text == null) {
                    understanding = false;
                    listener.onError(new SpeechError(Microphone.NO_SPEECH));
                    return;
                }
                final long begin = SystemClock.uptimeMillis();
                session = new Runnable() {
                    @Override
                    public void run() {
                        end(listener, text, Math.min(SystemClock.uptimeMillis() - begin, Microphone.speakingMillis(text)));
                    }
                };
                handler.postDelayed(session, understanding ? Microphone.speakingMillis(text) : 0);
            }
        });
        return 0;
    }

    private void end(SpeechUnderstanderListener listener, String text, long millis) {
        session = null;
        listener.onEndOfSpeech();
        Microphone.record(params.get(SpeechConstant.ASR_AUDIO_PATH), millis);
        understanding = false;
        listener.onResult(new UnderstanderResult("{\"text\":" + JSONObject.quote(text) + "}"));
    }

    /** Ends listening; what was heard so far is still answered. */
    public void stopUnderstanding() {
        understanding = false;
        if (session != null) {
            handler.removeCallbacks(session);
            handler.post(session);
        }
    }

    /** Ends listening without an answer: nothing more reaches the listener. */
    public void cancel() {
        understanding = false;
        session = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Cancels any session; the understander is not used again. */
    public boolean destroy() {
        cancel();
        return true;
    }
}
