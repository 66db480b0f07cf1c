/*
 * ChatableActivity's implementation logs onFailure and ignores onNluResponse. Returning null from
 * onTtsEnd, as it does, means nothing extra runs after the reply's speech.
 */
package com.bralavan.funschool.http.contract;

import androidx.annotation.Nullable;

import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.media.onTtsListener;

import java.io.IOException;

import okhttp3.Call;

/**
 * What a caller of Nlu hears back. Both calls arrive on an OkHttp thread.
 */
public interface NluCallback {
    void onFailure(Call call, IOException e);

    void onNluResponse(Call call, NluResponse response);

    /**
     * Asked once, when the reply has arrived; the listener it gives runs after the reply's tts.
     */
    @Nullable
    onTtsListener onTtsEnd(Call call, NluResponse response);
}
