/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): the device's microphone. There is no audio
 * here; what the next listening session "hears" is the text a run or test gives through
 * SpeechRecognizer.setHeardText / SpeechUnderstander.setHeardText. A session takes it (once); a session with
 * nothing given hears no speech. Where asked, the recording is saved as a WAV file of silence as long as the
 * text would take to say.
 */
package com.iflytek.cloud;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class Microphone {

    /** the error code of a session that heard no speech */
    static final int NO_SPEECH = 10118;

    private static final int SAMPLE_RATE = 16000;
    private static final int MS_PER_CHAR = 250;

    private static String heardText;

    static synchronized void hear(String text) {
        heardText = text;
    }

    /** What the microphone heard since the last session, or null; taken once. */
    static synchronized String take() {
        String text = heardText;
        heardText = null;
        return text;
    }

    /** How long saying the text takes. */
    static long speakingMillis(String text) {
        return Math.max(1, text.length()) * (long) MS_PER_CHAR;
    }

    /** Writes a 16 kHz 16-bit mono WAV file of silence for the text; false if the path can't be written. */
    static boolean record(String path, String text) {
        return record(path, speakingMillis(text));
    }

    /** Writes a 16 kHz 16-bit mono WAV file of silence lasting the given time; false if the path can't be written. */
    static boolean record(String path, long millis) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        int dataSize = (int) (millis * SAMPLE_RATE / 1000 * 2);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));               // PCM
            out.writeShort(Short.reverseBytes((short) 1));               // mono
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));         // bytes per second
            out.writeShort(Short.reverseBytes((short) 2));               // block align
            out.writeShort(Short.reverseBytes((short) 16));              // bits per sample
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
            out.write(new byte[dataSize]);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
