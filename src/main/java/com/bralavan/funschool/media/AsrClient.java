/*
 * One recognizer is created on the first openMic and kept until reset. The listener is read at
 * each openMic, so setListener takes effect from the next listening onward.
 */
package com.bralavan.funschool.media;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

/**
 * Speech recognition over the system's SpeechRecognizer. Each openMic listens once and reports to
 * the listener set at that moment; it must run on the main thread.
 */
public class AsrClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechRecognizer recognizer;
    private AsrListener listener = new CommonAsrListener();

    public AsrClient(Context context) {
        // The application context keeps this long-lived client from holding a screen.
        this.context = context.getApplicationContext();
    }

    public void setListener(AsrListener listener) {
        this.listener = listener;
    }

    public void openMic() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        }
        // Set on every open because the listener may have changed since the last one.
        recognizer.setRecognitionListener(listener);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognises Mandarin as spoken in mainland China.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        // Partial results let listeners show words as they come.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    /**
     * Drops the recognizer and whatever it was hearing, so the next openMic starts afresh. Safe
     * from any thread.
     */
    public void reset() {
        handler.post(() -> {
            if (recognizer != null) {
                recognizer.destroy();
                // Set to null so that openMic creates a new recognizer.
                recognizer = null;
            }
        });
    }
}
