package androidx.camera.core;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider): the stand-in has one camera. */
public class CameraSelector {
    public static class Builder {
        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
