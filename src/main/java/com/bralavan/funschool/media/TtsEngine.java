/*
 * Pluggable speech backend: TTS hands it text items and moves to the next item when playTTS calls
 * the listener's onEnd.
 */
package com.bralavan.funschool.media;

import android.content.Context;

public interface TtsEngine {
    void playTTS(Context context, TtsModel ttsModel, onTtsListener listener);

    void stopTTS(Context context);

    void openMic(Context context);

    void release(Context context);

    AsrClient getAsrClient();

    void setAsrClient(AsrClient asrClient);

    void setToken(TTSToken token);

}
