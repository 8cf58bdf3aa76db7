/*
 * Declares fewer controls than CameraX's CameraControl.
 */
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider). */
public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);

    ListenableFuture<Void> setZoomRatio(float ratio);

    ListenableFuture<Void> setLinearZoom(float linearZoom);

    ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action);
}
