/*
 * Holds the camera lifecycle that the capture screens share. A subclass calls usePreview from
 * onCreate to register a surface and, if needed, ask for permission. The camera opens on resume,
 * or when the permission is granted, and is released on pause. The preview starts when both the
 * camera and the surface are ready, whichever comes last, tracked through camera and surfaceReady.
 * configure and onPreviewStarted are the hooks that subclasses fill.
 */
package com.lormevo.jiuxiaovisa.module.idcardcamera.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

/**
 * What CameraActivity and the QR scanner share: the camera permission, the first camera opened on resume
 * and released on pause, its display orientation and continuous focus, and its preview on a surface.
 */
public abstract class CameraPreviewActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Null whenever the camera is not open, so subclasses must check it before each use.
     */
    protected Camera camera;
    private SurfaceHolder holder;
    private boolean surfaceReady;

    /**
     * Previews on that surface once the camera is allowed and open; asks for the permission when it is
     * missing and finishes when the device has no camera.
     */
    protected void usePreview(int surfaceId) {
        if (Camera.getNumberOfCameras() == 0) {
            noCamera();
            return;
        }
        holder = ((SurfaceView) findViewById(surfaceId)).getHolder();
        // The permission answer arrives in onRequestPermissionsResult, which opens the camera
        // without waiting for another resume.
        holder.addCallback(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /** Sets what the screen needs beyond focus and orientation before the preview starts. */
    protected void configure(Camera.Parameters parameters) {
    }

    /** Runs each time the preview has started. */
    protected void onPreviewStarted() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFinishing skips screens that noCamera or a denial has already closed. Without
        // permission nothing opens here, and the grant callback does it instead.
        if (!isFinishing() && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The preview callback is cleared first so that no frame is delivered to a camera that
            // is about to be released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Set to null so that openCamera's guard lets the next resume open the camera again.
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only one permission is requested, so only the first result counts. An empty result from
        // a cancelled dialog also finishes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void noCamera() {
        Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void openCamera() {
        // Prevents a second open when both the grant callback and onResume reach this method.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open throws when the camera is busy or refused, and that case is treated like
            // having no camera.
            camera = Camera.open(0);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            noCamera();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The subclass hook runs first, so the continuous focus set below replaces any focus mode
        // that configure chose.
        configure(parameters);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(displayOrientation());
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        if (surfaceReady) {
            startPreview();
        }
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // The rotation constant 0..3 is turned into degrees. For a back sensor at 90 in landscape
        // (rotation 1), the result is (90-90+360)%360 = 0. For a front sensor at 270, it is
        // (360-(270+90)%360)%360 = 0, with the extra mirroring handled by the front branch.
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // The hook runs only after a successful start. On IOException the error is logged and
            // the preview stays off.
            onPreviewStarted();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // After this, a camera opened on resume waits for the next surfaceCreated before
        // previewing.
        surfaceReady = false;
    }
}
