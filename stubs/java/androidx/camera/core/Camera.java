package androidx.camera.core;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider). */
public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
