package com.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for CameraKit's CameraKitView (a camera device, not rebuilt here): the camera opens on
 * onStart and closes on onStop (CameraListener hears both), the preview shows nothing, and
 * captureImage answers, after the call returns and on the main thread, with the bytes of a plain
 * grey JPEG frame (640x480). It reports no errors.
 */
public class CameraKitView extends FrameLayout {
    public interface CameraListener {
        void onOpened();

        void onClosed();
    }

    /** The stand-in camera has no errors to report. */
    public interface ErrorListener {
    }

    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }

    private CameraListener mCameraListener;
    private int mFlash;

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onStart() {
        if (mCameraListener != null) mCameraListener.onOpened();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        if (mCameraListener != null) mCameraListener.onClosed();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void setCameraListener(CameraListener cameraListener) {
        mCameraListener = cameraListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
    }

    public void setFlash(int flash) {
        mFlash = flash;
    }

    public void captureImage(final ImageCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            callback.onImage(this, jpeg.toByteArray());
        });
    }
}
