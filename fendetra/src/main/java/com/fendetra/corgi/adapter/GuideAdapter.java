/*
 * Builds one full-size ImageView per banner page, taking the page's data as a drawable resource
 * id. Every position except 4 shows the resource directly, centre-cropped. Position 4 is sized to
 * the screen and loaded through Glide with no disk cache. When that drawable arrives, it is
 * converted to a bitmap, scaled so its width equals the screen width, and shown with a matrix
 * scale type.
 */
package com.fendetra.corgi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fendetra.commonmodule.util.DensityUtil;
import com.fendetra.corgi.widget.LMBanners;

public class GuideAdapter implements LBaseAdapter<Integer> {

    @Override
    public View getView(LMBanners banners, final Context context, int position, Integer data) {
        final ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        // This is the asynchronous path. The view is returned before the image is set, so it stays
        // blank until Glide delivers the drawable.
        if (position == 4) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = DensityUtil.getScreenWidth(context);
            lp.height = DensityUtil.getScreenHeight(context);
            imageView.setLayoutParams(lp);
            Glide.with(context)
                    .load(data)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // For example, on a 1080-pixel-wide screen, a 540x960 drawable gives a
                            // scale of 2.0. The same factor applies to both axes, so it becomes a
                            // 1080x1920 bitmap with its aspect ratio kept.
                            int What = resource.getIntrinsicWidth();
                            int Hight = resource.getIntrinsicHeight();
                            Bitmap bmp = DensityUtil.drawableToBitmap(resource);
                            //创建操作图片用的matrix
                            Matrix matrix = new Matrix();
                            //计算比例，按照屏幕宽度铺满底部
                            float scale = ((float) DensityUtil.getScreenWidth(context)) / What;
                            //设置缩放比例
                            matrix.postScale(scale, scale);
                            //建立新的bitmap 其内容是原bitmap经过缩放的
                            Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, What, Hight, matrix, true);
                            // MATRIX with the default identity matrix draws the pre-scaled bitmap
                            // at its own size from the top-left corner. Its width fills the
                            // screen, and height beyond the view is cut off at the bottom.
                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            imageView.setImageBitmap(resizeBmp);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } else {
            // Other pages set the resource synchronously. CENTER_CROP fills the view and crops
            // whichever dimension overflows.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(data);
        }
        return imageView;
    }

}
