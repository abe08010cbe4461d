/*
 * Owns the single Camera object and whether its preview runs. Every method is synchronized on the
 * instance, so the main thread and the preview callback see one state. openDriver must come before
 * startPreview, and requestPreviewFrame works only while previewing. Each request delivers just
 * one frame, so the decoder asks again after every frame; closeDriver releases the camera and
 * resets the previewing flag.
 */
package com.cmcc.andmusic.soundbox.module.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, shows its preview on the scan screen's surface and hands single preview
 * frames to the decoder.
 */
public final class CameraManager {

    public final CameraConfigurationManager configManager;
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        // An already open camera is reused, but the surface and parameters are applied again on
        // each call.
        if (theCamera == null) {
            // Camera.open with no argument opens the first back-facing camera and gives null when
            // there is none.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        // This must come before setDesiredCameraParameters, which reads the cameraResolution
        // chosen here.
        configManager.initFromCameraParameters(theCamera);
        configManager.setDesiredCameraParameters(theCamera);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Resetting the flag lets startPreview run again after a later openDriver.
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the pending one-shot callback keeps a queued frame request from firing
            // after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message what, with arg1/arg2 the frame's
     * width/height and obj its NV21 bytes.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    Point resolution = configManager.cameraResolution;
                    // Width and height come from cameraResolution, the preview size set in
                    // setDesiredCameraParameters, long side first. The frame bytes are passed on
                    // unchanged.
                    handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
                }
            });
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            configManager.setTorch(camera, on);
        }
    }
}
