/*
 * Implements the EasyPhotos ImageEngine interface with Glide. A lazily created singleton is the
 * only instance. Every method is stateless and forwards its context, uri and target straight to a
 * Glide request. Grid-size loads are capped at 200 by 200 pixels, while the Big variants load at
 * the size Glide picks for the target view.
 */
package com.fendetra.commonmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 图片加载引擎，基于Glide
 */

public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * The private constructor leaves this as the only way to obtain an instance, which is created
     * on the first call and returned on every later one.
     */
    public static GlideEngine getInstance() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param uri       图片路径
     * @param imageView imageView
     */
    @Override
    public void loadPhoto(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
        ((RequestBuilder) Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(200, 200))
                .into(imageView);
    }

    /**
     * 加载GIF图
     *
     * @param context   上下文
     * @param uri       图片路径
     * @param imageView imageView
     */
    @Override
    public void loadGifAsBitmap(@NonNull final Context context, @NonNull Uri uri, @NonNull final ImageView imageView) {
        // asBitmap decodes only the first frame of a GIF, giving a still image capped at 200 by
        // 200.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .override(200, 200)
                .into(imageView);
    }

    @Override
    public void loadGif(@NonNull final Context context, @NonNull Uri uri, @NonNull final ImageView imageView) {
        // asGif keeps the animation, and the cross-fade fades it in over whatever the view showed
        // before.
        Glide.with(context)
                .asGif()
                .load(uri)
                .override(200, 200)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadPhotoBig(@NonNull Context context, @NonNull Uri uri, @NonNull final ImageView imageView) {
        // Without override, Glide sizes the decode to the ImageView's measured size, so this
        // preview can be larger than the 200 by 200 grid loads.
        Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmapBig(@NonNull final Context context, @NonNull Uri uri, @NonNull final ImageView imageView) {
        // The full-size counterpart of loadGifAsBitmap: still the first frame only, but not capped
        // at 200 by 200.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }

    @Override
    public void loadGifBig(@NonNull final Context context, @NonNull Uri uri, @NonNull final ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(@NonNull final Context context, @NonNull Uri uri, int width, int height) throws Exception {
        // submit(...).get() blocks the calling thread until the bitmap is ready, so this must run
        // off the main thread. Load failures surface as the exception thrown from get.
        return Glide.with(context)
                .asBitmap()
                .override(200, 200)
                .load(uri)
                .submit(width, height)
                .get();
    }

}
