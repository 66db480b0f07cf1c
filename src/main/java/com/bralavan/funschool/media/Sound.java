/*
 * Plays short audio clips through one shared SoundPool, keyed by a URL or an asset key that maps
 * to the pool's sample id. A URL is first looked up in a disk cache file named by hashing the URL.
 * If that file is missing, the URL is downloaded asynchronously with OkHttp, saved to the cache,
 * then loaded into the pool. Pool loading is asynchronous too: the load-complete listener plays
 * each new sample while the shared autoplay flag is set. playAudio turns that flag on, and
 * preloadAudios turns it off before loading on a background thread. The static methods create the
 * singleton on demand, and release tears it down so the next call builds a fresh one.
 */
package com.bralavan.funschool.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.bralavan.funschool.config.config;
import com.google.common.hash.Hashing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Sound {

    private static final String TAG = "Sound";

    private SoundPool pool;
    /**
     * Maps a URL or asset key to the sample id returned by SoundPool.load. The entry is added when
     * load is called, before loading finishes, so a present key means loaded or still loading.
     */
    private Map<String, Integer> musics;

    private static Sound sound = new Sound();
    /**
     * One flag covers all loads, so whichever of playAudio or preloadAudios set it last decides
     * whether each later completed load is played.
     */
    private boolean autoplay = false;

    public Sound() {
        // At most 8 streams sound at once; further plays take a slot by priority.
        pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).build();
        pool.setOnLoadCompleteListener((soundPool, soundID, status) -> {
            Log.d(TAG, "onLoadComplete:" + soundID + " Status:" + status);
            // 如果设置了autoplay，在加载成功后播放
            if (status == 0 && autoplay) {
                pool.play(soundID, 1f, 1f, 1, 0, 1.0f);
            }
        });
        // Written from the preload thread and the download callbacks as well as the main thread.
        musics = new ConcurrentHashMap<>();
    }

    /**
     * 如果本地已经缓存了, 则使用SoundPool的load方法加载本地文件
     * 如果本地没有缓存, 则使用多线程进行异步下载, 下载完成后加入到音频池中
     */
    private void loadUri(Context context, String uri) {
        // A URL whose download is still running has no entry yet, so calling again during the
        // download starts another download.
        if (!musics.containsKey(uri)) {
            String cacheFileName = cacheFileName(uri);
            Path path = Paths.get(getCachePath(context).toAbsolutePath().toString(), cacheFileName);
            if (Files.exists(path)) {
                musics.put(uri, pool.load(path.toAbsolutePath().toString(), 1));
            } else {
                downloadFile(context, uri);
            }
        }
    }

    /**
     * 音频缓存文件在缓存目录 sound_cache 下
     */
    private Path getCachePath(Context context) {
        return Paths.get(context.getApplicationContext().getCacheDir().getPath(), "sound_cache");
    }

    /**
     * 根据url的内容hash, 生成指定的文件名
     */
    public static String cacheFileName(String url) {
        String extension = com.google.common.io.Files.getFileExtension(url);
        return Hashing.sha256().hashString(url, StandardCharsets.UTF_8) + "." + extension;
    }

    /**
     * @param context Context
     * @param url     sound file uri
     */
    public static void playAudio(Context context, String url) {
        // After release has cleared the singleton, this builds a new one with an empty pool and
        // map.
        if (sound == null) sound = new Sound();
        if (sound.musics.containsKey(url)) {
            Integer val = sound.musics.get(url);
            if (val != null) {
                Log.d(TAG, "play url:" + url + " id:" + val);
                // Left and right volume 1, priority 1, loop 0 (play once), rate 1.0.
                sound.pool.play(val, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        } else {
            Log.d(TAG, "load url:" + url);
            // For a URL that must be downloaded first, playback happens only once the downloaded
            // file finishes loading into the pool.
            sound.autoplay = true;
            sound.loadUri(context, url);
        }
    }

    public static void playAudio(String key, AssetFileDescriptor afd) {
        if (sound == null) sound = new Sound();
        if (sound.musics.containsKey(key)) {
            Integer val = sound.musics.get(key);
            if (val != null) {
                Log.d(TAG, "play asset:" + key + " id:" + val);
                sound.pool.play(val, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        } else {
            Log.d(TAG, "load asset:" + key);
            sound.autoplay = true;
            // The sample id is stored at once, so a second call for this key plays it instead of
            // loading it again.
            sound.musics.put(key, sound.pool.load(afd, 1));
        }
    }

    /**
     * 预下载音频文件
     * 注意: 预下载不会自动播放文件, ========> 只进行下载, 而不进行播放
     * 会自动过滤掉已经缓存或下载过的文件, 所以放心地调用这个文件会多次预下载音频文件是允许的
     */
    public static void preloadAudios(Context context, List<String> urls) {
        if (sound == null) sound = new Sound();
        // Also stops autoplay for any playAudio load that is still in progress.
        sound.autoplay = false;

        // One thread walks the list in order. Cached files are loaded on it, while downloads are
        // only enqueued from it and run on OkHttp's threads.
        Thread thread = new Thread(() -> urls.forEach(url -> {
            Log.d(TAG, "preload url:" + url);
            sound.loadUri(context, url);
        }));
        thread.start();
    }

    private String getUserAgent() {
        return "SoundPlayer (Linux;Android " + Build.VERSION.RELEASE + ") com.bralavan.funschool 2.3";
    }

    /**
     * 下载指定url的音频文件
     * 注意: Android要求网络调用等相关任务需要在单独的线程中进行
     */
    private void downloadFile(Context ctx, String url) {
        // A URL on the TTS authority is never downloaded and never gets a map entry, so nothing is
        // played for it.
        if (isTtsDomain(url)) return;
        Log.d(TAG, "use okhttp to download url: " + url);
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .addHeader("Connection", "close")
                .addHeader("User-Agent", getUserAgent() + " okhttp 4.10.0")
                .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
                Log.d(TAG, "download failed: " + url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Path path = getCachePath(ctx);
                // mkdir creates only the last directory. If that fails, the response is closed
                // and nothing is cached. An error reply is not audio, so it is not cached either.
                if (!Files.exists(path)) {
                    String cacheDirPath = path.toAbsolutePath().toString();
                    // mkdir also returns false when another download callback created the
                    // directory first; the second existence check lets that case go on.
                    if (!new File(cacheDirPath).mkdir() && !Files.exists(path)) {
                        response.close();
                        return;
                    }
                }
                if (!response.isSuccessful()) {
                    Log.d(TAG, "download failed: " + url + " " + response.code());
                    response.close();
                    return;
                }

                InputStream inputStream = null;
                byte[] buffer = new byte[1024];
                int length;
                FileOutputStream output = null;
                try {
                    // A missing body throws here, and the catch below logs it.
                    inputStream = Objects.requireNonNull(response.body()).byteStream();

                    String fileName = cacheFileName(url);
                    File audioFile = new File(path.toAbsolutePath().toString(), fileName);
                    // Written under another name first, so a broken download never stands as the
                    // cached file.
                    File part = new File(audioFile.getPath() + ".part");
                    output = new FileOutputStream(part);
                    while ((length = inputStream.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                    }
                    output.flush();
                    // Only a complete file reaches the cached name that loadUri checks, so later
                    // calls load it from disk.
                    part.renameTo(audioFile);

                    // 保存audioFile到音频池
                    musics.put(url, pool.load(audioFile.getAbsolutePath(), 1));

                    Log.d(TAG, "download success: " + url);
                } catch (Exception e) {
                    // On failure no map entry is added, so the next play or preload of this URL
                    // tries the download again.
                    Log.e(TAG, "download failed: " + url, e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "close input stream failed : " + url, e);
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            Log.e(TAG, "close file output stream failed : " + url, e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 默认情况不下载TTS相关的音频文件, 这里判断该url是否是在TTS域名下, 如果是则返回true
     */
    private boolean isTtsDomain(String url) {
        Uri uri = Uri.parse(url);
        Uri ttsUri = Uri.parse(config.ttsUrl("https://tts.example/api/free/tts"));
        // Compares host and port only, so any path on the TTS host matches.
        return uri.getAuthority().equals(ttsUri.getAuthority());
    }

    public static void release() {
        if (null == sound) return;
        if (null != sound.pool) {
            sound.pool.release();
        }
        // Cache files stay on disk, so after release a new singleton loads them again without
        // downloading.
        sound.pool = null;
        sound.musics = null;
        sound = null;
    }
}
