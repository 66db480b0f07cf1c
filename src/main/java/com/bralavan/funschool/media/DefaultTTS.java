/*
 * Speaks text by fetching a short-lived token from the free TTS service, asking that service for a
 * synthesized clip, and playing the returned audio URL on one shared CacheAudioPlayer. getInstance
 * creates the instance lazily, starts a token fetch and installs a prepared listener that starts
 * playback. playTTS fetches a fresh token when none is held or it has expired, then calls itself
 * again from the token callback. The reply's "payload.src" URL goes to playMusic, which resets the
 * player, sets the source and prepares asynchronously. The network callbacks run on OkHttp
 * threads, so the token and the player are also touched from those threads.
 */
package com.bralavan.funschool.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bralavan.funschool.config.config;
import com.google.common.hash.Hashing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultTTS implements TtsEngine {
    private static final String TAG = "DefaultTTS";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DefaultTTS singleton = null;

    /**
     * One player serves every clip, so each new clip resets it and cuts off whatever was playing.
     */
    private final CacheAudioPlayer mp = new CacheAudioPlayer();

    /**
     * Null until a token reply is parsed, and set back to null at the start of every fetch.
     */
    private TTSToken token = null;

    private AsrClient asrClient;

    public static DefaultTTS getInstance(@NonNull Context context) {
        if (singleton == null) {
            synchronized (DefaultTTS.class) {
                if (singleton == null) {
                    singleton = new DefaultTTS();
                    // Starts the first token fetch with no listener, so nothing waits on it.
                    singleton.getFreeToken(null);
                }
            }
        }
        // Runs on every call, not only at creation, each time installing an equivalent listener
        // that starts playback once prepared.
        singleton.mp.setOnPreparedListener(mediaPlayer -> {
            Log.d(TAG, "use music player play music prepared");
            singleton.mp.start();
        });
        return singleton;
    }

    private void getFreeToken(TTSTokenListener listener) {
        // Clearing first means a concurrent playTTS also sees no token and starts its own fetch;
        // the null check in the callback keeps only the first reply that arrives.
        token = null;
        final OkHttpClient client = new OkHttpClient();
        // Derives the token endpoint from the TTS endpoint, e.g. ".../api/free/tts" becomes
        // ".../api/free/token".
        String finalApi = config.ttsUrl("https://tts-service.example/api/free/tts").replace("/api/free/tts", "/api/free/token");
        final Request request = new Request.Builder()
                .url(finalApi)
                .addHeader("Connection", "close")
                .header("user-agent", "com.bralavan.funschool 2.3 " + " okhttp 4.10.0")
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "download failed: " + finalApi, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A reply with no body returns before the listener runs, so a playTTS waiting on
                // this fetch is never retried.
                if (response.body() == null) {
                    return;
                }
                try {
                    String responseBody = Objects.requireNonNull(response.body()).string();
                    // the body carries the token, so it is not logged
                    Log.d(TAG, "onResponse: token response received");
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // Only a JSON body with "message" counts as a token; a missing "expired_at"
                    // makes optLong return 0.
                    if (jsonObject.has("message")) {
                        if (token == null) {
                            setToken(new TTSToken(jsonObject.optString("message"), jsonObject.optLong("expired_at")));
                        }
                        if (listener != null) {
                            // The listener runs even when an earlier reply already set the token.
                            listener.onTokenSettle();
                        }
                    }
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "onResponse: ", e);
                }
            }
        });
    }

    @Override
    public void playTTS(Context ctx, TtsModel model, onTtsListener listener) {
        if (token == null || token.isExpired()) {
            getFreeToken(() -> {
                playTTS(ctx, model, listener);
            });
            return;
        }

        final OkHttpClient client = new OkHttpClient();
        Uri parsed = Uri.parse(config.ttsUrl("https://tts-service.example/api/free/tts"));

        // Rebuilds the URL from scheme, authority and path only, dropping any query the configured
        // URL had.
        Uri.Builder urlBuilder = new Uri.Builder();
        urlBuilder.scheme(parsed.getScheme())
                .encodedAuthority(parsed.getEncodedAuthority())
                .path(parsed.getPath());

        // Seconds since the epoch; the same value is sent and signed below.
        long currentTimestamp = Instant.now().getEpochSecond();

        urlBuilder.appendQueryParameter("message", model.value);
        urlBuilder.appendQueryParameter("timestamp", String.valueOf(currentTimestamp)); //当前unix时间戳
        urlBuilder.appendQueryParameter("voice", "zhitian_emo");
        urlBuilder.appendQueryParameter("volume", "90");
        urlBuilder.appendQueryParameter("speech", "0");
        urlBuilder.appendQueryParameter("pitch", "0");
        // Checked again because a concurrent token fetch can clear the token after the check
        // above.
        if (token != null) {
            urlBuilder.appendQueryParameter("token", token.value);
        }
        urlBuilder.appendQueryParameter("package", "com.bralavan.funschool");
        // The signature hashes the TTS endpoint, the package name and the same timestamp sent as
        // "timestamp", so both must use currentTimestamp. With timestamp 1000 the hashed text ends
        // in "com.bralavan.funschool1000".
        urlBuilder.appendQueryParameter("sign", sha256("https://tts-service.example/api/free/tts" + "com.bralavan.funschool" + currentTimestamp));
        final String finalApi = urlBuilder.build().toString();
        final Request request = new Request.Builder()
                .url(finalApi)
                .addHeader("Connection", "close")
                .header("user-agent", "com.bralavan.funschool 2.3 " + " okhttp 4.10.0")
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "download failed: " + finalApi, e);
            }

            @SuppressWarnings("null")
            @SuppressLint("LogNotTimber")
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Log.d(TAG, "tts download success: " + finalApi);
                if (response.body() == null) {
                    return;
                }
                try {
                    String responseBody = Objects.requireNonNull(response.body()).string();
                    Log.d(TAG, "onResponse: " + responseBody);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // Plays only a reply shaped like {"payload":{"src":"<url>"}} with a non-empty
                    // src; any other reply plays nothing and never calls the listener.
                    if (jsonObject.has("payload")) {
                        JSONObject payload = jsonObject.optJSONObject("payload");
                        if (payload != null && payload.has("src") && !TextUtils.isEmpty(payload.optString("src"))) {
                            playMusic(ctx, payload.optString("src"), listener);
                        }
                    }
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "onResponse: ", e);
                }
            }
        });
    }

    /**
     * Resets the player to Idle, sets the source through the cache-or-stream path, installs the
     * completion listener and prepares asynchronously; the prepared listener from getInstance then
     * starts playback.
     */
    public void playMusic(Context ctx, String url, onTtsListener listener) {
        Log.d(TAG, "use music player play music with listener: " + url);
        try {
            mp.reset();
            mp.setDataSourceWithDownload(ctx, url);
            if (listener != null) {
                mp.setOnCompletionListener(mediaPlayer -> listener.onEnd());
            } else {
                // Clearing drops the previous clip's listener, so it does not fire when this clip
                // ends.
                mp.setOnCompletionListener(null);
            }
            mp.prepareAsync();
            mp.setLooping(false);
        } catch (Exception e) {
            Log.d(TAG, "use music player play music with listener failed", e);
        }
    }

    public void stopTTS(Context ctx) {
        try {
            // reset, not stop: it is legal in every state and also drops a track still preparing,
            // which would otherwise start once prepared.
            mp.reset();
        } catch (Exception e) {
            Log.e(TAG, "stop tts error", e);
        }
    }

    public void setAsrClient(AsrClient asrClient) {
        this.asrClient = asrClient;
    }

    public AsrClient getAsrClient() {
        return asrClient;
    }

    //麦克风。
    public void openMic(Context ctx) {
        // Needs setAsrClient to have been called first.
        asrClient.openMic();
    }

    /**
     * Once the player is released it cannot be used again; clearing singleton makes the next
     * getInstance build a new instance with a new player.
     */
    public void release(Context ctx) {
        mp.reset();
        mp.release();
        singleton = null;
    }

    public void setToken(TTSToken token) {
        this.token = token;
    }

    /**
     * Returns the digest as 64 lowercase hex characters.
     */
    public String sha256(String content) {
        return Hashing.sha256().hashString(content, StandardCharsets.UTF_8).toString();
    }
}
