/*
 * Plays one-shot clips and looping background tracks on a single lazily created CacheAudioPlayer
 * through static calls. Each play call records the URL and mode, resets the player, sets the
 * source with setDataSourceWithDownload and prepares asynchronously; the prepared listener
 * installed at creation starts playback, and the completion listener forwards to the static
 * onTtsListener. restart replays the recorded URL in its recorded mode, and clear forgets it.
 */
package com.bralavan.funschool.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

public class Music {
    private final static String TAG = "Music";

    private static Music instance = null;

    // Media Object
    private final CacheAudioPlayer mp = new CacheAudioPlayer();

    private String url = "";

    private boolean isBackground = false;

    /**
     * Static and set only by the three-argument playMusic; the other play calls leave it as it is,
     * so later clips still report to the last listener given.
     */
    private static onTtsListener onTtsListener = null;

    @SuppressLint("LogNotTimber")
    private static Music getPlayer() {
        if (instance != null) {
            Log.d(TAG, "use music player from cache");
            return instance;
        }
        instance = new Music();
        instance.mp.setOnPreparedListener(mediaPlayer -> {
            Log.d(TAG, "use music player play music prepared");
            instance.mp.start();
        });
        instance.mp.setOnCompletionListener(mediaPlayer -> {
            Log.d(TAG, "music player play music end");
            if (onTtsListener != null) {
                onTtsListener.onEnd();
            }
        });
        return instance;
    }

    public static void playMusic(@NonNull Context ctx, String url, onTtsListener listener) {
        Music.onTtsListener = listener;
        Music.playMusic(ctx, url);

    }

    @SuppressLint("LogNotTimber")
    public static void playMusic(@NonNull Context ctx, String url) {
        Music player = getPlayer();
        Log.d(TAG, "use music player play music: " + url);
        try {
            player.url = url;
            player.isBackground = false;
            player.mp.reset();
            player.mp.setDataSourceWithDownload(ctx, url);
            player.mp.prepareAsync();
            player.mp.setLooping(false);
        } catch (Exception e) {
            Log.d(TAG, "use music player play music failed", e);
        }
    }

    public static void playBackground(@NonNull Context ctx, String url) {
        Music player = getPlayer();
        try {
            player.url = url;
            player.isBackground = true;
            player.mp.reset();
            player.mp.setDataSourceWithDownload(ctx, url);
            player.mp.prepareAsync();
            // Called after prepareAsync, which MediaPlayer allows while preparing; a looping track
            // never reaches completion, so the listener does not fire for it.
            player.mp.setLooping(true);
        } catch (Exception e) {
            Log.d(TAG, "use music player play music failed", e);
        }
    }

    public static void playBackground(@NonNull Context ctx, String url, float volume) {
        Music player = getPlayer();
        try {
            player.url = url;
            player.isBackground = true;
            player.mp.reset();
            player.mp.setDataSourceWithDownload(ctx, url);
            player.mp.prepareAsync();
            // The volume applies to both channels but is not recorded, so restart replays this
            // track through the two-argument version.
            player.mp.setVolume(volume, volume);
            player.mp.setLooping(true);
        } catch (Exception e) {
            Log.d(TAG, "use music player play music failed", e);
        }
    }

    /**
     * Leaves the player stopped; every play call resets it first, so playback can start again.
     */
    public static void stop() {
        Music player = getPlayer();
        try {
            player.mp.stop();
        } catch (Exception e) {
            Log.d(TAG, "use music player play music failed", e);
        }
    }

    public static void restart(Context ctx) {
        Music player = getPlayer();
        try {
            // An empty URL means nothing has played since start-up or the last clear, so there is
            // nothing to replay.
            if (!player.url.isEmpty()) {
                if (player.isBackground) {
                    playBackground(ctx, player.url);
                } else {
                    playMusic(ctx, player.url);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "use music player play music failed", e);
        }
    }

    public static void clear() {
        Music player = getPlayer();
        try {
            player.url = "";
            player.isBackground = false;
            player.mp.stop();
            player.mp.reset();
        } catch (Exception e) {
            Log.d(TAG, "use music player play music failed", e);
        }
    }
}
