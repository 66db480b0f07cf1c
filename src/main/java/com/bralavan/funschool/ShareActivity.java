/*
 * A screen built on ChatableActivity, from which it gets press feedback through clickStatusChange.
 * Each button has both a feedback touch listener and a click listener. The picture share writes
 * whatever Glide has put into code_img to a cache file and hands it out through FileProvider.
 */
package com.bralavan.funschool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bralavan.funschool.config.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares the app: shows its share code and hands the code, as a link or as a picture, to the
 * system's share sheet.
 */
public class ShareActivity extends ChatableActivity {
    private final String TAG = "ShareActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ImageView codeImg = findViewById(R.id.code_img);
        // Loads whatever config.vipWXCode holds, the same value that the text share sends.
        Glide.with(this).load(config.vipWXCode).into(codeImg);

        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        clickStatusChange(findViewById(R.id.share_btn));
        findViewById(R.id.share_btn).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "快来和我一起在趣味学堂学习吧：" + config.vipWXCode);
            startActivity(Intent.createChooser(intent, "分享趣味学堂"));
        });

        clickStatusChange(findViewById(R.id.shareimg_btn));
        findViewById(R.id.shareimg_btn).setOnClickListener(v -> {
            Drawable code = codeImg.getDrawable();
            // Until Glide has set a bitmap, as while loading or after a failed load, this button
            // does nothing.
            if (!(code instanceof BitmapDrawable)) {
                return;
            }
            // One fixed file in the cache directory, overwritten by each share.
            File file = new File(getCacheDir(), "share_code.png");
            // The stream is closed before the URI is handed on, so the file is complete; PNG
            // ignores the quality of 100.
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((BitmapDrawable) code).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e(TAG, e.toString());
                // If writing fails, nothing is shared.
                return;
            }
            // FileProvider throws unless a provider with this authority is declared and its paths
            // cover the cache directory.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the chosen app read the file through the URI without any storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "分享趣味学堂"));
        });
    }
}
