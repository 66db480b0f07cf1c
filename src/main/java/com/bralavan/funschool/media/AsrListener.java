package com.bralavan.funschool.media;

import android.speech.RecognitionListener;

/**
 * Hears what AsrClient's recognizer reports.
 */
public interface AsrListener extends RecognitionListener {
}
