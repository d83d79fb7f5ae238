/*
 * Draws audio as a row of vertically centred rounded bars in a custom view. The bar data comes
 * from FFT bytes, which are either a generated resting pattern or live frames delivered by an
 * Android Visualizer attached to a MediaPlayer's audio session. Callers must call setPlayer before
 * play, which starts capture. Visualizer callbacks replace the shared byte arrays and request a
 * redraw, and onDraw turns the current FFT array into bars. setFinish stops capture, and
 * finishVoicePlay swaps in a flatter generated pattern.
 */
package com.fendetra.commonmodule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.fendetra.commonmodule.R;
import com.fendetra.commonmodule.util.DensityUtil;

public class VoiceWaveView extends View {
    private final String TAG = "VoiceWaveView";
    private byte[] mBytes;
    private byte[] mFFTBytes;
    protected float[] mFFTPoints;
    Paint paint;
    private int mPaintWaveColor = -1;
    boolean mFlash = false;
    private Rect mRect = new Rect();
    Visualizer mVisualizer;
    MediaPlayer mPlayer;
    Bitmap mCanvasBitmap;
    Canvas mCanvas;

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colour attribute is read before init runs, because init chooses the paint colour
        // from mPaintWaveColor. The value is stored as a colour resource id, and -1 stays as the
        // marker for the default colour.
        if (attrs != null) {
            TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.WvView);
            mPaintWaveColor = ta.getResourceId(R.styleable.WvView_wvColor, mPaintWaveColor);
            ta.recycle();
        }
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mBytes = null;
        mFFTBytes = null;
        paint = new Paint();
        paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 4));
        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (mPaintWaveColor != -1) {
            paint.setColor(getResources().getColor(mPaintWaveColor));
        } else {
            paint.setColor(getResources().getColor(R.color.black_33));
        }
        // Seeds 1024 synthetic bytes so the view shows bars before any audio is captured.
        mFFTBytes = new byte[1024];
        int mi = 0;
        for (int i = 0; i < mFFTBytes.length; i++) {
            // The step is +5 or -5, and its sign flips every 20 indices. The step is reduced by a
            // pull that is strongest when mi mod 10 is near 5. Starting from mi=0, the first
            // values are 5, then 10-2=8, then 8+5-0=13.
            mi = (i / 20 % 2 == 0 ? 5 : -5) + mi - (int) ((5 - Math.abs(mi % 10 - 5)) * 0.4);
            mFFTBytes[i] = (byte) (mi);
        }
        invalidate();
    }

    public void setPlayer(MediaPlayer mPlayer) {
        this.mPlayer = mPlayer;
    }

    public void finishVoicePlay() {
        mFFTBytes = new byte[1024];
        int mi = 0;
        for (int i = 0; i < mFFTBytes.length; i++) {
            // Uses the same recurrence as init but with steps of ±2, which gives a lower-amplitude
            // idle pattern after playback.
            mi = (i / 20 % 2 == 0 ? 2 : -2) + mi - (int) ((5 - Math.abs(mi % 10 - 5)) * 0.4);
            mFFTBytes[i] = (byte) (mi);
        }
        invalidate();
    }

    public void play() {
        if (mPlayer == null) {
            Log.e(TAG, "数据缺乏");
            return;
        }
        // Releases any previous Visualizer so that calling play repeatedly keeps only one capture
        // active on the session.
        if (mVisualizer != null) {
            mVisualizer.release();
        }
        mVisualizer = new Visualizer(mPlayer.getAudioSessionId());
        // Requests the largest capture size the device supports, and the callbacks fire at half
        // the maximum capture rate.
        int size = Visualizer.getCaptureSizeRange()[1];
        mVisualizer.setCaptureSize(size);
        mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                updateVisualizer(bytes);
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                updateVisualizerFft(bytes);
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, true);
        mVisualizer.setEnabled(true);
    }

    public void flash() {
        mFlash = true;
        invalidate();
    }

    public void setFinish() {
        // Stops and releases capture; the last FFT frame stays on screen.
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
            mVisualizer.release();
            mVisualizer = null;
        }
    }

    private void updateVisualizerFft(byte[] bytes) {
        mFFTBytes = bytes;
        invalidate();
    }

    private void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mRect.set(0, 0, getWidth(), getHeight());

        // The offscreen bitmap and its canvas are created once, at the size of the first canvas
        // drawn, and then reused.
        if (mCanvasBitmap == null) {
            mCanvasBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (mCanvas == null) {
            mCanvas = new Canvas(mCanvasBitmap);
        }
        byte[] mbytes = mBytes;
        //fft数据画频谱图
        if (mFFTBytes != null) {
            //将bytes数据转换成频谱图点数据
            if (mFFTPoints == null || mFFTPoints.length < mFFTBytes.length * 4) {
                mFFTPoints = new float[mFFTBytes.length * 4];
            }
            //计算每条直线点
            Log.e(TAG, String.valueOf(mFFTBytes.length));
            int span_width = DensityUtil.dip2px(getContext(), 4);

            // Draws one bar for every 6 bytes, so 1024 bytes give 170 bars spaced 24 px apart
            // horizontally.
            for (int i = 0; i < mFFTBytes.length / 6; i++) {
                mFFTPoints[i * 4] = i * 4 * 6;
                mFFTPoints[i * 4 + 2] = i * 4 * 6;
                // Takes bytes 6i and 6i+1 as a real/imaginary pair, and their squared sum is the
                // bin's power.
                byte rfk = mFFTBytes[6 * i];
                byte ifk = mFFTBytes[6 * i + 1];
                int magnitude = (rfk * rfk + ifk * ifk);
                //声音敏感性调整,scale线越大越显
                int scale = 10;
                // For example, 3 and 4 give 25, 10*log10(25)≈13.98, and the cast truncates this to
                // 13.
                int dbValue = (int) (scale * Math.log10(magnitude));
                mFFTPoints[i * 4 + 1] = 0;
                mFFTPoints[i * 4 + 3] = ((dbValue * 2 - 10));
                RectF rect = new RectF();
                // The bar is span_width wide and extends dbValue pixels above and below the
                // vertical centre. With dbValue 13, it spans height/2-13 to height/2+13.
                rect.set(i * 4 * 6, (getHeight()) / 2 - (dbValue), (i * 4 * 6) + span_width, getHeight() / 2 + (dbValue));
                canvas.drawRoundRect(rect, 10, 10, paint);
            }
        }
        Matrix m = new Matrix();
        canvas.drawBitmap(mCanvasBitmap, m, null);
    }
}
