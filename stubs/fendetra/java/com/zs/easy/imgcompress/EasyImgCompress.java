// Stand-in for EasyImgCompress: shrinks pictures to at most maxPx on the long side and, lowering the
// JPEG quality, to at most maxSize KB. Files are written to the cache folder on a worker thread and
// the listener is told on the main thread, in the order the pictures were given.
package com.zs.easy.imgcompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zs.easy.imgcompress.bean.ErrorBean;
import com.zs.easy.imgcompress.listener.OnCompressMultiplePicsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The builder copies the path list and keeps the application context. start calls onStart on the
 * caller's thread, compresses the paths in turn on a new thread, then posts onSuccess if every
 * file worked, or onHasError with both lists. compress reads the bounds first, decodes with a
 * power-of-two sample size, scales to maxPx exactly, and steps the JPEG quality down from 90 by
 * 10, never below 10.
 */
public class EasyImgCompress {
    public static MultiPicsBuilder withMultiPics(Context context, List<String> paths) {
        return new MultiPicsBuilder(context, paths);
    }

    public static class MultiPicsBuilder {
        private final Context context;
        private final List<String> paths;
        private int maxPx = 1200;
        private int maxSize = 1024;
        private boolean enableLog;
        private OnCompressMultiplePicsListener listener;

        MultiPicsBuilder(Context context, List<String> paths) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.paths = new ArrayList<>(paths);
        }

        public MultiPicsBuilder maxPx(int maxPx) {
            this.maxPx = maxPx;
            return this;
        }

        /** In KB. */
        public MultiPicsBuilder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public MultiPicsBuilder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public MultiPicsBuilder setOnCompressMultiplePicsListener(OnCompressMultiplePicsListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) listener.onStart();
            new Thread(() -> {
                List<File> done = new ArrayList<>();
                List<ErrorBean> errors = new ArrayList<>();
                File dir = new File(context.getCacheDir(), "easy_img_compress");
                dir.mkdirs();
                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    try {
                        done.add(compress(path, new File(dir, System.currentTimeMillis() + "_" + i + ".jpg")));
                    } catch (IOException e) {
                        if (enableLog) Log.e("EasyImgCompress", "compress failed: " + path, e);
                        errors.add(new ErrorBean(path, e.getMessage()));
                    }
                }
                main.post(() -> {
                    if (listener == null) return;
                    if (errors.isEmpty()) listener.onSuccess(done);
                    else listener.onHasError(done, errors);
                });
            }).start();
        }

        private File compress(String path, File out) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("not a picture");
            int longSide = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (longSide / (options.inSampleSize * 2) >= maxPx) options.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) throw new IOException("cannot decode");
            float scale = Math.min(1f, maxPx / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            while (bytes.size() > maxSize * 1024 && quality > 10) {
                quality -= 10;
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bytes.writeTo(fos);
            }
            if (enableLog) Log.i("EasyImgCompress", path + " -> " + out + " (" + bytes.size() + " bytes)");
            return out;
        }
    }
}
