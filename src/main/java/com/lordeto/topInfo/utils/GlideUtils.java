/*
 * Wraps Glide loads into ImageViews, and every public load builds its request through request().
 * The placeholder variants use one drawable both while loading and on error, and the circle
 * variants add CircleTransform. request() turns off memory and disk caching when the string names
 * an existing local file, so a file rewritten at the same path shows its new content. Other
 * strings, such as remote addresses, load with Glide's default caching.
 */
package com.lordeto.topInfo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

/**
 * Glide图片加载工具
 */
public class GlideUtils {

    /**
     * 本地文件（验证码图片、头像）会在同一路径下重写，不走Glide的缓存
     */
    private static DrawableRequestBuilder<String> request(Context context, String url) {
        // A null url skips the file check and goes to Glide with default caching.
        if (url != null && new File(url).isFile()) {
            return Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        return Glide.with(context).load(url);
    }

    public static void load(Context context, String url, ImageView imageView) {
        request(context, url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        request(context, url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        request(context, url).transform(new CircleTransform(context)).into(imageView);
    }

    public static void loadCircle(Context context, String url, int placeholder, ImageView imageView) {
        request(context, url).placeholder(placeholder).error(placeholder)
                .transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * 裁成圆形
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Cuts the centred square of the source, for example the 200x200 block starting at x
            // 50 of a 300x200 image. It then paints that square through a shader as a circle of
            // radius size/2, and pixels outside the circle stay transparent.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size), BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so every result of this transform shares the
            // same key part.
            return "circle";
        }
    }
}
