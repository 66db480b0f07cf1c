/*
 * Signal from a token getter that lets TTS go on with the pending text item.
 */
package com.bralavan.funschool.media;

public interface TTSTokenListener {
    void onTokenSettle();
}
