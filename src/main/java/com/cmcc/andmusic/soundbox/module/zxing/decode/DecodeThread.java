/*
 * Its looper receives frames from CameraManager's one-shot callback. Each decode reports back to
 * activity.captureHandler, which requests the next frame, so only one frame is in flight.
 * getHandler blocks callers until run has made the handler. One MultiFormatReader lives for the
 * whole thread and is reset after every frame.
 */
package com.cmcc.andmusic.soundbox.module.zxing.decode;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames. Each DECODE message carries one landscape NV21 frame;
 * it is turned upright like the preview, cut to the scan frame and decoded, and the result goes
 * back to the capture handler. R.id.quit ends the thread.
 */
public final class DecodeThread extends Thread {

    /**
     * Message code for a frame: arg1 and arg2 carry its width and height, and obj carries its
     * bytes.
     */
    static final int DECODE = 1;

    private final CaptureActivity activity;
    /**
     * Counted down once the handler exists, so getHandler waits for run. If the waiting thread is
     * interrupted, getHandler returns whatever the field holds at that moment.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity) {
        this.activity = activity;
    }

    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        // Handler() with no looper argument binds to this thread's looper, which Looper.prepare
        // just created.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // Quitting the looper makes Looper.loop return, so run ends and the thread
                    // stops.
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        // Only the first width*height bytes, the Y plane of NV21, are copied; the chroma bytes
        // after them are ignored, so decoding works on grayscale.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates the image 90 degrees clockwise: source pixel (x, y) lands at row x,
                // column height-1-y of an image height wide. For example, with width 4 and height
                // 3, pixel (0,0) goes to index 2 (top right) and pixel (3,2) to index 9 (bottom
                // left).
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;
        // The crop is given in the upright frame's coordinates, after the swap of width and
        // height.
        Rect rect = cropRect(rotatedWidth, rotatedHeight);
        Result rawResult = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // reset runs whether or not decoding worked, so the shared reader starts each frame
            // fresh.
            reader.reset();
        }
        // If the capture handler is gone, nothing is sent and no further frame is requested, which
        // ends the loop.
        Handler captureHandler = activity.captureHandler;
        if (captureHandler != null) {
            if (rawResult != null) {
                Message.obtain(captureHandler, R.id.decode_succeeded, rawResult).sendToTarget();
            } else {
                Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
            }
        }
    }

    /**
     * The screen's scan frame (framingRect, in the upright screen measured as screenResolution
     * turned) scaled to the upright frame; the whole frame when no scan frame is known.
     */
    private Rect cropRect(int frameWidth, int frameHeight) {
        Rect framingRect = activity.framingRect;
        // screenResolution is stored landscape, long side in x, while the upright frame is
        // portrait.
        Point screen = activity.cameraManager == null ? null : activity.cameraManager.configManager.screenResolution;
        if (framingRect == null || screen == null) {
            return new Rect(0, 0, frameWidth, frameHeight);
        }
        // The upright frame's width maps to the screen's short side (screen.y) and its height to
        // the long side (screen.x). For example, with a 720x1280 frame, a (1920,1080) screen and
        // framingRect.left 270, left is 270*720/1080 = 180. Integer division rounds down.
        int left = Math.max(0, framingRect.left * frameWidth / screen.y);
        int top = Math.max(0, framingRect.top * frameHeight / screen.x);
        int right = Math.min(frameWidth, framingRect.right * frameWidth / screen.y);
        int bottom = Math.min(frameHeight, framingRect.bottom * frameHeight / screen.x);
        // An empty or inverted rect after clamping falls back to the whole frame, so decoding
        // still runs.
        if (right <= left || bottom <= top) {
            return new Rect(0, 0, frameWidth, frameHeight);
        }
        return new Rect(left, top, right, bottom);
    }
}
