/*
 * Scans a QR code from the camera preview. onCreate limits the zxing reader to QR codes read as
 * UTF-8 and binds the preview surface, and once the preview starts one frame is requested. That
 * frame is decoded on a new thread. Back on the UI thread, a decoded text is returned and the
 * activity closes; otherwise another single frame is requested, so frames are asked for one at a
 * time and are not streamed.
 */
package com.lormevo.jiuxiaovisa.zxing.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.module.idcardcamera.camera.CameraPreviewActivity;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code from the camera preview and answers RESULT_OK with its text in "codedContent".
 */
public class CaptureActivity extends CameraPreviewActivity implements Camera.PreviewCallback {
    private static final String DECODED_CONTENT_KEY = "codedContent";
    /**
     * One reader is shared by the decode threads and reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        usePreview(R.id.capture_surface);
    }

    @Override
    protected void onPreviewStarted() {
        // A one-shot callback delivers a single frame, so frames do not pile up while a decode is
        // running.
        camera.setOneShotPreviewCallback(this);
    }

    /**
     * Decodes one frame off the UI thread; asks for the next frame when it holds no QR code.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // The buffer is read as luminance covering the whole preview, cropped from 0,0
                    // to width,height, without mirroring. An IllegalArgumentException from the
                    // dimensions is caught below like a failed decode.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                    Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                    text = result.getText();
                } catch (ReaderException | IllegalArgumentException e) {
                    // no QR code in this frame
                } finally {
                    reader.reset();
                }
                final String content = text;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (content != null) {
                            setResult(RESULT_OK, new Intent().putExtra(DECODED_CONTENT_KEY, content));
                            finish();
                        } else if (camera != null) {
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        }).start();
    }
}
