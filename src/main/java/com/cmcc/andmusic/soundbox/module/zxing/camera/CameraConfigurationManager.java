/*
 * Works out the two sizes the scan camera uses and applies them. initFromCameraParameters must run
 * first to fill screenResolution and cameraResolution; setDesiredCameraParameters then sets the
 * preview to cameraResolution and turns the display 90 degrees. CameraManager calls the two in
 * that order when it opens the camera, and DecodeThread reads screenResolution to map the scan
 * frame. setTorch changes only the flash mode.
 */
package com.cmcc.andmusic.soundbox.module.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Reads the screen size and picks the camera preview size for the scan screen. Both points are
 * kept in the camera's landscape orientation (x is the long side); the preview itself is shown
 * turned by 90 degrees in the portrait screen.
 */
public final class CameraConfigurationManager {

    private final Context context;
    /**
     * Public and set only by initFromCameraParameters. It stays null until then, and
     * DecodeThread's crop treats null as no scan frame known.
     */
    public Point screenResolution;
    public Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Sorted so x is the longer side whatever the current rotation; for example, a 1080x1920
        // portrait display gives (1920, 1080).
        screenResolution = new Point(Math.max(size.x, size.y), Math.min(size.x, size.y));
        // This must come after screenResolution is set on the line above, because
        // findBestPreviewSize reads it.
        cameraResolution = findBestPreviewSize(camera.getParameters());
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // cameraResolution must already be set by initFromCameraParameters.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }

    void setTorch(Camera camera, boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // getSupportedFlashModes gives null on a camera with no flash. An unsupported mode is
        // skipped silently, so on such cameras the call does nothing.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** The supported size whose area is closest to the screen's, the current size if none is listed. */
    private Point findBestPreviewSize(Camera.Parameters parameters) {
        Camera.Size current = parameters.getPreviewSize();
        Point best = new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            // long keeps the area products from overflowing int. For example, a 1920x1080 screen
            // has area 2,073,600: a 1280x720 size differs by 1,152,000 and a 1920x1080 size by 0,
            // so the latter wins. Only a strictly smaller difference replaces the best, so on a
            // tie the first listed size stays.
            long screenArea = (long) screenResolution.x * screenResolution.y;
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size s : sizes) {
                long diff = Math.abs((long) s.width * s.height - screenArea);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    // Stored long side first, matching how screenResolution is kept.
                    best = new Point(Math.max(s.width, s.height), Math.min(s.width, s.height));
                }
            }
        }
        return best;
    }
}
