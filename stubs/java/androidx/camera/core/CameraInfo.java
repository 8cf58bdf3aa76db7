package androidx.camera.core;

import androidx.lifecycle.LiveData;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider). */
public interface CameraInfo {
    LiveData<Integer> getTorchState();

    LiveData<ZoomState> getZoomState();

    boolean hasFlashUnit();
}
