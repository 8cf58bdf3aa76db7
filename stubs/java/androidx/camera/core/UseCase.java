package androidx.camera.core;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider): what a camera is bound for. */
public abstract class UseCase {
}
