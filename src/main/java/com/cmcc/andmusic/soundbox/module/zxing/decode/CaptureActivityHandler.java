/*
 * The constructor starts the decode thread and the preview, then sets state to SUCCESS only so
 * restartPreviewAndDecode passes its check and asks for the first frame. After that, every failed
 * decode asks for one more frame and a success stops the loop. state is read and written on the
 * main thread through messages and calls from the activity.
 */
package com.cmcc.andmusic.soundbox.module.zxing.decode;

import android.os.Handler;
import android.os.Message;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;
import com.cmcc.andmusic.soundbox.module.zxing.camera.CameraManager;
import com.google.zxing.Result;

/**
 * Runs the scan on the main thread: starts the preview and the decode thread, asks for one frame
 * at a time, and hands a decoded text to the capture screen. After a success the scan waits
 * until restartPreviewAndDecode is called.
 */
public final class CaptureActivityHandler extends Handler {

    public enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    public final CameraManager cameraManager;
    public final DecodeThread decodeThread;
    /**
     * PREVIEW while a frame request is outstanding, SUCCESS after a decoded result. DONE is never
     * set here.
     */
    public State state;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(activity);
        decodeThread.start();
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            activity.handleScanResult(((Result) message.obj).getText());
        } else if (message.what == R.id.decode_failed) {
            // Asking again at once keeps the loop running one frame at a time, so frames never
            // pile up on the decode thread.
            state = State.PREVIEW;
            // getHandler blocks until the decode thread has created its handler.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
        }
    }

    public void restartPreviewAndDecode() {
        // The guard turns a call during PREVIEW into a no-op, so at most one frame request is
        // outstanding.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
        }
    }
}
