/*
 * Implements the speech-recognition listener by logging only readiness, error codes, events and
 * the hypothesis lists from final and partial results; the other callbacks do nothing, so a
 * subclass can override just the ones it needs.
 */
package com.bralavan.funschool.media;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.util.Log;

public class CommonAsrListener implements AsrListener {
    private final static String TAG = "CommonAsrListener";

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.d(TAG, "onReadyForSpeech");
    }

    /* 无需处理的回调 */
    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        // error is the SpeechRecognizer error code, logged as a raw number.
        Log.d(TAG, "onError: " + error);
    }

    @Override
    public void onResults(Bundle results) {
        // The recognition hypotheses are logged; the list may be missing or empty.
        Log.d(TAG, "onResults: " + results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Partial results use the same RESULTS_RECOGNITION key as final ones.
        Log.d(TAG, "onPartialResults: " + partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.d(TAG, "onEvent: " + eventType + " bundle: " + params);
    }
}
