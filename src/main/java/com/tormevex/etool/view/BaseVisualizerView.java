package com.tormevex.etool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.tormevex.etool.R;

/**
 * A small bar graph of the sound playing, fed by a Visualizer's FFT captures. Each bar is the
 * magnitude of one band of frequencies; with no capture yet the bars lie flat.
 */
public class BaseVisualizerView extends View {
    private static final int BARS = 8;
    private final Paint mPaint = new Paint();
    private final float[] mLevels = new float[BARS];

    public BaseVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.main_color));
    }

    /** Redraws with every FFT capture of the visualizer. */
    public void setVisualizer(Visualizer visualizer) {
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                updateLevels(fft);
            }
        }, Visualizer.getMaxCaptureRate() / 2, false, true);
    }

    /** Keeps the loudest magnitude of each band, scaled to 0..1. */
    private void updateLevels(byte[] fft) {
        // fft holds the real and imaginary parts of each frequency, after the first two bytes.
        int perBar = Math.max(1, (fft.length / 2 - 1) / BARS);
        for (int bar = 0; bar < BARS; bar++) {
            float max = 0;
            for (int k = 1 + bar * perBar; k <= (bar + 1) * perBar && 2 * k + 1 < fft.length; k++) {
                max = Math.max(max, (float) Math.hypot(fft[2 * k], fft[2 * k + 1]));
            }
            mLevels[bar] = Math.min(1f, max / 128f);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = (float) getWidth() / BARS;
        float height = getHeight();
        for (int bar = 0; bar < BARS; bar++) {
            // A flat bar is two pixels high, so silence still shows the graph.
            float top = height - Math.max(2, mLevels[bar] * height);
            canvas.drawRect(bar * width + 1, top, (bar + 1) * width - 1, height, mPaint);
        }
    }
}
