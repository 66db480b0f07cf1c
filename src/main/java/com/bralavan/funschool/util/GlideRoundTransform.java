/*
 * Glide calls transform with the loaded bitmap and uses the one it returns. equals, hashCode and
 * updateDiskCacheKey all derive from key(), so Glide's memory and disk caches treat two transforms
 * with the same radius, colour and width as one.
 */
package com.bralavan.funschool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds an image's corners to the given radius (px) and draws a border of the given colour and
 * width (px) along the rounded edge.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;
    private final int borderColor;
    private final float borderWidth;

    public GlideRoundTransform(Context context, int radius, String borderColor, int borderWidth) {
        this.radius = radius;
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // unknown text, here at construction.
        this.borderColor = Color.parseColor(borderColor);
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's size; pool.get gives a cleared bitmap, so the corners
        // outside the rounded shape stay transparent.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only matters outside the source, which the rect never reaches.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float half = borderWidth / 2;
        // Inset by half the border width because a stroke is centred on its path: width 4 gives a
        // rect from 2 to width − 2, and the border covers 0 to 4 at each edge.
        RectF rect = new RectF(half, half, toTransform.getWidth() - half, toTransform.getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With width 0 only the rounded image is drawn.
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            canvas.drawRoundRect(rect, radius, radius, border);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && key().equals(((GlideRoundTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    private String key() {
        // Example: radius 10, "#FFFFFF" (−1) and width 2 give "GlideRoundTransform10.0,-1,2.0";
        // the class name keeps it apart from other transforms' keys.
        return "GlideRoundTransform" + radius + "," + borderColor + "," + borderWidth;
    }
}
