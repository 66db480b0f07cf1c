/*
 * Plays a queue of spoken-text and audio items one after another through one shared instance. Each
 * public play entry point first calls stop, then builds a fresh queue and calls playResource,
 * which takes the head item. Text goes to the pluggable engine with a callback that takes the next
 * item, and audio goes to the cached player, whose completion listener does the same. When the
 * queue runs out, end notifies the listener and then runs any pending open-mic, open-URI and
 * engine-release actions. Text items and stop both call the engine, so it should be set before
 * playing.
 */
package com.bralavan.funschool.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class TTS {
    private static final String TAG = "TTS";
    private TtsEngine engine;
    private final CacheAudioPlayer player;
    /**
     * Pending items, taken from the head by playResource; each play entry point replaces it with a
     * new list.
     */
    private LinkedList<TtsModel> tts;
    private onTtsListener listener;
    /**
     * Set by stop and checked first in playResource, so a late engine or player callback after
     * stop does not advance the queue.
     */
    private boolean isStop;
    /**
     * These three post-playback actions are used once by end and cleared by stop; an empty
     * jumpAppUri means no jump.
     */
    private boolean shouldOpenMic;
    private boolean shouldKillApp;
    private String jumpAppUri = "";
    /**
     * Checked only for expiry in playTTS, where tokenGetter is asked to refresh it before
     * speaking.
     */
    private TTSToken token;
    private TTSTokenGetter tokenGetter;
    /*
    是否使用服务端的tts服务
     */
    private static Boolean supportServerTts = false;

    public static void useServerTts() {
        supportServerTts = true;
    }

    public static void useClientTts() {
        supportServerTts = false;
    }

    public static boolean isSupportServerTts() {
        return supportServerTts;
    }

    public void setToken(TTSToken token) {
        this.token = token;
    }

    public void setTokenGetter(TTSTokenGetter getter) {
        this.tokenGetter = getter;
    }

    private static TTS instance;

    /**
     * Only an instance made by instance() gets the prepared listener that starts audio playback.
     */
    public TTS() {
        this.player = new CacheAudioPlayer();
    }

    /**
     * Creates the shared instance on first call and attaches its prepared listener once; later
     * calls return the same object.
     */
    public static TTS instance() {
        if (instance != null) {
            Log.d(TAG, "use tts player from cache");
            return instance;
        }

        instance = new TTS();

        instance.player.setOnPreparedListener(mediaPlayer -> {
            Log.d(TAG, "use tts player play music prepared");
            instance.player.start();
        });

        return instance;
    }

    public TTS setEngine(TtsEngine engine) {
        this.engine = engine;
        return this;
    }

    public TtsEngine getEngine() {
        return engine;
    }

    /**
     * play and its variants call stop, which clears these flags, so this must be called after
     * starting playback for the actions to run at its end.
     */
    public static void setTtsStatus(
            boolean shouldOpenMic,
            boolean shouldKillApp,
            String jumpAppUri
    ) {
        TTS instance = instance();
        instance.shouldOpenMic = shouldOpenMic;
        instance.shouldKillApp = shouldKillApp;
        instance.jumpAppUri = jumpAppUri;
    }

    public static void play(Context context, List<TtsModel> tts) {
        play(context, tts, null);
    }

    /**
     * A null or empty list returns without stopping current playback; the list is copied, so the
     * caller's list is not consumed.
     */
    public static void play(
            Context context,
            List<TtsModel> tts,
            onTtsListener listener
    ) {
        if (tts == null || tts.size() == 0) {
            return;
        }

        // stop clears the listener and the isStop guard is set, so both are assigned after it.
        stop(context);

        TTS instance = instance();
        instance.listener = listener;
        instance.tts = new LinkedList<>(tts);
        instance.isStop = false;

        instance.playResource(context);
    }

    public static void speak(Context context, String tts) {
        speak(context, tts, null);
    }

    public static void speak(Context context, String tts, onTtsListener listener) {
        if (tts.isEmpty()) {
            return;
        }

        // Unlike the other entry points, failures from stop or playResource are caught and logged
        // here.
        try {
            stop(context);

            TTS instance = instance();
            instance.listener = listener;
            instance.tts = new LinkedList<>();
            TtsModel ttsModel = new TtsModel();
            ttsModel.value = tts;
            ttsModel.type = TtsModel.TEXT;
            instance.tts.add(ttsModel);
            instance.isStop = false;

            instance.playResource(context);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    public static void playAudio(Context context, String audio) {
        playAudio(context, audio, null);
    }

    public static void playAudio(Context context, String audio, onTtsListener listener) {
        if (audio.isEmpty()) {
            return;
        }

        stop(context);

        TTS instance = instance();
        instance.listener = listener;
        instance.tts = new LinkedList<>();
        TtsModel ttsModel = new TtsModel();
        ttsModel.value = audio;
        ttsModel.type = TtsModel.AUDIO;
        instance.tts.add(ttsModel);
        instance.isStop = false;

        instance.playResource(context);
    }

    /**
     * Audio is required: with an empty audio nothing plays even when text is given; the text is an
     * optional second item.
     */
    public static void playAudioBeforeText(
            Context context,
            String audio,
            String tts,
            onTtsListener listener
    ) {
        if (audio.isEmpty()) {
            return;
        }

        stop(context);

        TTS instance = instance();
        instance.listener = listener;
        instance.tts = new LinkedList<>();
        TtsModel ttsModel = new TtsModel();
        ttsModel.value = audio;
        ttsModel.type = TtsModel.AUDIO;
        instance.tts.add(ttsModel);
        if (!tts.isEmpty()) {
            ttsModel = new TtsModel();
            ttsModel.value = tts;
            ttsModel.type = TtsModel.TEXT;
            instance.tts.add(ttsModel);
        }
        instance.isStop = false;

        instance.playResource(context);
    }

    /**
     * Mirror of playAudioBeforeText: the text is required and the audio is an optional second
     * item.
     */
    public static void playTextBeforeAudio(
            Context context,
            String tts,
            String audio,
            onTtsListener listener
    ) {
        if (tts.isEmpty()) {
            return;
        }

        stop(context);

        TTS instance = instance();
        instance.listener = listener;
        instance.tts = new LinkedList<>();
        TtsModel ttsModel = new TtsModel();
        ttsModel.value = tts;
        ttsModel.type = TtsModel.TEXT;
        instance.tts.add(ttsModel);
        if (!audio.isEmpty()) {
            ttsModel = new TtsModel();
            ttsModel.value = audio;
            ttsModel.type = TtsModel.AUDIO;
            instance.tts.add(ttsModel);
        }
        instance.isStop = false;

        instance.playResource(context);
    }

    public static void stop(Context context) {
        try {
            TTS instance = instance();
            // Set first so callbacks arriving during the shutdown below do not start the next
            // item.
            instance.isStop = true;

            instance.engine.stopTTS(context);

            if (instance.player.isPlaying()) {
                instance.player.stop();
            }
            // An item still preparing is dropped too, so its prepared listener never starts it.
            instance.player.reset();

            // Dropping the listener means an interrupted sequence never receives onEnd.
            instance.listener = null;

            // 停止播放时， 重置麦克风、关闭应用、跳转应用的状态和数据
            instance.shouldOpenMic = false;
            instance.shouldKillApp = false;
            instance.jumpAppUri = "";

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Registered again for each audio item; on completion the player is reset and the queue
     * advances.
     */
    private void setPlayerListener(Context context) {
        player.setOnCompletionListener(mediaPlayer -> {
            Log.d(TAG, "use tts player load music finished: setPlayerListener");
            player.reset();
            playResource(context);
        });
    }

    /**
     * Example: a queue of [AUDIO a, TEXT t] plays a, its completion calls back here for t, the
     * engine's callback calls back here again, the queue is empty and end runs.
     */
    private void playResource(Context context) {
        if (isStop) {
            return;

        }

        TtsModel ttsModel = tts.pollFirst();
        if (ttsModel != null) {
            // An item of any other type is removed, but nothing calls back here, so end is not
            // reached.
            if (ttsModel.type.equals(TtsModel.TEXT)) {
                playTTS(context, ttsModel);
            } else if (ttsModel.type.equals(TtsModel.AUDIO)) {
                setPlayerListener(context);
                playAudio(context, ttsModel);
            }
        } else {
            end(context);
        }
    }

    private void playTTS(Context context, TtsModel ttsModel) {
        Log.d(TAG, "use tts player play tts: " + ttsModel.value);

        // A refresh is asked for only when a token is set, expired and a getter exists; otherwise
        // the engine is called at once.
        if (token != null && token.isExpired() && tokenGetter !=null) {
            tokenGetter.getToken(() -> {
                // The engine's onEnd advances the queue to the next item.
                engine.playTTS(context, ttsModel, () -> playResource(context));
            });
        } else {
            engine.playTTS(context, ttsModel, () -> playResource(context));
        }
    }

    private void playAudio(Context context, TtsModel ttsModel) {
        Log.d(TAG, "use tts player play music: " + ttsModel.value);

        try {
            player.reset();
            player.setDataSourceWithCache(context, ttsModel.value);
            // Playback begins in the prepared listener from instance(). If loading throws, the
            // error is logged and the queue moves on to the next item.
            player.prepareAsync();
            player.setLooping(false);
        } catch (Exception e) {
            Log.d(TAG, "use tts player play music failed: " + ttsModel.value, e);
            playResource(context);
        }
    }

    /**
     * The listener is notified and cleared before the actions run, so it fires once; each flag is
     * cleared before its action runs.
     */
    private void end(Context context) {
        if (this.listener!= null) {
            this.listener.onEnd();
            this.listener = null;
        }

        if (shouldOpenMic) {
            shouldOpenMic = false;
            openMic(context);
        }

        if (!jumpAppUri.isEmpty()) {
            startActivity(context, jumpAppUri);
            jumpAppUri = "";
        }

        if (shouldKillApp) {
            shouldKillApp = false;
            exit(context);
        }
    }

    public static void openMic(Context context) {
        try {
            // From API 28 the engine call is posted to the main executor; the ding below is
            // started right away, possibly before the microphone opens.
            if(Build.VERSION.SDK_INT >= 28){
                context.getMainExecutor().execute(() -> {
                    instance().engine.openMic(context);
                });
            } else {
                instance().engine.openMic(context);
            }

            AssetFileDescriptor assetFileDescriptor = null;
            String openMicAudioName = "drawguess_asr_ding.mp3";
            try {
                assetFileDescriptor = context.getResources().getAssets().openFd(openMicAudioName);
            } catch (IOException e) {
                Log.e(TAG, "openMic fail to play audio: " + openMicAudioName, e);
            }
            if (assetFileDescriptor != null) {
                Sound.playAudio(openMicAudioName, assetFileDescriptor);
                assetFileDescriptor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Only the engine is released; the audio player and queue are left as they are.
     */
    public static void exit(Context context) {
        instance().engine.release(context);
    }

    private void startActivity(Context context, String jumpAppUri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpAppUri)));
    }

    /**
     * The token goes to this object and to the current engine; an engine set later does not
     * receive it here.
     */
    public static void setTTSToken(TTSToken token) {
        TTS tts = TTS.instance();
        tts.setToken(token);
        TtsEngine engine = tts.getEngine();
        if (engine != null) {
            engine.setToken(token);
        }
    }

    public static void setTTSTokenGetter(TTSTokenGetter getter) {
        TTS tts = TTS.instance();
        tts.setTokenGetter(getter);
    }
}
