package androidx.camera.core;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider). */
public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
