package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Stand-in for CameraX (androidx.camera, not served; the served ZXingLite scanner calls it), a
 * camera device not rebuilt here: with exactly what ZXingLite uses. Its one camera delivers no
 * frames and has no zoom or focus to change; its torch state follows enableTorch (and goes off
 * on unbindAll).
 */
public class ProcessCameraProvider {
    private static final ProcessCameraProvider sInstance = new ProcessCameraProvider();
    private StandInCamera mCamera;

    /**
     * Ignores the context and returns an already completed future, whereas CameraX completes it
     * once its setup finishes.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return done(sInstance);
    }

    /**
     * Ignores owner, selector and use cases and returns the same camera every time; CameraX binds
     * the use cases to the owner's lifecycle.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (mCamera == null) mCamera = new StandInCamera();
        return mCamera;
    }

    /**
     * Only turns the torch off; the camera stays and is reused.
     */
    public void unbindAll() {
        if (mCamera != null) mCamera.mTorchState.setValue(TorchState.OFF);
    }

    private static <T> ListenableFuture<T> done(T value) {
        ResolvableFuture<T> future = ResolvableFuture.create();
        future.set(value);
        return future;
    }

    private static class StandInCamera implements Camera, CameraControl, CameraInfo, ZoomState {
        final MutableLiveData<Integer> mTorchState = new MutableLiveData<>(TorchState.OFF);
        final MutableLiveData<ZoomState> mZoomState = new MutableLiveData<>(this);

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            mTorchState.setValue(torch ? TorchState.ON : TorchState.OFF);
            return done(null);
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            return done(null);
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            return done(null);
        }

        @Override
        public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
            return done(null);
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return mTorchState;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return mZoomState;
        }

        @Override
        public boolean hasFlashUnit() {
            // Always true, unlike CameraX, which reports the device's flash.
            return true;
        }

        @Override
        public float getZoomRatio() {
            return 1;
        }

        @Override
        public float getMaxZoomRatio() {
            return 1;
        }

        @Override
        public float getMinZoomRatio() {
            return 1;
        }

        @Override
        public float getLinearZoom() {
            return 0;
        }
    }
}
