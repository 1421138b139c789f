/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): speech synthesis. There is no audio here;
 * every text it is asked to speak is kept, in order, in getSpokenTexts(), and a given listener is told on the
 * main thread's next turn that it has been spoken. A destroyed synthesizer speaks nothing and answers an error
 * code, as the SDK's does.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    private static final List<String> spokenTexts = Collections.synchronizedList(new ArrayList<String>());

    /** the code a destroyed synthesizer answers */
    private static final int ERROR_DESTROYED = 20999;

    private final Handler handler;
    private final Map<String, String> params = new HashMap<String, String>();
    private boolean speaking;
    private boolean destroyed;

    private SpeechSynthesizer(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer(context);
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    /** Test hook: the texts spoken so far by any synthesizer, oldest first (a test may clear it). */
    public static List<String> getSpokenTexts() {
        return spokenTexts;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        if (destroyed) {
            return ERROR_DESTROYED;
        }
        spokenTexts.add(text);
        speaking = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (speaking) {
                    speaking = false;
                    if (listener != null) {
                        listener.onCompleted(null);
                    }
                }
            }
        });
        return 0;
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public void destroy() {
        stopSpeaking();
        destroyed = true;
    }
}
