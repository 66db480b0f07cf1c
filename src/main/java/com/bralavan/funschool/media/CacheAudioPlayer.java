/*
 * Points a MediaPlayer at a local copy of a remote audio file when one exists, and otherwise
 * fetches that file with OkHttp into the app cache's "sound_cache" folder. Each file is named by
 * the SHA-256 of its URL plus the URL path's extension, so the check and the download agree on one
 * path per URL. setDataSourceWithDownload streams from the network at once and saves a copy in the
 * background for next time. setDataSourceWithCache sets no source on a miss; the source is set
 * from the OkHttp callback thread once the file is saved. URLs on the TTS service's authority are
 * never downloaded.
 */
package com.bralavan.funschool.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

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
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CacheAudioPlayer extends MediaPlayer {
    private static final String TAG = "CacheAudioPlayer";

    /**
     * Hands the parsed URI to MediaPlayer's header-aware setDataSource with only a User-Agent
     * header, so the stream request carries the same agent string as the background download.
     */
    public void setDataSourceWithHeaders(@NonNull Context context, @NonNull String url) throws IOException {
        Uri parsedUrl = Uri.parse(url);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getUserAgent());
        setDataSource(context, parsedUrl, headers);
    }

    /**
     * Includes the device's Android release; on release 13 this gives "stagefright/1.2
     * (Linux;Android 13) com.bralavan.funschool 2.3".
     */
    private String getUserAgent() {
        return "stagefright/1.2 (Linux;Android " + Build.VERSION.RELEASE + ") com.bralavan.funschool 2.3";
    }

    /**
     * On a miss this returns with no data source set, and preparing a MediaPlayer with no source
     * throws IllegalStateException. The source arrives later from downloadFile's callback thread,
     * and only if the download succeeds.
     */
    public void setDataSourceWithCache(@NonNull Context context, @NonNull String url) throws IOException, IllegalArgumentException, IllegalStateException, SecurityException {
        String cacheFileName = cacheFileName(url);
        // The folder may not exist yet; Files.exists is then false and the miss branch runs.
        Path cachePath = Paths.get(getCachePath(context).toAbsolutePath().toString(), cacheFileName);

        if (Files.exists(cachePath)) {
            String cacheFile = cachePath.toAbsolutePath().toString();
            Log.d(TAG, "use cached audio path: " + cacheFile);
            setDataSource(cacheFile);
        } else {
            // Not cached yet: download first, then play the downloaded file
            downloadFile(context, url, true);
        }
    }

    /**
     * Both branches leave a source set before returning, so the caller can prepare at once; the
     * download only fills the cache so that a later call for the same URL takes the first branch.
     */
    public void setDataSourceWithDownload(@NonNull Context context, @NonNull String url) throws IOException, IllegalArgumentException, IllegalStateException, SecurityException {
        String cacheFileName = cacheFileName(url);
        Path cachePath = Paths.get(getCachePath(context).toAbsolutePath().toString(), cacheFileName);

        if (Files.exists(cachePath)) {
            String cacheFile = cachePath.toAbsolutePath().toString();
            Log.d(TAG, "use cached audio path: " + cacheFile);
            setDataSource(cacheFile);
        } else {
            setDataSourceWithHeaders(context, url);
            downloadFile(context, url, false);
        }
    }

    /**
     * autoplay true makes the callback set the saved file as this player's source; false only
     * stores the file.
     */
    private void downloadFile(Context ctx, String url, boolean autoplay) {
        if (isTtsDomain(url)) {
            // TTS audio is not cached
            return;
        }
        Log.d(TAG, "use okhttp to download url: " + url);
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .addHeader("User-Agent", getUserAgent() + " okhttp 4.10.0")
                .build();
        // enqueue returns at once; both callbacks run later on an OkHttp worker thread, not the
        // caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, e.toString());
                Log.d(TAG, "download failed: " + url);
            }

            @SuppressWarnings("null")
            @SuppressLint("LogNotTimber")
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The cache folder is created on first use. If it can't be created, the response
                // is closed and nothing is saved. An error reply is not audio, so it is not saved.
                Path cachePath = getCachePath(ctx);
                if (!Files.exists(cachePath)) {
                    String cacheDir = cachePath.toAbsolutePath().toString();
                    boolean mkdirSuccess = new File(cacheDir).mkdir();
                    // mkdir also returns false when the folder appeared in the meantime, so the
                    // second exists check keeps that case going.
                    if (!mkdirSuccess && !Files.exists(cachePath)) {
                        response.close();
                        return;
                    }
                }
                if (!response.isSuccessful()) {
                    Log.d(TAG, "download failed: " + url + " " + response.code());
                    response.close();
                    return;
                }
                // Copies the body 1 KB at a time, so a large file is never held in memory whole.
                byte[] buf = new byte[1024];
                int len;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = Objects.requireNonNull(response.body()).byteStream();
                    File file = new File(cachePath.toAbsolutePath().toString(),
                            cacheFileName(url));
                    // Written under another name first, so a broken download never stands as the
                    // cached file.
                    File part = new File(file.getPath() + ".part");
                    fos = new FileOutputStream(part);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // Only a fully written body reaches the final name that the Files.exists
                    // checks look for.
                    part.renameTo(file);
                    if (autoplay) {
                        setDataSource(file.getAbsolutePath());
                    }
                    Log.d(TAG, "download success: " + url);
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + url, e);
                } finally {
                    // close input stream
                    if (is != null) {
                        // Each stream is closed in its own try, so a failure closing one still
                        // lets the other close.
                        try {
                            is.close();
                        } catch (IOException e) {
                            Log.e(TAG, "close input stream failed : " + url, e);
                        }
                    }
                    // close output stream
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Log.e(TAG, "close file output stream failed : " + url, e);
                        }
                    }
                }
            }
        });
    }


    /**
     * Compares only the authority (host and port) of the URL with that of the configured TTS
     * endpoint; path and query play no part.
     */
    private boolean isTtsDomain(String url) {
        Uri parsedUrl = Uri.parse(url);
        Uri ttsDomain = Uri.parse(config.ttsUrl("https://tts-service.example/api/free/tts"));
        return parsedUrl.getAuthority().equals(ttsDomain.getAuthority());
    }

    private Path getCachePath(Context ctx) {
        return Paths.get(ctx.getApplicationContext().getCacheDir().getPath(), "sound_cache");
    }

    public static String cacheFileName(String url) {
        String fileExtension = com.google.common.io.Files.getFileExtension(Uri.parse(url).getPath());
        return Hashing.sha256().hashString(url, StandardCharsets.UTF_8) + "." + fileExtension;
    }

}
