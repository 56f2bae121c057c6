/*
 * Stand-in for the iFlytek MSC speech SDK's player listener
 * (com.iflytek.speech.SynthesizerPlayerListener): buffering, start, pause, progress, resume and
 * end of a spoken text.
 */
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
    void onBufferPercent(int percent, int beginPos, int endPos);

    void onEnd(SpeechError error);

    void onPlayBegin();

    void onPlayPaused();

    void onPlayPercent(int percent, int beginPos, int endPos);

    void onPlayResumed();
}
