/*
 * Lets the user take one landscape photo and hands its saved JPEG path back to the caller.
 * toCameraActivity starts the screen for a result, and the camera itself comes from
 * CameraPreviewActivity through usePreview. Before the preview starts, configure asks for the
 * largest picture size. The shutter calls takePicture, and the taking flag stops a second shot
 * while one is in flight. The JPEG bytes go through saveJpeg into one file per type, then the path
 * is returned with result code 18; a failed save restarts the preview instead.
 */
package com.lormevo.jiuxiaovisa.module.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.module.idcardcamera.global.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Takes one landscape photo with the device camera and answers 18 with the JPEG's path.
 * Types: 0 document, 1 ID card front, 2 ID card back, 3 head photo, 4 passport.
 */
public class CameraActivity extends CameraPreviewActivity {
    private static final String TAKE_TYPE = "take_type";
    private static final String IMAGE_PATH = "image_path";
    private int type;
    private boolean taking;

    /**
     * Request code 17 is fixed. The caller should check for result code 18 in onActivityResult
     * before reading the path with getImagePath, because a back press leaves the default cancelled
     * result.
     */
    public static void toCameraActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(TAKE_TYPE, type);
        activity.startActivityForResult(intent, 17);
    }

    /**
     * Returns "" only for a null Intent. An Intent without the extra still yields null from
     * getStringExtra.
     */
    public static String getImagePath(Intent data) {
        return data == null ? "" : data.getStringExtra(IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_camera);
        // Defaults to 0 when the extra is absent. The type is used only to name the saved file.
        type = getIntent().getIntExtra(TAKE_TYPE, 0);
        findViewById(R.id.camera_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        // May finish the activity at once when the device reports no camera.
        usePreview(R.id.camera_surface);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each resume because the base class releases the camera on pause. A capture
        // still pending at that point would otherwise leave the shutter dead.
        taking = false;
    }

    /** Largest picture size, so that OCR gets a sharp picture. */
    @Override
    protected void configure(Camera.Parameters parameters) {
        // Sizes are compared by area, and on a tie the earlier one wins. For example, 4000x3000
        // (12,000,000 px) beats 4608x2112 (9,732,096 px). A null or empty list leaves the camera's
        // default size.
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size best = sizes.get(0);
            for (Camera.Size size : sizes) {
                if (size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
            parameters.setPictureSize(best.width, best.height);
        }
    }

    private void takePicture() {
        // Ignores taps while no camera is open or while a capture is still waiting for its JPEG
        // callback.
        if (camera == null || taking) {
            return;
        }
        taking = true;
        // Only the JPEG callback is given, so the shutter-sound and raw callbacks are skipped.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                String path = saveJpeg(data);
                if (path == null) {
                    Toast.makeText(CameraActivity.this, "照片保存失败", Toast.LENGTH_SHORT).show();
                    taking = false;
                    // The camera stops its preview after taking a picture, so it must be restarted
                    // for another try.
                    cam.startPreview();
                    return;
                }
                setResult(18, new Intent().putExtra(IMAGE_PATH, path));
                finish();
            }
        });
    }

    private String saveJpeg(byte[] data) {
        File dir = new File(Constant.DIR_ROOT);
        dir.mkdirs();
        // Named only by type, so a new photo of the same type overwrites the previous file.
        File file = new File(dir, "camera_" + type + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            // The path is returned even if the close in finally then fails, because that failure
            // is only logged.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
