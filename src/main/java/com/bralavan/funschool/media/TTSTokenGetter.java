/*
 * Refresh hook that TTS calls for an expired token; speech resumes when the listener fires.
 */
package com.bralavan.funschool.media;

public interface TTSTokenGetter {
    void getToken(TTSTokenListener listener);
}
