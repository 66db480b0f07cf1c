/*
 * OkHttp callback that turns a backend reply into an NluResponse, gives it to the caller, speaks
 * its TTS, and then opens the reply's URI either at once or after the speech ends.
 */
package com.bralavan.funschool.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralavan.funschool.http.adapter.CommonResponseAdapter;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.TTS;
import com.bralavan.funschool.media.onTtsListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpResponseCallback implements Callback {
    protected Context ctx;
    protected NluCallback nluCallback;
    protected onTtsListener ttsListener;
    protected NluResponse response;
    protected Call call;
    protected void startActivity(String uri){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ctx.startActivity(intent);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failures go straight to the caller. No TTS is played and no URI is opened.
        this.nluCallback.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response resp) {
        NluResponse nluResponse = CommonResponseAdapter.handle(resp);
        this.call = call;
        this.response = nluResponse;
        // The caller sees the response first, and its onTtsEnd return value becomes the listener
        // for the speech that follows.
        nluCallback.onNluResponse(call, nluResponse);
        ttsListener = this.nluCallback.onTtsEnd(this.call, this.response);
        // 首先播放语音
        TTS.play(ctx, nluResponse.tts, ttsListener);
        // If jumpAfterTts is set, the URI is handed to TTS so the jump happens after the speech.
        // Otherwise TTS gets an empty URI.
        if(nluResponse.jumpAfterTts && !nluResponse.uri.isEmpty()) {
            TTS.setTtsStatus(nluResponse.openMic, nluResponse.end, nluResponse.uri);
        } else {
            TTS.setTtsStatus(nluResponse.openMic, nluResponse.end, "");
        }

        // Without jumpAfterTts, the URI opens as an ACTION_VIEW intent while the speech is still
        // playing. An empty URI opens nothing.
        if(!nluResponse.jumpAfterTts && !nluResponse.uri.isEmpty()) {
            startActivity(nluResponse.uri);
        }
    }

    public HttpResponseCallback(Context ctx, NluCallback nluCallback) {
        this.ctx = ctx;
        this.nluCallback = nluCallback;
    }
}
