/*
 * Turns upload and download callbacks into messages on the main thread's looper, where the handler
 * built in the constructor rebroadcasts progress, completion and failure as RxBus events. Callers
 * on any thread call uploadComplete, uploadFail or updateProgress, and each of these only posts a
 * Message, so the Bus sends run on the main thread in posting order. One instance serves a batch
 * of uploads: finishNum counts finished files, and the success event fires once that count reaches
 * the size given at construction. The autoResize methods separately decode an image from a file or
 * a stream, scaled down by calculateInSampleSize to about the screen's size.
 */
package com.fendetra.commonmodule.aliyunOOSHelper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fendetra.commonmodule.event.FailHideLoading;
import com.fendetra.commonmodule.event.FailPubEvent;
import com.fendetra.commonmodule.event.UploadAvatarEvent;
import com.fendetra.commonmodule.event.UploadAvatarLoadingEvent;
import com.eightbitlab.rxbus.Bus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UIDisplayer {
    /**
     * Message codes that the public methods post and handleMessage switches on; each value must
     * stay distinct so that each case is reached only by its own sender.
     */
    private static final int DISPLAY_IMAGE = 0x6;
    private static final int DISPLAY_INFO = 0x7;
    private static final int DOWNLOAD_FAIL = 0x2;
    private static final int DOWNLOAD_OK = 0x1;
    private static final int SETTING_OK = 0x58;
    private static final int UPDATE_PROGRESS = 0x5;
    private static final int UPLOAD_FAIL = 0x4;
    private static final int UPLOAD_OK = 0x3;

    private Handler handler;

    /**
     * index and size are set once in the constructor, and finishNum changes only inside the
     * synchronized uploadComplete.
     */
    int index = 0;
    int size = 0;
    int finishNum = 0;

    public UIDisplayer(final ArrayList<String> url, int index, int size, final int type, final ArrayList<String> localPath) {

        this.index = index;
        this.size = size;

        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts;
        // the anonymous class captures the constructor's url, index, type, size and localPath, so
        // every event from this instance carries those same values.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case DISPLAY_IMAGE:
                        Bitmap b = (Bitmap) msg.obj;
                        break;
                    case DISPLAY_INFO:
                        String displayInfo = (String) msg.obj;
                        break;

                    case UPDATE_PROGRESS:
                        // arg1 carries current and arg2 carries total; the one-argument
                        // updateProgress never sets arg2, so its events report a total of 0.
                        Bus.INSTANCE.send(new UploadAvatarLoadingEvent(msg.arg1,msg.arg2,type,size));
                        break;

                    case DOWNLOAD_OK:

                        break;

                    case SETTING_OK:

                        break;

                    case DOWNLOAD_FAIL:
                        String downloadFailInfo = (String) msg.obj;
                        break;

                    case UPLOAD_OK:

                        // Reached once per batch, after uploadComplete has counted up to size, and
                        // it passes along the constructor's url and localPath lists.
                        Bus.INSTANCE.send(new UploadAvatarEvent(type,index,url,localPath));

                        break;

                    case UPLOAD_FAIL:
                        String uploadFailInfo = (String) msg.obj;
                        // Every uploadFail call sends all three events, whatever finishNum is, so
                        // a batch with two failing files emits them twice.
                        Bus.INSTANCE.send(new FailHideLoading());
                        Bus.INSTANCE.send(new FailPubEvent(type));
                        Bus.INSTANCE.send(new UploadAvatarEvent(UploadTypeConstantKt.getUPLOAD_FILE_FAIL(),index,url,localPath));
                        break;
                }
            }
        };
    }


    public void downloadComplete(Bitmap bmp) {

        if (bmp != null) {
            displayImage(bmp);
        }
        // Posted after DISPLAY_IMAGE, and the main looper handles the two in that order.
        handler.obtainMessage(DOWNLOAD_OK).sendToTarget();
    }


    public void settingOK() {
        handler.obtainMessage(SETTING_OK).sendToTarget();
    }

    public void downloadFail(String info) {
        handler.obtainMessage(DOWNLOAD_FAIL, info).sendToTarget();
    }

    /**
     * Synchronized so that callbacks from parallel uploads can't lose an increment of finishNum.
     */
    public synchronized void uploadComplete() {

        finishNum += 1;

        Log.e("uploadComplete", "finishNum" + finishNum + "size" + size);

        // The equality holds on just one call: with size 3, the third call posts UPLOAD_OK, and
        // later calls push finishNum past size and post nothing.
        if (finishNum == size) {
            handler.obtainMessage(UPLOAD_OK).sendToTarget();
        }
    }

    public void uploadFail(String info) {
        handler.obtainMessage(UPLOAD_FAIL, info).sendToTarget();
    }


    public void updateProgress(int total,int current) {

        // The handler reads only arg1 and arg2 for this code; the boxed current passed as obj is
        // not read there.
        Message message = handler.obtainMessage(UPDATE_PROGRESS, current);

        message.arg1 = current;

        message.arg2 = total;

        message.sendToTarget();

    }

    public void updateProgress(int current) {

        Message message = handler.obtainMessage(UPDATE_PROGRESS, current);

        message.arg1 = current;

        message.sendToTarget();

    }

    public void displayImage(Bitmap b) {
        handler.obtainMessage(DISPLAY_IMAGE, b).sendToTarget();
    }

    public void displayInfo(String info) {
        handler.obtainMessage(DISPLAY_INFO, info).sendToTarget();
    }


    /**
     * Decodes in two passes to return a bitmap shrunk by a power of two to about the screen's
     * size; BitmapFactory returns null, not an exception, when the file can't be decoded.
     */
    public Bitmap autoResizeFromLocalFile(String path) throws IOException {

        final Options options = new Options();
        // The first pass fills outHeight and outWidth without allocating pixels. inSampleSize is
        // then picked from them for the screen's size, so a larger photo decodes scaled down.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Log.d("ImageHeight", String.valueOf(options.outHeight));
        Log.d("ImageWidth", String.valueOf(options.outWidth));
        // Resources.getSystem() gives the whole device display in pixels, with no Activity needed.
        options.inSampleSize = calculateInSampleSize(options, Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
        Log.d("SampleSize", String.valueOf(options.inSampleSize));
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        return bm;
    }

    public Bitmap autoResizeFromStream(InputStream stream) throws IOException {

        // The whole stream is buffered in memory because a stream can be read only once, while
        // both decode passes need the bytes.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int bytesRead;
        while ((bytesRead = stream.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        output.close();
        byte[] fileBytes = output.toByteArray();
        // The caller's stream is closed here, so it can't be read again after this method returns.
        stream.close();
        final Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, options);

        Log.d("ImageHeight", String.valueOf(options.outHeight));
        Log.d("ImageWidth", String.valueOf(options.outWidth));
        options.inSampleSize = calculateInSampleSize(options, Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
        Log.d("SampleSize", String.valueOf(options.inSampleSize));
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, options);
        return bm;
    }

    /**
     * Works from the bounds that the first decode pass left in options, and returns 1 when the
     * image already fits within both requested sizes.
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
