/*
 * Stand-in for the iFlytek MSC text-to-speech player (com.iflytek.speech.SynthesizerPlayer; the
 * old MSC SDK is not served by any registry). An engine: there is no speech engine here, so a
 * text is not heard; the listener is told the play began and ended (no error), on the main
 * thread, as the engine tells it once a text is spoken.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SynthesizerPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String voiceName;

    public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
        return new SynthesizerPlayer();
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void playText(String text, String params, final SynthesizerPlayerListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayBegin();
                listener.onEnd(null);
            }
        });
    }
}
