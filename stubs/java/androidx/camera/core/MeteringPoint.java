package androidx.camera.core;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider): a point to focus on. */
public class MeteringPoint {
}
