package androidx.camera.core;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider): torch off or on. */
public class TorchState {
    public static final int OFF = 0;
    public static final int ON = 1;
}
